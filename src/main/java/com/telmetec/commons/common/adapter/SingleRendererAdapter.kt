/*
 * Adapter that runs on a single-renderer list mode. It is built from that mode or from one
 * renderer, and its getItem casts items to OBJECT without a check.
 */
package com.telmetec.commons.common.adapter

open class SingleRendererAdapter<OBJECT>(mode: SingleRendererObjectListMode<OBJECT>? = null) : ModeEnabledAdapter<SingleRendererObjectListMode<OBJECT>>(mode) {

    constructor(renderer: ItemRenderer<*, OBJECT>) : this(SingleRendererObjectListMode(renderer))

    @Suppress("UNCHECKED_CAST")
    override fun getItem(position: Int): OBJECT = super.getItem(position) as OBJECT

}
