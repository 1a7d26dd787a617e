/*
 * Default Android UI provider: visual events become Intents that start an activity chosen by the
 * event's frame name, and audio plays as a chime through AudioNotifier, followed by text-to-speech
 * when spoken alerts are on. The TextToSpeech engine starts up asynchronously, so ttsReady keeps
 * playSpeech from speaking until onInit reports success. Audio focus is requested just before each
 * utterance and given back from the utterance listener when speech ends, fails or is stopped. Both
 * chime and speech use the stream type from the "audioStream" option, or STREAM_MUSIC by default.
 */
package com.pridatra.providers;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.pridatra.AbstractDriveManager;
import com.pridatra.AlertActivity;
import com.pridatra.DashboardActivity;
import com.pridatra.DriveManager;
import com.pridatra.NoParameterCallback;
import com.pridatra.RecallActivity;
import com.pridatra.internal.Log;
import com.pridatra.model.AudibleResource;
import com.pridatra.model.UiEvent;
import com.pridatra.model.VisualContentType;

import java.util.HashMap;
import java.util.Locale;

public class DefaultUiProvider extends UiProvider {

    private static final String TAG = "DefaultUiProvider";
    private final AudioManager audioManager;

    private final Context mContext;
    private final TextToSpeech tts;
    /**
     * Set only from the engine's init callback and read in playSpeech; until onInit reports
     * SUCCESS, speech requests are dropped without any log.
     */
    private boolean ttsReady = false;

    public DefaultUiProvider(Context ctx) {
        mContext = ctx;

        audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // instantiate the Text to Speech Engine Object
        tts = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {

            @Override
            public void onInit(int status) {

                if (status == TextToSpeech.SUCCESS) {
                    ttsReady = true;
                } else {
                    ttsReady = false;
                    Log.debug(TAG, "Failed to initialized text to speech engine");
                }
            }

        });

