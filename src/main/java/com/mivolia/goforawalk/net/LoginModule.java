/*
 * Retrofit interface for account calls: each method posts form fields to its endpoint and returns
 * an RxJava Observable that sends the request when subscribed.
 */
package com.mivolia.goforawalk.net;

import com.mivolia.goforawalk.model.bean.Info;
import com.mivolia.goforawalk.model.bean.User;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import static com.mivolia.goforawalk.config.Api.GET_USER;
import static com.mivolia.goforawalk.config.Api.LOGIN;
import static com.mivolia.goforawalk.config.Api.LOGOUT;
import static com.mivolia.goforawalk.config.Api.REGISTER;

public interface LoginModule {
    /**
     * Login and Register take the same two fields and both yield a User, so LoginPresenter handles
     * both replies with one action.
     */
    @FormUrlEncoded
    @POST(LOGIN)
    Observable<User> Login(@Field("name") String name, @Field("pass") String pass);

    @FormUrlEncoded
    @POST(REGISTER)
    Observable<User> Register(@Field("name") String name, @Field("pass") String pass);

    @FormUrlEncoded
    @POST(GET_USER)
    Observable<User> getUser(@Field("name") String name);

    @FormUrlEncoded
    @POST(LOGOUT)
    Observable<Info> Logout(@Field("token") String token);
}
