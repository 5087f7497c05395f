/*
 * Stand-in for the recycler-view helper library com.omnys.recyclerview.utils, which no registry
 * serves: a small working replacement with only the members that this app calls. A click on the
 * item view hands the item last given to bind(T) to the listener.
 */
package com.omnys.recyclerview.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ClickableViewHolderV2<T> extends RecyclerView.ViewHolder {
    private T mItem;

    public ClickableViewHolderV2(View itemView, final ClickViewHolderInterface<T> listener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view, mItem);
            }
        });
    }

    public void bind(T item) {
        mItem = item;
    }

    public interface ClickViewHolderInterface<T> {
        void onClick(View view, T item);
    }

    public interface SimpleClickViewHolderInterface<T> {
        void onItemClick(T item);
    }

    public static class SimpleClickListener<T> implements ClickViewHolderInterface<T> {
        private final SimpleClickViewHolderInterface<T> mListener;

        public SimpleClickListener(SimpleClickViewHolderInterface<T> listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View view, T item) {
            mListener.onItemClick(item);
        }
    }
}
