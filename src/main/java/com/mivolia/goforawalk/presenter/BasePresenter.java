/*
 * Base for presenters that hold one view between bind and unBind and share ErrorAction, which logs
 * a failed request and passes the error to the bound view.
 */
package com.mivolia.goforawalk.presenter;

import android.util.Log;

import com.mivolia.goforawalk.view.iview.BaseIView;

import rx.functions.Action1;

public class BasePresenter<T extends BaseIView> {
    private static final String TAG = "BasePresenter";
    protected T iView;

    public void bind(T iView) {
        this.iView = iView;
    }

    public void unBind() {
        iView = null;
    }

    protected class ErrorAction implements Action1<Throwable> {
        @Override
        public void call(Throwable throwable) {
            Log.e(TAG, "call: ", throwable);
            iView.requestFail(throwable);
        }
    }

}
