/*
 * Contract for entries that expose one int value and carry both marker interfaces.
 */
package app.model.value;

import markers.EntryMarker;
import markers.ValueMarker;

public interface IntValued extends EntryMarker, ValueMarker {

    int getValue();
}
