package com.pridatra.entities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for typed JSON entities; subclasses expose a static parse(String) so replace can build them
 * by reflection.
 */
class Entity extends JSONObject {
    protected Entity() {
    }

    protected Entity(String json) throws JSONException {
        super(json);
    }

    // Swaps the nested JSON object under key for an instance of type, built via its static parse(String).
    static void replace(JSONObject entity, String key, Class type) {
        if (entity.has(key)) {
            JSONObject result = entity.optJSONObject(key);

            if (result != null) {
                try {
                    entity.put(key, (Entity) type.getMethod("parse", String.class).invoke(null, result.toString()));
                } catch (Exception e) {
                    entity.remove(key);
                }
            } else {
                // Always true here, since the outer check already passed.
                if (entity.has(key)) {
                    entity.remove(key);
                }
            }
        }
    }

    protected String toIso8601(Date date) {
        // Pattern writes a literal 'Z', so the date is formatted in UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }
}
