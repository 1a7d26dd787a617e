/*
 * One timestamped IFTA track sample with nullable position, odometer and vehicle fields;
 * driverInfo and coDriversInfo are var, so drivers can be assigned after creation.
 */
package com.galdanor.serverapi.eld.entities.ifta

data class Point(
        val dateTimeUTC: Long,
        val latitudeCoordinate:Double?,
        val longitudeCoordinate:Double?,
        val odometerValue:Double?,
        val cmvNumber:String?,
        val autoAgentId:String?,
        val vin:String?,
        val routeId:String?,
        var driverInfo:IftaDriverInfo?,
        var coDriversInfo:List<IftaDriverInfo>)
