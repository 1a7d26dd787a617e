package com.galdanor.eld.repository.room

import androidx.room.Dao
import app.repository.ShipmentDao

/**
 * Adds nothing to ShipmentDao; the connection session queries come from the generated subclass.
 */
@Dao
abstract class SessionDaoHolder : ShipmentDao
