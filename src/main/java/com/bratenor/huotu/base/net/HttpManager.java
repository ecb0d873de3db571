/*
 * Provides the process-wide OkHttpClient and Retrofit ApiService, which are always built together
 * on first use. getApiService and getClient build both when their own field is null, and rebuild
 * clears both so that the next call picks up a changed base URL. All three methods are
 * synchronized on the single instance, so two threads cannot build at the same time.
 */
package com.bratenor.huotu.base.net;

import com.bratenor.huotu.App;
import com.bratenor.huotu.base.GlobalConfig;
import com.bratenor.huotu.utils.UserManager;
import com.bratenor.huotu.utils.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求管理: one OkHttpClient and ApiService, built on first use from GlobalConfig.Api.baseUrl.
 */
public class HttpManager {
    /**
     * Created eagerly when the class loads.
     */
    private static final HttpManager INSTANCE = new HttpManager();

    private OkHttpClient client;
    private ApiService apiService;

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public synchronized ApiService getApiService() {
        if (apiService == null) {
            build();
        }
        return apiService;
    }

    public synchronized OkHttpClient getClient() {
        if (client == null) {
            build();
        }
        return client;
    }

    /**
     * Drops the client and service; the next use builds them from the baseUrl current then.
     */
    public synchronized void rebuild() {
        client = null;
        apiService = null;
    }

    private void build() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // These values are read on every request, so a language or token change
                    // applies without a rebuild, and a null language is sent as an empty header.
                    String language = GlobalConfig.appState.language;
                    Request request = chain.request().newBuilder()
                            .header("deviceId", Utils.getDeviceId(App.appContext))
                            .header("token", UserManager.getInstance().getToken())
                            .header("language", language == null ? "" : language)
                            .build();
                    return chain.proceed(request);
                })
                .build();
        // Gson converts the JSON bodies, and the RxJava2 adapter lets ApiService methods return
        // Observables.
        apiService = new Retrofit.Builder()
                .baseUrl(GlobalConfig.Api.baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
