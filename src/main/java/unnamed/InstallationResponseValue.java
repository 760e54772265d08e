/*
 * Holds an immutable installation response made of a URI, an FID, a refresh token, an auth token
 * result and a response code, any of which may be null. Instances come only from the nested
 * Builder, started either empty or from an existing response through toBuilder. build copies the
 * builder's current fields into a new value. equals and hashCode cover all five fields, so
 * responses with the same contents behave the same as map keys.
 */
package unnamed;

import com.google.firebase.installations.remote.TokenResult;

final class InstallationResponseValue extends InstallationResponse
{
    private final String uri;
    private final String fid;
    private final String refreshToken;
    private final TokenResult authToken;
    private final ResponseCode responseCode;

    /**
     * The constructor is private, so values are made through Builder.build, and no field is
     * checked, so nulls are stored as given.
     */
    private InstallationResponseValue(
            String uri,
            String fid,
            String refreshToken,
            TokenResult authToken,
            ResponseCode responseCode)
    {
        this.uri = uri;
        this.fid = fid;
        this.refreshToken = refreshToken;
        this.authToken = authToken;
        this.responseCode = responseCode;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
            {
            return true;
        }
        else if (o instanceof InstallationResponse)
        {
            // Accepts any InstallationResponse, not only this class, and compares through its
            // getters, so another implementation with equal fields also matches. Each field
            // comparison is null-safe, and two nulls count as equal.
            InstallationResponse that = (InstallationResponse) o;
            return (this.uri == null ? that.getUri() == null : this.uri.equals(that.getUri()))
                    && (this.fid == null ? that.getFid() == null : this.fid.equals(that.getFid()))
                    && (this.refreshToken == null ? that.getRefreshToken() == null : this.refreshToken.equals(that.getRefreshToken()))
                    && (this.authToken == null ? that.getAuthToken() == null : this.authToken.equals(that.getAuthToken()))
                    && (this.responseCode == null ? that.getResponseCode() == null : this.responseCode.equals(that.getResponseCode()));
        } else
            {
            return false;
        }
    }

    @Override
    public TokenResult getAuthToken()
    {
        return authToken;
    }

    @Override
    public String getFid()
    {
        return fid;
    }

    @Override
    public String getRefreshToken()
    {
        return refreshToken;
    }

    @Override
    public ResponseCode getResponseCode()
    {
        return responseCode;
    }

    @Override
    public String getUri()
    {
        return uri;
    }

    @Override
    public int hashCode()
    {
        // Starts from 1000003, then for each field XORs in its hash (0 for null) and multiplies by
        // 1000003 before the next field, so field order affects the result. Overflow wraps in int
        // arithmetic.
        int h = 1000003;
        h ^= (uri == null ? 0 : uri.hashCode());
        h *= 1000003;
        h ^= (fid == null ? 0 : fid.hashCode());
        h *= 1000003;
        h ^= (refreshToken == null ? 0 : refreshToken.hashCode());
        h *= 1000003;
        h ^= (authToken == null ? 0 : authToken.hashCode());
        h *= 1000003;
        h ^= (responseCode == null ? 0 : responseCode.hashCode());
        return h;
    }

    @Override
    public InstallationResponse.Builder toBuilder()
    {
        // The returned builder is filled from this instance, and changing it leaves this value
        // untouched because build creates a new object.
        return new Builder(this);
    }

    @Override
    public String toString()
    {
        return "InstallationResponse{"
                + "uri=" + uri + ", "
                + "fid=" + fid + ", "
                + "refreshToken=" + refreshToken + ", "
                + "authToken=" + authToken + ", "
                + "responseCode=" + responseCode
                + "}";
    }

    /**
     * Mutable holder for the five fields. Each setter returns the same builder for chaining, and
     * build may be called repeatedly, each time making a new value from the current state.
     */
    static final class Builder
            extends InstallationResponse.Builder
    {
        private String uri;
        private String fid;
        private String refreshToken;
        private TokenResult authToken;
        private ResponseCode responseCode;

        /**
         * Starts with every field null.
         */
        Builder()
        {
        }

        private Builder(InstallationResponse source)
        {
            this.uri = source.getUri();
            this.fid = source.getFid();
            this.refreshToken = source.getRefreshToken();
            this.authToken = source.getAuthToken();
            this.responseCode = source.getResponseCode();
        }

        @Override
        public InstallationResponse build()
        {
            return new InstallationResponseValue(
                    this.uri,
                    this.fid,
                    this.refreshToken,
                    this.authToken,
                    this.responseCode);
        }

        @Override
        public InstallationResponse.Builder setAuthToken(TokenResult authToken)
        {
            this.authToken = authToken;
            return this;
        }

        @Override
        public InstallationResponse.Builder setFid(String fid)
        {
            this.fid = fid;
            return this;
        }

        @Override
        public InstallationResponse.Builder setRefreshToken(String refreshToken)
        {
            this.refreshToken = refreshToken;
            return this;
        }

        @Override
        public InstallationResponse.Builder setResponseCode(ResponseCode responseCode)
        {
            this.responseCode = responseCode;
            return this;
        }

        @Override
        public InstallationResponse.Builder setUri(String uri)
        {
            this.uri = uri;
            return this;
        }
    }
}
