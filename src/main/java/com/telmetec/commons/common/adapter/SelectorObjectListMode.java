/*
 * Lists objects whose renderer is picked per item by a function, with optional ids from a second
 * function; both constructors start with an empty list, so objects arrive through setObjects.
 */
package com.telmetec.commons.common.adapter;

import java.util.Collections;

import kotlin.jvm.functions.Function1;

public class SelectorObjectListMode<T> extends AbstractObjectListMode<T> {

	private final Function1<T, ItemRenderer> itemBasedRendererSelector;
	private final Function1<T, Long> idSelector;

	public SelectorObjectListMode(Function1<T, Long> idSelector, Function1<T, ItemRenderer> itemBasedRendererSelector) {
		super(Collections.emptyList());
		this.idSelector = idSelector;
		this.itemBasedRendererSelector = itemBasedRendererSelector;
	}

	public SelectorObjectListMode(Function1<T, ItemRenderer> itemBasedRendererSelector) {
		super(Collections.emptyList());
		this.itemBasedRendererSelector = itemBasedRendererSelector;
		this.idSelector = null;
	}

	@Override
	public ItemRenderer getRenderer(int position) {
		return itemBasedRendererSelector.invoke(getItem(position));
	}

	@Override
	public long getItemId(int position) {
		if (idSelector != null) {
			// The selector's Long result is unboxed into the row id; without a selector the
			// hash-based default is used.
			return idSelector.invoke(getItem(position));
		} else {
			return super.getItemId(position);
		}
	}
}
