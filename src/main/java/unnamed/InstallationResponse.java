/*
 * Models the result of an installation request as read-only getters for URI, response code, FID,
 * refresh token and auth token, paired with an abstract fluent builder whose build() produces the
 * value object.
 */
package unnamed;

import com.google.firebase.installations.remote.TokenResult;

/**
 * Immutable value type. Instances come only from the builder, whose implementation is the
 * InstallationResponseValue.
 */
public abstract class InstallationResponse {

    public enum ResponseCode {
        OK,
        BAD_CONFIG

    }

    public abstract String getUri();
    public abstract ResponseCode getResponseCode();
    public abstract TokenResult getAuthToken();
    public abstract String getRefreshToken();
    public abstract String getFid();

    /**
     * Each call returns a new builder; every setter returns the builder, so calls chain up to
     * build().
     */
    public static Builder builder() {
        return new InstallationResponseValue.Builder();
    }

    public abstract Builder toBuilder();

    public abstract static class Builder {
        public abstract InstallationResponse build();

        public abstract Builder setAuthToken(TokenResult authToken);

        public abstract Builder setRefreshToken(String refreshToken);

        public abstract Builder setResponseCode(ResponseCode responseCode);

        public abstract Builder setUri(String uri);

        public abstract Builder setFid(String fid);
    }
}
