/*
 * Marker telemetry that HeaderMessage fills for the marker device type.
 */
package unnamed;

public class MarkerInfo extends PeripheralInfo {
}
