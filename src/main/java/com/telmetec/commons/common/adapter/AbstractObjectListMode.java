/*
 * Exposes a list of objects as adapter rows, one row per element, and leaves the choice of
 * renderer to subclasses; only row 0 counts as first of its type.
 */
package com.telmetec.commons.common.adapter;

import java.util.Collections;
import java.util.List;

public abstract class AbstractObjectListMode<O> extends Mode.Abstract {

	protected List<? extends O> objects = Collections.emptyList();

	public AbstractObjectListMode(List<? extends O> objects) {
		this.objects = objects;
	}

	/**
	 * Wraps the object in an immutable one-element list.
	 */
	public AbstractObjectListMode(O singleObject) {
		this(Collections.singletonList(singleObject));
	}

	/**
	 * Replaces the held reference, so later counts and lookups read the new list directly.
	 */
	public void setObjects(List<O> objects) {
		this.objects = objects;
	}

	public List<? extends O> getObjects() {
		return objects;
	}

	@Override
	public int getItemCount() {
		return objects.size();
	}

	@Override
	public O getItem(int position) {
		return objects.get(position);
	}

	@Override
	public abstract ItemRenderer getRenderer(int position);

	@Override
	public boolean isFirstOfType(int position) {
		return position == 0;
	}
}
