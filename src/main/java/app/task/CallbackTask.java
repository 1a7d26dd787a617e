/*
 * A task that runs a stored Kotlin callback when it is triggered.
 */
package app.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackTask extends TaskBase {

    final Function0<Unit> callback;

    public CallbackTask(String id, boolean autoRemove, Function0<Unit> callback) {
        super(id, autoRemove);
        this.callback = callback;
    }

    @Override
    public long runCallback() {
        this.callback.invoke();
        // The callback's Unit result is dropped; -1 is returned only after invoke finishes without
        // throwing.
        return -1;
    }
}
