/*
 * Adds the generated code to BaseResult's status and error text.
 */
package ru.melritra.pandora.model.domains.json;

/**
 * Answer of users/generate_auth_code.
 */
public class AuthCodeResult extends BaseResult {
    private String code;

    public String getCode() {
        return code;
    }
}
