/*
 * A Mode that holds no items and answers every lookup with null, false or 0, whatever the
 * position.
 */
package com.telmetec.commons.common.adapter

object EmptyMode : Mode {
    override fun getItemCount(): Int
        = 0

    override fun getRenderer(position: Int): ItemRenderer<*, *>? = null

    override fun getItem(position: Int): Any? = null

    override fun isFirstOfType(position: Int) = false

    override fun getItemId(position: Int) = 0L
}
