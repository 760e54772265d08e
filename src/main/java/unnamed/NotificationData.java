/*
 * Carries a forwarded notification and encodes it as a smart watch frame. The constructor fixes
 * the command code and stamps the time of creation, not the time getBytes runs. getBytes writes
 * the app name, the title and the text in that order, each capped at its own protocol maximum.
 */
package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * Another app's notification, forwarded to the smart watch.
 */
public class NotificationData extends SmartwatchCommand {
    private final String appName;
    private final String title;
    private final String text;

    public NotificationData(String appName, String title, String text) {
        this.appName = appName;
        this.title = title;
        this.text = text;
        command = PandoraConstants.PUSH_NOTIFICATION_CODE;
        setTimestamp(System.currentTimeMillis());
    }

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    @Override
    public byte[] getBytes() {
        // Clearing first lets getBytes run again without appending the texts a second time.
        payload.clear();
        addText(appName, PandoraConstants.ProtocolCodes.MAX_PUSH_APP_NAME_LENGTH);
        addText(title, PandoraConstants.ProtocolCodes.MAX_PUSH_TITLE_LENGTH);
        addText(text, PandoraConstants.ProtocolCodes.MAX_PUSH_MESSAGE_LENGTH);
        return buildFrame();
    }
}
