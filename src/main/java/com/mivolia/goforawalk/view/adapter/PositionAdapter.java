/*
 * Pages through places, 10 per page, from one of three lists picked by `which`: nearby, favourites
 * or all. Each non-null page is added both to the rows and to the shared CurrentMarkerOptions
 * store. A refresh clears both, which keeps the markers in step with the list. Completion of each
 * request calls stopMore.
 */
package com.mivolia.goforawalk.view.adapter;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.ViewGroup;

import com.mivolia.goforawalk.R;
import com.mivolia.goforawalk.model.bean.Position;
import com.mivolia.goforawalk.model.bean.WrappedPosition;
import com.mivolia.goforawalk.presenter.GetPresenter;
import com.mivolia.goforawalk.utils.CurrentMarkerOptions;
import com.mivolia.goforawalk.view.viewholder.PositionViewHolder;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import rx.Subscriber;

public class PositionAdapter extends RecyclerArrayAdapter<Position> implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    
    /**
     * The values setWhich accepts; each picks a different GetPresenter request.
     */
    public static final int SURROUND = 0, FAVORITE = 1, ALL = 2;
    private static final String TAG = "PositionAdapter";
    private int currentPage;
    private GetPresenter presenter;
    /**
     * Starts at 0, which is SURROUND, if setWhich is never called.
     */
    private int which;
    
    public void setWhich(int which) {
        this.which = which;
    }
    
    public PositionAdapter(Context context) {
        super(context);
        setMore(R.layout.loading, this);
        setNoMore(R.layout.nomore);
        currentPage = 0;
        presenter = new GetPresenter();
    }
    
    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PositionViewHolder(parent, R.layout.item_position);
    }
    
    @Override
    public void onRefresh() {
        currentPage = 0;
        clear();
        // Clears the shared marker store too, so markers from earlier pages do not pile up on
        // reload.
        CurrentMarkerOptions.clear();
        onLoadMore();
    }
    
    @Override
    public void onLoadMore() {
        switch (which) {
            case SURROUND:
                presenter.getPosition(currentPage, 10, new MySubscriber());
                break;
            case FAVORITE:
                presenter.getFavoritePosition(currentPage, 10, new MySubscriber());
                break;
            case ALL:
                presenter.getAllPosition(currentPage, 10, new MySubscriber());
                break;
            // Any other value sends no request, so nothing loads.
            default:
                break;
        }
    }
    
    private class MySubscriber extends Subscriber<WrappedPosition> {
        
        @Override
        public void onCompleted() {
            // Called after each completed request, however many places it returned.
            stopMore();
        }
        
        @Override
        public void onError(Throwable e) {
            // Only logged; neither rows nor markers change and the page does not advance.
            Log.e(TAG, "onError: ", e);
        }
        
        @Override
        public void onNext(WrappedPosition wrappedPosition) {
            if (wrappedPosition.getPositions() != null) {
                Log.d(TAG, "onNext: " + wrappedPosition.getPositions().toString());
                // Markers are added only for a non-null page, and the same list also goes into the
                // rows below.
                CurrentMarkerOptions.addAll(wrappedPosition.getPositions());
            }
            addAll(wrappedPosition.getPositions());
            // Moves to the next page only after a response arrives, so the next load asks for the
            // following page.
            currentPage++;
        }
    }
}
