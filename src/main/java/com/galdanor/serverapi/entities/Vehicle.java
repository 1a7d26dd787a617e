/*
 * Describes a vehicle: identifiers, ECU data, details, installed ECM and TCM profiles, vehicle
 * data, handover state and linked companies. The class is not final, and VehicleConnectionResult
 * extends it.
 */
package com.galdanor.serverapi.entities;

import java.util.List;
import java.util.Objects;

public class Vehicle {

    private long id;
    private String vin;
    private String name;
    private String ecuNumber;
    private String calId;
    private String agentId;
    private VehicleDetails details;
    private long version;
    private long pidConfigVersion;
    private Companies companies;
    private Long photoId;
    private EcuInstalledProfile installedProfileECM;
    private EcuInstalledProfile installedProfileTCM;
    private VehicleData vehicleData;

    private VehicleHandover handover;

    /**
     * Wraps the technician list in an items field. Two wrappers match when their lists hold equal
     * technicians in the same order.
     */
    private static final class Companies {

        private List<Technician> items;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Companies companies = (Companies) o;
            return Objects.equals(this.items, companies.items);
        }

        @Override
        public int hashCode() {
            return Objects.hash(items);
        }
    }
}
