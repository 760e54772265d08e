/*
 * Read-only value holder of two flags and five byte readings; Lombok generates the getters,
 * equals/hashCode and toString over them.
 */
package unnamed;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class TrumaTelemetry {
    private boolean enabled;
    private boolean heaterEnabled;
    private byte heaterTempSet;
    private byte waterTempSet;
    private byte fanSpeed;
    private byte tempCurrent;
    private byte waterTempCurrent;
}
