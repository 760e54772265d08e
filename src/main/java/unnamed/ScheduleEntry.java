/*
 * Data holder for a start time, a title and two flags; the time and title are fixed at
 * construction, while the start and end flags can be changed later.
 */
package unnamed;

public class ScheduleEntry {

    /**
     * * STORE  **
     */
    private Integer startTime;
    private String title;

    /**
     * These two flags are the only fields with setters.
     */
    private boolean startEnabled;
    private boolean endEnabled;

    /**
     * * PUBLIC  **
     */
    public ScheduleEntry(Integer startTime, String title, boolean startEnabled, boolean endEnabled) {
        this.startTime = startTime;
        this.title = title;
        this.startEnabled = startEnabled;
        this.endEnabled = endEnabled;
    }

    /**
     * Boxed, so this can return null when the entry was built without a time.
     */
    public Integer getStartTime() {
        return startTime;
    }

    public void setStartEnabled(boolean startEnabled) {
        this.startEnabled = startEnabled;
    }

    public String getTitle() {
        return title;
    }

    public void setEndEnabled(boolean endEnabled) {
        this.endEnabled = endEnabled;
    }

    public boolean isStartEnabled() {
        return startEnabled;
    }

    public boolean isEndEnabled() {
        return endEnabled;
    }

}
