package ru.melritra.pandora.model.domains.json;

import java.util.List;

/**
 * Answer of lenta: one page of the event feed, newest first.
 */
public class LentaResult extends BaseResult {
    private List<LentaItem> lenta;

    public List<LentaItem> getLenta() {
        return lenta;
    }
}
