package app.zone;

import com.galdanor.eld.repository.OperatingZone;

/**
 * Provides info about operating zone.
 * <p>
 * Use {@link #zone()} to access current operating zone.
 */
public interface ZoneProvider
{
    /**
     * Returns the current operating zone; see the type comment.
     */
    OperatingZone zone();

    void reset();

    void setActive(boolean active);
}
