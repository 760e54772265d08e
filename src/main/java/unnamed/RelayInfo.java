/*
 * Peripheral info of a relay, adding nothing to PeripheralInfo.
 */
package unnamed;

public class RelayInfo extends PeripheralInfo {
}
