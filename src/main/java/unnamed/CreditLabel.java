package unnamed;

/**
 * The label shown for a credit (negative) balance.
 */
public class CreditLabel {
    private final String text;

    public CreditLabel(String text) {
        this.text = text;
    }
}
