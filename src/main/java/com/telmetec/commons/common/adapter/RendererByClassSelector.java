package com.telmetec.commons.common.adapter;

import com.telmetec.commons.common.adapter.holders.BaseRecyclerViewHolder;

import java.util.LinkedHashMap;
import java.util.Map;

public final class RendererByClassSelector<T> {

	/**
	 * Keyed by exact class; insertion order is kept but lookups only use get.
	 */
	private final Map<Class, ItemRenderer> itemByClass = new LinkedHashMap<>();

	/**
	 * Tries the item's own class, then walks up its superclasses.
	 */
	public ItemRenderer apply(T t) {
		//first search for an exact class match
		Class clazz = t.getClass();
		ItemRenderer itemRenderer = itemByClass.get(clazz);
		//and then search parent classes if we dont have a match to the actual class
		while (itemRenderer == null) {
			clazz = clazz.getSuperclass();
			itemRenderer = itemByClass.get(clazz);
			// Reaching Object with no renderer for it ends the search with an error for the item's class.
			if(itemRenderer == null && clazz == Object.class){
				throw new IllegalArgumentException("Unsupported class " + t.getClass());
			}
		}
		return itemRenderer;
	}

	public <VH extends BaseRecyclerViewHolder, O> RendererByClassSelector selectForClass(Class<O> clazz, ItemRenderer<VH, O> itemRenderer) {
		// Registering a class again replaces its renderer.
		itemByClass.put(clazz, itemRenderer);
		return this;
	}
}
