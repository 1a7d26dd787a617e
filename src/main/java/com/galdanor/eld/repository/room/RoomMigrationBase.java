/*
 * Empty abstract class that only declares it implements NotificationDao.
 */
package com.galdanor.eld.repository.room;

import app.repository.NotificationDao;

public abstract class RoomMigrationBase implements NotificationDao {
}
