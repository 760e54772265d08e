/*
 * Holds one day's two schedule slots, each an on/off flag plus a time in minutes, and converts
 * them to and from a byte list of two bytes per slot: the minute byte first, then a byte whose bit
 * 128 is the enabled flag and whose remaining bits are the hour. The list constructor decodes and
 * toBytes encodes; the second slot is optional both ways. equals, hashCode and toString are
 * written out by hand over all four fields.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * Настройки отдельного дня
 */
@Data
public class SettingsDay {

    /**
     * Positions in the byte list: the first slot's minute byte and flag/hour byte, then the same
     * pair for the second slot.
     */
    static private int firstHourIndex = 0;
    static private int firstFlagIndex = 1;
    static private int secondHourIndex = 2;
    static private int secondFlagIndex = 3;

    private boolean firstEnabled;
    private Integer firstTime;
    private boolean secondEnabled;
    private Integer secondTime;

    //конструктор пустышка для создания объекта с выставленным дефолтными параметрами
    public SettingsDay() {

    }

    //конструктор для создания объекта на основе других данных
    public SettingsDay(List<Byte> daySettings) {
        // Needs at least two entries; the time is the hour part times 60 plus the minute byte,
        // e.g. hour 7 and minute 30 give 450.
        byte block = daySettings.get(firstHourIndex);
        byte flags = daySettings.get(firstFlagIndex);
        firstEnabled = BitUtils.hasFlag(flags, 128);
        firstTime = (BitUtils.clearFlag(flags, 128) & 0xff) * 60 + block;

        // A list shorter than three entries ends decoding here, leaving secondEnabled false and
        // secondTime null.
        if (daySettings.size() < 3) return;

        block = daySettings.get(secondHourIndex);
        flags = daySettings.get(secondFlagIndex);
        secondEnabled = BitUtils.hasFlag(flags, 128);
        secondTime = (BitUtils.clearFlag(flags, 128) & 0xff) * 60 + block;
    }

    public Integer getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(final Integer p) {
        this.firstTime = p;
    }

    public void setFirstEnabled(boolean firstEnabled) {
        this.firstEnabled = firstEnabled;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof SettingsDay;
    }

    public Integer getSecondTime() {
        return secondTime;
    }

    public void setSecondTime(final Integer p) {
        this.secondTime = p;
    }

    public void setSecondEnabled(boolean secondEnabled) {
        this.secondEnabled = secondEnabled;
    }

    public boolean isFirstEnabled() {
        return firstEnabled;
    }

    public boolean isSecondEnabled() {
        return secondEnabled;
    }

    //метод для преобразования компонентов класса в список байт
    public List<Byte> toBytes() {
        List<Byte> settings = new ArrayList<>();
        // firstTime must be non-null, since unboxing null throws NullPointerException, e.g. on an
        // object from the no-arg constructor; 450 yields minute byte 30.
        settings.add((byte) (firstTime % 60));
        // Integer division already truncates, so Math.round leaves the value as is: 450 / 60 = 7.
        int hours = Math.round(firstTime / 60);
        // The enabled flag shares the hour byte as bit 128, so the hour must stay below 128 to
        // leave that bit free.
        settings.add((byte) (firstEnabled ? BitUtils.setFlag(hours, 128)
                : BitUtils.clearFlag(hours, 128)));

        // A null secondTime ends the list at two bytes, which the constructor reads back as a
        // first slot only.
        if (this.secondTime == null) return settings;

        settings.add((byte) (secondTime % 60));
        hours = Math.round(secondTime / 60);
        settings.add((byte) (secondEnabled ? BitUtils.setFlag(hours, 128)
                : BitUtils.clearFlag(hours, 128)));
        return settings;
    }

    //метод сранения объектов
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof SettingsDay)) return false;
        final SettingsDay other = (SettingsDay) o;
        // canEqual lets a subclass that overrides it refuse equality in both directions.
        if (!other.canEqual(this)) return false;
        if (isFirstEnabled() != other.isFirstEnabled()) return false;
        if (isSecondEnabled() != other.isSecondEnabled()) return false;
        final Integer this$firstTime = getFirstTime();
        final Integer other$firstTime = other.getFirstTime();
        if (this$firstTime == null ? other$firstTime != null : !this$firstTime.equals(other$firstTime))
            return false;
        final Integer this$secondTime = getSecondTime();
        final Integer other$secondTime = other.getSecondTime();
        if (this$secondTime == null ? other$secondTime != null : !this$secondTime.equals(other$secondTime))
            return false;
        return true;
    }

    //генератор хеш кода
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        // Fixed constants 79 and 97 encode true and false, and 43 encodes null, matching equals
        // field by field.
        result = result * PRIME + (isFirstEnabled() ? 79 : 97);
        result = result * PRIME + (isSecondEnabled() ? 79 : 97);
        final Integer $firstTime = getFirstTime();
        result = result * PRIME + ($firstTime == null ? 43 : $firstTime.hashCode());
        final Integer $secondTime = getSecondTime();
        result = result * PRIME + ($secondTime == null ? 43 : $secondTime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "SettingsDay(firstEnabled=" + isFirstEnabled() + ", firstTime=" + this.getFirstTime() + ", secondEnabled=" + isSecondEnabled() + ", secondTime=" + this.getSecondTime() + ")";
    }
}
