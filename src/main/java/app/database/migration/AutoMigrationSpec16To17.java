/*
 * Room auto-migration spec for schema 16 to 17. It logs a message when constructed, and both
 * onPostMigrate overloads only call the interface defaults, so nothing runs after the generated
 * schema changes.
 */
package app.database.migration;

import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.db.SupportSQLiteDatabase;
import logging.Logger;

public final class AutoMigrationSpec16To17 implements AutoMigrationSpec {

    public AutoMigrationSpec16To17() {
        Logger.info("AutoMigration_16_17", "Start migration");
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
        AutoMigrationSpec.super.onPostMigrate(db);
    }

    @Override
    public void onPostMigrate(SQLiteConnection db) {
        AutoMigrationSpec.super.onPostMigrate(db);
    }
}
