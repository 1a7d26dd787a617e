/*
 * Empty abstract class that only declares it implements ConfigDao.
 */
package com.galdanor.eld.repository.room;

import app.repository.ConfigDao;

public abstract class RoomDaoBase implements ConfigDao {

}
