package unnamed;

/**
 * Body type (skin) a device is drawn with; the stored id is the ordinal, and an unknown id reads as
 * SEDAN.
 */
public enum VehicleBodyType {
    SEDAN, COUPE, PORSCHE, HATCHBACK, CAMPER, WAGON, SUV, MOTOBIKE, AVT, WATERCRAFT, SNOWMOBILE, ELECTRO;

    public static VehicleBodyType fromId(int id) {
        return id >= 0 && id < values().length ? values()[id] : SEDAN;
    }

    public int toId() {
        return ordinal();
    }

    public int getCode() {
        return ordinal();
    }
}
