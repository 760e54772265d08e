/*
 * Mutable settings entry with a label, boxed Integer minimum and maximum bounds that may be null,
 * and enabled and visible flags; the label is fixed at construction, while the other fields have
 * setters.
 */
package unnamed;

public class ConfigItem {
    private Integer minValue;
    private Integer maxValue;
    private String label;
    private boolean enabled;
    private boolean visible;

   /**
    * The argument order is label, minValue, enabled, maxValue, visible, which differs from the
    * field order, so positional calls must follow this signature exactly.
    */
   public ConfigItem(String label, Integer minValue, boolean enabled, Integer maxValue, boolean visible) {
        this.label = label;
        this.minValue = minValue;
        this.enabled = enabled;
        this.maxValue = maxValue;
        this.visible = visible;
    }

    public Integer getMinValue() {
        return minValue;
    }

    public void setMinValue(Integer minValue) {
        this.minValue = minValue;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public Integer getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(Integer maxValue) {
        this.maxValue = maxValue;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getLabel() {
        return label;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }
}
