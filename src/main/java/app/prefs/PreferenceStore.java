/*
 * String settings by key, read plainly or with a caller's fallback.
 */
package app.prefs;

public interface PreferenceStore {
    void put(String key, String value);
    String getOrDefault(String key, String defaultValue);
    String get(String key);
}
