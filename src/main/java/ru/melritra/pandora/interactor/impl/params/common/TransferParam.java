/*
 * Carries a login and password pair, set only in the constructor and returned unchanged by the
 * getters.
 */
package ru.melritra.pandora.interactor.impl.params.common;

public class TransferParam {
    private String login;
    private String password;

    public TransferParam(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }
}
