package retention

import com.galdanor.eld.network.EldServer
import database.AppDatabase

/**
 * The database and the server the driver and sync managers keep the driver's records between.
 */
class DataRetention(
    val database: AppDatabase,
    val eldServer: EldServer
)
