package ru.melritra.pandora.model.domains.types;

import java.io.Serializable;

/**
 * An amount with its currency code, e.g. 150.0 "RUB".
 */
public class Balance implements Serializable {
    private Double value;
    private String cur;

    public Double getValue() {
        return value;
    }

    public String getCur() {
        return cur;
    }
}
