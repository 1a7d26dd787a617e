package com.galdanor.eld.state;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.backpress.AppLogger;

import app.prefs.PreferenceStore;

import logging.Logger;

import com.galdanor.eld.network.EldServer;
import com.galdanor.eld.objectutils.entity.LegalDocumentsData;
import com.galdanor.eld.state.lifecycle.ApplicationLifecycleManager;
import com.galdanor.serverapi.JsonUtils;

import io.reactivex.Observable;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Manages current data about legal documents.
 * <p>
 * The data is refreshed from the server when the application comes to the foreground.
 * For this the network connection must be available.
 * <p>
 * It's possible that the data is null, because it was not requested before
 * or there was some error during the request or while parsing the response.
 * <p>
 * The last fetched data (if any) is stored in preference storage to be used until new data is fetched.
 */
public final class LegalDocumentsManager {
    private static final String KEY_LEGAL_DOCUMENTS_DATA = "KEY_LEGAL_DOCUMENTS_DATA";

    private final CompositeDisposable disposables = new CompositeDisposable();
    private final PreferenceStore storage;

    @Nullable
    private LegalDocumentsData legalDocuments;

    /**
     * Loads the cached copy first, so getLegalDocuments has data before any network fetch
     * completes.
     */
    public LegalDocumentsManager(ApplicationLifecycleManager applicationLifecycleManager,
                                 NetworkStateSource networkStateSource,
                                 EldServer eldServer,
                                 PreferenceStore storage) {
        this.storage = storage;
        legalDocuments = loadLegalDocuments();

        // Whenever the network state changes, the app state stream is followed only while internet
        // is available; otherwise a single BACKGROUND value is substituted. As a result, fetches
        // are triggered only on foreground transitions while online.
        disposables.add(networkStateSource.getNetworkStates()
                .switchMap(networkState -> {
                    if (networkState.equals("NetworkState.INTERNET_AVAILABLE")) {
                        return applicationLifecycleManager.getStateStream();
                    } else {
                        return Observable.just(ApplicationLifecycleManager.State.BACKGROUND);
                    }
                })
                .filter(applicationState -> applicationState == ApplicationLifecycleManager.State.FOREGROUND)
                // A failed request is logged and skipped, so the next foreground transition asks
                // again.
                .switchMapMaybe(next -> {
                    return eldServer.getFileApi().getLegalDocuments()
                            .doOnError(throwable -> AppLogger.getInstance().e("LegalDocumentsManager", throwable))
                            .toMaybe()
                            .onErrorComplete();
                })
                .subscribe(this::updateLegalDocuments, throwable ->
                        AppLogger.getInstance().e("LegalDocumentsManager", throwable))
        );
    }

    @Nullable
    public LegalDocumentsData getLegalDocuments() {
        return legalDocuments;
    }

    /**
     * Updates the in-memory copy and the persisted copy together so they stay consistent.
     */
    private void updateLegalDocuments(LegalDocumentsData data) {
        legalDocuments = data;
        saveLegalDocuments(data);
    }

    /**
     * Returns null when nothing is stored or the stored JSON cannot be parsed; failures are logged
     * and never thrown.
     */
    @Nullable
    private LegalDocumentsData loadLegalDocuments() {
        try {
            return JsonUtils.parseObject(storage.get(KEY_LEGAL_DOCUMENTS_DATA), LegalDocumentsData.class);
        } catch (Throwable error) {
            Logger.error("LegalDocumentsManager", "Unable to load legal documents data. %s", error);
            return null;
        }
    }

    private void saveLegalDocuments(@NonNull LegalDocumentsData data) {
        storage.put(KEY_LEGAL_DOCUMENTS_DATA, JsonUtils.toJson(data));
    }
}
