package unnamed;

import lombok.Getter;

/**
 * Настойка будильника
 */
public class AlarmSetting {
    /**
     * Включение будильника
     */
    private boolean enabled;

    /**
     * Время будильника
     */
    @Getter
    private Integer time;

    /**
     * Конструктор
     * @param on Включение будильника
     * @param time Время будильника
     */
    public AlarmSetting(boolean on, Integer time){
        // time is stored as given and may be null.
        this.enabled = on;
        // time has no setter, so it can't change after construction.
        this.time = time;
    }

    /**
     * Изменение статуса будильника
     * @param value Значение
     */
    public void setEnabled(boolean value){
        this.enabled = value;
    }

    /**
     * Статус будильника
     * @return Включен?
     */
    public boolean isEnabled() {
        return enabled;
    }
}
