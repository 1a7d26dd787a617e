package app.task;

import J5.q_2;
import W5.a_2;

/**
 * Task that runs a single callback each time runCallback is called.
 */
public final class CallbackTask extends TaskBase {

    final a_2<q_2> callback;

    public CallbackTask(String id, boolean autoRemove, a_2<q_2> callback) {
        super(id, autoRemove);
        this.callback = callback;
    }

    @Override
    public long runCallback() {
        this.callback.invoke();
        return -1;
    }
}
