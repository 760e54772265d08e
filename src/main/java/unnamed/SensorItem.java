package unnamed;

/**
 * A sensor of the alarm: icon, title, summary, its level and whether it is on (null for sensors
 * that cannot be switched off).
 */
public class SensorItem {

    private final int icon;
    private final String title;
    private final String summary;
    private Integer value;
    private Boolean enabled;

    public SensorItem(int icon, String title, String summary, Integer value, Boolean enabled) {
        this.icon = icon;
        this.title = title;
        this.summary = summary;
        this.value = value;
        this.enabled = enabled;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
