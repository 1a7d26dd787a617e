package com.galdanor.eld.repository

import app.converter.RepositoryTypeConverter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class OperatingZoneTest {

    @Test
    fun zonesReadBackAsStored() {
        val converter = RepositoryTypeConverter()
        for (zone in OperatingZone.values()) {
            assertEquals(zone, converter.parseOperatingZone(converter.operatingZoneToString(zone)!!))
            assertEquals(zone, OperatingZone.fromValue(zone.storageValue))
        }
        // The server's names are what the database holds.
        assertEquals("CanadaSouth", converter.operatingZoneToString(OperatingZone.CANADA_SOUTH))
        assertNull(converter.parseOperatingZone("Mars"))
    }
}
