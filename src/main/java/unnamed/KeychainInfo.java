/*
 * Keychain telemetry that HeaderMessage fills for both keychain device types.
 */
package unnamed;

public class KeychainInfo extends PeripheralInfo {
}
