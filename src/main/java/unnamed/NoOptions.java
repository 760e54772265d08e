/*
 * An Api.ApiOptions.Optional value that carries no settings: each of the nine fields is final and
 * fixed to false or null at its declaration, and the constructor ignores its arguments, so all
 * instances compare equal and share one hash code. NO_OPTIONS is the shared instance built in the
 * static initializer. equals and hashCode both cover all nine fields, so giving any field a real
 * value changes equality and hashing for every instance.
 */
package unnamed;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

public final class NoOptions implements Api.ApiOptions.Optional {
    public static final unnamed.NoOptions NO_OPTIONS;
    private final boolean includeEmail = false;
    private final boolean includeProfile = false;
    private final String accountName = null;
    private final boolean forceCode = false;
    private final boolean forceRefresh = false;
    private final String serverClientId = null;
    private final String hostedDomain = null;
    private final Long startTime = null;
    private final Long endTime = null;

    static {
        new Initializer();
        // The arguments match the field defaults but are not stored; the actual values come from
        // the field initializers.
        NO_OPTIONS = new unnamed.NoOptions(false, false, null, false, null, null, false, null, null);
    }

    private NoOptions(boolean includeEmail, boolean includeProfile, String accountName, boolean forceCode, String serverClientId, String hostedDomain, boolean forceRefresh, Long startTime, Long endTime) {
    }

    public static final class Initializer {
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof unnamed.NoOptions)) {
            return false;
        }
        unnamed.NoOptions noOptions = (unnamed.NoOptions) other;
        // Booleans compare by value, while the nullable String and Long fields go through
        // Objects.equal, which treats two nulls as equal.
        return this.includeEmail == noOptions.includeEmail && this.includeProfile == noOptions.includeProfile && Objects.equal(this.accountName, noOptions.accountName) && this.forceCode == noOptions.forceCode && this.forceRefresh == noOptions.forceRefresh && Objects.equal(this.serverClientId, noOptions.serverClientId) && Objects.equal(this.hostedDomain, noOptions.hostedDomain) && Objects.equal(this.startTime, noOptions.startTime) && Objects.equal(this.endTime, noOptions.endTime);
    }

    @Override
    public final int hashCode() {
        // Booleans are boxed so all nine values pass through Objects.hashCode, keeping hashCode
        // consistent with equals.
        return Objects.hashCode(Boolean.valueOf(this.includeEmail), Boolean.valueOf(this.includeProfile), this.accountName, Boolean.valueOf(this.forceCode), Boolean.valueOf(this.forceRefresh), this.serverClientId, this.hostedDomain, this.startTime, this.endTime);
    }

    /**
     * Each getter returns a fixed default: false for the flags, null for the String and Long
     * fields.
     */
    public final boolean isIncludeEmail() {
        return this.includeEmail;
    }

    public final boolean isIncludeProfile() {
        return this.includeProfile;
    }

    public final String getAccountName() {
        return this.accountName;
    }

    public final boolean isForceCode() {
        return this.forceCode;
    }

    public final String getServerClientId() {
        return this.serverClientId;
    }

    public final String getHostedDomain() {
        return this.hostedDomain;
    }

    public final boolean isForceRefresh() {
        return this.forceRefresh;
    }

    public final Long getStartTime() {
        return this.startTime;
    }

    public final Long getEndTime() {
        return this.endTime;
    }
}
