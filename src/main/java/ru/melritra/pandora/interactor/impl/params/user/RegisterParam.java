package ru.melritra.pandora.interactor.impl.params.user;

/**
 * The form's login and phone have no field in users/register, so only name, email and password
 * are kept.
 */
public class RegisterParam {
    private String name;
    private String email;
    private String password;

    public RegisterParam(String login, String name, String phone, String email, String password) {
        this.name = name;
        this.email = email;
        this.password = password;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }
}
