package com.telmetec.commons.common.adapter

/**
 * Tags each element with its ItemPosition in this list; an empty list gives an empty result.
 */
fun <T, R> List<T>.mapPositioned(mapper: (ItemPosition, T) -> R): List<R> {
    val listSize = size
    return mapIndexed { index, element -> mapper(ItemPosition.getPosition(index, listSize), element) }
}
