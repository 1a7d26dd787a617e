/*
 * Empty abstract class that only declares it implements EntityDao.
 */
package com.galdanor.eld.repository.room;

import dao.EntityDao;

public abstract class RoomEntityBase implements EntityDao {

}
