/*
 * Adapts RetrofitFactory to a javax.inject Provider of ApiClient. Each get() call goes through
 * proxyProvide, which asks the module for a client and checks the result with
 * Preconditions.requireNonNull before returning it; this class keeps no copy of the client between
 * calls.
 */
package unnamed;

import javax.inject.Provider;

public final class ApiClientProviderFactory implements Provider<ApiClient> {
    private final RetrofitFactory module;

    public ApiClientProviderFactory(RetrofitFactory module) {
        this.module = module;
    }
    public static ApiClientProviderFactory create(RetrofitFactory module) {
        return new ApiClientProviderFactory(module);
    }
    public static ApiClient proxyProvide(RetrofitFactory module) {
        ApiClient apiClient = module.provideApiClient();
        Preconditions.requireNonNull(apiClient);
        return apiClient;
    }

    @Override
    public ApiClient get() {
        return proxyProvide(module);
    }
}
