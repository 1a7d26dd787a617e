/*
 * Empty abstract class that only declares it implements AttachmentDao.
 */
package com.galdanor.eld.repository.room;

import app.repository.AttachmentDao;

public abstract class RoomDatabaseBase implements AttachmentDao {

}
