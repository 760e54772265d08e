package ru.melritra.pandora.interactor.impl.params.user;

/**
 * Demo mode is set on the session by the login screen, so the demo flag is not kept.
 */
public class LoginParam {
    private String login;
    private String password;
    private boolean remember;

    public LoginParam(String login, String password, boolean demo, boolean remember) {
        this.login = login;
        this.password = password;
        this.remember = remember;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public boolean isRemember() {
        return remember;
    }
}
