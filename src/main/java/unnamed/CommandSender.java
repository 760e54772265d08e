package unnamed;

import android.content.Context;

import javax.inject.Inject;

import ru.melritra.pandora.interactor.impl.params.device.CommandParam;
import ru.melritra.pandora.model.domains.json.BaseResult;
import ru.melritra.pandora.otto.events.pandora.CommandFailed;

/**
 * Sends a command to a device through the server. The server answers at once; the command's own
 * result arrives later over the websocket (UcrUpdated). A command that cannot be sent posts
 * CommandFailed.
 */
public class CommandSender extends BaseLoader<BaseResult, CommandParam, BaseResult> {

    @Inject
    public CommandSender(Context context) {
    }

    @Override
    public void execute(CommandParam param, ResultCallback<? super BaseResult> resultCallback, ResultCallback<BaseResult> errorCallback) {
        execute(api.sendDeviceCommand(dataManager.getAccount().getAccessToken(), param.getDeviceId(), param.getCommand()),
                resultCallback::onResult, errorCallback, res -> {
                }, true);
    }

    public void execute(CommandParam param) {
        execute(param, res -> {
        }, error -> BusProvider.getInstance().post(new CommandFailed(param.getDeviceId())));
    }

    /**
     * Asks the server to wake the device up, so it reports a fresh status.
     */
    public void requestUpdate(long deviceId) {
        execute(api.wakeupDevice(dataManager.getAccount().getAccessToken(), deviceId), res -> {
        }, error -> {
        }, res -> {
        }, true);
    }
}
