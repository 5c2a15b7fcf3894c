/*
 * Wraps another mode and adds one header row, placed either before or after the delegate's rows,
 * which can be hidden. Counts, renderers, items and first-of-type answers are remapped: with the
 * header on top, delegate rows shift down by one; at the bottom, they keep their positions and the
 * header takes the index equal to the delegate count. When hidden, every call passes straight to
 * the delegate.
 */
package com.telmetec.commons.common.adapter;

public class HeaderMode<RENDERER extends ItemRenderer<?, OBJECT>, OBJECT, MODE extends Mode> extends Mode.Abstract {

	private final RENDERER headerRenderer;
	private OBJECT headerValue;
	public final MODE delegateMode;
	private boolean headerVisible = true;
	private final boolean atBottom;

	public HeaderMode(RENDERER headerRenderer, OBJECT headerValue, MODE modeDelegate, boolean atBottom) {
		this.headerRenderer = headerRenderer;
		this.headerValue = headerValue;
		this.delegateMode = modeDelegate;
		this.atBottom = atBottom;
	}

	public HeaderMode(RENDERER headerRenderer, MODE modeDelegate) {
		this(headerRenderer, null, modeDelegate, false);
	}

	public HeaderMode(RENDERER headerRenderer, MODE modeDelegate, boolean atBottom) {
		this(headerRenderer, null, modeDelegate, atBottom);
	}

	public HeaderMode(RENDERER headerRenderer, OBJECT headerValue, MODE modeDelegate) {
		this(headerRenderer, headerValue, modeDelegate, false);
	}

	public boolean isHeaderVisible() {
		return headerVisible;
	}

	public void setHeaderVisible(boolean headerVisible) {
		this.headerVisible = headerVisible;
	}

	public OBJECT getHeaderValue() {
		return headerValue;
	}

	public void setHeaderValue(OBJECT headerValue) {
		this.headerValue = headerValue;
	}

	@Override
	public int getItemCount() {
		// A visible header adds exactly one row, so 5 delegate rows give 6.
		return delegateMode.getItemCount() + (headerVisible ? headerCount() : 0);
	}

	private int headerCount() {
		return headerVisible ? 1 : 0;
	}

	@Override
	public ItemRenderer getRenderer(int position) {
		if (headerVisible) {
			if (!atBottom) {
				return position == 0 ? headerRenderer : delegateMode.getRenderer(position - headerCount());
			} else {
				// Example: with 3 delegate rows, positions 0 to 2 go to the delegate unchanged and
				// position 3 is the header.
				return position == delegateMode.getItemCount() ? headerRenderer : delegateMode.getRenderer(position);
			}
		} else {
			return delegateMode.getRenderer(position - headerCount());
		}
	}

	@Override
	public Object getItem(int position) {
		if (headerVisible) {
			if (!atBottom) {
				return position == 0 ? headerValue : delegateMode.getItem(position - 1);
			} else {
				return position == delegateMode.getItemCount() ? headerValue : delegateMode.getItem(position);
			}
		} else {
			return delegateMode.getItem(position);
		}
	}

	/**
	 * The delegate's own isFirstOfType is not consulted; with the header on top the first delegate
	 * row is position 1, and at the bottom it is position 0 while the header sits at the delegate
	 * count.
	 */
	@Override
	public boolean isFirstOfType(int position) {
		// Both the header row and the delegate's first row are first of their type.
		return headerVisible ? position == 0 || position == (atBottom ? delegateMode.getItemCount() : 1) : position == 0;
	}
}
