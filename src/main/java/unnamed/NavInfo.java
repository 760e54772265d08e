/*
 * A separate PeripheralInfo type with no members of its own.
 */
package unnamed;

public class NavInfo extends PeripheralInfo {
}
