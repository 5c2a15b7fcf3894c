/*
 * Base view holder that exposes its item view as the LayoutContainer root view.
 */
package com.telmetec.commons.common.adapter.holders

import android.view.View
import kotlinx.android.extensions.LayoutContainer

open class ContainerViewHolder(override val containerView: View) : BaseRecyclerViewHolder(containerView), LayoutContainer
