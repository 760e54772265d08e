package ru.melritra.pandora.model.domains.types;

/**
 * A service centre of service/sc/list; x is the latitude and y the longitude, either may be
 * missing.
 */
public class ServiceCenter {
    private Integer id;
    private String type;
    private String address;
    private String phone;
    private String website;
    private Double x;
    private Double y;

    public Integer getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getWebsite() {
        return website;
    }

    public Double getX() {
        return x;
    }

    public Double getY() {
        return y;
    }
}
