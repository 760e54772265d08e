package ru.melritra.pandora.interactor.impl.params.user;

public class LoginParam {
    private String login;
    private String password;
    private boolean demo;
    private boolean remember;

    public LoginParam(String login, String password, boolean demo, boolean remember) {
        this.login = login;
        this.password = password;
        this.demo = demo;
        this.remember = remember;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public boolean isDemo() {
        return demo;
    }

    public boolean isRemember() {
        return remember;
    }
}
