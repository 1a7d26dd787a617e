/*
 * Null-tolerant checks on a vehicle's Pridatra subscription status; a null vehicle is neither
 * active nor subscribed.
 */
package com.galdanor.eld.state.pridatra;

import com.galdanor.eld.repository.entity.pridatra.PridatraSubscriptionStatus;

import eld.vehicle.EldVehicle;

public final class PridatraStatusChecks {

    public static final boolean isActive(EldVehicle vehicle) {
        return vehicle != null && vehicle.getPridatraInfo().getSubscriptionStatusInPridatra() == PridatraSubscriptionStatus.ACTIVE;
    }

    /**
     * Any status other than NOT_ACTIVE counts, so every active vehicle is also subscribed.
     */
    public static final boolean isSubscribed(EldVehicle vehicle) {
        return vehicle != null && vehicle.getPridatraInfo().getSubscriptionStatusInPridatra() != PridatraSubscriptionStatus.NOT_ACTIVE;
    }
}
