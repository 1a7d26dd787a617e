/*
 * Stores and reads chat rows and chat message rows through Room's SQLite connection API, and hands
 * the results back as entity objects. Writes go either through four entity adapters built once in
 * the constructor or through statements bound by hand. Each statement binds its arguments by
 * position, steps, and closes in a finally block. Reads return RxJava streams: Observable queries
 * re-run whenever the Chat or ChatMessage table changes, while Maybe and Single queries run once
 * per subscription. Dates, read states and send states pass through one shared
 * RepositoryTypeConverter in both directions, and the three save methods run the parent class's
 * logic inside a single transaction.
 */
package com.galdanor.eld.repository.room

import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.room.util.performInTransactionSuspending
import androidx.room.RoomDatabase
import androidx.room.RxRoom
import com.galdanor.eld.repository.chat.ChatMessageReadState
import com.galdanor.eld.repository.chat.ChatMessageSendState
import com.galdanor.eld.repository.entity.Chat
import app.converter.RepositoryTypeConverter
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import java.util.Date
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import app.eld.model.ChatMessage

/**
 * Silences the warnings raised by casting each MutableList result to the read-only List type that
 * the returned stream carries.
 */
@Suppress("UNCHECKED_CAST")
class ChatDao_Impl(
    __db: RoomDatabase,
) : ChatDao() {
    /**
     * Every adapter and query shares this one converter, so a Date or a state is encoded on write
     * exactly as it is decoded on read. Changing its mapping changes the meaning of rows already
     * stored.
     */
    private val converters: RepositoryTypeConverter = RepositoryTypeConverter()

    /**
     * Database handle used to prepare every statement and to open transactions. It is assigned
     * once in init from the constructor argument.
     */
    private val __db: RoomDatabase

    /**
     * Insert adapter with the ABORT conflict policy: if a row with the same unique key already
     * exists, the statement fails instead of overwriting it.
     */
    private val chatInsertAdapter: androidx.room.EntityInsertAdapter<Chat>

    /**
     * Although it is an insert adapter, its REPLACE policy makes it an upsert. A conflicting Chat
     * row is removed and the new values are written in its place. insertChat uses this adapter.
     */
    private val chatUpdateAdapter: androidx.room.EntityInsertAdapter<Chat>

    /**
     * Upserts messages. A message whose unique key matches a stored row replaces that row whole,
     * including its read and send state.
     */
    private val chatMessageInsertAdapter: androidx.room.EntityInsertAdapter<ChatMessage>

    /**
     * Deletes by the Chat id alone; the other fields of the passed entity play no part.
     */
    private val chatDeleteAdapter: androidx.room.EntityDeleteOrUpdateAdapter<Chat>

    /**
     * All adapters are created here, before any method can run, so every call below can use them
     * without a null check.
     */
    init {
        this.__db = __db
        this.chatInsertAdapter = object : androidx.room.EntityInsertAdapter<Chat>() {
            // The column order fixes bind positions 1 to 8 in bind below. Adding or moving a
            // column means changing both together, and also the REPLACE adapter that copies this
            // list.
            protected override fun createQuery(): String =
                "INSERT OR ABORT INTO `Chat` (`id`,`driverId`,`companyId`,`draftText`,`isLoadingFailed`,`isFullyPreloaded`,`fleetManagerName`,`fleetManagerEmail`) VALUES (?,?,?,?,?,?,?,?)"

            // A null draft is bound as SQL NULL. The name and email are bound as text with no null
            // check, because the entity types them as non-null.
            protected override fun bind(statement: SQLiteStatement, entity: Chat) {
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.driverId)
                statement.bindLong(3, entity.companyId)
                val _tmpDraftText: String? = entity.draftText
                if (_tmpDraftText == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpDraftText)
                }
                // true is written as 1 and false as 0. The readers below turn any non-zero value
                // into true.
                val _tmp: Int = if (entity.isLoadingFailed) 1 else 0
                statement.bindLong(5, _tmp.toLong())
                val _tmp_1: Int = if (entity.isFullyPreloaded) 1 else 0
                statement.bindLong(6, _tmp_1.toLong())
                statement.bindText(7, entity.fleetManagerName)
                statement.bindText(8, entity.fleetManagerEmail)
            }
        }
        this.chatUpdateAdapter = object : androidx.room.EntityInsertAdapter<Chat>() {
            // Same columns and bind order as the ABORT adapter; only the conflict clause differs,
            // so the two bind bodies must change together.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `Chat` (`id`,`driverId`,`companyId`,`draftText`,`isLoadingFailed`,`isFullyPreloaded`,`fleetManagerName`,`fleetManagerEmail`) VALUES (?,?,?,?,?,?,?,?)"

            protected override fun bind(statement: SQLiteStatement, entity: Chat) {
                statement.bindLong(1, entity.id)
                statement.bindLong(2, entity.driverId)
                statement.bindLong(3, entity.companyId)
                val _tmpDraftText: String? = entity.draftText
                if (_tmpDraftText == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpDraftText)
                }
                val _tmp: Int = if (entity.isLoadingFailed) 1 else 0
                statement.bindLong(5, _tmp.toLong())
                val _tmp_1: Int = if (entity.isFullyPreloaded) 1 else 0
                statement.bindLong(6, _tmp_1.toLong())
                statement.bindText(7, entity.fleetManagerName)
                statement.bindText(8, entity.fleetManagerEmail)
            }
        }
        this.chatMessageInsertAdapter = object : androidx.room.EntityInsertAdapter<ChatMessage>() {
            // The message date is stored in the _timestamp column in the converter's Long form,
            // while the Kotlin property is named date.
            protected override fun createQuery(): String =
                "INSERT OR REPLACE INTO `ChatMessage` (`localId`,`remoteId`,`chatId`,`isToCustomer`,`_timestamp`,`text`,`readState`,`sendState`) VALUES (?,?,?,?,?,?,?,?)"

            // Each converter call may return null. A null result is bound as SQL NULL rather than
            // skipped, which keeps positions 5, 7 and 8 aligned with the column list.
            protected override fun bind(statement: SQLiteStatement, entity: ChatMessage) {
                statement.bindText(1, entity.localId)
                val _tmpRemoteId: String? = entity.remoteId
                if (_tmpRemoteId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindText(2, _tmpRemoteId)
                }
                statement.bindLong(3, entity.chatId)
                val _tmp: Int = if (entity.isToCustomer) 1 else 0
                statement.bindLong(4, _tmp.toLong())
                // If the converter gives null for the date, the row is stored with a NULL
                // _timestamp. Every message reader below then throws when it meets that row.
                val _tmp_1: Long? = converters.dateToMillis(entity.date)
                if (_tmp_1 == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindLong(5, _tmp_1)
                }
                statement.bindText(6, entity.text)
                // Read and send states are stored as integer codes from the converter. Any query
                // that filters by state must encode its arguments with the same converter methods
                // to compare equal.
                val _tmp_2: Int? = converters.chatReadStateToCode(entity.readState)
                if (_tmp_2 == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindLong(7, _tmp_2.toLong())
                }
                val _tmp_3: Int? = converters.chatSendStateToCode(entity.sendState)
                if (_tmp_3 == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindLong(8, _tmp_3.toLong())
                }
            }
        }
        this.chatDeleteAdapter = object : androidx.room.EntityDeleteOrUpdateAdapter<Chat>() {
            // Only the id is bound; handle() reports how many rows this removed.
            protected override fun createQuery(): String = "DELETE FROM `Chat` WHERE `id` = ?"

            protected override fun bind(statement: SQLiteStatement, entity: Chat) {
                statement.bindLong(1, entity.id)
            }
        }
    }

    /**
     * Emits the id list for the driver and company pair, and emits again after each change to the
     * Chat table. Because of limit 1 the list holds zero or one element; an empty list means no
     * chat exists yet for that pair.
     */
    public override fun observeChatIds(driverId: Long, companyId: Long): Observable<List<Long>> {
        val _sql: String = "select id from Chat where driverId = ? and companyId = ? limit 1"
        // The false flag runs the query outside a transaction. The lambda runs again on every
        // invalidation of the Chat table and prepares a fresh statement each time.
        return RxRoom.createObservable(__db, false, arrayOf("Chat"), { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Position 1 takes driverId and position 2 takes companyId, matching the order of
                // the placeholders in the SQL.
                _stmt.bindLong(_argIndex, driverId)
                _argIndex = 2
                _stmt.bindLong(_argIndex, companyId)
                val _result: MutableList<Long> = mutableListOf()
                // Reads column 0, the only selected column, from each row.
                while (_stmt.step()) {
                    val _item: Long
                    _item = _stmt.getLong(0)
                    _result.add(_item)
                }
                _result as List<Long>
            } finally {
                // Closing in finally releases the statement even when a bind or a step throws, so
                // a failed query does not leave it open.
                _stmt.close()
            }
        })
    }

    /**
     * Uses the same filter and the same single-row limit as observeChatIds but maps whole rows. It
     * emits an empty list when no chat matches, and a new list on every Chat table change.
     */
    override fun observeChats(driverId: Long, companyId: Long): Observable<List<Chat>> {
        val _sql: String = "select * from Chat where driverId = ? and companyId = ? limit 1"
        return RxRoom.createObservable(__db, false, arrayOf("Chat"), { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, driverId)
                _argIndex = 2
                _stmt.bindLong(_argIndex, companyId)
                // Column positions are looked up by name once, before the loop. A missing column
                // throws at once instead of reading from a wrong index.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
                val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
                val _columnIndexOfDraftText: Int = getColumnIndexOrThrow(_stmt, "draftText")
                val _columnIndexOfIsLoadingFailed: Int = getColumnIndexOrThrow(_stmt, "isLoadingFailed")
                val _columnIndexOfIsFullyPreloaded: Int = getColumnIndexOrThrow(_stmt, "isFullyPreloaded")
                val _columnIndexOfFleetManagerName: Int = getColumnIndexOrThrow(_stmt, "fleetManagerName")
                val _columnIndexOfFleetManagerEmail: Int = getColumnIndexOrThrow(_stmt, "fleetManagerEmail")
                val _result: MutableList<Chat> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Chat
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpDriverId: Long
                    _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
                    val _tmpCompanyId: Long
                    _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
                    val _tmpDraftText: String?
                    if (_stmt.isNull(_columnIndexOfDraftText)) {
                        _tmpDraftText = null
                    } else {
                        _tmpDraftText = _stmt.getText(_columnIndexOfDraftText)
                    }
                    val _tmpIsLoadingFailed: Boolean
                    val _tmp: Int
                    // Read as Long, then narrowed. Any non-zero value, not only 1, becomes true.
                    _tmp = _stmt.getLong(_columnIndexOfIsLoadingFailed).toInt()
                    _tmpIsLoadingFailed = _tmp != 0
                    val _tmpIsFullyPreloaded: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsFullyPreloaded).toInt()
                    _tmpIsFullyPreloaded = _tmp_1 != 0
                    val _tmpFleetManagerName: String
                    // Name and email are read with no null check, which matches the non-null
                    // parameters of the Chat constructor.
                    _tmpFleetManagerName = _stmt.getText(_columnIndexOfFleetManagerName)
                    val _tmpFleetManagerEmail: String
                    _tmpFleetManagerEmail = _stmt.getText(_columnIndexOfFleetManagerEmail)
                    _item =
                        Chat(_tmpId, _tmpDriverId, _tmpCompanyId, _tmpDraftText, _tmpIsLoadingFailed, _tmpIsFullyPreloaded, _tmpFleetManagerName, _tmpFleetManagerEmail)
                    _result.add(_item)
                }
                _result as List<Chat>
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * Deletes every message whose remoteId is in the list, using one IN clause with one
     * placeholder per id. For example, two ids give "delete from ChatMessage where remoteId in
     * (?,?)", with the ids bound to positions 1 and 2 in list order. Messages with a NULL remoteId
     * never match.
     */
    protected override suspend fun deleteMessagesByRemoteIdsAsync(remoteIds: List<String>): Unit {
        val _sb: StringBuilder = StringBuilder()
        _sb.append("delete from ChatMessage where remoteId in (")
        val _inputSize: Int = remoteIds.size
        // The placeholder count must equal the list size, because the loop below binds exactly one
        // value per element.
        appendPlaceholders(_sb, _inputSize)
        _sb.append(")")
        val _sql: String = _sb.toString()
        // The false, true flags run the delete on a writable connection inside a transaction, and
        // it completes before this function returns.
        performBlocking(__db, false, true, { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The loop binds ids in list order starting at position 1. A duplicate id takes
                // its own placeholder and matches the same rows twice without harm.
                for (_item: String in remoteIds) {
                    _stmt.bindText(_argIndex, _item)
                    _argIndex++
                }
                // A delete returns no rows, so a single step executes it.
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * Counts one chat's messages whose read state is any of the given states, and counts again
     * whenever ChatMessage changes. For example, chatId 7 and two states produce "select COUNT(*)
     * from ChatMessage where chatId =? and readState in (?,?)", with 7 at position 1 and the two
     * state codes at positions 2 and 3.
     */
    protected override fun observeUnreadCount(chatId: Long, states: List<ChatMessageReadState>): Observable<Int> {
        val _sb: StringBuilder = StringBuilder()
        _sb.append("select COUNT(*) from ChatMessage where chatId =")
        _sb.append("?")
        _sb.append(" and readState in (")
        val _inputSize: Int = states.size
        appendPlaceholders(_sb, _inputSize)
        _sb.append(")")
        val _sql: String = _sb.toString()
        return RxRoom.createObservable(__db, false, arrayOf("ChatMessage"), { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, chatId)
                // The state list starts right after the single chatId placeholder.
                _argIndex = 2
                for (_item: ChatMessageReadState in states) {
                    // States are encoded with the converter used on insert, so they compare equal
                    // to stored codes. A null code binds NULL, and since NULL is never equal to
                    // anything inside IN, that state matches no rows.
                    val _tmp: Int? = converters.chatReadStateToCode(_item)
                    if (_tmp == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindLong(_argIndex, _tmp.toLong())
                    }
                    _argIndex++
                }
                val _result: Int?
                if (_stmt.step()) {
                    val _tmp_1: Int?
                    if (_stmt.isNull(0)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getLong(0).toInt()
                    }
                    _result = _tmp_1
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * Uses the REPLACE adapter, so saving a chat whose key already exists overwrites the stored
     * row instead of failing.
     */
    protected override suspend fun insertChat(chat: Chat): Unit {
        performBlocking(__db, false, true, { _connection: SQLiteConnection ->
            chatUpdateAdapter.insert(_connection, chat)
        })
    }

    /**
     * All messages go through one adapter call in one write transaction. A message that conflicts
     * with a stored row replaces it, and a failure part way rolls back the whole batch.
     */
    protected override suspend fun insertMessages(messages: List<ChatMessage>): Unit {
        performBlocking(__db, false, true, { _connection: SQLiteConnection ->
            chatMessageInsertAdapter.insert(_connection, messages)
        })
    }

    /**
     * Returns, once, every message of the chat that already has a remoteId. Locally created
     * messages with a NULL remoteId are left out. The query has no order by, so no order is
     * guaranteed, and unlike the Observable queries it does not re-run when data changes.
     */
    protected override fun observeRemoteMessagesForChat(chatId: Long): Single<List<ChatMessage>> {
        val _sql: String = "select * from ChatMessage where chatId = ? and remoteId not null"
        // The true, false flags make this read-only and run it without a transaction.
        return RxRoom.createSingle(
            __db,
            true,
            false,
            { _connection: SQLiteConnection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindLong(_argIndex, chatId)
                    val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
                    val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
                    val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
                    val _columnIndexOfIsToCustomer: Int = getColumnIndexOrThrow(_stmt, "isToCustomer")
                    // The date property maps to the _timestamp column.
                    val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "_timestamp")
                    val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
                    val _columnIndexOfReadState: Int = getColumnIndexOrThrow(_stmt, "readState")
                    val _columnIndexOfSendState: Int = getColumnIndexOrThrow(_stmt, "sendState")
                    val _result: MutableList<ChatMessage> = mutableListOf()
                    while (_stmt.step()) {
                        // Each row is decoded in the column order of the ChatMessage constructor;
                        // the other message readers repeat this mapping and must stay in step with
                        // it.
                        val _item: ChatMessage
                        val _tmpLocalId: String
                        _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
                        val _tmpRemoteId: String?
                        if (_stmt.isNull(_columnIndexOfRemoteId)) {
                            _tmpRemoteId = null
                        } else {
                            _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId)
                        }
                        val _tmpChatId: Long
                        _tmpChatId = _stmt.getLong(_columnIndexOfChatId)
                        val _tmpIsToCustomer: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfIsToCustomer).toInt()
                        _tmpIsToCustomer = _tmp != 0
                        val _tmpDate: Date
                        val _tmp_1: Long?
                        if (_stmt.isNull(_columnIndexOfDate)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getLong(_columnIndexOfDate)
                        }
                        // If the converter returns null for the stored value, this throws, and the
                        // whole Single fails instead of dropping the one row.
                        val _tmp_2: Date? = converters.millisToDate(_tmp_1)
                        if (_tmp_2 == null) {
                            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
                        } else {
                            _tmpDate = _tmp_2
                        }
                        val _tmpText: String
                        _tmpText = _stmt.getText(_columnIndexOfText)
                        val _tmpReadState: ChatMessageReadState?
                        val _tmpReadState_1: Int?
                        if (_stmt.isNull(_columnIndexOfReadState)) {
                            _tmpReadState_1 = null
                        } else {
                            _tmpReadState_1 = _stmt.getLong(_columnIndexOfReadState).toInt()
                        }
                        // Unlike the date, read and send state may end up null. A NULL column
                        // reaches the converter as null, and its result is passed on as it is.
                        _tmpReadState = converters.chatReadStateFromCode(_tmpReadState_1)
                        val _tmpSendState: ChatMessageSendState?
                        val _tmpSendState_1: Int?
                        if (_stmt.isNull(_columnIndexOfSendState)) {
                            _tmpSendState_1 = null
                        } else {
                            _tmpSendState_1 = _stmt.getLong(_columnIndexOfSendState).toInt()
                        }
                        _tmpSendState = converters.chatSendStateFromCode(_tmpSendState_1)
                        _item = ChatMessage(_tmpLocalId, _tmpRemoteId, _tmpChatId, _tmpIsToCustomer, _tmpDate, _tmpText, _tmpReadState, _tmpSendState)
                        _result.add(_item)
                    }
                    _result as List<ChatMessage>
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Runs the parent class's save logic in one transaction, so the statements it issues through
     * this DAO commit together, or all roll back if it throws. Its returned Chat is passed through
     * unchanged.
     */
    protected override suspend fun saveChatInternal(chat: Chat): Chat {
        return performInTransactionSuspending(__db, { super@ChatDao_Impl.saveChatInternal(chat) })
    }

    protected override suspend fun saveMessageInternal(message: ChatMessage): Unit {
        // The same transaction wrapping as saveChatInternal, applied to one message.
        performInTransactionSuspending(__db, { super@ChatDao_Impl.saveMessageInternal(message) })
    }

    protected override suspend fun saveMessagesInternal(messages: List<ChatMessage>): Unit {
        // The same transaction wrapping, applied to the whole list, so a failure on any message
        // leaves none of them saved by this call.
        performInTransactionSuspending(__db, { super@ChatDao_Impl.saveMessagesInternal(messages) })
    }

    /**
     * Deletes this driver's chats whose id is not in newChats; chats of other drivers are never
     * touched. For example, driverId 3 and newChats {5, 9} give "delete from Chat where id not in
     * (?,?) and driverId = ?", with 5 and 9 at positions 1 and 2 and 3 at position 3.
     */
    public override fun deleteChatsExcept(driverId: Long, newChats: Set<Long>): io.reactivex.Completable {
        val _sb: StringBuilder = StringBuilder()
        _sb.append("delete from Chat where id not in (")
        val _inputSize: Int = newChats.size
        appendPlaceholders(_sb, _inputSize)
        _sb.append(") and driverId = ")
        _sb.append("?")
        val _sql: String = _sb.toString()
        // The delete runs in a write transaction only when the Completable is subscribed; building
        // it executes nothing.
        return RxRoom.createCompletable(__db, false, true, { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Ids are bound in the set's iteration order, one for each placeholder.
                for (_item: Long in newChats) {
                    _stmt.bindLong(_argIndex, _item)
                    _argIndex++
                }
                // driverId follows the placeholders of the id list
                _argIndex = 1 + _inputSize
                _stmt.bindLong(_argIndex, driverId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * Deletes every message row whose localId equals the argument; if none match, it still
     * completes normally.
     */
    public override fun deleteMessageByLocalId(localId: String): io.reactivex.Completable {
        val _sql: String = "delete from ChatMessage where localId = ?"
        return RxRoom.createCompletable(__db, false, true, { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, localId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * Returns the number of Chat rows removed by that id, which is 0 when none matched.
     */
    protected override suspend fun deleteChatInternal(chat: Chat): Int {
        return performBlocking(__db, false, true, { _connection: SQLiteConnection ->
            var _result: Int = 0
            // The count starts at 0 and adds the rows handle() affected, so the caller can tell a
            // real delete from a miss.
            _result += chatDeleteAdapter.handle(_connection, chat)
            _result
        })
    }

    /**
     * Sets readState on the messages of one chat that are dated at or before the given date and
     * whose current state is in currentReadStates. Newer messages, and messages in other states,
     * keep their state. Bind order is: 1 the new state, 2 chatId, 3 the date as converter millis,
     * then one position per current state from 4 on. For example, two current states fill
     * positions 4 and 5.
     */
    protected override fun updateReadState(
        chatId: Long,
        date: Date,
        currentReadStates: List<ChatMessageReadState>,
        readState: ChatMessageReadState,
    ): io.reactivex.Completable {
        val _sb: StringBuilder = StringBuilder()
        _sb.append("update ChatMessage set readState = ")
        _sb.append("?")
        _sb.append(" where chatId =")
        _sb.append("?")
        _sb.append(" and _timestamp <= ")
        _sb.append("?")
        _sb.append(" and readState in (")
        val _inputSize: Int = currentReadStates.size
        appendPlaceholders(_sb, _inputSize)
        _sb.append(")")
        val _sql: String = _sb.toString()
        return RxRoom.createCompletable(__db, false, true, { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // The new state fills the SET placeholder, which comes first in the SQL, so it is
                // bound before the WHERE arguments.
                val _tmp: Int? = converters.chatReadStateToCode(readState)
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, _tmp.toLong())
                }
                _argIndex = 2
                _stmt.bindLong(_argIndex, chatId)
                _argIndex = 3
                // Dates compare in the converter's stored Long form, the same encoding
                // chatMessageInsertAdapter writes. A null conversion binds NULL, and then no row
                // passes the <= test.
                val _tmp_1: Long? = converters.dateToMillis(date)
                if (_tmp_1 == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, _tmp_1)
                }
                _argIndex = 4
                // Same encoding and NULL rule as in observeUnreadCount: a state whose code is null
                // selects nothing.
                for (_item: ChatMessageReadState in currentReadStates) {
                    val _tmp_2: Int? = converters.chatReadStateToCode(_item)
                    if (_tmp_2 == null) {
                        _stmt.bindNull(_argIndex)
                    } else {
                        _stmt.bindLong(_argIndex, _tmp_2.toLong())
                    }
                    _argIndex++
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * Looks up one chat by id, once. The Maybe completes empty when no row matches, and it does
     * not watch the table for later changes.
     */
    public override fun observeChat(chatId: Long): Maybe<Chat> {
        val _sql: String = "select * from Chat where id = ? limit 1"
        return RxRoom.createMaybe(__db, true, false, { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, chatId)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfDriverId: Int = getColumnIndexOrThrow(_stmt, "driverId")
                val _columnIndexOfCompanyId: Int = getColumnIndexOrThrow(_stmt, "companyId")
                val _columnIndexOfDraftText: Int = getColumnIndexOrThrow(_stmt, "draftText")
                val _columnIndexOfIsLoadingFailed: Int = getColumnIndexOrThrow(_stmt, "isLoadingFailed")
                val _columnIndexOfIsFullyPreloaded: Int = getColumnIndexOrThrow(_stmt, "isFullyPreloaded")
                val _columnIndexOfFleetManagerName: Int = getColumnIndexOrThrow(_stmt, "fleetManagerName")
                val _columnIndexOfFleetManagerEmail: Int = getColumnIndexOrThrow(_stmt, "fleetManagerEmail")
                val _result: Chat?
                if (_stmt.step()) {
                    val _tmpId: Long
                    _tmpId = _stmt.getLong(_columnIndexOfId)
                    val _tmpDriverId: Long
                    _tmpDriverId = _stmt.getLong(_columnIndexOfDriverId)
                    val _tmpCompanyId: Long
                    _tmpCompanyId = _stmt.getLong(_columnIndexOfCompanyId)
                    val _tmpDraftText: String?
                    if (_stmt.isNull(_columnIndexOfDraftText)) {
                        _tmpDraftText = null
                    } else {
                        _tmpDraftText = _stmt.getText(_columnIndexOfDraftText)
                    }
                    val _tmpIsLoadingFailed: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsLoadingFailed).toInt()
                    _tmpIsLoadingFailed = _tmp != 0
                    val _tmpIsFullyPreloaded: Boolean
                    val _tmp_1: Int
                    _tmp_1 = _stmt.getLong(_columnIndexOfIsFullyPreloaded).toInt()
                    _tmpIsFullyPreloaded = _tmp_1 != 0
                    val _tmpFleetManagerName: String
                    _tmpFleetManagerName = _stmt.getText(_columnIndexOfFleetManagerName)
                    val _tmpFleetManagerEmail: String
                    _tmpFleetManagerEmail = _stmt.getText(_columnIndexOfFleetManagerEmail)
                    _result =
                        Chat(_tmpId, _tmpDriverId, _tmpCompanyId, _tmpDraftText, _tmpIsLoadingFailed, _tmpIsFullyPreloaded, _tmpFleetManagerName, _tmpFleetManagerEmail)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * Moves every message in currentSendState to sendState, across all chats. For example, a call
     * with current state A and new state B turns every stored A into B. The new state is bound
     * first because it fills the SET placeholder.
     */
    protected override fun updateSendState(
        currentSendState: ChatMessageSendState,
        sendState: ChatMessageSendState,
    ): io.reactivex.Completable {
        val _sql: String = "update ChatMessage set sendState = ? where sendState = ?"
        return RxRoom.createCompletable(__db, false, true, { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                val _tmp: Int? = converters.chatSendStateToCode(sendState)
                if (_tmp == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, _tmp.toLong())
                }
                _argIndex = 2
                // A null code for the current state binds NULL, and "= NULL" matches no row, so
                // nothing is updated.
                val _tmp_1: Int? = converters.chatSendStateToCode(currentSendState)
                if (_tmp_1 == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindLong(_argIndex, _tmp_1.toLong())
                }
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * Finds a message by remoteId, once. If several rows share that remoteId, only the first row
     * the query returns is mapped, and the query sets no order.
     */
    public override fun observeMessageByRemoteId(remoteId: String): Maybe<ChatMessage> {
        val _sql: String = "select * from ChatMessage where remoteId = ?"
        return RxRoom.createMaybe(__db, true, false, { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindText(_argIndex, remoteId)
                val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
                val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
                val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
                val _columnIndexOfIsToCustomer: Int = getColumnIndexOrThrow(_stmt, "isToCustomer")
                val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "_timestamp")
                val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
                val _columnIndexOfReadState: Int = getColumnIndexOrThrow(_stmt, "readState")
                val _columnIndexOfSendState: Int = getColumnIndexOrThrow(_stmt, "sendState")
                val _result: ChatMessage?
                if (_stmt.step()) {
                    val _tmpLocalId: String
                    _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
                    val _tmpRemoteId: String?
                    if (_stmt.isNull(_columnIndexOfRemoteId)) {
                        _tmpRemoteId = null
                    } else {
                        _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId)
                    }
                    val _tmpChatId: Long
                    _tmpChatId = _stmt.getLong(_columnIndexOfChatId)
                    val _tmpIsToCustomer: Boolean
                    val _tmp: Int
                    _tmp = _stmt.getLong(_columnIndexOfIsToCustomer).toInt()
                    _tmpIsToCustomer = _tmp != 0
                    val _tmpDate: Date
                    val _tmp_1: Long?
                    if (_stmt.isNull(_columnIndexOfDate)) {
                        _tmp_1 = null
                    } else {
                        _tmp_1 = _stmt.getLong(_columnIndexOfDate)
                    }
                    val _tmp_2: Date? = converters.millisToDate(_tmp_1)
                    if (_tmp_2 == null) {
                        throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
                    } else {
                        _tmpDate = _tmp_2
                    }
                    val _tmpText: String
                    _tmpText = _stmt.getText(_columnIndexOfText)
                    val _tmpReadState: ChatMessageReadState?
                    val _tmpReadState_1: Int?
                    if (_stmt.isNull(_columnIndexOfReadState)) {
                        _tmpReadState_1 = null
                    } else {
                        _tmpReadState_1 = _stmt.getLong(_columnIndexOfReadState).toInt()
                    }
                    _tmpReadState = converters.chatReadStateFromCode(_tmpReadState_1)
                    val _tmpSendState: ChatMessageSendState?
                    val _tmpSendState_1: Int?
                    if (_stmt.isNull(_columnIndexOfSendState)) {
                        _tmpSendState_1 = null
                    } else {
                        _tmpSendState_1 = _stmt.getLong(_columnIndexOfSendState).toInt()
                    }
                    _tmpSendState = converters.chatSendStateFromCode(_tmpSendState_1)
                    _result = ChatMessage(_tmpLocalId, _tmpRemoteId, _tmpChatId, _tmpIsToCustomer, _tmpDate, _tmpText, _tmpReadState, _tmpSendState)
                } else {
                    _result = null
                }
                _result
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * Emits the chat's full message list sorted oldest first by _timestamp. It emits again on any
     * ChatMessage table change, including changes to other chats.
     */
    public override fun observeMessages(chatId: Long): Observable<List<ChatMessage>> {
        val _sql: String = "select * from ChatMessage where chatId = ? order by _timestamp asc"
        return RxRoom.createObservable(
            __db,
            false,
            arrayOf("ChatMessage"),
            { _connection: SQLiteConnection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindLong(_argIndex, chatId)
                    val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
                    val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
                    val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
                    val _columnIndexOfIsToCustomer: Int = getColumnIndexOrThrow(_stmt, "isToCustomer")
                    val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "_timestamp")
                    val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
                    val _columnIndexOfReadState: Int = getColumnIndexOrThrow(_stmt, "readState")
                    val _columnIndexOfSendState: Int = getColumnIndexOrThrow(_stmt, "sendState")
                    val _result: MutableList<ChatMessage> = mutableListOf()
                    // Every row is mapped as in the other message readers. A single row with a
                    // NULL date aborts the whole emission.
                    while (_stmt.step()) {
                        val _item: ChatMessage
                        val _tmpLocalId: String
                        _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
                        val _tmpRemoteId: String?
                        if (_stmt.isNull(_columnIndexOfRemoteId)) {
                            _tmpRemoteId = null
                        } else {
                            _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId)
                        }
                        val _tmpChatId: Long
                        _tmpChatId = _stmt.getLong(_columnIndexOfChatId)
                        val _tmpIsToCustomer: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfIsToCustomer).toInt()
                        _tmpIsToCustomer = _tmp != 0
                        val _tmpDate: Date
                        val _tmp_1: Long?
                        if (_stmt.isNull(_columnIndexOfDate)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getLong(_columnIndexOfDate)
                        }
                        val _tmp_2: Date? = converters.millisToDate(_tmp_1)
                        if (_tmp_2 == null) {
                            // The exception thrown inside the query reaches the Observable as an
                            // error, which ends the stream.
                            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
                        } else {
                            _tmpDate = _tmp_2
                        }
                        val _tmpText: String
                        _tmpText = _stmt.getText(_columnIndexOfText)
                        val _tmpReadState: ChatMessageReadState?
                        val _tmpReadState_1: Int?
                        if (_stmt.isNull(_columnIndexOfReadState)) {
                            _tmpReadState_1 = null
                        } else {
                            _tmpReadState_1 = _stmt.getLong(_columnIndexOfReadState).toInt()
                        }
                        _tmpReadState = converters.chatReadStateFromCode(_tmpReadState_1)
                        val _tmpSendState: ChatMessageSendState?
                        val _tmpSendState_1: Int?
                        if (_stmt.isNull(_columnIndexOfSendState)) {
                            _tmpSendState_1 = null
                        } else {
                            _tmpSendState_1 = _stmt.getLong(_columnIndexOfSendState).toInt()
                        }
                        _tmpSendState = converters.chatSendStateFromCode(_tmpSendState_1)
                        _item = ChatMessage(_tmpLocalId, _tmpRemoteId, _tmpChatId, _tmpIsToCustomer, _tmpDate, _tmpText, _tmpReadState, _tmpSendState)
                        _result.add(_item)
                    }
                    _result as List<ChatMessage>
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Deletes by id without needing the entity. deleteChatInternal issues the same statement but
     * reports a row count, while this returns only completion.
     */
    public override fun deleteChat(chatId: Long): io.reactivex.Completable {
        val _sql: String = "delete from Chat where id = ?"
        return RxRoom.createCompletable(__db, false, true, { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, chatId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * The same lookup as observeMessageByRemoteId, keyed by localId instead; empty when no row
     * matches.
     */
    public override fun observeMessageByLocalId(localId: String): Maybe<ChatMessage> {
        val _sql: String = "select * from ChatMessage where localId = ?"
        return RxRoom.createMaybe(
            __db,
            true,
            false,
            { _connection: SQLiteConnection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindText(_argIndex, localId)
                    val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
                    val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
                    val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
                    val _columnIndexOfIsToCustomer: Int = getColumnIndexOrThrow(_stmt, "isToCustomer")
                    val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "_timestamp")
                    val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
                    val _columnIndexOfReadState: Int = getColumnIndexOrThrow(_stmt, "readState")
                    val _columnIndexOfSendState: Int = getColumnIndexOrThrow(_stmt, "sendState")
                    val _result: ChatMessage?
                    if (_stmt.step()) {
                        val _tmpLocalId: String
                        _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
                        val _tmpRemoteId: String?
                        if (_stmt.isNull(_columnIndexOfRemoteId)) {
                            _tmpRemoteId = null
                        } else {
                            _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId)
                        }
                        val _tmpChatId: Long
                        _tmpChatId = _stmt.getLong(_columnIndexOfChatId)
                        val _tmpIsToCustomer: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfIsToCustomer).toInt()
                        _tmpIsToCustomer = _tmp != 0
                        val _tmpDate: Date
                        val _tmp_1: Long?
                        if (_stmt.isNull(_columnIndexOfDate)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getLong(_columnIndexOfDate)
                        }
                        val _tmp_2: Date? = converters.millisToDate(_tmp_1)
                        if (_tmp_2 == null) {
                            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
                        } else {
                            _tmpDate = _tmp_2
                        }
                        val _tmpText: String
                        _tmpText = _stmt.getText(_columnIndexOfText)
                        val _tmpReadState: ChatMessageReadState?
                        val _tmpReadState_1: Int?
                        if (_stmt.isNull(_columnIndexOfReadState)) {
                            _tmpReadState_1 = null
                        } else {
                            _tmpReadState_1 = _stmt.getLong(_columnIndexOfReadState).toInt()
                        }
                        _tmpReadState = converters.chatReadStateFromCode(_tmpReadState_1)
                        val _tmpSendState: ChatMessageSendState?
                        val _tmpSendState_1: Int?
                        if (_stmt.isNull(_columnIndexOfSendState)) {
                            _tmpSendState_1 = null
                        } else {
                            _tmpSendState_1 = _stmt.getLong(_columnIndexOfSendState).toInt()
                        }
                        _tmpSendState = converters.chatSendStateFromCode(_tmpSendState_1)
                        _result = ChatMessage(
                            localId = _tmpLocalId,
                            remoteId = _tmpRemoteId,
                            chatId = _tmpChatId,
                            isToCustomer = _tmpIsToCustomer,
                            date = _tmpDate,
                            text = _tmpText,
                            readState = _tmpReadState,
                            sendState = _tmpSendState,
                        )
                    } else {
                        _result = null
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Returns the earliest message of the chat that has a remoteId, ordered by _timestamp, or
     * completes empty when the chat has none. Rows with equal timestamps come back in no fixed
     * order.
     */
    public override fun observeFirstRemoteMessage(chatId: Long): Maybe<ChatMessage> {
        val _sql: String = "select * from ChatMessage where chatId = ? and remoteId not null order by _timestamp asc limit 1"
        return RxRoom.createMaybe(
            __db,
            true,
            false,
            { _connection: SQLiteConnection ->
                val _stmt: SQLiteStatement = _connection.prepare(_sql)
                try {
                    var _argIndex: Int = 1
                    _stmt.bindLong(_argIndex, chatId)
                    val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
                    val _columnIndexOfRemoteId: Int = getColumnIndexOrThrow(_stmt, "remoteId")
                    val _columnIndexOfChatId: Int = getColumnIndexOrThrow(_stmt, "chatId")
                    val _columnIndexOfIsToCustomer: Int = getColumnIndexOrThrow(_stmt, "isToCustomer")
                    val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "_timestamp")
                    val _columnIndexOfText: Int = getColumnIndexOrThrow(_stmt, "text")
                    val _columnIndexOfReadState: Int = getColumnIndexOrThrow(_stmt, "readState")
                    val _columnIndexOfSendState: Int = getColumnIndexOrThrow(_stmt, "sendState")
                    val _result: ChatMessage?
                    if (_stmt.step()) {
                        val _tmpLocalId: String
                        _tmpLocalId = _stmt.getText(_columnIndexOfLocalId)
                        val _tmpRemoteId: String?
                        if (_stmt.isNull(_columnIndexOfRemoteId)) {
                            _tmpRemoteId = null
                        } else {
                            _tmpRemoteId = _stmt.getText(_columnIndexOfRemoteId)
                        }
                        val _tmpChatId: Long
                        _tmpChatId = _stmt.getLong(_columnIndexOfChatId)
                        val _tmpIsToCustomer: Boolean
                        val _tmp: Int
                        _tmp = _stmt.getLong(_columnIndexOfIsToCustomer).toInt()
                        _tmpIsToCustomer = _tmp != 0
                        val _tmpDate: Date
                        val _tmp_1: Long?
                        if (_stmt.isNull(_columnIndexOfDate)) {
                            _tmp_1 = null
                        } else {
                            _tmp_1 = _stmt.getLong(_columnIndexOfDate)
                        }
                        val _tmp_2: Date? = converters.millisToDate(_tmp_1)
                        if (_tmp_2 == null) {
                            throw IllegalStateException("Expected NON-NULL 'java.util.Date', but it was NULL.")
                        } else {
                            _tmpDate = _tmp_2
                        }
                        val _tmpText: String
                        _tmpText = _stmt.getText(_columnIndexOfText)
                        val _tmpReadState: ChatMessageReadState?
                        val _tmpReadState_1: Int?
                        if (_stmt.isNull(_columnIndexOfReadState)) {
                            _tmpReadState_1 = null
                        } else {
                            _tmpReadState_1 = _stmt.getLong(_columnIndexOfReadState).toInt()
                        }
                        _tmpReadState = converters.chatReadStateFromCode(_tmpReadState_1)
                        val _tmpSendState: ChatMessageSendState?
                        val _tmpSendState_1: Int?
                        if (_stmt.isNull(_columnIndexOfSendState)) {
                            _tmpSendState_1 = null
                        } else {
                            _tmpSendState_1 = _stmt.getLong(_columnIndexOfSendState).toInt()
                        }
                        _tmpSendState = converters.chatSendStateFromCode(_tmpSendState_1)
                        _result = ChatMessage(
                            localId = _tmpLocalId,
                            remoteId = _tmpRemoteId,
                            chatId = _tmpChatId,
                            isToCustomer = _tmpIsToCustomer,
                            date = _tmpDate,
                            text = _tmpText,
                            readState = _tmpReadState,
                            sendState = _tmpSendState,
                        )
                    } else {
                        _result = null
                    }
                    _result
                } finally {
                    _stmt.close()
                }
            },
        )
    }

    /**
     * Sets or clears the chat's draft, since passing null stores NULL. A chatId with no row
     * updates nothing and still completes normally.
     */
    public override fun updateDraftText(chatId: Long, draftText: String?): io.reactivex.Completable {
        val _sql: String = "update Chat set draftText = ? where id=?"
        return RxRoom.createCompletable(__db, false, true, { _connection: SQLiteConnection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                if (draftText == null) {
                    _stmt.bindNull(_argIndex)
                } else {
                    _stmt.bindText(_argIndex, draftText)
                }
                // The draft fills position 1 and the id position 2, following the placeholder
                // order in the SQL.
                _argIndex = 2
                _stmt.bindLong(_argIndex, chatId)
                _stmt.step()
            } finally {
                _stmt.close()
            }
        })
    }

    /**
     * Reports no type adapter classes; the converter this class uses is created in its own field
     * initializer.
     */
    public companion object {
        /**
         * Always returns an empty list.
         */
        public fun getTypeAdapters(): List<kotlin.reflect.KClass<*>> = emptyList()
    }
}
