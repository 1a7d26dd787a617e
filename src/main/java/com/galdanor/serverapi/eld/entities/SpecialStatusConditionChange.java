package com.galdanor.serverapi.eld.entities;

/**
 * Contains information about special status conditions.
 */
public final class SpecialStatusConditionChange {
    /**
     * Depicts if Yard Moves status condition was changed or not.
     */
    private boolean yardMovesChanged;

    /**
     * Depicts if Authorized Personal Use status condition was changed or not.
     */
    private boolean authorizedPersonalUseChanged;

    /**
     * Returns {@code true} if Authorized Personal Use status condition was changed, {@code false} otherwise.
     */
    public final boolean isAuthorizedPersonalUseChanged() {
        return authorizedPersonalUseChanged;
    }

    /**
     * Returns {@code true} if Yard Moves status condition was changed, {@code false} otherwise.
     */

    public final boolean isYardMovesChanged() {
        return yardMovesChanged;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SpecialStatusConditionChange)) return false;

        SpecialStatusConditionChange that = (SpecialStatusConditionChange) o;
        if (yardMovesChanged != that.yardMovesChanged) return false;
        return authorizedPersonalUseChanged == that.authorizedPersonalUseChanged;
    }

    @Override
    public int hashCode() {
        int result = Boolean.hashCode(yardMovesChanged);
        result = 31 * result + Boolean.hashCode(authorizedPersonalUseChanged);
        return result;
    }

    @Override
    public String toString() {
        return "SpecialStatusConditionChange(" +
                "yardMovesChanged=" + yardMovesChanged +
                ", authorizedPersonalUseChanged=" + authorizedPersonalUseChanged +
                ')';
    }
}
