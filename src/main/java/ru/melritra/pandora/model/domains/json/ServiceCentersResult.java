/*
 * Wraps the service center list beside BaseResult's status and error text; nothing gives the list
 * a default.
 */
package ru.melritra.pandora.model.domains.json;

import java.util.List;

import ru.melritra.pandora.model.domains.types.ServiceCenter;

/**
 * Answer of service/sc/list.
 */
public class ServiceCentersResult extends BaseResult {
    private List<ServiceCenter> list;

    public List<ServiceCenter> getList() {
        return list;
    }
}
