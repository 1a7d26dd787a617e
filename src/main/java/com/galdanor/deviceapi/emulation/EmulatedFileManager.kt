/*
 * Fakes transfer progress. Each call returns a stream that ticks every 500 ms, maps tick n to n /
 * 10, and stops once the value reaches 1.0. That gives 11 values, 0.0 to 1.0, over about 5.5
 * seconds. Only upload has an effect: it stores the file's bytes in the shared uploads map when
 * the stream completes.
 */
package com.galdanor.deviceapi.emulation

import device.FileManager
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * EmulatedFileManager implements FileManager that emulates update progress
 */
class EmulatedFileManager : FileManager {

    /**
     * The file is read only at completion, so an upload disposed early stores nothing. A read
     * failure in doOnComplete reaches the subscriber as onError, and a repeated remote name
     * overwrites the earlier bytes.
     */
    override fun upload(file: File, remoteFileName: String): Observable<Float> {
        return Observable.interval(500, TimeUnit.MILLISECONDS)
            .map { tick -> (tick / 10.0f) }
            .takeUntil(Predicate<Float> { progress -> progress >= 1f })
            .doOnComplete { uploads[remoteFileName] = file.readBytes() }
    }

    /**
     * The file argument is never written; download only reports the simulated progress.
     */
    override fun download(file: File, remoteFilePath: String): Observable<Float> {
        return Observable.interval(500, TimeUnit.MILLISECONDS)
            .map { tick -> (tick / 10.0f) }
            .takeUntil(Predicate<Float> { progress -> progress >= 1f })
    }

    /**
     * The map is shared by all instances and filled from the interval's computation thread, which
     * is why it is a concurrent map.
     */
    companion object {
        /** The files the emulated device has received, by their path on the device. */
        internal val uploads: MutableMap<String, ByteArray> = ConcurrentHashMap()
    }
}
