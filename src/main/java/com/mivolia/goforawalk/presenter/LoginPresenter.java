/*
 * Signs users in, up and out and looks up users through LoginModule, feeding results to the bound
 * UserView. A successful login or registration passes the user to CurrentUser.init and
 * CurrentUser.saveUser and then fires the user event from TotalEvent; logout saves a blank User
 * and fires the same event.
 */
package com.mivolia.goforawalk.presenter;

import android.util.Log;

import com.mivolia.goforawalk.model.bean.Info;
import com.mivolia.goforawalk.model.bean.User;
import com.mivolia.goforawalk.model.net.SingleRetrofit;
import com.mivolia.goforawalk.net.LoginModule;
import com.mivolia.goforawalk.utils.CurrentUser;
import com.mivolia.goforawalk.utils.TotalEvent;
import com.mivolia.goforawalk.view.iview.UserView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<UserView> {
    private static final String TAG = "LoginPresenter";
    private LoginModule loginModule;

    public LoginPresenter() {
        loginModule = SingleRetrofit.getRetrofit().create(LoginModule.class);
    }

    public void login(String name, String pass) {
        loginModule.Login(name, pass)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginAction(), new ErrorAction());
    }

    public void logout() {
        loginModule.Logout(CurrentUser.getCurrentUser().getToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LogoutAction(), new ErrorAction());
    }

    /**
     * Reuses LoginAction, so a successful registration leaves the new account signed in exactly as
     * a login does.
     */
    public void register(String name, String pass) {
        loginModule.Register(name, pass)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginAction(), new ErrorAction());
    }


    public void getUser(String name) {
        loginModule.getUser(name)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GetUserAction(), new ErrorAction());
    }

    /**
     * CurrentUser is updated before the view is told and before the event fires, so handlers of
     * either already find the new user there.
     */
    private class LoginAction implements Action1<User> {
        @Override
        public void call(User user) {
            Log.d(TAG, "Login: " + user);
            CurrentUser.getCurrentUser().init(user);
            CurrentUser.saveUser(user);
            iView.requestSuccess(user);
            TotalEvent.getUserObservable().updateUser();
        }
    }

    /**
     * Only shows the fetched user; the current user stays unchanged.
     */
    private class GetUserAction implements Action1<User> {
        @Override
        public void call(User user) {
            iView.requestSuccess(user);
        }
    }

    /**
     * The reply is not inspected and the view is not told; only the saved user and the event
     * change.
     */
    private class LogoutAction implements Action1<Info> {
        @Override
        public void call(Info info) {
            CurrentUser.saveUser(new User());
            TotalEvent.getUserObservable().updateUser();
        }
    }
}
