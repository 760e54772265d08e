package unnamed;

/**
 * The provider a location fix came from.
 */
public enum LocationType {
    GPS,
    NETWORK
}
