/*
 * A RecyclerView adapter that forwards count, items, ids and renderers to a mode and turns each
 * distinct renderer into a view type. Renderers get integer ids lazily when a position's type is
 * first asked for, and that same renderer later creates and binds holders of its type. Each
 * holder's disposables are reset before binding and on recycling, and all of them are gathered so
 * detaching from the RecyclerView disposes them together.
 */
package com.telmetec.commons.common.adapter;

import android.view.ViewGroup;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetec.commons.common.adapter.holders.BaseRecyclerViewHolder;
import com.telmetec.commons.utils.FunctionUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import timber.log.Timber;

public class ModeEnabledAdapter<T extends Mode> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

	protected final CompositeDisposable disposables = new CompositeDisposable();
	protected final SparseArrayCompat<ItemRenderer> viewById = new SparseArrayCompat<>();
	private final Map<ItemRenderer, Integer> idByView = new HashMap<>();
	private final AtomicInteger rendererCounter = new AtomicInteger();
	protected T mode;

	public ModeEnabledAdapter() { }

	public ModeEnabledAdapter(T mode) {
		this.mode = mode;
	}

	@Override
	public final void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
		// Taken before the reset only to label the log message with its hash.
		CompositeDisposable disposable = holder.getDisposables().currentCompositeDisposable();
		holder.getDisposables().reset()
				.subscribe(FunctionUtils.loggingCompletableObserver(disposable.hashCode() + " reset disposables"));

		// The mode is asked for the renderer again here, so it must return the same renderer that
		// decided this row's view type and created the holder.
		ItemRenderer itemRenderer = doGetItemRenderer(position);
		Object item = getItem(position);
		try {
			long time = System.currentTimeMillis();
			itemRenderer.onBindViewHolder(holder, item, position, mode.isFirstOfType(position));
			Timber.v("[%d ms] Binding item %s for position %d, renderer is %s", System.currentTimeMillis() - time, item, position, itemRenderer);
		} catch (RuntimeException e) {
			// Logs which position and item failed, then rethrows the same exception.
			Timber.e("Couldn't bind view holder for position %d, item is %s", position, item);
			e.printStackTrace();
			throw e;
		}
	}

	@Override
	public void onViewRecycled(BaseRecyclerViewHolder holder) {
		super.onViewRecycled(holder);
		holder.getDisposables().reset()
				.subscribe(FunctionUtils.loggingCompletableObserver(holder.hashCode() + " reset disposables on recycled"));
	}

	@Override
	public void onViewAttachedToWindow(BaseRecyclerViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		holder.onViewAttachedToWindow();
	}

	@Override
	public void onViewDetachedFromWindow(BaseRecyclerViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		holder.onViewDetachedFromWindow();
	}

	@Override
	public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The renderer must already be registered under this view type; RecyclerView calls
		// getItemViewType before creating a holder, and that call registers it.
		BaseRecyclerViewHolder holder = viewById.get(viewType).onCreateViewHolder(parent, viewType);
		disposables.add(holder.getDisposables());
		return holder;
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		disposables.dispose();
	}

	@Override
	public int getItemViewType(int position) {
		return getItemViewType(doGetItemRenderer(position));
	}

	protected int getItemViewType(ItemRenderer renderer) {
		Integer id = idByView.get(renderer);
		if (id != null) {
			return id;
		}
		// Ids start at 1 and rise by one per new renderer; renderers are matched by the map's
		// equals and hashCode, so one instance keeps one id.
		int newId = rendererCounter.incrementAndGet();
		viewById.put(newId, renderer);
		idByView.put(renderer, newId);
		return newId;
	}

	@Override
	public void setHasStableIds(boolean hasStableIds) {
		super.setHasStableIds(hasStableIds);
	}

	public Object getItem(int position) {
		return mode.getItem(position);
	}

	protected ItemRenderer doGetItemRenderer(int position) {
		return mode.getRenderer(position);
	}

	@Override
	public int getItemCount() {
		return mode.getItemCount();
	}

	@Override
	public long getItemId(int position) {
		return mode.getItemId(position);
	}
}