        // The done, error and stop callbacks each abandon the focus that playSpeech requests right
        // before speaking; onStart does nothing because focus is already held by then.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            private void cleanup() {
                audioManager.abandonAudioFocus(null);
            }

            @Override
            public void onDone(String utteranceId) {
                cleanup();
            }

            @Override
            public void onError(String utteranceId) {
                cleanup();
            }

            @Override
            public void onStart(String utteranceId) {

            }

            @Override
            public void onStop(String utteranceId, boolean interrupted) {
                cleanup();
            }
        });

        // A missing overlay permission is only logged, and the constructor still completes.
        if (!canDisplayOverOtherApps()) {
            Log.warn(TAG,  "Application does not have 'Display Over Other Apps' permission");
        }
    }

    private boolean canDisplayOverOtherApps() {
        return Settings.canDrawOverlays(mContext);
    }

    /**
     * Only the dashboard and recall frame names have their own activities; every other name,
     * "alert" included, opens AlertActivity.
     */
    private Class getActivityClass(UiEvent event) {
        String frameName = event.getFrameName();
        switch (frameName) {
            case UiProvider.FRAME_NAME_DASHBOARD:
                return DashboardActivity.class;
            case UiProvider.FRAME_NAME_RECALL:
                return RecallActivity.class;
            default:
                return AlertActivity.class;
        }
    }

    /**
     * Parses the "audioStream" option as a stream constant: "3" gives 3, while an empty, missing
     * or non-numeric value such as "abc" leaves STREAM_MUSIC, and the non-numeric case is also
     * logged.
     */
    protected static final int getAudioStream() {
        int result = AudioManager.STREAM_MUSIC;
        try {
            if (AbstractDriveManager.getInstance() != null) {
                String audioStream = DriveManager.getInstance().getOption("audioStream");
                if ((audioStream != null) && !audioStream.isEmpty()) {
                    result = Integer.parseInt(audioStream);
                }
            }
        } catch (NumberFormatException ex) {
            Log.exception(TAG + ".getAudioStream", "Failure reading audio stream setting: " + ex.getMessage());
        }

        return result;
    }

    /**
     * Returns true if language is a standard language code prefix.
     *
     * @param language language to check.
     * @return true if language is a standard language code prefix.
     */
    private boolean isStandardLanguage(String language) {
        // Case-insensitive prefix test, so "EN-us" and "fr_CA" pass, "de" fails, and null gives
        // false.
        return (language != null) &&
                (language.toLowerCase().startsWith("en") ||
                        language.toLowerCase().startsWith("fr") ||
                        language.toLowerCase().startsWith("es"));
    }

    private void sendIntent(UiEvent event) {
        Class activityClass = getActivityClass(event);
        Intent intent = new Intent(mContext, activityClass);
        // NEW_TASK lets a non-activity context start the activity; SINGLE_TOP reuses an instance
        // already on top instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // The whole event travels as the "uiEvent" extra, so UiEvent has to be Serializable or
        // Parcelable for this call to compile.
        intent.putExtra("uiEvent", event);
        mContext.startActivity(intent);
    }

    /**
     * Set desired text to speech voice based on desired language.
     *
     * @param speech   text to speech engine.
     * @param language language to use.
     * @return true if voice for language found, false otherwise.
     */
    private boolean setTtsLanguage(TextToSpeech speech, String language) {
        // Any result other than missing data or not supported, such as LANG_AVAILABLE or
        // LANG_COUNTRY_AVAILABLE, counts as a usable voice.
        int setLanguageResult = speech.setLanguage(new Locale(language));
        return (setLanguageResult != TextToSpeech.LANG_MISSING_DATA) &&
                (setLanguageResult != TextToSpeech.LANG_NOT_SUPPORTED);
    }

    @Override
    public void finalize() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    /**
     * Hiding, notifying and rendering all launch the same frame-mapped activity with the event;
     * nothing here tells these cases apart.
     */
    @Override
    public void hideScreen(UiEvent event) {
        sendIntent(event);
    }

    @Override
    public void notifyScreen(UiEvent event) {
        sendIntent(event);
    }

    @Override
    protected void playChime(UiEvent event, NoParameterCallback playbackCompletedCallback) {
        // Each audible type gets its own AudioNotifier, which calls the callback after the last
        // repeat; any other type calls the callback at once, so speech can still follow.
        final AudibleResource resource = event.getAudibleResource();
        final int repeat = event.getAudibleRepeat();

        switch (resource.type) {
            case FILE:
                AudioNotifier audioNotifier = new AudioNotifier(playbackCompletedCallback, getAudioStream());
                audioNotifier.playExtFile(mContext, resource.data, repeat);
                break;
            case B64DATA:
                new AudioNotifier(playbackCompletedCallback, getAudioStream()).playBase64Data(mContext, resource.data, repeat);
                break;
            case RESOURCE:
                AudioNotifier audioResourceNotifier = new AudioNotifier(playbackCompletedCallback, getAudioStream());
                // getIdentifier looks up the resource name under "raw" in this package and returns
                // 0 when no such name exists.
                int resourceId = mContext.getResources().getIdentifier(resource.data, "raw", mContext.getPackageName());
                audioResourceNotifier.playRawFile(mContext, resourceId, repeat);
                break;
            default:
                playbackCompletedCallback.callback();
                break;
        }
    }

    @Override
    protected void playSpeech(UiEvent event) {
        // Needs the drive manager for the "lang" option and a ready engine; if either is missing,
        // the method returns silently.
        if ((DriveManager.getInstance() != null) && ttsReady) {
            String requestedLang = DriveManager.getInstance().getOption("lang");
            String ttsText = event.getSpeechText();
            String utilizedLang = requestedLang;

            // Example: with "lang" set to "de", or with blank text in the requested language, the
            // code switches to the English text from getSpeechText(true) before any voice is
            // tried.
            if ((ttsText == null) ||
                    (ttsText.trim().length() <= 0) ||
                    (!isStandardLanguage(utilizedLang))) {
                Log.warn(TAG + ".playSpeech", "Not able to find text for speaking in requested language, trying fallback language.");
                utilizedLang = "en";
                ttsText = event.getSpeechText(true);
            }

            if ((ttsText != null) && (ttsText.trim().length() > 0)) {
                if (!setTtsLanguage(tts, utilizedLang)) {
                    Log.warn(TAG + ".playSpeech", "Not able to find voice for speaking in language matching text.");

                    // When the language is already English there is nothing left to fall back to.
                    // Otherwise, for example a French voice missing for "fr", the code tries the
                    // English text and then the English voice, and gives up if either is absent.
                    if (utilizedLang.equals("en")) {
                        Log.warn(TAG + ".playSpeech", "Not able to find voice for speaking in fallback language.");
                        return;
                    } else {
                        utilizedLang = "en";
                        ttsText = event.getSpeechText(true);

                        if ((ttsText == null) || (ttsText.trim().length() <= 0)) {
                            Log.warn(TAG + ".playSpeech", "Had to fall back to English voice, but matching English text not found.");
                            return;
                        } else {
                            if (!setTtsLanguage(tts, utilizedLang)) {
                                Log.warn(TAG + ".playSpeech", "Not able to find voice for speaking in fallback language.");
                                return;
                            }
                        }
                    }
                }

                HashMap<String, String> params = new HashMap<>();
                // The utterance id makes the engine report progress to the listener above, which
                // is where audio focus is released.
                params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(getAudioStream()));
                params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "pridatraDefaultTTS");
                audioManager.requestAudioFocus(null, getAudioStream(), AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                // QUEUE_FLUSH drops any utterance still speaking or queued, so a newer alert
                // replaces the older one.
                tts.speak(ttsText, TextToSpeech.QUEUE_FLUSH, params);
            } else {
                Log.warn(TAG + ".playSpeech", "Not able to find text for speaking in requested or in fallback language.");
            }
        }
    }

    @Override
    protected void renderVisual(UiEvent event)  {
        sendIntent(event);
    }

    @Override
    public void showScreen(UiEvent event) {
        // With no visual content the request is reported as failed, for example "show" becomes
        // "showFailed", and no activity or audio starts. Otherwise the activity is launched first
        // and playAudio then plays the chime on a background thread.
        if (event.getVisualContent().type.equals(VisualContentType.NONE)) {
            UiProvider.notifyActionComplete(event, false);
        } else {
            renderVisual(event);
            playAudio(event);
        }
    }
}
