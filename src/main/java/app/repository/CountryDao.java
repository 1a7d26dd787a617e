package app.repository;

import app.eld.model.GeographicName;
import com.galdanor.eld.repository.Country;
import k5.a_2;
import k5.t_2;

import java.util.List;

/**
 * Geographic names by country.
 */
public interface CountryDao {

    a_2 saveCountries(Iterable<GeographicName> countries);

    a_2 deleteCountry(Country country);

    /**
     * The bounds are given as a min/max latitude and longitude box.
     */
    t_2<List<GeographicName>> findCountriesInBounds(double minLatitude, double minLongitude, double maxLatitude, double maxLongitude);

    a_2 updateCountry(Country country);
}
