/*
 * Declares an abstract base that implements RouteDao and adds no members.
 */
package com.galdanor.eld.repository.room

import app.repository.RouteDao

abstract class DatabaseBaseDao : RouteDao {
    companion object
}
