/*
 * Sends profile changes and the key and app-URL lookups through ModifyModule, using the current
 * user's token where needed. It passes the Info text of each reply to the bound InfoRequestView,
 * and errors go through ErrorAction.
 */
package com.mivolia.goforawalk.presenter;

import com.mivolia.goforawalk.model.bean.Info;
import com.mivolia.goforawalk.model.bean.User;
import com.mivolia.goforawalk.model.net.SingleRetrofit;
import com.mivolia.goforawalk.net.ModifyModule;
import com.mivolia.goforawalk.utils.CurrentUser;
import com.mivolia.goforawalk.view.iview.InfoRequestView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ModifyPresenter extends BasePresenter<InfoRequestView> {


    private ModifyModule modifyModule;

    public ModifyPresenter() {
        modifyModule = SingleRetrofit.getRetrofit().create(ModifyModule.class);
    }

    public void modifyFace(String url) {
        modifyModule.modifyFace(CurrentUser.getCurrentUser().getToken(), url)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HeadAction(), new ErrorAction());
    }

    /**
     * Only the token comes from CurrentUser; sex, age, about, hobby, qq, phone and address are
     * taken from the given user, and its other fields are not sent.
     */
    public void updatePersonalInfo(User user) {
        modifyModule.updatePersonalInfo(CurrentUser.getCurrentUser().getToken(), user.getSex(),
                user.getAge(), user.getAbout(), user.getHobby(), user.getQq(),
                user.getPhone(), user.getAddress())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InfoAction(), new ErrorAction());
    }

    public void key() {
        modifyModule.key(CurrentUser.getCurrentUser().getToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InfoAction(), new ErrorAction());
    }

    /**
     * No token is sent; the reply text goes to the view like the others.
     */
    public void appUrl() {
        modifyModule.appUrl()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InfoAction(), new ErrorAction());
    }

    /**
     * HeadAction and InfoAction behave the same way: both drop the reply when no view is bound, so
     * a reply arriving after unBind is ignored.
     */
    private class HeadAction implements Action1<Info> {
        @Override
        public void call(Info info) {
            if (iView != null) {
                iView.requestSuccess(info.getInfo());
            }
        }
    }

    private class InfoAction implements Action1<Info> {

        @Override
        public void call(Info info) {
            if (iView != null) {
                iView.requestSuccess(info.getInfo());
            }
        }
    }

}
