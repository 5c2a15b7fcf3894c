/*
 * Wraps any item view as a RecyclerView holder, exposing it as view.
 */
package ru.gartalor.ui.common

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(val view: View): RecyclerView.ViewHolder(view)
