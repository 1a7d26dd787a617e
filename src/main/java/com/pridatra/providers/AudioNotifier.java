package com.pridatra.providers;

import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.pridatra.NoParameterCallback;
import com.pridatra.internal.Log;

import java.io.File;

/**
 * An utility class for playing audio notification message in Android.
 */
class AudioNotifier {

    private static final String TAG = "AudioNotifier";


    /**
     * User can specify the callback when playback is completed
     */
    NoParameterCallback playbackCompletedCallback;

    /**
     * INSURANCE: Will be used to implement repetition of message as requested
     */
    private int _repeatCount = 0;

    /**
     * Returns an AudioNotifier object
     * @param playbackCompletedCallback User can specify the callback when playback is completed
     * @param audioStream audio stream type used for playback
     */
    public AudioNotifier(NoParameterCallback playbackCompletedCallback, int audioStream) {
        this.playbackCompletedCallback = playbackCompletedCallback;
        this.audioStream = audioStream;
    }



    /**
     * Private method used to initialize the play
     * @param mediaPlayer to be used for playing
     * @param ctx Activity Context needed to request audio focus
     * @param repeat count of media playing
     */
    private void init(final MediaPlayer mediaPlayer, final Context ctx, final int repeat) {
        final AudioManager mAudioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

        // The first pass is started by the caller right after init, so it counts as play one; a
        // repeat of 0 or 1 plays exactly once, and 3 plays three times.
        _repeatCount = 1; //INSURANCE: we have already played once

        ///
        /// Play listener that will play file again if last played less than desired repeat count
        ///
        MediaPlayer.OnCompletionListener myMediaListener = new MediaPlayer.OnCompletionListener() {

            // Runs once per finished pass; only the final pass releases the player and fires the
            // callback, so the callback arrives once after all repeats.
            @Override
            public void onCompletion(MediaPlayer mp) {

                //Check if we need to repeat
                if (_repeatCount < repeat) {
                     // Shared field, so one AudioNotifier must not drive two players at once or
                     // their counts mix.
                     _repeatCount++;

                    //Play same media again
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();

                }
                else {
                    //No more repeating
                    mAudioManager.abandonAudioFocus(null);
                     // The player is released here and nowhere else, so an error before this point
                     // leaves it held until collected.
                     if (mediaPlayer != null) {
                         mediaPlayer.release();
                     }

                    //Callback to indicate that message playing has ended
                    if (playbackCompletedCallback != null)
                        playbackCompletedCallback.callback();
                }

            }

        };

        //Attempt to take focus, but probably we will stop soon
        mAudioManager.requestAudioFocus(null, audioStream, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

        //Add completion listener to play media again
        mediaPlayer.setOnCompletionListener(myMediaListener);

    }

    /**
     * Method to play text of notification message using base64 encoded data of the file having MP3 voice data
     * @param ctx Context used for creating media player and getting access to audio stream
     * @param base64string string which holds base64 encoded data
     * @param repeat number of repeats for message playing
     */
    public void playBase64Data(Context ctx, String base64string, int repeat) {

        // Any failure in setup or playback is only logged; the completion callback is then never
        // called, so speech chained to it does not play.
        try {
            // Wraps the payload as a data URI; the string is expected to be bare base64 without
            // its own prefix.
            final Uri audioUri = Uri.parse("data:audio/mp3;base64," + base64string);

            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(audioUri.toString());
            mediaPlayer.setAudioStreamType(audioStream);
            // Synchronous prepare blocks the calling thread; playAudio calls this on a worker
            // thread for that reason.
            mediaPlayer.prepare(); //don't use prepareAsync for mp3 playback

            //Initialize code for play
            init(mediaPlayer, ctx, repeat);

            mediaPlayer.start();
        } catch (Exception ex) {
            Log.exception("AudioNotifier.playBase64Data",
                                ex.toString());

        }


    }

    /**
     * Method that will play external file using access to it thru external memory
     * @param ctx current Context that is using AudioNotifier
     * @param fileLocationPath string with path to a file (consider checking permissions for
     *                         accessing file and reading from it)
     * @param repeat number of repeats for message playing
     */
    public void playExtFile(Context ctx, String fileLocationPath, int repeat) {

        try {
            // Going through File resolves a relative path against the process working directory,
            // not the app's storage.
            File file = new File(fileLocationPath);

            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(file.getAbsolutePath());
            mp.setAudioStreamType(audioStream);
            mp.prepare();

            //Initialize code for play
            init(mp, ctx, repeat);

            mp.start();


        } catch (Exception ex) {
            Log.exception("AudioNotifier.playExtFile",
                                ex.toString());
        }

    }

    /**
     * Method that will play raw file (compressed mp3 or ogg), which is saved together
     * with the application in its resources. Make sure if it is in the same package.
     * @param ctx current Context that is using AudioNotifier
     * @param rawFileResourceId android resource id to the file
     * @param repeat number of repeats for message playing
     */
    public void playRawFile(Context ctx, int rawFileResourceId, int repeat) {

        try {
            final Uri audioUri = new Uri.Builder()
                    .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(ctx.getPackageName()) //using package of the current context for string check
                    .path(String.valueOf(rawFileResourceId))
                    .build();

            MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(audioUri.toString());
            mp.setAudioStreamType(audioStream);
            mp.prepare(); //don't use prepareAsync for mp3 playback

            //Initialize code for play
            init(mp, ctx, repeat);

            mp.start();

        } catch (Exception ex) {
            Log.exception("AudioNotifier.playRawFile",
                                ex.toString());
        }

    }

    /**
     * Stream type passed to both MediaPlayer and the audio focus request, so focus and output use
     * the same stream.
     */
    private int audioStream;

}
