/*
 * Retrofit interface for changing the signed-in user's profile and for the key and app-URL
 * lookups. The calls that carry a token are form-encoded POSTs, and every call returns an Info.
 */
package com.mivolia.goforawalk.net;

import com.mivolia.goforawalk.model.bean.Info;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

import static com.mivolia.goforawalk.config.Api.APP;
import static com.mivolia.goforawalk.config.Api.KEY;
import static com.mivolia.goforawalk.config.Api.MODIFY_FACE;
import static com.mivolia.goforawalk.config.Api.UPDATE_PERSONAL_INFO;

public interface ModifyModule {

    @FormUrlEncoded
    @POST(MODIFY_FACE)
    Observable<Info> modifyFace(@Field("token") String token,
                                          @Field("head") String head);

    /**
     * Sex and age go out as integers; each string field is sent as given, as one form field.
     */
    @FormUrlEncoded
    @POST(UPDATE_PERSONAL_INFO)
    Observable<Info> updatePersonalInfo(@Field("token") String token,
                                                  @Field("sex") int sex,
                                                  @Field("age") int age,
                                                  @Field("about") String about,
                                                  @Field("hobby") String hobby,
                                                  @Field("qq") String qq,
                                                  @Field("phone") String phone,
                                                  @Field("address") String address);

    @FormUrlEncoded
    @POST(KEY)
    Observable<Info> key(@Field("token") String token);

    @GET(APP)
    Observable<Info> appUrl();

}
