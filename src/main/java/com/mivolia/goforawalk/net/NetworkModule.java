/*
 * Retrofit interface for the list queries on positions, questions, answers, friends and chat; each
 * takes page and count for paging and returns a wrapped list type. Calls that concern the
 * signed-in user send its token, and the others send none. GetPresenter wraps each of these in a
 * subscription on the io scheduler, with results delivered on the main thread.
 */
package com.mivolia.goforawalk.net;

import com.mivolia.goforawalk.model.bean.WrappedAnswer;
import com.mivolia.goforawalk.model.bean.WrappedChat;
import com.mivolia.goforawalk.model.bean.WrappedPosition;
import com.mivolia.goforawalk.model.bean.WrappedQuestion;
import com.mivolia.goforawalk.model.bean.WrappedUser;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

import static com.mivolia.goforawalk.config.Api.GET_ALL_POSITION;
import static com.mivolia.goforawalk.config.Api.GET_ANSWER;
import static com.mivolia.goforawalk.config.Api.GET_CHAT;
import static com.mivolia.goforawalk.config.Api.GET_FAVORITE_POSITION;
import static com.mivolia.goforawalk.config.Api.GET_FAVORITE_QUESTION;
import static com.mivolia.goforawalk.config.Api.GET_FRIEND;
import static com.mivolia.goforawalk.config.Api.GET_POSITION;
import static com.mivolia.goforawalk.config.Api.GET_QUESTION;

/**
 * Position、Question、Answer、好友和聊天等直接获取数据
 * */

public interface NetworkModule {

    /**
     * Sends a latitude and longitude beside the paging fields; GetPresenter fills them from
     * CurrentLocation.
     */
    @FormUrlEncoded
    @POST(GET_POSITION)
    Observable<WrappedPosition> getPosition(@Field("latitude") double latitude,
                                            @Field("longitude") double longitude,
                                            @Field("page") int page,
                                            @Field("count") int count);

    /**
     * Same reply type as getPosition, but with no location or token, only paging.
     */
    @FormUrlEncoded
    @POST(GET_ALL_POSITION)
    Observable<WrappedPosition> getAllPosition(@Field("page") int page,
                                               @Field("count") int count);

    @FormUrlEncoded
    @POST(GET_FAVORITE_POSITION)
    Observable<WrappedPosition> getFavoritePosition(@Field("token") String token,
                                                    @Field("page") int page,
                                                    @Field("count") int count);

    /**
     * The argument order page, count, pid matches data[0], data[1], data[2] in
     * GetPresenter.getData, so reordering it requires updating that array layout too.
     */
    @FormUrlEncoded
    @POST(GET_QUESTION)
    Observable<WrappedQuestion> getQuestion(@Field("page") int page,
                                            @Field("count") int count,
                                            @Field("pid") int pid);



    /**
     * Answers for one qid, using the same page, count, id order as getQuestion.
     */
    @FormUrlEncoded
    @POST(GET_ANSWER)
    Observable<WrappedAnswer> getAnswer(@Field("page") int page,
                                        @Field("count") int count,
                                        @Field("qid") int qid);

    @FormUrlEncoded
    @POST(GET_FRIEND)
    Observable<WrappedUser> getFriend(@Field("token") String token,
                                      @Field("page") int page,
                                      @Field("count") int count);

    /**
     * Chat for the given fid, paged; it is the only call here that sends both a token and an id.
     */
    @FormUrlEncoded
    @POST(GET_CHAT)
    Observable<WrappedChat> getChat(@Field("token") String token,
                                    @Field("fid") int fid,
                                    @Field("page") int page,
                                    @Field("count") int count);

    /**
     * Favourite questions reuse WrappedQuestion, the same reply type as getQuestion.
     */
    @FormUrlEncoded
    @POST(GET_FAVORITE_QUESTION)
    Observable<WrappedQuestion> getFavoriteQuestion(@Field("token") String token,
                                                    @Field("page") int page,
                                                    @Field("count") int count);
}
