/*
 * Classifies an index by where it sits in a list, and maps lists with that classification.
 */
package com.telmetec.commons.common.adapter

enum class ItemPosition {
    TOP,
    BOTTOM,
    MIDDLE,
    SINGLE;

    companion object {
        /**
         * A size of 1 takes precedence over the index checks; for size 3, indices 0, 1 and 2 give
         * TOP, MIDDLE and BOTTOM.
         */
        fun getPosition(index: Int, size: Int): ItemPosition =
            if(size==1)
                SINGLE
            else if(index==0)
                TOP
            else if (index==size-1)
                BOTTOM
            else MIDDLE
    }
}

fun <T, R> List<T>.mapPositioned(mapper: (ItemPosition, T) -> R): List<R> {
    val listSize = size
    return mapIndexed { index, element -> mapper(ItemPosition.getPosition(index, listSize), element) }
}
