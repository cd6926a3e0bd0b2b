/*
 * Builds one Retrofit service at class load, with RxJava observables and Gson conversion, and
 * hands that same instance to every caller. The base URL comes from a string resource read through
 * the Application, so this class must not be loaded before Application.onCreate has set the
 * instance.
 */
package com.quarero.girlknow.api.rep;

import com.quarero.girlknow.*;
import com.quarero.girlknow.api.resp.checkversion.GetCheckVersionResp;
import com.quarero.girlknow.api.resp.honepop.GetHomePopResp;
import com.quarero.girlknow.api.resp.program.GetTopAodResp;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.*;
import rx.Observable;

public class CachedApiClient {
    /**
     * This runs once during static initialisation; a null Application instance here makes class
     * initialisation fail.
     */
    private static final ApiService sApiService = new Retrofit.Builder()
            .baseUrl(TinberApplication.getInstance().getString(R.string.base_url))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build().create(ApiService.class);

    public interface ApiService {
        /**
         * Each method returns a cold Observable, so the request is sent only when something
         * subscribes.
         */
        @GET("album/list")
        Observable<GetTopAodResp> getAlbumList(@Query("page") int page, @Query("app") int app);

        @GET("home/pop")
        Observable<GetHomePopResp> firstPop(@Query("app") int app);

        @GET("version/check")
        Observable<GetCheckVersionResp> CheckVersion(@Query("app") int app, @Query("version") String versionName);
    }

    public static ApiService getApiService() {
        return sApiService;
    }
}
