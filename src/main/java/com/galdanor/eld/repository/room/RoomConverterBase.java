/*
 * Empty abstract class that only declares it implements TagDao.
 */
package com.galdanor.eld.repository.room;

import app.repository.TagDao;

public abstract class RoomConverterBase implements TagDao {
}
