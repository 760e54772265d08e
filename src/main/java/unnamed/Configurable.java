package unnamed;

public interface Configurable {

    /**
     * Applies a configuration of any type argument to this object.
     */
    void configure(Configuration<?> configuration);


}
