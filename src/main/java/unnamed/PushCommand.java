/*
 * Packs another app's notification as a push-notification command whose payload is three text
 * fields: app name, title and text.
 */
package unnamed;

import ru.melritra.pandora.PandoraConstants;

/**
 * Another app's notification, for the bonded link.
 */
public class PushCommand extends NotificationCommand {
    private final String appName;
    private final String title;
    private final String text;

    public PushCommand(String appName, String title, String text) {
        super(PandoraConstants.ProtocolCodes.PUSH_NOTIFICATION_CODE);
        this.appName = appName;
        this.title = title;
        this.text = text;
    }

    @Override
    protected void writeFields() {
        // The order of these calls is the field order on the link, and each text goes with its own
        // maximum length constant.
        addText(appName, PandoraConstants.ProtocolCodes.MAX_PUSH_APP_NAME_LENGTH);
        addText(title, PandoraConstants.ProtocolCodes.MAX_PUSH_TITLE_LENGTH);
        addText(text, PandoraConstants.ProtocolCodes.MAX_PUSH_MESSAGE_LENGTH);
    }
}
