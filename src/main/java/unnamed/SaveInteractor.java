package unnamed;

import android.content.Context;

import ru.melritra.pandora.PandoraApplication;
import ru.melritra.pandora.model.domains.json.BaseResult;

/**
 * Sends the stored profile's contacts to users/profile as one JSON list. Only the contacts go out:
 * the name, password and other fields of the request stay empty, which leaves them unchanged.
 */
public class SaveInteractor extends BaseLoader<BaseResult, Void, BaseResult> {

    public SaveInteractor(Context context) {
    }

    @Override
    public void execute(Void param, ResultCallback<? super BaseResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        String contacts = PandoraApplication.getAppComponent().getGson().toJson(dataManager.getProfile().getContacts());
        execute(api.updateProfile(dataManager.getAccount().getAccessToken(), null, null, null, null, null, contacts),
                resultCallback::onResult, errorCallback, res -> {
                }, true);
    }
}
