/*
 * Lazily builds one Retrofit proxy of JPlaceHolder and keeps it in a static field that getApi
 * hands out. getApi creates it on first use under the class lock. renewApi rebuilds it, reading
 * the server address from ConfigFileRepo again through getBaseUrl, which tidies the saved text or
 * falls back to the default.
 */
package com.calvora.secnor.comm.retrofit;

import com.calvora.secnor.comm.CommunicationConstants;
import com.calvora.secnor.main.java.repo.local.ConfigFileRepo;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one JPlaceHolder the repositories share, built for the server address saved under
 * data/ (http://localhost:8080/ when none is saved).
 */
public class NaiveRetrofitBuilder {
    public static final String DEFAULT_SERVER_ADDRESS = "http://localhost:8080/";
    /**
     * Volatile so that the unlocked null check in getApi sees a fully built proxy that another
     * thread published.
     */
    private static volatile JPlaceHolder api;

    public static JPlaceHolder getApi() {
        if (api == null) {
            synchronized (NaiveRetrofitBuilder.class) {
                if (api == null) renewApi();
            }
        }
        return api;
    }

    /**
     * Replaces the shared proxy; a caller still holding the previous one keeps using the previous
     * address.
     */
    public static synchronized void renewApi() {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(CommunicationConstants.READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .connectTimeout(CommunicationConstants.CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
        api = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(JPlaceHolder.class);
    }

    static String getBaseUrl() {
        // getServerAddress signals at once: the text when the file is there, an error when missing.
        String[] address = {DEFAULT_SERVER_ADDRESS};
        ConfigFileRepo.getServerAddress().subscribe(text -> {
            String s = text.trim();
            if (!s.isEmpty()) {
                if (!s.contains("://")) s = "http://" + s;
                if (!s.endsWith("/")) s = s + "/";
                address[0] = s;
            }
        }, error -> {});
        return address[0];
    }
}
