/*
 * Only passes the item view to RecyclerView.ViewHolder, which rejects a null view with an
 * exception.
 */
package com.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Holder of BaseListAdapter: subclasses look their views up in the item view. */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {
    public BaseViewHolder2(View itemView) {
        super(itemView);
    }
}
