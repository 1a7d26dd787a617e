package imageloading;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import logging.Logger;

/**
 * Remembers, per image address, the task that fetches the entity again (a driver's profile, say)
 * when its image may be stale; reload runs it and drops the cached image so the next load fetches
 * it anew.
 */
public final class ImageReloadRegistry {
    private static final Map<Uri, Completable> RELOADERS = new HashMap<>();

    private ImageReloadRegistry() {
    }

    public static synchronized void register(@NonNull Uri uri, @NonNull Completable reloader) {
        RELOADERS.put(uri, reloader);
    }

    @SuppressWarnings("CheckResult")
    public static void reload(@NonNull Uri uri) {
        Completable reloader;
        synchronized (ImageReloadRegistry.class) {
            reloader = RELOADERS.get(uri);
        }
        if (reloader == null) {
            return;
        }
        reloader.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> Picasso.get().invalidate(uri), Logger::logError);
    }
}
