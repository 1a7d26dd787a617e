/*
 * Collects Disposables so they can all be disposed with one call. add, remove, delete and dispose
 * share the disposables list and the disposed flag, guarded by this object's monitor, with a
 * volatile unlocked read as a fast path. Once dispose has run, the group stays disposed: add
 * disposes anything offered, and remove and delete return false. The list is created on first add
 * and detached under the lock at disposal, so members are disposed outside the lock.
 */
package disposable;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.internal.util.ExceptionHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import container.DisposableContainer;
import errors.ErrorReporter;

public final class DisposableGroup implements Disposable, DisposableContainer {

    /**
     * The contained disposables, disposed together when this group is disposed.
     */
    List<Disposable> disposables;

    /**
     * Indicates if this group is disposed.
     */
    volatile boolean disposed;

    @Override
    public boolean delete(Disposable disposable) {
        // Removal comes first, so a member is disposed only if it was in this group; an absent
        // item, or any item after disposal, is left undisposed.
        if (remove(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean add(Disposable disposable) {
        Objects.requireNonNull(disposable, "d is null");
        // The unlocked read skips the lock once disposed; the check repeats inside the lock
        // because dispose may run in between.
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> list = disposables;
                    if (list == null) {
                        list = new LinkedList<>();
                        disposables = list;
                    }
                    list.add(disposable);
                    return true;
                }
            }
        }

        // Reached only when the group is already disposed, so a late addition is disposed at once
        // instead of being held.
        disposable.dispose();
        return false;
    }

    @Override
    public boolean remove(Disposable disposable) {

        Objects.requireNonNull(disposable, "Disposable item is null");

        if (disposed) {
            return false;
        }

        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> list = disposables;
            // A null list means nothing was added yet; LinkedList.remove drops one matching entry,
            // so a Disposable added twice needs two removals.
            if (list == null || !list.remove(disposable)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Dispose all contained Disposables inside the list; a single error is rethrown,
     * several errors are thrown as a CompositeException.
     *
     * @param list the list of Disposables
     */
    void disposeAll(List<Disposable> list) {
        if (list == null) {
            return;
        }
        List<Throwable> errors = null;
        // Every member is disposed even when an earlier one throws; each error is reported and
        // collected.
        for (Disposable d : list) {
            try {
                d.dispose();
            } catch (Throwable ex) {
                ErrorReporter.report(ex);
                if (errors == null) {
                    errors = new ArrayList<>();
                }
                errors.add(ex);
            }
        }

        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        List<Disposable> dispose;
        synchronized (this) {
            if (disposed) {
                return;
            }
            // Setting the flag and detaching the list under one lock ensures no add can slip into
            // the list after it was taken.
            disposed = true;
            dispose = disposables;
            disposables = null;
        }

        // Runs outside the lock, so a member's dispose cannot block other callers on this group;
        // collected errors surface here after all members were tried.
        disposeAll(dispose);
    }

    @Override
    public boolean isDisposed()  {
        return disposed;
    }
}
