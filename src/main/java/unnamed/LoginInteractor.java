/*
 * Builds the users/login call from the parameters and stored settings. On success it saves both
 * settings stores before passing the result on.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

import ru.melritra.pandora.interactor.impl.params.user.LoginParam;
import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.json.LoginResult;

/**
 * Signs in with users/login on the current session token, sending the push token and the phone's
 * model, app version, language and UTC offset (minutes). On success the user id, the login and the
 * remember-me choice are stored.
 */
public class LoginInteractor extends BaseLoader<LoginResult, LoginParam, LoginResult> {
    /**
     * Fixed values sent with every login: the API version and the Android phone type.
     */
    private static final int API_VERSION = 2;
    private static final int PHONE_TYPE_ANDROID = 1;

    public LoginInteractor(Context context) {
    }

    @Override
    public void execute(LoginParam param, ResultCallback<? super LoginResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        // The offset is taken at the current instant, so daylight saving is included; dividing
        // milliseconds by 60000 gives minutes, so UTC+3 is 10800000 / 60000 = 180.
        int utcOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        execute(api.login(param.getLogin(), param.getPassword(), API_VERSION, utcOffset, dataManager.getSettings().getPushToken(), Build.MODEL,
                getAppVersion(), PHONE_TYPE_ANDROID, dataManager.getAccount().getAccessToken(), dataManager.getSettings().getMobileId(),
                Locale.getDefault().getLanguage()), res -> {
            // Both settings stores are saved before resultCallback runs, so code reacting to the
            // result already sees the new user id and login state.
            dataManager.getSettings().setUserId(res.getUser_id());
            dataManager.getSettings().save();
            dataManager.getLoginSettings().setLogin(param.getLogin());
            dataManager.getLoginSettings().setAutoLogin(param.isRemember());
            dataManager.getLoginSettings().setLoggedOut(false);
            dataManager.getLoginSettings().save();
            resultCallback.onResult(res);
        }, errorCallback, res -> {
        }, true);
    }

    private String getAppVersion() {
        try {
            // If the package can't be found, the version is sent as null.
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
