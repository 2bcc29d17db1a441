/*
 * Pages questions for one Position into an EasyRecyclerView list. onRefresh resets the page
 * counter, clears the list and calls onLoadMore, which the loading footer set in the constructor
 * also triggers. Each load asks GetPresenter for page currentPage and appends what arrives,
 * advancing the counter once per emitted WrappedQuestion. setPosition must run before the first
 * refresh, because every request reads position.getId().
 */
package com.mivolia.goforawalk.view.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.ViewGroup;

import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.Position;
import com.mivolia.goforawalk.model.bean.Question;
import com.mivolia.goforawalk.model.bean.WrappedQuestion;
import com.mivolia.goforawalk.presenter.GetPresenter;
import com.mivolia.goforawalk.view.viewholder.QuestionViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import rx.Subscriber;

public class QuestionAdapter extends RecyclerArrayAdapter<Question>
        implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    private static final String TAG = "QuestionAdapter";
    private GetPresenter presenter;
    private int currentPage;
    private Position position;

    public QuestionAdapter(Context context) {
        super(context);
        // The loading layout is the footer shown while more items are fetched, with this adapter
        // as the listener called when it comes into view; nomore replaces it after stopMore.
        setMore(R.layout.loading, this);
        setNoMore(R.layout.nomore);
        currentPage = 0;
        presenter = new GetPresenter();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionViewHolder(parent, R.layout.item_question);
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 before onLoadMore makes the next request ask for the first page again.
        currentPage = 0;
        clear();
        onLoadMore();
    }

    @Override
    public void onLoadMore() {
        // arguments: page index, page size, position id
        presenter.getData(0,
                new int[]{currentPage, 10, position.getId()},
                new Subscriber<WrappedQuestion>() {
                    @Override
                    public void onCompleted() {
                        // The counter is read after onNext has run, so once a page arrives it is
                        // at least 1 and stopMore swaps the footer for the no-more layout; a first
                        // request that emits nothing leaves it at 0 and skips the call.
                        if (currentPage != 0) {
                            stopMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: ", e);
                    }

                    @Override
                    public void onNext(WrappedQuestion wrappedQuestion) {
                        addAll(wrappedQuestion.getQuestions());
                        currentPage++;
                    }
                });
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }
}
