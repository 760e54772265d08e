/*
 * Adds the access token string to BaseResult's status and error text.
 */
package ru.melritra.pandora.model.domains.json;

/**
 * Answer of oauth/token.
 */
public class TokenResult extends BaseResult {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
