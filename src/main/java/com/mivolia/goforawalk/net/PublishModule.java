/*
 * Retrofit interface for write calls that add chats, friends, answers, positions, questions,
 * favourites and security answers. Every method sends the user's token first and gets back an
 * Info, whose text RequestPresenter hands to the view.
 */
package com.mivolia.goforawalk.net;

import com.mivolia.goforawalk.model.bean.Info;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import static com.mivolia.goforawalk.config.Api.ADD_ANSWER;
import static com.mivolia.goforawalk.config.Api.ADD_CHAT;
import static com.mivolia.goforawalk.config.Api.ADD_FAVORITE_POSITION;
import static com.mivolia.goforawalk.config.Api.ADD_FAVORITE_QUESTION;
import static com.mivolia.goforawalk.config.Api.ADD_FRIEND;
import static com.mivolia.goforawalk.config.Api.ADD_POSITION;
import static com.mivolia.goforawalk.config.Api.ADD_QUESTION;
import static com.mivolia.goforawalk.config.Api.ADD_SECURITY;

public interface PublishModule {

    @FormUrlEncoded
    @POST(ADD_CHAT)
    Observable<Info> addChat(@Field("token") String token,
                             @Field("uid") int uid,
                             @Field("content") String content);


    /**
     * Friends are added by name, not by a numeric id as in the other calls.
     */
    @FormUrlEncoded
    @POST(ADD_FRIEND)
    Observable<Info> addFriend(@Field("token") String token,
                               @Field("name") String name);

    @FormUrlEncoded
    @POST(ADD_ANSWER)
    Observable<Info> addAnswer(@Field("token") String token,
                                         @Field("qid") int qid,
                                         @Field("content") String content);

    /**
     * Latitude and longitude go out as doubles in their decimal text form; name, address and
     * introduction are free text.
     */
    @FormUrlEncoded
    @POST(ADD_POSITION)
    Observable<Info> addPosition(@Field("token") String token,
                                           @Field("name") String name,
                                           @Field("latitude") double latitude,
                                           @Field("longitude") double longitude,
                                           @Field("address") String address,
                                           @Field("introduction") String introduction);
    @FormUrlEncoded
    @POST(ADD_QUESTION)
    Observable<Info> addQuestion(@Field("token") String token,
                                           @Field("pid") int pid,
                                           @Field("content") String content);


    /**
     * The favourite calls take only the target id; nothing here checks for duplicates, so calling
     * twice simply sends the request twice.
     */
    @FormUrlEncoded
    @POST(ADD_FAVORITE_POSITION)
    Observable<Info> addFavoritePosition(@Field("token") String token,
                                            @Field("pid") int pid);

    @FormUrlEncoded
    @POST(ADD_FAVORITE_QUESTION)
    Observable<Info> addFavoriteQuestion(@Field("token") String token,
                                           @Field("qid") int qid);

    /**
     * Retrofit sends each array as repeated form fields named questions and answers, one per
     * element. The two arrays are sent independently and nothing here checks that their lengths
     * match, so pairing rests on element order.
     */
    @FormUrlEncoded
    @POST(ADD_SECURITY)
    Observable<Info> addSecurity(@Field("token") String token,
                                  @Field("questions") String[] questions,
                                  @Field("answers") String[] answers);

}
