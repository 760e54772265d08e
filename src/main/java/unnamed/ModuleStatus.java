/*
 * Value object pairing two flags, bounded and connected; equality, hashing and the string form all
 * depend on exactly those two fields.
 */
package unnamed;

public class ModuleStatus {
    private boolean bounded;
    private boolean connected;

    public ModuleStatus() {
    }

    public void setBounded(boolean bounded) {
        this.bounded = bounded;
    }

    public boolean isBounded() {
        return this.bounded;
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it can refuse equality
     * and keep equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ModuleStatus;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return this.connected;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ModuleStatus)) {
            return false;
        } else {
            ModuleStatus other = (ModuleStatus) o;
            if (!other.canEqual(this)) {
                return false;
            } else if (this.isBounded() != other.isBounded()) {
                return false;
            } else {
                return this.isConnected() == other.isConnected();
            }
        }
    }

    @Override
    public int hashCode() {
        boolean $bounded = isBounded();
        // Each flag maps to 79 when true and 97 when false; for bounded true and connected false
        // the hash is (59 + 79) * 59 + 97 = 8239.
        int result = 59 + ($bounded ? 79 : 97);
        boolean $connected = isConnected();
        result = result * 59 + ((!$connected) ? 97 : 79);
        return result;
    }

    @Override
    public String toString() {
        return "RhmModuleStatus(bounded=" + this.isBounded() + ", connected=" + this.isConnected() + ")";
    }
}
