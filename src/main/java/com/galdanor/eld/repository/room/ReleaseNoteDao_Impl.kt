package com.galdanor.eld.repository.room

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import app.eld.model.ReleaseNote
import io.reactivex.Observable
import kotlin.reflect.KClass

class ReleaseNoteDao_Impl(private val database: RoomDatabase) : ReleaseNoteDao() {

    private val insertAdapterOfReleaseNote: EntityInsertAdapter<ReleaseNote> =
        object : EntityInsertAdapter<ReleaseNote>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `ReleaseNote` (`id`,`versionName`,`note`,`sortOrder`) VALUES (?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: ReleaseNote) {
                statement.bindLong(1, entity.id)
                statement.bindText(2, entity.versionName)
                statement.bindText(3, entity.note)
                statement.bindLong(4, entity.sortOrder.toLong())
            }
        }

    override fun insertReleaseNotes(releaseNotes: Iterable<ReleaseNote>) {
        return performBlocking(database, false, true) { connection ->
            insertAdapterOfReleaseNote.insert(connection, releaseNotes)
        }
    }

    override fun clearReleaseNotes() {
        val sql = "delete from ReleaseNote"
        return performBlocking(database, false, true) { connection ->
            val statement = connection.prepare(sql)
            try {
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    // Runs the base implementation inside a write transaction.
    override fun saveReleaseNotes(releaseNotes: Iterable<ReleaseNote>) {
        return performBlocking(database, false, true) { _ ->
            super.saveReleaseNotes(releaseNotes)
        }
    }

    override fun getAll(): Observable<List<ReleaseNote>> {
        val sql = "select * from ReleaseNote order by sortOrder"
        // Re-runs whenever the ReleaseNote table changes.
        return RxRoom.createObservable(database, false, arrayOf("ReleaseNote")) { connection ->
            val statement = connection.prepare(sql)
            try {
                val idIndex = getColumnIndexOrThrow(statement, "id")
                val versionNameIndex = getColumnIndexOrThrow(statement, "versionName")
                val noteIndex = getColumnIndexOrThrow(statement, "note")
                val sortOrderIndex = getColumnIndexOrThrow(statement, "sortOrder")
                val result = mutableListOf<ReleaseNote>()
                while (statement.step()) {
                    result.add(
                        ReleaseNote(
                            statement.getLong(idIndex),
                            statement.getText(versionNameIndex),
                            statement.getText(noteIndex),
                            statement.getLong(sortOrderIndex).toInt()
                        )
                    )
                }
                result
            } finally {
                statement.close()
            }
        }
    }

    companion object {
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
