/*
 * Api.Client contract for a sign-in client: start, disconnect, account request, and callbacks
 * taking a zae object.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public interface SignInApiClient extends Api.Client {
    void disconnectSignIn();

    void requestAccount(com.google.android.gms.common.internal.IAccountAccessor accountSource, boolean enabled);

    void setCallbacks(com.google.android.gms.signin.internal.zae callbacks);

    void startSignIn();
}
