/*
 * Dagger module that supplies the networking graph. The shared Retrofit is built from the injected
 * Gson and OkHttpClient singletons, and the API, geocode and weather services are created from it.
 * The weather service reuses that Retrofit's client and converters but points at its own host.
 */
package unnamed;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import ru.melritra.pandora.gson.AnnotationExclusionStrategy;
import ru.melritra.pandora.retrofit.ServerAddress;
import ru.melritra.pandora.retrofit.geocode.GeocodeService;
import ru.melritra.pandora.retrofit.weather.OpenWeatherService;

/**
 * The network module: Gson, the HTTP client and the Retrofit services. The main API and the
 * geocoders share one Retrofit (timeouts, basic logging); the document uploads go through the
 * ApiClient built on the second one (no timeouts, body logging).
 */
@Module
public class RetrofitFactory {
    /**
     * The base URL is set once in the constructor and is used by both Retrofit builders.
     */
    private String baseUrl;

    public RetrofitFactory(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Provides
    @Singleton
    Retrofit buildRetrofit(Gson gson, OkHttpClient okHttpClient) {
        Retrofit.Builder restClientBuilder = new Retrofit.Builder();
        restClientBuilder.addConverterFactory(GsonConverterFactory.create(gson));
        restClientBuilder.client(okHttpClient);
        restClientBuilder.addCallAdapterFactory(CallAdapterFactory.create());
        // Retrofit rejects a base URL whose path does not end with a slash, so build throws at
        // that point.
        restClientBuilder.baseUrl(baseUrl);
        return restClientBuilder.build();
    }

    @Provides
    @Singleton
    Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Lenient parsing accepts malformed JSON such as unquoted names. The special-float setting
        // writes NaN and Infinity instead of throwing on them.
        gsonBuilder.setLenient();
        gsonBuilder.serializeSpecialFloatingPointValues();
        gsonBuilder.setExclusionStrategies(new AnnotationExclusionStrategy());
        return gsonBuilder.create();
    }

    @Provides
    @Singleton
    OkHttpClient createBasicLoggingClient() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Each of the three phases fails the call with a timeout IOException after 30 seconds.
        httpClientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
        // Rebuilds each request with a User-Agent header
        httpClientBuilder.addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder newBuilder = request.newBuilder();
            // header replaces any User-Agent that is already set. The value combines a fixed label
            // and a version with Build.MODEL.
            newBuilder.header("User-Agent", String.format("%s ver. %s [%s]", "ACME CONNECT", "2.24.0", Build.MODEL));
            newBuilder.method(request.method(), request.body());
            // Every request URL, not only the base URL, is replaced with whatever ServerAddress.of
            // returns for the original URL string.
            newBuilder.url(ru.melritra.pandora.retrofit.ServerAddress.of(request.url().toString()));
            return chain.proceed(newBuilder.build());
        });
        // Added after the header interceptor, so the logged request is the rebuilt one. BASIC logs
        // only the request and response lines.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(str -> ErrorLogger.tag("OkHttp").log(str, new Object[0]));
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpClientBuilder.addInterceptor(loggingInterceptor);
        return httpClientBuilder.build();
    }

    Retrofit buildRetrofitDefault(Gson gson, OkHttpClient okHttpClient) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.client(okHttpClient);
        builder.addCallAdapterFactory(CallAdapterFactory.create());
        // Retrofit's default on Android, spelled out for hosts where it doesn't detect Android (Robolectric).
        builder.callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post);
        builder.baseUrl(baseUrl);
        return builder.build();
    }

    /**
     * Does the same URL rewrite as the basic client but adds no User-Agent and sets no timeouts of
     * its own, so OkHttp's defaults apply.
     */
    OkHttpClient createBodyLoggingClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Rebuilds each request unchanged before passing it on
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder newBuilder = request.newBuilder();
            newBuilder.method(request.method(), request.body());
            newBuilder.url(ru.melritra.pandora.retrofit.ServerAddress.of(request.url().toString()));
            return chain.proceed(newBuilder.build());
        });
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(str -> ErrorLogger.tag("OkHttp").log(str, new Object[0]));
        // BODY logs headers and full request and response bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(loggingInterceptor);
        return builder.build();
    }

    @Provides
    @Singleton
    PandoraApi providePandoraApi(Retrofit retrofit) {
        return retrofit.create(PandoraApi.class);
    }

    @Provides
    @Singleton
    GeocodeService provideGeocodeService(Retrofit retrofit) {
        return retrofit.create(GeocodeService.class);
    }

    @Provides
    @Singleton
    OpenWeatherService provideWeatherService(Retrofit retrofit) {
        // newBuilder keeps the shared client, converter and call adapter and replaces only the
        // base URL.
        return retrofit.newBuilder().baseUrl(ServerAddress.of(OpenWeatherService.BASE_URL)).build()
                .create(OpenWeatherService.class);
    }

    @Provides
    @Singleton
    ApiClient provideApiClient() {
        // Built by direct method calls rather than injection, so this client gets its own Gson and
        // OkHttpClient instances, separate from the singletons above.
        Retrofit retrofit = buildRetrofitDefault(createGson(), createBodyLoggingClient());
        return new ApiClient(retrofit.create(PandoraApi.class), retrofit.create(DocumentService.class));
    }
}
