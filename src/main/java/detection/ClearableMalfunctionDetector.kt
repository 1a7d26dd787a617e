package detection

import io.reactivex.Completable

/**
 * A malfunction detector whose malfunction the driver clears by hand, with a comment that the
 * clearing event keeps.
 */
interface ClearableMalfunctionDetector {
    fun clearMalfunction(comment: String): Completable
}
