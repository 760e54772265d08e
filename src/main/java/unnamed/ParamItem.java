package unnamed;

/**
 * A numeric engine setting with its on/off state. Values are shown in steps of 1/scale between min
 * and max, e.g. scale 10 gives tenths of a volt. A row that is not switchable is always in force.
 */
public class ParamItem {

    private final String title;
    private final String subtitle;
    private boolean checked;
    private final boolean switchable;
    private Double value;
    private final double scale;
    private final double max;
    private final double min;
    private final String unit;

    public ParamItem(String title, String subtitle, boolean checked, boolean switchable, Double value, double scale,
                     double max, double min, String unit) {
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
        this.switchable = switchable;
        this.value = value;
        this.scale = scale;
        this.max = max;
        this.min = min;
        this.unit = unit;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSwitchable() {
        return switchable;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    public double getScale() {
        return scale;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }

    public String getUnit() {
        return unit;
    }
}
