/*
 * Moves schema 7 to 8 inside one manual transaction. It creates the CompanyAutoAgent table with an
 * index on companyId and adds two columns to Company.
 */
package app.database.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import logging.Logger

class Migration7To8 : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.info("Migration_7_8", "Start migration")
        // On an error the transaction rolls back with nothing applied, and the error is logged
        // and rethrown.
        database.beginTransaction()
        try {
            database.createCompanyAutoAgentTable()
            database.addFieldsToCompany()
            database.setTransactionSuccessful()
        } catch (exception: Exception) {
            Logger.error("Migration_7_8", exception)
            throw exception
        } finally {
            database.endTransaction()
        }
        Logger.info("Migration_7_8", "End migration")
    }

    /**
     * The composite primary key stores each agent id and company pair at most once, and deleting a
     * company removes its rows.
     */
    private fun SupportSQLiteDatabase.createCompanyAutoAgentTable() {
        execSQL(
            """
            CREATE TABLE IF NOT EXISTS `CompanyAutoAgent` (
                `autoAgentId` TEXT NOT NULL, 
                `companyId` INTEGER NOT NULL, 
                PRIMARY KEY(`autoAgentId`, `companyId`), 
                FOREIGN KEY(`companyId`) REFERENCES `Company`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE 
            )
            """.trimIndent(),
        )
        execSQL("CREATE INDEX IF NOT EXISTS `index_CompanyAutoAgent_companyId` ON `CompanyAutoAgent` (`companyId`)")
    }

    private fun SupportSQLiteDatabase.addFieldsToCompany() {
        // Existing companies get subscriptionStatus 'Active' and isTrialPeriod 1 from the
        // defaults, which these NOT NULL columns need when they are added to a table that already
        // has rows.
        execSQL("ALTER TABLE Company ADD `subscriptionStatus` TEXT NOT NULL DEFAULT 'Active'")
        execSQL("ALTER TABLE Company ADD `isTrialPeriod` INTEGER NOT NULL DEFAULT 1")
    }
}
