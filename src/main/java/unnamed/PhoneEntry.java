/*
 * Holds one phone number with its type (three regular, two rescue) and a boxed slot number that
 * may be null.
 */
package unnamed;

public class PhoneEntry {
    public enum PhoneType {
        PHONE1, PHONE2, PHONE3,
        RESCUE_PHONE1, RESCUE_PHONE2;
    }

    private PhoneType type;
    private String number;
    private Integer slot;

    public PhoneEntry(PhoneType type, String number, Integer slot) {
        this.type = type;
        this.number = number;
        this.slot = slot;
    }

    public Integer getSlot() {
        return slot;
    }

    public String getNumber() {
        return number;
    }

    public PhoneType getType() {
        return type;
    }
}
