/*
 * A sensor's peripheral info; it adds nothing to PeripheralInfo.
 */
package unnamed;

public class SensorInfo extends PeripheralInfo {
}
