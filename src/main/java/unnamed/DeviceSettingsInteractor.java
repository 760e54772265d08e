/*
 * Saves an alarm unit's edited settings to the server. The constructor ignores its context, and
 * execute hands the update request, built from the stored account's access token and the settings,
 * to BaseLoader's execute with the caller's two callbacks; save is the form used by callers that
 * give no error callback.
 */
package unnamed;

import android.content.Context;

import javax.inject.Inject;

import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.types.AlarmSettings;

/**
 * Saves an alarm unit's settings to the server (PUT devices/settings with the settings as body).
 */
public class DeviceSettingsInteractor extends BaseLoader<BaseResult, AlarmSettings, BaseResult> {

    @Inject
    public DeviceSettingsInteractor(Context context) {
    }

    @Override
    public void execute(AlarmSettings settings, ResultCallback<? super BaseResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        // The access token is read from the stored account on every call, so a save sent after the
        // account changes uses the new token.
        execute(api.updateAlarmSettings(dataManager.getAccount().getAccessToken(), settings), resultCallback::onResult, errorCallback, res -> {
        }, true);
    }

    public void save(AlarmSettings settings, ResultCallback<? super BaseResult> resultCallback) {
        // The error callback passed here does nothing, so a caller of save gets no word of a
        // failure through it.
        execute(settings, resultCallback, error -> {
        });
    }
}
