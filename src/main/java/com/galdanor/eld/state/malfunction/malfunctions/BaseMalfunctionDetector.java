/*
 * Holds at most one active malfunction per detector and publishes it as a list of zero or one
 * elements. It also persists that malfunction as JSON in the preference store, under a key built
 * from the detector name. The constructor restores the stored value, so a malfunction saved before
 * a restart is active again at once. Subclasses change state only through saveMalfunction and read
 * it through getCurrent.
 */
package com.galdanor.eld.state.malfunction.malfunctions;

import logging.Logger;

import com.galdanor.serverapi.JsonUtils;

import app.prefs.PreferenceStore;

import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

public abstract class BaseMalfunctionDetector implements MalfunctionDetector {
    private final String detectorName;
    private final PreferenceStore store;
    private final BehaviorSubject<List<Malfunction>> state = BehaviorSubject.createDefault(Collections.emptyList());

    private Malfunction current = null;

    protected BaseMalfunctionDetector(PreferenceStore store, String detectorName) {
        this.store = store;
        this.detectorName = detectorName;
        setCurrent(JsonUtils.parseObject(store.get(storageKey()), Malfunction.class));
    }

    private String storageKey() {
        // For example a detector named "TimingProblemDetector" uses the key
        // "TimingProblemDetector.MALFUNCTION_KEY", so two detectors with the same name would share
        // one stored malfunction.
        return String.format("%s.MALFUNCTION_KEY", detectorName);
    }

    private void setCurrent(Malfunction current) {
        this.current = current;
        // A fresh list is built on every call, so lists already emitted to subscribers are never
        // changed afterwards.
        List<Malfunction> state = new ArrayList<>();
        if (this.current != null) {
            state.add(this.current);
        }
        this.state.onNext(state);
    }

    @Override
    public Observable<List<Malfunction>> observeMalfunctions() {
        return state;
    }

    @Override
    public String getDetectorName() {
        return detectorName;
    }

    protected Malfunction getCurrent() {
        return current;
    }

    protected PreferenceStore getStore() {
        return store;
    }

    protected void saveMalfunction(Malfunction malfunction) {
        Logger.debug("BaseMalfunctionDetector", "saveMalfunction(%s) state = %b" ,getDetectorName(), malfunction != null);
        setCurrent(malfunction);
        // Publishes before persisting; a null argument goes through both steps and clears the
        // active malfunction.
        store.put(storageKey(), JsonUtils.toJson(malfunction));
    }
}
