package com.pridatra.providers;

import com.pridatra.AbstractDriveManager;
import com.pridatra.NoParameterCallback;
import com.pridatra.internal.JDrive;
import com.pridatra.internal.Log;
import com.pridatra.model.EventBuilder;
import com.pridatra.model.UiEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An abstract class representing a user interface provider.
 */
public abstract class UiProvider {

    /**
     * Types of audible representations of display screen messages.
     */
    public final static String AUDIBLE_TYPE_NONE = "NONE";
    public final static String AUDIBLE_TYPE_TONE = "TONE";
    public final static String AUDIBLE_TYPE_VOICE = "VOICE";

    /**
     * Display frame names.
     */
    public final static String FRAME_NAME_ALERT = "alert";
    public final static String FRAME_NAME_DASHBOARD = "dashboard";
    public final static String FRAME_NAME_RECALL = "recall";

    /**
     * Display message popup types.
     */
    public final static String POPUP_TYPE_NONE = "NONE";
    public final static String POPUP_TYPE_TEXT = "TEXT";
    public final static String POPUP_TYPE_WEB = "WEB";

    /**
     * Display screen names.
     */
    public final static String SCREEN_NAME_DASHBOARD = "dashboard";
    public final static String SCREEN_NAME_RECALL = "recall";

    private static final String TAG = "UiProvider";

    /**
     * Called to assert that a PridaTra UI operation action was completed successfully.
     *
     * @param uiRequest the original UI request event.
     */
    public static void notifyActionComplete(UiEvent uiRequest) {
        notifyActionComplete(uiRequest, true);
    }

    /**
     * Called to report whether a PridaTra UI operation action was completed, potentially
     * taking into consideration whether the user acted on a message screen. Used for screens
     * which contain user interface elements.
     *
     * @param uiRequest the original UI request event.
     * @param didComplete true if action completed, false otherwise.
     */
    public static void notifyActionComplete(UiEvent uiRequest, boolean didComplete) {
        if (AbstractDriveManager.getInstance() == null) {
            return;
        }
        if (uiRequest == null) {
            Log.warn("UiProvider.notifyActionComplete(UiEvent, boolean)", "event received is null");
            return;
        }

        String responseAction = uiRequest.getAction();
        // Actions not listed here are echoed back unchanged, with the success flag still set; a
        // null action throws.
        switch (uiRequest.getAction()) {
            case "notify":
                responseAction = (didComplete ? "notified" : "notifyFailed");
                break;
            case "hide":
                responseAction = (didComplete ? "hidden" : "hideFailed");
                break;
            case "show":
                responseAction = (didComplete ? "shown" : "showFailed");
                break;
            case "update":
                responseAction = (didComplete ? "updated" : "updateFailed");
                break;
        }

        // The response is a copy, so the request event the caller holds is left unchanged.
        UiEvent responseEvent = uiRequest.clone();

        EventBuilder.setProperty(responseEvent, "action", responseAction);
        EventBuilder.setProperty(responseEvent, "success", didComplete);

        AbstractDriveManager.getInstance().emitEvent(responseEvent.getJsonString());
    }

    /**
     * Returns true if spoken alerts are enabled.
     *
     * @return true if spoken alerts are enabled, false otherwise.
     */
    protected static final boolean isSpokenAlertEnabled() {
        if (AbstractDriveManager.getInstance() != null) {
                // Only the exact string "true" turns spoken alerts on; a missing option counts as
                // off.
                return "true".equals(AbstractDriveManager.getInstance().getOption("spokenAlertsOn"));
        } else {
            return false;
        }
    }

    /**
     * Decodes base64-encoded screen data and emits any events listed in it.
     *
     * @param serverResponse the base64-encoded data intended for the UI provider.
     */
    public static void processScreenData(String serverResponse) {
        if (AbstractDriveManager.getInstance() != null) {
            try {
                // Bad base64 surfaces as IllegalArgumentException and bad JSON as JSONException;
                // either is logged and nothing is emitted.
                String decodedResponse = JDrive.instance().decodeBase64(serverResponse);
                JSONObject decodedJson = new JSONObject(decodedResponse);

                if (decodedJson.has("emitEvents")) {
                    JSONArray events = decodedJson.getJSONArray("emitEvents");

                    // Events are emitted in array order, one at a time; a non-object entry throws
                    // and stops the remaining ones.
                    for (int i = 0; i < events.length(); i++) {
                        AbstractDriveManager.getInstance().emitEvent(events.getJSONObject(i).toString());
                    }
                }

            } catch (IllegalArgumentException ex) {
                Log.exception(TAG, ex.getMessage());
            } catch (JSONException e) {
                Log.exception(TAG, e.getMessage());
            }
        }
    }

    /**
     * Called to hide a current PridaTra display screen.
     *
     * @param event event.
     */
    public abstract void hideScreen(UiEvent event);

    /**
     * Called to notify the user without using a popup screen to interact with the display
     * visuals or audio assets.
     *
     * @param event event.
     */
    public abstract void notifyScreen(UiEvent event);

    /**
     * Called to play any audio modulations supplied with the response.
     *
     * @param event event containing the various audio resources to play/speak.
     */
    protected void playAudio(UiEvent event) {
        // Speech is chained after the chime so the two never overlap; if the chime never
        // completes, no speech is played.
        final NoParameterCallback onComplete = new NoParameterCallback() {
            @Override
            public void callback() {
                if (isSpokenAlertEnabled()) {
                    playSpeech(event);
                }
            }
        };

        (new Thread(new Runnable() {
            @Override
            public void run() {
                playChime(event, onComplete);
            }
        })).start();
    }

    /**
     * Called to play any tone supplied with the response.
     *
     * @param uiRequest event containing the various audio resources to play/speak.
     * @param playbackCompletedCallback callback to use verbal resources, if supplied, upon tone completion.
     */
    protected abstract void playChime(UiEvent uiRequest, NoParameterCallback playbackCompletedCallback);

    /**
     * Called to play any voice supplied with the response.
     *
     * @param uiRequest event containing the various audio resources to play/speak.
     */
    protected abstract void playSpeech(UiEvent uiRequest);

    /**
     * Called to render any visual representation supplied with the response.
     *
     * @param uiRequest UI request containing the various visual resources to display.
     */
    protected abstract void renderVisual(UiEvent uiRequest);

    /**
     * Called to Show a PridaTra display screen using the screen request and supplied display data.
     *
     * @param uiRequest UI request containing the display data to create and display a screen.
     */
    public abstract void showScreen(UiEvent uiRequest);
}
