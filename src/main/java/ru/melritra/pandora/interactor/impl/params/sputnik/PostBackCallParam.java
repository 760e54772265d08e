/*
 * All six values are stored unchecked by the constructor and read back through getters, so any of
 * them may be null.
 */
package ru.melritra.pandora.interactor.impl.params.sputnik;

/**
 * Callback request: with a bundle id it goes to paid_bundles/backcall, without one to
 * sputnik/backcall.
 */
public class PostBackCallParam {
    /**
     * Boxed, so null is possible, which is the case without a bundle.
     */
    private Integer bundle_id;
    private String name;
    private String email;
    private String phone;
    /**
     * Free text as entered; nothing here checks its format.
     */
    private String schedule;
    private String comment;

    public PostBackCallParam(Integer bundle_id, String name, String email, String phone, String schedule, String comment) {
        this.bundle_id = bundle_id;
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.schedule = schedule;
        this.comment = comment;
    }

    /**
     * The getter keeps the field's underscore name.
     */
    public Integer getBundle_id() {
        return bundle_id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getSchedule() {
        return schedule;
    }

    public String getComment() {
        return comment;
    }
}
