package ru.melritra.pandora.model.domains.types;

/**
 * One purchasable period of a bundle group ("month", "3month", "year" …); its id is what
 * paid_bundles/buy takes.
 */
public class PaidBundlePeriod {
    private Integer id;
    private Integer price;

    public Integer getId() {
        return id;
    }

    public Integer getPrice() {
        return price;
    }
}
