/*
 * A sensor's enabled, active and triggered bits, kept exactly as PeripheralStatus keeps them.
 */
package unnamed;

public class SensorStatus extends PeripheralStatus {
}
