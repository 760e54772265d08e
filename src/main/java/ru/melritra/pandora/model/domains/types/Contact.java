/*
 * Holds one profile contact as an id, name, value, type and two integer flags; every field except
 * id has a setter.
 */
package ru.melritra.pandora.model.domains.types;

/**
 * One contact of the user's profile; the flags are 0 or 1.
 */
public class Contact {
    private Long id;
    private String name;
    private String value;
    private Integer type;
    private Integer enabled;
    private Integer is_main;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Integer getType() {
        return type;
    }

    /**
     * The setters take a primitive int while the getters return Integer, so passing a getter's
     * null result straight back to a setter throws a NullPointerException on unboxing.
     */
    public void setType(int type) {
        this.type = type;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public Integer getIs_main() {
        return is_main;
    }

    public void setIs_main(int is_main) {
        this.is_main = is_main;
    }
}
