/*
 * Stand-in for EasyRecyclerView's RecyclerArrayAdapter (com.jude.easyrecyclerview), which no
 * registry here serves. Written from the app's adapters: data rows below any headers, item clicks
 * by data index, and a paging footer. The footer (setMore) shows below the items once there are
 * any; when it comes into view the adapter asks its listener for more, unless that load is still
 * running. stopMore ends the load, so the next time the footer shows the next page is asked for.
 * A page that comes back empty switches the footer to the setNoMore layout until clear().
 */
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_FOOTER = -1, TYPE_HEADER = -2;//头部类型为 TYPE_HEADER - 序号

    private final Context context;
    private final List<T> objects = new ArrayList<>();
    private final List<ItemView> headers = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnLoadMoreListener loadMoreListener;
    private int moreLayout, noMoreLayout;
    private boolean loading, noMore;

    public interface ItemView {
        View onCreateView(ViewGroup parent);

        void onBindView(View headerView);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public RecyclerArrayAdapter(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    public Context getContext() {
        return context;
    }

    public void addHeader(ItemView view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void setMore(int layout, OnLoadMoreListener listener) {
        moreLayout = layout;
        loadMoreListener = listener;
    }

    public void setNoMore(int layout) {
        noMoreLayout = layout;
    }

    public void stopMore() {
        loading = false;
        // Rebinding the footer asks for the next page as soon as it shows (at once if it still does).
        if (hasFooter()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection == null || collection.isEmpty()) {
            noMore = loadMoreListener != null;
            // Nothing to add: telling the list still ends its refresh and shows the footer's new state.
            notifyDataSetChanged();
            return;
        }
        boolean footer = hasFooter();
        int start = headers.size() + objects.size();
        objects.addAll(collection);
        notifyItemRangeInserted(start, collection.size() + (hasFooter() && !footer ? 1 : 0));
    }

    public void clear() {
        int removed = objects.size() + (hasFooter() ? 1 : 0);
        objects.clear();
        loading = false;
        noMore = false;
        notifyItemRangeRemoved(headers.size(), removed);
    }

    public T getItem(int position) {
        return objects.get(position);
    }

    public int getCount() {
        return objects.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    private boolean hasFooter() {
        return moreLayout != 0 && !objects.isEmpty();
    }

    @Override
    public int getItemCount() {
        return headers.size() + objects.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            return TYPE_HEADER - position;
        }
        return position - headers.size() < objects.size() ? 0 : TYPE_FOOTER;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            FrameLayout footer = new FrameLayout(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
            return new BaseViewHolder(footer);
        }
        if (viewType <= TYPE_HEADER) {
            return new BaseViewHolder(headers.get(TYPE_HEADER - viewType).onCreateView(parent));
        }
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition() - headers.size());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return itemLongClickListener != null
                        && itemLongClickListener.onItemLongClick(holder.getAdapterPosition() - headers.size());
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_FOOTER) {
            FrameLayout footer = (FrameLayout) holder.itemView;
            footer.removeAllViews();
            int layout = noMore ? noMoreLayout : moreLayout;
            if (layout != 0) {
                LayoutInflater.from(footer.getContext()).inflate(layout, footer, true);
            }
            if (!noMore && !loading) {
                loading = true;
                loadMoreListener.onLoadMore();
            }
        } else if (type <= TYPE_HEADER) {
            headers.get(TYPE_HEADER - type).onBindView(holder.itemView);
        } else {
            holder.setData(objects.get(position - headers.size()));
        }
    }
}
