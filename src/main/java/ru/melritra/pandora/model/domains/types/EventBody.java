/*
 * Carries an event's payload. The numeric getters turn missing values into zero.
 */
package ru.melritra.pandora.model.domains.types;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EventBody {
    private Integer metka;
    private Double metkaVolt;

    private Integer brelok;
    private Double brelokVolt;

    private Integer status;
    private Integer timezone;
    private String phone;

    private Integer radius;

    private List<Integer> relay;


    public int getBrelok() {
        // An absent value and a real zero read the same here.
        return brelok != null ? brelok : 0;
    }

    public double getBrelokVolt() {
        return brelokVolt != null ? brelokVolt : 0;
    }

    public int getMetka() {
        return metka != null ? metka : 0;
    }

    public double getMetkaVolt() {
        return metkaVolt != null ? metkaVolt : 0;
    }

    public boolean getRelayStatus(int relay_index) {
        // Returns false unless the list has at least three entries; then true only when the entry
        // at relay_index is exactly 1, e.g. [0,1,0] with index 1 gives true.
        return relay.size() > 2 && Integer.valueOf(1).equals(relay.get(relay_index));
    }
}
