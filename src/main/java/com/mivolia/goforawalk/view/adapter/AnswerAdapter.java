/*
 * Pages through the answers to one question, 10 at a time, and shows the question itself as a
 * header row. setCurrentQuestion must be called before the first load or header bind, since both
 * read it. onRefresh resets the page and clears the rows, then loads again. Each response appends
 * its answers and moves the page forward, and the library's "more" footer triggers later pages.
 */
package com.mivolia.goforawalk.view.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.Answer;
import com.mivolia.goforawalk.model.bean.Question;
import com.mivolia.goforawalk.model.bean.WrappedAnswer;
import com.mivolia.goforawalk.presenter.GetPresenter;
import com.mivolia.goforawalk.utils.CircleImageView;
import com.mivolia.goforawalk.view.viewholder.AnswerViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import rx.Subscriber;

public class AnswerAdapter extends RecyclerArrayAdapter<Answer> implements RecyclerArrayAdapter.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    

    private static final String TAG = "AnswerAdapter";
    /**
     * Index of the next page to request; it advances only when a response arrives.
     */
    private int currentPage;
    private GetPresenter presenter;
    /**
     * Must be set before onLoadMore or header binding; both dereference it.
     */
    private Question currentQuestion;

    public void setCurrentQuestion(Question currentQuestion) {
        this.currentQuestion = currentQuestion;
    }

    public AnswerAdapter(Context context) {
        super(context);
        // Registers this adapter as the load-more listener behind a loading footer; the nomore
        // footer shows once stopMore is called.
        setMore(R.layout.loading, this);
        setNoMore(R.layout.nomore);
        // The header is drawn above the answer rows and filled from currentQuestion.
        addHeader(new Header());
        currentPage = 0;
        presenter = new GetPresenter();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnswerViewHolder(parent, R.layout.item_answer);
    }

    @Override
    public void onLoadMore() {
        // The int array carries the page index, a page size of 10 and the question id.
        presenter.getData(1, new int[]{currentPage, 10, currentQuestion.getId()}, new Subscriber<WrappedAnswer>() {
            @Override
            public void onCompleted() {
                // stopMore runs only if some page has already arrived. Example: the first page
                // arrives, onNext raises currentPage to 1, then completion stops the footer. If
                // the very first request completes with no item, currentPage is still 0 and the
                // footer is left as is.
                if (currentPage != 0) {
                    stopMore();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged; no rows are added and the page does not advance.
                Log.e(TAG, "onError: ", e);
            }

            @Override
            public void onNext(WrappedAnswer wrappedAnswer) {
                addAll(wrappedAnswer.getAnswers());
                currentPage++;
            }
        });
    }

    public Question getCurrentQuestion() {
        return currentQuestion;
    }

    @Override
    public void onRefresh() {
        // Resetting the page before clearing means the following load starts from page 0 again.
        currentPage = 0;
        clear();
        onLoadMore();
    }

    private class Header implements ItemView {

        @Override
        public View onCreateView(ViewGroup parent) {
            View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
            return headerView;
        }

        @Override
        public void onBindView(View headerView) {
            // A question without a head image shows the bundled default picture.
            if (currentQuestion.getHead() == null) {
                Glide.with(getContext()).load(R.drawable.default_head).into((CircleImageView) headerView.findViewById(R.id.question_item_icon));
            } else {
                Glide.with(getContext()).load(currentQuestion.getHead()).into((CircleImageView) headerView.findViewById(R.id.question_item_icon));
            }
            ((TextView) headerView.findViewById(R.id.question_item_content)).setText(currentQuestion.getContent());
            ((TextView) headerView.findViewById(R.id.qurstion_item_username)).setText(currentQuestion.getUser());
            ((TextView) headerView.findViewById(R.id.question_item_time)).setText(currentQuestion.getCreate());
        }
    }
}
