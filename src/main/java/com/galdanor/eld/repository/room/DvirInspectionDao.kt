package com.galdanor.eld.repository.room

import androidx.room.Dao
import app.repository.DvirDao

/**
 * Adds nothing to DvirDao; the inspection, defect, photo and note queries come from the generated
 * subclass.
 */
@Dao
abstract class DvirInspectionDao : DvirDao
