/*
 * Builds and caches Retrofit services for the app's server. getService reads the singleton's
 * current urlIndex, then gets or builds the Retrofit for that index from the url.N property and
 * creates the service on it. Every Retrofit shares one OkHttpClient, whose interceptor adds the
 * saved token. The index stays set until the next setUrlIndex, so a getService without its own
 * setUrlIndex right before it gets whichever index was set last, or 7 if none was. applySchedulers
 * is the transformer callers compose onto the Observables those services return.
 */
package car.network;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import car.network.utils.MMKVUtils;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's connection to its server. The server has several base URLs, each chosen by an index
 * (2, 3, 4, 5, 7, 8) that a caller sets with {@link #setUrlIndex(int)} right before
 * {@link #getService(Class)}. The base URLs are read from car/network/network.properties
 * (keys url.N). Every request carries the saved login token, if any, in the "token" header.
 */
public final class NetworkApiImpl {
    private static final String SETTINGS = "car/network/network.properties";
    private static final String TOKEN_KEY = "token";
    private static final int TIMEOUT_SECONDS = 20;

    /**
     * getInstance uses double-checked locking; volatile makes the fully built instance visible to
     * other threads.
     */
    private static volatile NetworkApiImpl instance;

    private final Properties settings = new Properties();
    /**
     * One Retrofit per index, filled lazily by retrofit(); the method is synchronized because
     * HashMap is not thread-safe.
     */
    private final Map<Integer, Retrofit> retrofits = new HashMap<>();
    private final OkHttpClient client;
    /**
     * Volatile so a setUrlIndex on one thread is seen by getService on another.
     */
    private volatile int urlIndex = 7;

    private NetworkApiImpl() {
        // The class loader returns null for a missing resource instead of throwing, hence the
        // check below; if the constructor throws, instance stays null and the next getInstance
        // tries again.
        InputStream in = NetworkApiImpl.class.getClassLoader().getResourceAsStream(SETTINGS);
        if (in == null) {
            throw new IllegalStateException("missing " + SETTINGS);
        }
        try {
            settings.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SETTINGS, e);
        } finally {
            // Closing in finally closes the stream on both success and failure; a failing close is
            // ignored because the properties are already loaded or the load error is already on
            // its way out.
            try {
                in.close();
            } catch (IOException ignored) {
                // nothing more to read
            }
        }
        // A single client for all base URLs, so they share the 20-second timeouts, the connection
        // pool and the token interceptor.
        client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new TokenInterceptor())
                .build();
    }

    /**
     * The outer check skips the lock once the instance exists; the inner one stops two threads
     * that both saw null from each building one.
     */
    public static NetworkApiImpl getInstance() {
        if (instance == null) {
            synchronized (NetworkApiImpl.class) {
                if (instance == null) {
                    instance = new NetworkApiImpl();
                }
            }
        }
        return instance;
    }

    /** Chooses the base URL that the next {@link #getService(Class)} uses. */
    public void setUrlIndex(int urlIndex) {
        this.urlIndex = urlIndex;
    }

    /** A Retrofit implementation of service on the base URL chosen by the last setUrlIndex. */
    public static <T> T getService(Class<T> service) {
        NetworkApiImpl api = getInstance();
        return api.retrofit(api.urlIndex).create(service);
    }

    /** Runs the request on the io threads and answers on the main thread. */
    public <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Synchronized so two threads asking for the same new index cannot both build one and race on
     * the map. A missing or empty url.N throws IllegalArgumentException and caches nothing, so
     * every later call with that index throws again.
     */
    private synchronized Retrofit retrofit(int index) {
        Retrofit retrofit = retrofits.get(index);
        if (retrofit == null) {
            String baseUrl = settings.getProperty("url." + index);
            if (TextUtils.isEmpty(baseUrl)) {
                throw new IllegalArgumentException("no base URL for index " + index + " in " + SETTINGS);
            }
            baseUrl = baseUrl.trim();
            // Retrofit rejects a base URL whose path does not end in '/', so a trimmed value
            // without one gets it appended here.
            if (!baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(index, retrofit);
        }
        return retrofit;
    }

    /** Adds the saved login token as the "token" header. */
    private static final class TokenInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String token = savedToken();
            // The token is added only when one is saved and the request does not already carry a
            // token header, so a header set per call wins; with no saved token the request goes
            // out unchanged.
            if (!TextUtils.isEmpty(token) && request.header(TOKEN_KEY) == null) {
                request = request.newBuilder().header(TOKEN_KEY, token).build();
            }
            return chain.proceed(request);
        }

        private static String savedToken() {
            try {
                // getInstance throws IllegalStateException before MMKVUtils.initialize has run;
                // that case counts as no token, so requests still go out.
                return MMKVUtils.getInstance().decodeString(TOKEN_KEY);
            } catch (IllegalStateException notStarted) {
                return null;
            }
        }
    }
}
