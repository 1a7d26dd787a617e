/*
 * Empty abstract class that only declares it implements FleetDao.
 */
package com.galdanor.eld.repository.room;

import app.repository.FleetDao;

public abstract class RoomQueryBase implements FleetDao {

}
