package ru.melritra.pandora.model.domains.types;

/**
 * One purchasable bundle of paid_bundles, e.g. "plus1alarm" at its yearly price.
 */
public class PaidBundle {
    private Integer id;
    private String name;
    private Integer price;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getPrice() {
        return price;
    }
}
