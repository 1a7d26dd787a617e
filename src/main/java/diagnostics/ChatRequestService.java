package diagnostics;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * Asks the server for a driver's chat.
 */
public interface ChatRequestService {

    /**
     * Emits whether a request is running.
     */
    Observable<Boolean> observeProcessing();

    /**
     * Loads the chat of the driver in the company; the chat arrives in the local store.
     */
    Completable loadChat(long driverId, long companyId);
}
