/*
 * Hands out queued requests one at a time. enqueue appends to a list, and the head is emitted on
 * requestObservable only while the processing flag is set, and each emission clears the flag. The
 * emitted head stays in the list. dequeue, removeBySequenceId or drain later remove entries and
 * set the flag again, which lets the next head out. The flag starts false, so nothing is emitted
 * until resumeProcessing or one of those removals runs.
 */
package com.galdanor.deviceapi.realdevice

import com.galdanor.deviceapi.request.Request
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicBoolean

class RequestQueue {
    private val requestQueue: MutableList<Request<*>> = ArrayList()
    /**
     * PublishSubject emits only to current subscribers. A head emitted before anyone subscribes is
     * not replayed, though it stays at the front of the list.
     */
    private val nextRequest: PublishSubject<Request<*>>
    private val allowNextRequestProcessing: AtomicBoolean

    init {
        nextRequest = PublishSubject.create()
        allowNextRequestProcessing = AtomicBoolean(false)
    }

    // Emits the head of the queue once the previous request has been released
    private fun dispatchNextRequest() {
        synchronized(requestQueue) {
            if (allowNextRequestProcessing.get()) {
                if (requestQueue.size > 0) {
                    val nextRequestInQueue = requestQueue[0]
                    allowNextRequestProcessing.set(false)
                    // onNext runs while the queue lock is held, so subscribers run inside it. They
                    // may call back into the queue on the same thread, because Java locks are
                    // reentrant.
                    nextRequest.onNext(nextRequestInQueue)
                }
            }
        }
    }

    fun enqueue(request: Request<*>) {
        synchronized(requestQueue) {
            requestQueue.add(request)
            dispatchNextRequest()
        }
    }

    fun dequeue(): Request<*>? {
        synchronized(requestQueue) {
            // An empty queue returns null and leaves the flag as it was.
            return if (requestQueue.size > 0) {
                val request = requestQueue.removeAt(0)
                resumeProcessing()
                request
            } else {
                null
            }
        }
    }

    /**
     * Removes only the first request whose requestId equals sequenceId, and resumes processing
     * only when such a request was found.
     */
    fun removeBySequenceId(sequenceId: Int?): Request<*>? {
        synchronized(requestQueue) {
            val it = requestQueue.iterator()
            while (it.hasNext()) {
                val request: Request<*> = it.next()
                if (request.requestId == sequenceId) {
                    it.remove()
                    resumeProcessing()
                    return request
                }
            }
        }
        return null
    }

    fun drain(): List<Request<*>> {
        synchronized(requestQueue) {
            // The list is copied before it is cleared so the caller gets the drained requests.
            // After resuming, the flag stays set with nothing to emit, so the next enqueue emits
            // its request at once.
            val result: List<Request<*>> = ArrayList<Request<*>>(requestQueue)
            requestQueue.clear()
            resumeProcessing()
            return result
        }
    }

    val requestObservable: Observable<Request<*>>
        get() = nextRequest

    fun resumeProcessing() {
        synchronized(requestQueue) {
            allowNextRequestProcessing.set(true)
            dispatchNextRequest()
        }
    }
}
