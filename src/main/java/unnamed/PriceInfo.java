package unnamed;

/**
 * One cell of a tariff comparison table: a value (a price, say), a subtitle under it, and whether
 * the tariff includes the row (shown as an icon).
 */
public class PriceInfo {
    private final String value;
    private final String subtitle;
    private final boolean included;

    public PriceInfo(String value, String subtitle, boolean included) {
        this.value = value;
        this.subtitle = subtitle;
        this.included = included;
    }

    public String getValue() {
        return value;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isIncluded() {
        return included;
    }
}
