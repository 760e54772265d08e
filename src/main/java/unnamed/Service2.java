/*
 * Declares a start operation and a shutdown operation for an implementing service.
 */
package unnamed;

public interface Service2 {
    void start ();
    void shutdown ();
}
