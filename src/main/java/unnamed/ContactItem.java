package unnamed;

import java.util.ArrayList;
import java.util.List;

import ru.melritra.pandora.model.domains.types.Contact;

/**
 * One row of a contact list. In the profile and SOS lists the name is the row's editable value (an
 * email or a phone number) and ids are the profile contacts the row stands for; in the phone book
 * picker it is a person's name with one of their numbers.
 */
public class ContactItem {
    private String name;
    private String phone;
    private String label;
    private String hint;
    private boolean enabled;
    private boolean main;
    private int type;
    /**
     * Whether the row shows a switch for the enabled flag.
     */
    private boolean switchable;
    private final List<Long> ids = new ArrayList<>();

    public ContactItem(String name, String label, String hint, boolean enabled, boolean main, int type, boolean switchable) {
        this.name = name;
        this.label = label;
        this.hint = hint;
        this.enabled = enabled;
        this.main = main;
        this.type = type;
        this.switchable = switchable;
    }

    public ContactItem(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    /**
     * Replaces the row's value, the text getName returns.
     */
    public void setValue(String value) {
        this.name = value;
    }

    public String getPhone() {
        return phone;
    }

    public String getLabel() {
        return label;
    }

    public String getHint() {
        return hint;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isMain() {
        return main;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSwitchable() {
        return switchable;
    }

    public List<Long> getIds() {
        return ids;
    }

    /**
     * A new profile contact for this row, without an id; its value is the row's value.
     */
    public Contact getContact() {
        Contact contact = new Contact();
        contact.setName(name);
        contact.setValue(name);
        contact.setType(type);
        contact.setEnabled(enabled ? 1 : 0);
        contact.setIs_main(main ? 1 : 0);
        return contact;
    }
}
