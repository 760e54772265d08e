/*
 * Builds the Play services sign-in client for GoogleApiClient: buildClient() hands the context,
 * looper, connection callbacks and client settings to SignInClientImpl, along with a bundle made
 * from those same settings.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.signin.SignInOptions;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientBuilder extends Api.AbstractClientBuilder {
    public final com.google.android.gms.common.api.Api.Client buildClient
            (Context context, Looper looper, com.google.android.gms.common.internal
             .ClientSettings clientSettings, Object options, GoogleApiClient.ConnectionCallbacks callbacks,
            GoogleApiClient.OnConnectionFailedListener failedListener) {
        // The cast throws ClassCastException when options is not a SignInOptions.
        SignInOptions signInOptions = (SignInOptions) options;
        return new SignInClientImpl(context,
                    looper, false, clientSettings, SignInClientImpl.createBundleFromClientSettings(clientSettings),
                    callbacks, failedListener);
    }
}
