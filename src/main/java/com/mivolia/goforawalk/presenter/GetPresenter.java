/*
 * Runs the list queries of NetworkModule. Each method builds the request, performs it on the io
 * scheduler, delivers results on the Android main thread, and hands them to the caller's
 * Subscriber, which also receives any error. Queries that need a token read it from CurrentUser at
 * call time.
 */
package com.mivolia.goforawalk.presenter;

import com.mivolia.goforawalk.model.net.SingleRetrofit;
import com.mivolia.goforawalk.net.NetworkModule;
import com.mivolia.goforawalk.utils.CurrentLocation;
import com.mivolia.goforawalk.utils.CurrentUser;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GetPresenter {
    private NetworkModule networkModule;
    /**
     * Holds the request last built by getData; only getData reads or writes it.
     */
    private Observable observable;

    public GetPresenter() {
        networkModule = SingleRetrofit.getRetrofit().create(NetworkModule.class);
    }

    /**
     * Location is read from CurrentLocation when the call is made, not when results arrive.
     */
    public void getPosition(int page, int count, Subscriber subscriber) {
        networkModule.getPosition(CurrentLocation.getPosition().getLatitude(), CurrentLocation.getPosition().getLongitude(), page, count)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getAllPosition(int page, int count, Subscriber subscriber) {
        networkModule.getAllPosition(page, count)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getFavoritePosition(int page, int count, Subscriber subscriber) {
        networkModule.getFavoritePosition(CurrentUser.getCurrentUser().getToken(), page, count)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

//参数1是类型，类型判断是question还是answer
    public void getData(int type, int[] data, Subscriber subscriber) {
        if (type == 0) {
            observable = networkModule.getQuestion(data[0], data[1], data[2]);
        } else if (type == 1) {
            observable = networkModule.getAnswer(data[0], data[1], data[2]);
        }
        if (observable != null) {
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

    public void getFriend(int page, int count, Subscriber subscriber) {
        networkModule.getFriend(CurrentUser.getCurrentUser().getToken(), page, count)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void getChat(int fid, int page, int count, Subscriber subscriber) {
        networkModule.getChat(CurrentUser.getCurrentUser().getToken(), fid, page, count)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
