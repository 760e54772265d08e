/*
 * Peripheral status for markers, adding nothing to PeripheralStatus.
 */
package unnamed;

public class MarkerStatus extends PeripheralStatus {
}
