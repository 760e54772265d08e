/*
 * Peripheral status for keychains, adding nothing to PeripheralStatus.
 */
package unnamed;

public class KeychainStatus extends PeripheralStatus {
}
