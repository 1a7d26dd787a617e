/*
 * Empty abstract class that only declares it implements LogEntryDao.
 */
package com.galdanor.eld.repository.room;

import app.repository.LogEntryDao;

public abstract class RoomTransactionBase implements LogEntryDao {

}
