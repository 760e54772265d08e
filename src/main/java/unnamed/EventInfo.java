/*
 * Holds one event as a name, three optional integer values and an optional label, all given at
 * construction. Only the first value can change afterwards, through setFirstValue, and every
 * getter returns its stored field as is, null included.
 */
package unnamed;

import androidx.annotation.Nullable;

public class EventInfo {

    private String name;

    private Integer firstValue;
    private Integer secondValue;
    private Integer thirdValue;

    private String label;

    public EventInfo(String name, @Nullable Integer firstValue, @Nullable Integer secondValue, @Nullable Integer thirdValue, @Nullable String label) {
        this.name = name;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.label = label;
    }

    @Nullable
    public Integer getSecondValue() {
        return secondValue;
    }

    public void setFirstValue(@Nullable Integer firstValue) {
        this.firstValue = firstValue;
    }

    @Nullable
    public Integer getThirdValue() {
        return thirdValue;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public Integer getFirstValue() {
        return firstValue;
    }

    @Nullable
    public String getLabel() {
        return label;
    }
}
