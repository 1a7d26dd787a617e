/*
 * GeographicName and Country records through RxJava: bulk save of names, single update or delete
 * of a Country, and a query bounded by a latitude/longitude box given as minimum corner then
 * maximum corner.
 */
package app.repository;

import app.eld.model.GeographicName;
import com.galdanor.eld.repository.Country;
import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface CountryDao {

    Completable saveCountries(Iterable<GeographicName> countries);

    Completable deleteCountry(Country country);

    Single<List<GeographicName>> findCountriesInBounds(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude);

    Completable updateCountry(Country country);
}
