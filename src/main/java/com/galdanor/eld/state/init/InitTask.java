/*
 * Init task contract: a Completable of work, a blocking flag and an async needs-update check.
 */
package com.galdanor.eld.state.init;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface InitTask {
    Completable run();
    boolean isBlocking();
    Single<Boolean> needsUpdate();
}
