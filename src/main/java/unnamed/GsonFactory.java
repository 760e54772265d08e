/*
 * Provider that calls RetrofitFactory.createGson() again on every get(), passing the result
 * through Preconditions.requireNonNull before returning it; create() and provideGson() expose the
 * same steps statically.
 */
package unnamed;

import com.google.gson.Gson;
import javax.inject.Provider;

public final class GsonFactory implements Provider<Gson> {

  private final RetrofitFactory module;

  public GsonFactory(RetrofitFactory module) {
    this.module = module;
  }

  public static GsonFactory create(RetrofitFactory module) {
    return new GsonFactory(module);
  }

  public static Gson provideGson(RetrofitFactory instance) {
    Gson result = instance.createGson();
    Preconditions.requireNonNull(result);
    return ((Gson) (result));
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

}
