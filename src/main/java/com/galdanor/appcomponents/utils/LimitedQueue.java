package com.galdanor.appcomponents.utils;

import java.util.LinkedList;

/**
 * Queue with limited size, elements are discarded in order from head
 */
public final class LimitedQueue<E> extends LinkedList<E> {
    private final int limit;

    /**
     * The limit is fixed at construction; add drops head elements while size exceeds it.
     */
    public LimitedQueue(final int limit) {
        this.limit = limit;
    }

    public int baseSize() {
        return super.size();
    }

    /**
     * Only this add enforces the limit; other insertion methods inherited from LinkedList do not
     * trim.
     */
    @Override
    public boolean add(final E o) {
        boolean added = super.add(o);
        while (this.size() > limit) {
            super.remove();
        }
        return added;
    }

    /**
     * @param index index(from head) of element to be removed
     */
    public Object removeAtIndex(final int index) {
        return super.remove(index);
    }

    @Override
    public final E remove(final int index) {
        return (E) removeAtIndex(index);
    }

    @Override
    public final int size() {
        return baseSize();
    }
}
