/*
 * Stand-in for recyclerview-animators (jp.wasabeef.recyclerview.animators), which no registry
 * here serves: only the members that this project calls.
 */
package jp.wasabeef.recyclerview.animators.adapters;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

/**
 * Wraps an adapter and hands every call on to it; each row shown for the first time is animated
 * in. Observers registered on the wrapper are registered on the wrapped adapter too, so its
 * notify calls reach the list.
 */
public abstract class AnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int DURATION = 300;

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private int mLastPosition = -1;

    @SuppressWarnings("unchecked")
    public AnimationAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
        super.setHasStableIds(adapter.hasStableIds());
    }

    /** The animators that bring a row in; each starts from the row's hidden state. */
    protected abstract Animator[] getAnimators(View view);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition > mLastPosition) {
            for (Animator animator : getAnimators(holder.itemView)) {
                animator.setDuration(DURATION);
                animator.setInterpolator(new LinearInterpolator());
                animator.start();
            }
            mLastPosition = adapterPosition;
        } else {
            clear(holder.itemView);
        }
    }

    /** Puts a row back to its resting state. */
    protected abstract void clear(View view);

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        mAdapter.onViewRecycled(holder);
        super.onViewRecycled(holder);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        mAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        mAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        mAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        mAdapter.unregisterAdapterDataObserver(observer);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }
}
