package com.mivolia.goforawalk.model.net;

import com.mivolia.goforawalk.config.Api;
import com.mivolia.goforawalk.config.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit all modules are created from: Gson replies, RxJava 1 observables.
 */
public class SingleRetrofit {
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            String server = Config.server();
            retrofit = new Retrofit.Builder()
                    .baseUrl(server == null ? Api.BASE_URL : "http://" + server + "/walk/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
