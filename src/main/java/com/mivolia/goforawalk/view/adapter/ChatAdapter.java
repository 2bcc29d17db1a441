/*
 * Pages through the chat messages exchanged with one friend, 10 per page, through
 * GetPresenter.getChat. setFriend must be called before the first load, because each request reads
 * the friend's id. A refresh resets to page 0 and clears the rows. Each response is appended and
 * moves the page forward, and every completed request calls stopMore.
 */
package com.mivolia.goforawalk.view.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.ViewGroup;

import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.Chat;
import com.mivolia.goforawalk.model.bean.User;
import com.mivolia.goforawalk.model.bean.WrappedChat;
import com.mivolia.goforawalk.presenter.GetPresenter;
import com.mivolia.goforawalk.view.viewholder.ChatViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import rx.Subscriber;

public class ChatAdapter extends RecyclerArrayAdapter<Chat> implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    
    private static final String TAG = "ChatAdapter";
    private int currentPage;
    private GetPresenter presenter;
    /**
     * Required before onLoadMore; its id selects the conversation.
     */
    private User friend;
    
    public User getFriend() {
        return friend;
    }
    
    public void setFriend(User friend) {
        this.friend = friend;
    }
    
    public ChatAdapter(Context context) {
        super(context);
        setMore(R.layout.loading, this);
        setNoMore(R.layout.nomore);
        currentPage = 0;
        presenter = new GetPresenter();
    }
    
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(parent, R.layout.item_chat);
    }
    
    @Override
    public void onRefresh() {
        // Resetting the page before clearing makes the next load start from the first page.
        currentPage = 0;
        clear();
        onLoadMore();
    }
    
    @Override
    public void onLoadMore() {
        // Sends the current page index; it advances only when a response arrives in onNext.
        presenter.getChat(friend.getId(), currentPage, 10, new MySubscriber());
    }
    
    private class MySubscriber extends Subscriber<WrappedChat> {
        
        @Override
        public void onCompleted() {
            // Called after every completed request, whatever number of messages came back.
            stopMore();
        }
        
        @Override
        public void onError(Throwable e) {
            // Errors are only logged; rows and page are left unchanged.
            Log.e(TAG, "onError: ", e);
        }
        
        @Override
        public void onNext(WrappedChat wrappedChat) {
            // The null check guards only the log line; the list is passed to addAll unchanged.
            if (wrappedChat.getChats() != null) {
                Log.d(TAG, "onNext: " + wrappedChat.getChats().toString());
            }
            addAll(wrappedChat.getChats());
            currentPage++;
        }
    }
}
