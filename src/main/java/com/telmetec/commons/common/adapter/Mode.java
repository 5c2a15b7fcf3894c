/*
 * Contract a list adapter queries for each row: count, item, renderer, first-of-type flag and
 * stable id.
 */
package com.telmetec.commons.common.adapter;

/**
 * @see SingleRendererObjectListMode to use one renderer for all rows
 */
public interface Mode {

	int getItemCount();

	Object getItem(int position);

	ItemRenderer getRenderer(int position);

	boolean isFirstOfType(int position);

	long getItemId(int position);

	abstract class Abstract implements Mode {

		/**
		 * Ids come from the item's hash; a null item gets the mode's hash plus its position.
		 */
		@Override
		public long getItemId(int position) {
			Object item = getItem(position);
			return item == null
					? (hashCode() + position)
					: item.hashCode();
		}
	}
}
