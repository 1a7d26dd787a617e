package app.task;

/**
 * Base of a named task; runCallback does one run of its work.
 */
public abstract class TaskBase {

    final String id;
    final boolean autoRemove;

    protected TaskBase(String id, boolean autoRemove) {
        this.id = id;
        this.autoRemove = autoRemove;
    }

    public abstract long runCallback();
}
