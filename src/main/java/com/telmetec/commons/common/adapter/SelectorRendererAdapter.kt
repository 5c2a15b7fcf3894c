/*
 * Adapter that picks an ItemRenderer for each item through a selector held in a
 * SelectorObjectListMode. The companion and the builder make selectors that resolve a renderer by
 * the item's exact runtime class and store it in a map. Later items of that class reuse the same
 * renderer instance.
 */
package com.telmetec.commons.common.adapter

open class SelectorRendererAdapter<T>(mode: SelectorObjectListMode<T>? = null)
    : ModeEnabledAdapter<SelectorObjectListMode<T>>(mode) {

    constructor(selector: (T) -> ItemRenderer<*, out T>) : this() {
        this.mode = SelectorObjectListMode(selector)
    }

    companion object {
        fun <T> byType(): ByTypeBuilder<T> {
            return ByTypeBuilder()
        }

        fun <T> cachingByType(selector: (T) -> ItemRenderer<*, out T>?): SelectorRendererAdapter<T> {
            val cache = mutableMapOf<Class<*>, ItemRenderer<*, out T>>()

            // Lookup order is cache first, then selector, and the result is stored. A null item
            // throws on !!. A null selector result throws IllegalArgumentException.
            return SelectorRendererAdapter({ obj ->
                cache[obj!!::class.java]
                        ?: selector(obj)?.also { cache[obj!!::class.java] = it }
                        ?: throw IllegalArgumentException("$obj not supported")
            })
        }
    }

    class ByTypeBuilder<OBJECT> {
        val creators: MutableMap<Class<*>, () -> ItemRenderer<*, *>> = mutableMapOf()

        fun <T : OBJECT> with(clazz: Class<T>, creator: () -> ItemRenderer<*, OBJECT>): ByTypeBuilder<OBJECT> {
            // A second registration for the same class replaces the first.
            creators[clazz] = creator
            return this
        }

        fun build(): SelectorRendererAdapter<OBJECT> {
            val renderers = mutableMapOf<Class<*>, ItemRenderer<*, *>>()

            // Keys are exact javaClass, so a subclass of a registered class is unsupported and
            // throws. Each build() has its own renderers map, so each creator runs at most once
            // per class per adapter.
            return SelectorRendererAdapter({ obj ->
                @Suppress("UNCHECKED_CAST")
                (renderers[obj!!.javaClass] as? ItemRenderer<*, OBJECT>)
                        ?: (creators[obj.javaClass]?.let { creator ->
                            creator().also { renderers[obj.javaClass] = it }
                        } as? ItemRenderer<*, OBJECT>)
                        ?: throw IllegalArgumentException("$obj not supported")
            })
        }
    }
}
