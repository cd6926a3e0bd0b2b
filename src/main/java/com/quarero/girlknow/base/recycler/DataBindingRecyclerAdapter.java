/*
 * Generic RecyclerView adapter that inflates one layout for every row through data binding and
 * binds each item into a single variable id. It keeps its own list, so refresh and addAll copy the
 * caller's items. The click and long-click listeners receive the current adapter position and the
 * item bound to that row.
 */
package com.quarero.girlknow.base.recycler;

import android.databinding.*;
import android.support.v7.widget.RecyclerView;
import android.view.*;

import java.util.*;

public class DataBindingRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<T> mData = new ArrayList<>();
    private final int mLayoutId;
    private final int mVariableId;
    private OnItemClickListener<T> mOnItemClickListener;
    private OnLongClickListener<T> mOnLongClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T item);
    }

    public interface OnLongClickListener<T> {
        boolean onLongClick(int position, T item);
    }

    public DataBindingRecyclerAdapter(List<T> data, int layoutId, int variableId) {
        mLayoutId = layoutId;
        mVariableId = variableId;
        // A null list leaves the adapter empty.
        refresh(data);
    }

    public void refresh(List<T> data) {
        // Clearing first makes refresh a replacement; addAll then notifies once.
        mData.clear();
        addAll(data);
    }

    public void addAll(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
        // Notifies even when data is null, so refreshing with null clears the view.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public void setOnLongClickListener(OnLongClickListener<T> listener) {
        mOnLongClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), mLayoutId, parent, false);
        // The binding is stored as the root's tag so onBindViewHolder can reach it without a
        // custom holder class.
        binding.getRoot().setTag(binding);
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(binding.getRoot()) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ((ViewDataBinding) holder.itemView.getTag()).setVariable(mVariableId, mData.get(position));
        final T item = mData.get(position);
        holder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The position is read at click time and can be RecyclerView.NO_POSITION, -1, if
                // the row was removed; the item is the one bound earlier.
                mOnItemClickListener.onItemClick(holder.getAdapterPosition(), item);
            }
        });
        holder.itemView.setOnLongClickListener(v ->
                mOnLongClickListener != null && mOnLongClickListener.onLongClick(holder.getAdapterPosition(), item));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
