/*
 * Common base for RecyclerView adapters whose holders all extend BaseViewHolder.
 */
package ru.gartalor.ui.common

import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter : RecyclerView.Adapter<BaseViewHolder>()
