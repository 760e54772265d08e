/*
 * Adds the boxed user id, null when absent, to BaseResult's status and error text.
 */
package ru.melritra.pandora.model.domains.json;

/**
 * Answer of users/login.
 */
public class LoginResult extends BaseResult {
    private Long user_id;

    public Long getUser_id() {
        return user_id;
    }
}
