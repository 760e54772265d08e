/*
 * Declares paired enable and disable operations; the interface is marked deprecated.
 */
package unnamed;

@Deprecated
public interface Toggleable {

    void enable();

    void disable();

}
