/*
 * Profile strings, a balance object and a contact list, on top of BaseResult's status and error
 * text; nothing here gives a field a default, so any one may be null.
 */
package ru.melritra.pandora.model.domains.json;

import java.util.List;

import ru.melritra.pandora.model.domains.types.Balance;
import ru.melritra.pandora.model.domains.types.Contact;

/**
 * Answer of users/profile.
 */
public class ProfileResult extends BaseResult {
    private String name;
    private String email;
    private String phone;
    private String city;
    private Balance balance;
    /**
     * Check for null before iterating: nothing sets this to an empty list.
     */
    private List<Contact> contacts;

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public Balance getBalance() {
        return balance;
    }

    public List<Contact> getContacts() {
        return contacts;
    }
}
