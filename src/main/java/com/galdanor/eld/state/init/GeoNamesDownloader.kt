/*
 * Keeps a per-country set of geographic names in step with the server. Run fetches the server's
 * version number and, only when it differs from the stored string, downloads a zip archive, unzips
 * it, clears the country's rows, imports the first extracted pipe-separated file in batches and
 * records the new version. Extracted files are deleted whether the import succeeds or fails, and
 * the version is saved only after a complete import.
 */
package com.galdanor.eld.state.init

import com.galdanor.common.utils.ZipUtils
import com.galdanor.eld.network.EldServer
import com.galdanor.eld.repository.Country
import database.AppDatabase
import download.DownloadedFileManager
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.Logger
import app.eld.model.GeographicName
import org.apache.commons.lang3.StringUtils
import app.prefs.PreferenceStore
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

class GeoNamesDownloader(
        private val country: Country,
        private val dataStorage: AppDatabase,
        private val server: EldServer,
        private val downloadedFileManager: DownloadedFileManager,
        private val secureStorage: PreferenceStore,
) : InitTask {

    /**
     * Read once at construction; needsUpdate and the version comparison use this field, and
     * saveVersion keeps it in step with the preference.
     */
    private var storedVersion = secureStorage.get(versionKey())

    override fun isBlocking(): Boolean = true

    private fun versionKey() = "GeoNames.VERSION_KEY_${country.getDbName()}"

    override fun needsUpdate(): Single<Boolean> {
        // Only a missing version counts here; a stored but outdated version is detected only
        // inside run.
        return Single.just(storedVersion == null)
    }

    override fun run(): Completable {
        return fetchServerVersion()
                .subscribeOn(Schedulers.io())
                .flatMapCompletable {
                    onVersionChecked(it)
                }
    }

    private fun fetchServerVersion(): Single<Int> =
            server.fileApi.getGeoNamesVersion(country)

    private fun onVersionChecked(serverVersion: Int): Completable {
        val versionString = serverVersion.toString()
        // StringUtils.equals is null-safe: with no stored version and server version 7, null
        // differs from "7" and the download runs; stored "7" against 7 completes at once.
        if (!StringUtils.equals(storedVersion, versionString)) {
            Logger.log(TAG, "Download geographic names")

            return downloadDatabase()
                    .subscribeOn(Schedulers.io())
                    .map(::unzipDatabase)
                    .flatMapCompletable {
                        importRecords(versionString, it)
                    }
        }
        return Completable.complete()
    }

    private fun downloadDatabase(): Single<File> {
        val dbPath = downloadedFileManager.getStorage().getFile("geonamesdb_${country.getDbName()}")

        return server.fileApi.downloadGeoNames(country, dbPath)
    }

    private fun unzipDatabase(archive: File): List<String> {
        return ZipUtils.unzip(
                archive,
                downloadedFileManager.getStorage().getFile("geo").path)
    }

    private fun importRecords(versionString: String, unzipped: List<String>): CompletableSource {
        // Rows are deleted before parsing, so an import failing midway keeps only the batches
        // already saved and records no version. unzipped[0] is read while building this chain, so
        // an empty extraction list throws inside flatMapCompletable and fails the run.
        return dataStorage.countryDao()
                .deleteCountry(country)
                .subscribeOn(Schedulers.io())
                .andThen(parseFileInBatches(unzipped[0], BATCH_SIZE)
                        .doFinally { unzipped.forEach { File(it).delete() } }
                        .andThen(dataStorage.countryDao().updateCountry(country))
                        .doOnComplete {
                            saveVersion(versionString)
                        })
    }

    private fun saveVersion(value: String) {
        // The field is set before the preference, so needsUpdate on this same instance also sees
        // the new value.
        storedVersion = value
        secureStorage.put(versionKey(), storedVersion)
    }

    private fun parseFileInBatches(fileName: String, batchSize: Int): Completable {
        return Completable.fromAction {
            val file = File(fileName)
            val fis = FileInputStream(file)
            val br = BufferedReader(InputStreamReader(fis))
            try {
            var line: String?
            val geographicNames: MutableList<GeographicName> = ArrayList()

            // Skip the header line
            br.readLine()

            // Each line after the header is parsed and buffered; at 1000 records the batch is
            // saved and the buffer cleared, so 2500 valid rows are saved as 1000, 1000 and a final
            // 500.
            while (br.readLine().also { line = it } != null) {
                val geographicName = parseRecord(line)
                if (geographicName != null) {
                    geographicNames.add(geographicName)
                }

                if (geographicNames.size >= batchSize) {
                    // blockingAwait waits for each save inside fromAction, so batches are written
                    // in order and a save error fails the whole Completable.
                    dataStorage
                            .countryDao()
                            .saveCountries(geographicNames)
                            .subscribeOn(Schedulers.io())
                            .blockingAwait()

                    geographicNames.clear()
                }
            }

            // Flushes the remainder; this also runs when the buffer is empty, for example after
            // exactly 2000 rows.
            dataStorage
                    .countryDao()
                    .saveCountries(geographicNames)
                    .subscribeOn(Schedulers.io())
                    .blockingAwait()
            } finally {
                br.close()
            }
        }
    }

    private fun parseRecord(line: String?): GeographicName? {
        if (line != null) {
            val parts = line.split("|")

            if (parts.size == 4) {
                val stateCode = parts[0]
                val placeNameAscii = parts[1]
                val latitude = parts[2].toDouble()
                val longitude = parts[3].toDouble()
                return GeographicName(0, stateCode, placeNameAscii, latitude, longitude, false, country)
            }
        }
        return null
    }

    companion object {
        private const val TAG = "GeoNamesDownloader"
        private const val BATCH_SIZE = 1000
    }

}
