/*
 * Stand-in for EasyRecyclerView (com.jude.easyrecyclerview), which no registry here serves.
 * Written from the app's calls: a RecyclerView inside a SwipeRefreshLayout, with an empty view
 * shown while the adapter holds no items.
 */
package com.jude.easyrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * The library's EasyRecyclerView is a FrameLayout holding its own SwipeRefreshLayout. This stub is
 * the SwipeRefreshLayout itself, so refresh calls and listeners act on it directly.
 */
public class EasyRecyclerView extends SwipeRefreshLayout {
    private final FrameLayout frame;
    private final RecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    private View emptyView;

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        frame = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        frame.addView(recyclerView, new FrameLayout.LayoutParams(-1, -1));
        addView(frame, new LayoutParams(-1, -1));
        // The pull starts only when the list itself is at its top.
        setOnChildScrollUpCallback(new OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                return recyclerView.getVisibility() == VISIBLE && recyclerView.canScrollVertically(-1);
            }
        });
    }

    public void setAdapter(RecyclerArrayAdapter adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Every change but a removal (clear() at the start of a refresh) means a page came back.
            @Override
            public void onChanged() {
                setRefreshing(false);
                showEmptyOrList();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                setRefreshing(false);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                setRefreshing(false);
                showEmptyOrList();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                showEmptyOrList();
            }
        });
        showEmptyOrList();
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        setOnRefreshListener(listener);
    }

    public void setEmptyView(int layout) {
        emptyView = LayoutInflater.from(getContext()).inflate(layout, frame, false);
        frame.addView(emptyView);
        showEmptyOrList();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    private void showEmptyOrList() {
        boolean empty = emptyView != null && (adapter == null || adapter.getCount() == 0);
        if (emptyView != null) {
            emptyView.setVisibility(empty ? VISIBLE : GONE);
        }
        recyclerView.setVisibility(empty ? GONE : VISIBLE);
    }
}
