/*
 * Publishes new content for the signed-in user through PublishModule. Each method reads the token
 * from CurrentUser at call time and sends the request on the io scheduler. On the main thread it
 * then either passes the reply's Info text to the bound view via RequestSuccessAction or reports
 * the error via ErrorAction. Every method reports success the same way, as a single string, so a
 * view that fires several calls gets no tag saying which one replied.
 */
package com.mivolia.goforawalk.presenter;

import android.util.Log;

import com.mivolia.goforawalk.model.bean.Info;
import com.mivolia.goforawalk.model.bean.Position;
import com.mivolia.goforawalk.model.net.SingleRetrofit;
import com.mivolia.goforawalk.net.PublishModule;
import com.mivolia.goforawalk.utils.CurrentUser;
import com.mivolia.goforawalk.view.iview.InfoRequestView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RequestPresenter extends BasePresenter<InfoRequestView> {


    private static final String TAG = "RequestPresenter";
    /**
     * Package-private, unlike the private module fields in the other presenters.
     */
    PublishModule publishModule;

    public RequestPresenter() {
        publishModule = SingleRetrofit.getRetrofit().create(PublishModule.class);
    }

    /**
     * Token first, then the question id and the answer text, matching PublishModule's field order.
     */
    public void addAnswer(int qid, String content) {
        publishModule.addAnswer(CurrentUser.getCurrentUser().getToken(), qid, content)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSuccessAction(), new ErrorAction());
    }

    public void addChat(int uid, String content) {
        publishModule.addChat(CurrentUser.getCurrentUser().getToken(), uid, content)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSuccessAction(), new ErrorAction());
    }

    public void addFriend(String name) {
        publishModule.addFriend(CurrentUser.getCurrentUser().getToken(), name)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSuccessAction(), new ErrorAction());
    }

    /**
     * Sends name, latitude, longitude, address and introduction from the given Position; any id or
     * other fields it holds are not sent.
     */
    public void addPosition(Position position) {
        publishModule.addPosition(CurrentUser.getCurrentUser().getToken(), position.getName(),
                position.getLatitude(), position.getLongitude(),
                position.getAddress(), position.getIntroduction())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSuccessAction(), new ErrorAction());
    }

    public void addQuestion(int pid, String content) {
        publishModule.addQuestion(CurrentUser.getCurrentUser().getToken(), pid, content)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSuccessAction(), new ErrorAction());
    }

    public void addFavoritePosition(int pid) {
        publishModule.addFavoritePosition(CurrentUser.getCurrentUser().getToken(), pid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSuccessAction(), new ErrorAction());
    }

    public void addFavoriteQuestion(int qid) {
        publishModule.addFavoriteQuestion(CurrentUser.getCurrentUser().getToken(), qid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSuccessAction(), new ErrorAction());
    }

    /**
     * The arrays are passed through untouched; equal lengths are not checked here.
     */
    public void addSecurity(String[] questions, String[] answers) {
        publishModule.addSecurity(CurrentUser.getCurrentUser().getToken(), questions, answers)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSuccessAction(), new ErrorAction());
    }

    /**
     * Logs the reply before forwarding it; the reply's content is not checked, so any Info the
     * server returns counts as success.
     */
    private class RequestSuccessAction implements Action1<Info> {
        @Override
        public void call(Info info) {
            Log.d(TAG, "call: " + info);
            iView.requestSuccess(info.getInfo());
        }
    }
}
