/*
 * Peripheral status of a relay, adding nothing to PeripheralStatus.
 */
package unnamed;

public class RelayStatus extends PeripheralStatus {
}
