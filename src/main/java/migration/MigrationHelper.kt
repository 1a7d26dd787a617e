package migration

import androidx.room.migration.Migration
import app.database.migration.Migration10To13
import app.database.migration.Migration14To15
import app.database.migration.Migration1To2
import app.database.migration.Migration2To3
import app.database.migration.Migration3To4
import app.database.migration.Migration4To5
import app.database.migration.Migration5To6
import app.database.migration.Migration6To7
import app.database.migration.Migration7To8
import app.database.migration.Migration8To9
import app.database.migration.Migration9To10
import app.database.migration.Migration_13_14
import app.prefs.PreferenceStore

/**
 * The manual migrations of the Room database, and the flag by which a migration asks for the DVIR
 * defect types to be downloaded again.
 */
object MigrationHelper {
    private const val DVIR_DEFECT_TYPES_UPDATE_REQUIRED = "dvir_defect_types_update_required"

    /**
     * Versions 15 to 17 are reached by the auto migrations of the database itself.
     */
    @JvmStatic
    fun createMigrations(storage: PreferenceStore): Array<Migration> = arrayOf(
        Migration1To2(),
        Migration2To3(),
        Migration3To4(),
        Migration4To5(),
        Migration5To6(),
        Migration6To7(),
        Migration7To8(),
        Migration8To9(),
        Migration9To10(),
        Migration10To13(storage),
        Migration_13_14(),
        Migration14To15(),
    )

    /**
     * Null when no migration has set the flag yet.
     */
    @JvmStatic
    fun isUpdateRequired(storage: PreferenceStore): Boolean? =
        storage.get(DVIR_DEFECT_TYPES_UPDATE_REQUIRED)?.toBoolean()

    @JvmStatic
    fun setUpdateRequired(storage: PreferenceStore, required: Boolean) {
        storage.put(DVIR_DEFECT_TYPES_UPDATE_REQUIRED, required.toString())
    }
}
