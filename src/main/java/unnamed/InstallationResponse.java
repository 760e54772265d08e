package unnamed;

/**
 * Immutable value type. Instances come only from the builder, whose implementation is the
 * generated $AutoValue_InstallationResponse.
 */
public abstract class InstallationResponse {

    public enum ResponseCode {
        OK,
        BAD_CONFIG

    }

    public abstract String getUri();
    public abstract ResponseCode getResponseCode();
    public abstract AuthToken getAuthToken();
    public abstract String getRefreshToken();
    public abstract String getFid();

    public static Builder builder() {
        return new $AutoValue_InstallationResponse.Builder();
    }

    /**
     * Returns a builder preloaded with this instance's values, so one field can be changed without
     * setting the rest.
     */
    public abstract Builder toBuilder();

    public abstract static class Builder {
        public abstract InstallationResponse build();

        public abstract Builder setAuthToken(AuthToken authToken);

        public abstract Builder setRefreshToken(String refreshToken);

        public abstract Builder setResponseCode(ResponseCode responseCode);

        public abstract Builder setUri(String uri);

        public abstract Builder setFid(String fid);
    }
}
