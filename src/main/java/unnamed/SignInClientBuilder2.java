/*
 * Builds the sign-in client when a Google Play services API is set up: it casts the options
 * object, substitutes a default when it is null, and creates a SignInClientImpl from the client
 * settings, passing the connection and failure callbacks through.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.SignInOptions;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientBuilder2 extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // A non-null object of another type fails here with ClassCastException.
        SignInOptions signInOptions = (SignInOptions) obj;
        // A null options object falls back to SignInOptions.zaa; the client itself reads its
        // options from clientSettings.
        if (signInOptions == null) {
            signInOptions = SignInOptions.zaa;
        }
        // The extra bundle is derived from clientSettings through createBundleFromClientSettings.
        return new SignInClientImpl(context, looper, true, clientSettings, SignInClientImpl.createBundleFromClientSettings(clientSettings), connectionCallbacks, onConnectionFailedListener);
    }
}
