/*
 * Adds no fields or behaviour to PeripheralInfo; it is only a separate type.
 */
package unnamed;

public class ModuleInfo extends PeripheralInfo {
}
