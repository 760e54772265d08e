/*
 * Supplies a GeocodeService and a PandoraApi instance to its callers.
 */
package unnamed;

import ru.melritra.pandora.retrofit.geocode.GeocodeService;

public interface GeocodingServices {
    GeocodeService getGeocodeService();

    PandoraApi getPandoraApi();
}
