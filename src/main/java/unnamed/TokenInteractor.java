package unnamed;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.json.TokenResult;

/**
 * Gets a session token from oauth/token with the app's client credentials (the package name as
 * client id, no secret) and stores it; login and registration then go out with it.
 */
public class TokenInteractor extends BaseLoader<TokenResult, Void, TokenResult> {
    private static final String GRANT_TYPE = "client_credentials";
    private static final String SCOPE = "mobile";

    public TokenInteractor(Context context) {
    }

    @Override
    public void execute(Void param, ResultCallback<? super TokenResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        String credentials = appContext.getPackageName() + ":";
        String authorization = "Basic " + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        execute(api.getOAuthToken(GRANT_TYPE, SCOPE, authorization), res -> {
            dataManager.getAccount().setAccessToken(res.getAccess_token());
            dataManager.getSettings().setToken(res.getAccess_token());
            dataManager.getSettings().save();
            resultCallback.onResult(res);
        }, errorCallback, res -> {
        }, true);
    }
}
