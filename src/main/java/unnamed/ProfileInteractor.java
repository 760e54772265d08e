/*
 * Fetches the profile with the stored access token, copies the reply into the stored profile and
 * account balance, and then hands the reply to the caller's result callback.
 */
package unnamed;

import android.content.Context;

import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.model.domains.json.ProfileResult;

/**
 * Loads users/profile into the stored profile: name, email, phone, city, contacts, and the
 * account balance.
 */
public class ProfileInteractor extends BaseLoader<ProfileResult, Void, ProfileResult> {

    public ProfileInteractor(Context context) {
    }

    @Override
    public void execute(Void param, ResultCallback<? super ProfileResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        execute(api.getProfile(dataManager.getAccount().getAccessToken()), res -> {
            dataManager.getProfile().setName(res.getName());
            dataManager.getProfile().setEmail(res.getEmail());
            dataManager.getProfile().setPhone(res.getPhone());
            dataManager.getProfile().setCity(res.getCity());
            // Name, email, phone and city are overwritten as received, but contacts and balance
            // only when the reply carries them, so a reply without them keeps the values already
            // stored.
            if (res.getContacts() != null) dataManager.getProfile().setContacts(res.getContacts());
            if (res.getBalance() != null) dataManager.getAccount().setBalance(res.getBalance().getValue());
            resultCallback.onResult(res);
        }, errorCallback, res -> {
        }, true);
    }
}
