/*
 * Wraps a JSON event body and reads presentation details from it. The top-level name field selects
 * a child object, and its chime, tts and layouts children supply audio, speech and visual content.
 * Each constructor parses or copies its input into a private JSONObject and falls back to an empty
 * object on failure, so caller objects are never shared. Getters go through getPropertyParent,
 * which walks a dotted path and yields a detached empty object when any step is missing, so such
 * lookups return their defaults. The JSONObject field is transient, so custom serialization writes
 * it as JSON text.
 */
package com.pridatra.model;

import com.pridatra.internal.JDrive;
import com.pridatra.internal.Log;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UiEvent implements Serializable {
    /**
     * These three prefixes mark the entries of the colon-separated chime fallback list.
     */
    private static final String fileTag = "@file/";
    private static final String resourceTag = "@res/";
    private static final String dataTag = "@data/";

    private transient JSONObject eventBody;
    private static final String TAG = "UiEvent";

    private final String resourceDirectory;

    /**
     * Must read in the same order writeObject writes: first the default fields, such as
     * resourceDirectory, then the body text. Invalid JSON only logs a warning.
     */
    private void readObject(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        try {
            String eventBodyText = (String)in.readObject();
            eventBody = new JSONObject(eventBodyText);
        } catch (JSONException je) {
            Log.warn("UiEvent.readObject(ObjectInputStream)", "Failed to deserialize UiEvent object.");
        }
    }

    private void writeObject(ObjectOutputStream out)
            throws IOException {
        out.defaultWriteObject();

        out.writeObject(eventBody.toString());
    }

    public UiEvent(String eventText) {
        this(eventText, "");
    }

    public UiEvent(String eventText, String resourceDirectory) {
        this.resourceDirectory = resourceDirectory;
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(eventText);
        } catch (JSONException je) {
            Log.warn("UiEvent.UiEvent(String)", "Failed to parse text provided for new UiEvent object.");
            jObj = new JSONObject();
        }

        eventBody = jObj;
    }

    public UiEvent(JSONObject eventObject) {
        this(eventObject, "");
    }

    public UiEvent(JSONObject eventObject, String resourceDirectory) {
        this.resourceDirectory = resourceDirectory;
        JSONObject jObj = null;
        try {
            // Use a copy of the passed-in object
            jObj = new JSONObject(eventObject.toString());
        } catch (JSONException je) {
            Log.warn("UiEvent.UiEvent(JSONObject)", "Failed to parse text of object provided for new UiEvent object.");
            jObj = new JSONObject();
        }

        eventBody = jObj;
    }

    /**
     * getJSONObject already returns a fresh copy and the constructor copies it again, so the clone
     * shares no JSON with this event.
     */
    @Override
    public UiEvent clone() {
        // The copy carries the same resourceDirectory.
        return new UiEvent(getJSONObject(), resourceDirectory);
    }

    /**
     * An empty path writes into the live body. If a path step is missing, the parent is a detached
     * empty object and the write is lost. putOpt skips the write when key or value is null.
     */
    protected void setProperty(String path, String key, Object value) {
        try {
            JSONObject con = getPropertyParent(path);
            con.putOpt(key, value);
        } catch (JSONException je) {
            Log.warn("UiEvent.setPropertyString", "Failed to set " + key + " to " + value.toString());
        }
    }

    private int getPropertyInt(String path, String key, int value) {
        JSONObject con = getPropertyParent(path);
        return con.optInt(key, value);
    }

    private String getPropertyString(String path, String key, String value) {
        JSONObject con = getPropertyParent(path);
        return con.optString(key, value);
    }

    /**
     * For "collision.chime", the path is split on dots and the walk descends into collision, then
     * chime. If any step is missing or is not an object, getJSONObject throws and a new empty
     * object is returned. An empty path returns eventBody itself rather than a copy.
     */
    private JSONObject getPropertyParent(String path) {
        JSONObject con = eventBody;

        try {
            if (!path.isEmpty()) {
                String[] pathSteps = path.split("\\.");
                for (int i = 0; i < pathSteps.length; ++i) {
                    con = con.getJSONObject(pathSteps[i]);
                }
            }
        } catch (JSONException je) {
            con = new JSONObject();
        }

        return con;
    }

    public String getAction() {
        return getPropertyString("", "action", "");
    }

    /**
     * Returns 100 when no top-level priority is present.
     */
    public int getAlertPriority() {
        return getPropertyInt("", "priority", 100);
    }

    public AudibleResource getAudibleResource() {
        AudibleResource resource = new AudibleResource();

        String audiblePreference = JDrive.instance().getStringOption("audible");
        if (null != audiblePreference && !audiblePreference.isEmpty() && !audiblePreference.equals("NONE")) {
            String path = getPropertyString("", "name", "") + ".chime";

            String fallbacks = getPropertyString(path, audiblePreference, "");
            String[] resources = fallbacks.split(":");

            for (String r : resources) {
                if (r.startsWith(fileTag)) {
                    String fileName = r.substring(fileTag.length());
                    File audibleFile = new File(resourceDirectory, fileName);
                    if (audibleFile.exists()) {
                        resource.data = audibleFile.getAbsolutePath();
                        resource.type = AudibleResourceType.FILE;
                        break;
                    }
                } else if (r.startsWith(resourceTag)) {
                    String id = r.substring(resourceTag.length());
                    Log.warn(TAG + ".getAudibleResource", "Attempt to fetch audio resource " + id);
                } else if (r.startsWith(dataTag)) {
                    String data = r.substring(dataTag.length());
                    if (!data.isEmpty()) {
                        resource.data = data;
                        resource.type = AudibleResourceType.B64DATA;
                        break;
                    }
                }
            }
        }

        return resource;
    }

    /**
     * Returns 1 when the name's chime object has no repeat value.
     */
    public int getAudibleRepeat() {
        String path = getPropertyString("", "name", "") + ".chime";
        return getPropertyInt(path, "repeat", 1);
    }

    public String getFrameName() {
        return getPropertyString("", "frameName", "alert");
    }

    /**
     * Goes through the JSON text so the caller gets an independent copy whose changes do not reach
     * eventBody.
     */
    public JSONObject getJSONObject() {
        JSONObject result = null;

        try {
            result = new JSONObject(getJsonString());
        } catch (JSONException je){
            Log.warn(TAG + ".getJSONObject", "Failed to clone JSONObject to return");
            result = new JSONObject();
        }

        return result;
    }

    public String getJsonString() {
        return eventBody.toString();
    }

    /**
     * Both display durations default to 0 when they are absent.
     */
    public int getMaxDisplaySeconds() {
        return getPropertyInt("", "maxDuration", 0);
    }

    public int getMinDisplaySeconds() {
        return getPropertyInt("", "minDuration", 0);
    }

    public String getScreenName() {
        return getPropertyString("", "scrn", "");
    }

    public String getSpeechText() {
        return getSpeechText(false);
    }

    /**
     * englishFallback reads en-text instead of text under the name's tts object, and an empty
     * string is returned when it is missing.
     */
    public String getSpeechText(boolean englishFallback) {
        String name = getPropertyString("", "name", "");
        String path = name + ".tts";
        String textProp = englishFallback ? "en-text" : "text";

        return getPropertyString(path, textProp, "");
    }

    /**
     * Non-empty HTML under name.layouts.html.content takes precedence over name.layouts.url; if
     * both are empty, the result stays NONE.
     */
    public VisualContent getVisualContent() {
        VisualContent visualContent = new VisualContent();

        String eventName = getPropertyString("", "name", "");

        String htmlPath = eventName + ".layouts.html";
        String urlPath = eventName + ".layouts";

        String htmlContent = getPropertyString(htmlPath, "content", "");

        if (!htmlContent.isEmpty()) {
            visualContent.type = VisualContentType.HTML;
            visualContent.data = htmlContent;
        } else {
            String locationContent = getPropertyString(urlPath, "url", "");
            if (!locationContent.isEmpty()) {
                visualContent.type = VisualContentType.URL;
                visualContent.data = locationContent;
            }
        }

        return visualContent;
    }
}
