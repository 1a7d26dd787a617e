package app.database.migration;

import connection.SQLiteConnection;
import logging.Logger;
import spec.AutoMigrationSpec;
import sqlite.SupportDatabase;

/**
 * Hooks for the schema 16 to 17 automatic migration; both post-migrate variants only run the
 * default behavior.
 */
public final class AutoMigrationSpec16To17 implements AutoMigrationSpec {

    public AutoMigrationSpec16To17() {
        Logger.info("AutoMigration_16_17", "Start migration");
    }

    @Override
    public void onPostMigrate(SupportDatabase db) {
        AutoMigrationSpec.super.onPostMigrate(db);
    }

    @Override
    public void onPostMigrate(SQLiteConnection db) {
        AutoMigrationSpec.super.onPostMigrate(db);
    }
}
