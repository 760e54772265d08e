package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

/**
 * Retrofit call adapter for interface methods declared to return GeocodeCall&lt;T&gt;.
 */
public final class CallAdapterFactory extends CallAdapter.Factory {

    public static CallAdapterFactory create() {
        return new CallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != GeocodeCall.class) return null;
        Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter<Object, GeocodeCall<Object>>() {
            @Override
            public Type responseType() {
                return bodyType;
            }

            @Override
            public GeocodeCall<Object> adapt(Call<Object> call) {
                return new GeocodeCall<>(call);
            }
        };
    }
}
