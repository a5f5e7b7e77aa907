/*
 * Connects RecyclerView to two subclass hooks. onCreateViewHolder records the parent and its
 * context and then asks onCreateHolder for a holder. onBindViewHolder passes the item at the
 * position to onHolder. Only one view type is supported, because viewType is never passed on.
 */
package com.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * List adapter over the caller's own list (items appended to it show after notifyDataSetChanged):
 * onCreateHolder builds a holder, usually from getViewByRes(layout); onHolder binds one item.
 */
public abstract class BaseListAdapter<T, VH extends BaseViewHolder2> extends RecyclerView.Adapter<VH> {

    protected List<T> list;
    protected Context context;
    protected Context mContext;
    private ViewGroup parent;

    public BaseListAdapter(List<T> list) {
        this.list = list;
    }

    public abstract VH onCreateHolder();

    public abstract void onHolder(VH holder, T bean, int position);

    /** Inflates a layout into the list (not attached), for onCreateHolder. */
    public View getViewByRes(int res) {
        return LayoutInflater.from(context).inflate(res, parent, false);
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Must run before onCreateHolder: getViewByRes needs parent and context, and both are null
        // until the first holder is created.
        this.parent = parent;
        this.context = parent.getContext();
        this.mContext = context;
        return onCreateHolder();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // Reads the caller's list at bind time, so changes to it need a notify call before they
        // show.
        onHolder(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }
}
