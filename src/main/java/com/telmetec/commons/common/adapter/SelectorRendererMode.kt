/*
 * Works the same as SelectorRendererAdapter.cachingByType. The selector runs once per runtime
 * class, and its renderer is reused after that. A null result throws IllegalArgumentException.
 */
package com.telmetec.commons.common.adapter

object SelectorRendererMode {
    fun <T> cachingByType(selector: (T) -> ItemRenderer<*, out T>?): SelectorRendererAdapter<T> {
        val cache = mutableMapOf<Class<*>, ItemRenderer<*, out T>>()

        return SelectorRendererAdapter({ obj ->
            cache[obj!!::class.java]
                    ?: selector(obj)?.also { cache[obj!!::class.java] = it }
                    ?: throw IllegalArgumentException("$obj not supported")
        })
    }
}
