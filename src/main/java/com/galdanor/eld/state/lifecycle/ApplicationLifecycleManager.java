/*
 * Publishes the app state on a BehaviorSubject, so new subscribers get the current value,
 * alongside a foreground setter and query.
 */
package com.galdanor.eld.state.lifecycle;

import io.reactivex.subjects.BehaviorSubject;

public interface ApplicationLifecycleManager {
    enum State {
        BACKGROUND,
        BACKGROUND_KEEP_ALIVE,
        FOREGROUND
    }

    BehaviorSubject<State> getStateStream();
    void setForeground(boolean foreground);
    boolean isForeground();
}
