/*
 * Pages through the signed-in user's friends, 10 per page, through GetPresenter.getFriend. A
 * refresh resets to page 0, clears the rows and loads again. Each response is appended and moves
 * the page forward, and every completed request calls stopMore.
 */
package com.mivolia.goforawalk.view.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.ViewGroup;

import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.User;
import com.mivolia.goforawalk.model.bean.WrappedUser;
import com.mivolia.goforawalk.presenter.GetPresenter;
import com.mivolia.goforawalk.view.viewholder.FriendViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import rx.Subscriber;

public class FriendAdapter extends RecyclerArrayAdapter<User> implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    
    private static final String TAG = "FriendAdapter";
    private int currentPage;
    private GetPresenter presenter;
    
    public FriendAdapter(Context context) {
        super(context);
        setMore(R.layout.loading, this);
        setNoMore(R.layout.nomore);
        currentPage = 0;
        presenter = new GetPresenter();
    }
    
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new FriendViewHolder(parent, R.layout.item_friend);
    }
    
    @Override
    public void onRefresh() {
        // The page is reset before clearing, so the reload starts from the first page.
        currentPage = 0;
        clear();
        onLoadMore();
    }
    
    @Override
    public void onLoadMore() {
        // Requests the current page; the index moves on only when onNext receives a response.
        presenter.getFriend(currentPage, 10, new MySubscriber());
    }
    
    private class MySubscriber extends Subscriber<WrappedUser> {
        
        @Override
        public void onCompleted() {
            // Runs after each completed request regardless of how many users it returned.
            stopMore();
        }
        
        @Override
        public void onError(Throwable e) {
            // Failures are logged only; the list and page index stay as they were.
            Log.e(TAG, "onError: ", e);
        }
        
        @Override
        public void onNext(WrappedUser wrappedUser) {
            // The null check covers only the log; addAll receives the list unchanged.
            if (wrappedUser.getUsers() != null) {
                Log.d(TAG, "onNext: " + wrappedUser.getUsers().toString());
            }
            addAll(wrappedUser.getUsers());
            currentPage++;
        }
    }
}
