package retention

import app.eld.model.Event2
import com.galdanor.eld.network.EldServer
import database.AppDatabase
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable
import storage.EventStorage

/**
 * The database and the server the driver and sync managers keep the driver's records between.
 */
class DataRetention(
    val database: AppDatabase,
    val eldServer: EldServer
) : EventStorage {

    override fun store(events: List<Event2>): Completable = rxCompletable { database.eventDao().saveEvents(events) }
}
