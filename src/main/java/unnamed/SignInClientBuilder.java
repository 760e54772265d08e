package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

final class SignInClientBuilder extends Api.AbstractClientBuilder {
    /**
     * Builds the sign-in client on the given looper, and hands the callbacks and failure listener
     * to it unchanged.
     */
    public final com.google.android.gms.common.api.Api.Client buildClient
            (Context context, Looper looper, com.google.android.gms.common.internal
             .e clientSettings, Object options, GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener failedListener) {
        SignInConfig signInOptions = (SignInConfig) options;
        return new com.google.android.gms.signin.internal.a(context,
                    looper, false, clientSettings, SignInConfig.defaultOptions(),
                    callbacks, failedListener);
    }
}
