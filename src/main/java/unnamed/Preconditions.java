package unnamed;

/**
 * Basic precondition helper methods.
 */
public final class Preconditions {

    private Preconditions() {
        // no instance
    }

    /**
     * Checks if the provided argument is non-negative.
     *
     * @param n the int value to check
     * @return the input if it was non-negative
     * @throws IllegalArgumentException if the argument is negative
     */
    public static int checkNonNegative(final int n) {
        // The int is widened to long for the comparison; zero passes.
        if (n < 0L) {
            throw new IllegalArgumentException();
        }
        return n;
    }


    /**
     * Checks if the object is null and throws a NullPointerException if true.
     *
     * @param value the object instance to check
     * @param <T>   the type of the object
     * @return the input value
     * @throws NullPointerException if value is null
     */
    public static <T> T requireNonNull(final T value) {
        // Thrown without a message; the two-argument form supplies one.
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }


    /**
     * Check if the object is null and throws a NullPointerException with the given message if true.
     *
     * @param value   the object instance to check
     * @param message the message to be included in the NullPointerException
     * @param <T>     the type of the object
     * @return the input value
     * @throws NullPointerException if the value is null
     */
    public static <T> T requireNonNull(final T value, final Object message) {
        // message becomes text only on failure, through String.valueOf, so a null message reads
        // "null".
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }

    /**
     * Checks if the expression is true and throws an IllegalArgumentException if not.
     *
     * @param expression the expression to check
     */
    public static void checkArgument(final boolean expression) {
        // Thrown without a message.
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Checks if the expression is true and throws an IllegalArgumentException with the given
     * message if not.
     *
     * @param expression the expression to check
     * @param message    the message to be included in the IllegalArgumentException
     */
    public static void checkArgument(final boolean expression, final Object message) {
        // The message object's toString runs only when the check fails, so building it costs
        // nothing on success.
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }
}
