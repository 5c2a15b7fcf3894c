package com.telmetec.commons.common.adapter;

import java.util.Collections;

/**
 * Utility class to wrap a list of objects and one renderer
 */
public class SingleRendererObjectListMode<OBJECT> extends AbstractObjectListMode<OBJECT> {

	private final ItemRenderer<?, OBJECT> renderer;

	public SingleRendererObjectListMode(ItemRenderer<?, OBJECT> renderer) {
		super(Collections.emptyList());
		this.renderer = renderer;
	}

	/**
	 * Every position shares this one renderer, so the adapter uses a single view type for all
	 * rows.
	 */
	@Override
	public ItemRenderer getRenderer(int position) {
		return renderer;
	}

}
