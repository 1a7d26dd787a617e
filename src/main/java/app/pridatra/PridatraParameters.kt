/*
 * Groups credential, vehicle, driver and reseller values into one object whose fields Gson
 * serializes under the names given in SerializedName. Each part is a small nested class with value
 * equality, so two parameter objects are equal only when all four parts match field by field. The
 * fields are private and have no getters, so outside code reads them only through serialization or
 * toString.
 */
package app.pridatra

import com.google.gson.annotations.SerializedName

/**
 * Serializes to JSON shaped like
 * {"credential":{"id":…,"token":…},"vehicle":{"externalId":…},"driver":{"externalId":…},"reseller":{"id":…}};
 * the field: target puts each annotation on the backing field, where Gson reads it.
 */
class PridatraParameters(
    @field:SerializedName("credential")
    private val credential: Credentials,
    @field:SerializedName("vehicle")
    private val vehicle: Vehicle,
    @field:SerializedName("driver")
    private val driver: Driver,
    @field:SerializedName("reseller")
    private val reseller: Reseller
) {
    /**
     * Two instances are equal only when both id and token match; hashCode folds in id, then token,
     * with multiplier 31.
     */
    class Credentials(
        @field:SerializedName("id")
        private val id: String,
        @field:SerializedName("token")
        private val token: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Credentials) return false

            if (id != other.id) return false
            if (token != other.token) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + token.hashCode()
            return result
        }

        override fun toString(): String =
            "Credentials(id=$id, token=$token)"

    }

    class Vehicle(
        @field:SerializedName("externalId")
        private val externalId: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Vehicle) return false

            if (externalId != other.externalId) return false

            return true
        }

        override fun hashCode(): Int {
            return externalId.hashCode()
        }

        override fun toString(): String =
            "Vehicle(externalId=$externalId)"
    }

    class Driver(
        @field:SerializedName("externalId")
        private val externalId: String
    ) {
        /**
         * The is check keeps a Driver from equaling a Vehicle, even when both hold the same
         * externalId.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Driver) return false

            if (externalId != other.externalId) return false

            return true
        }

        override fun hashCode(): Int {
            return externalId.hashCode()
        }

        override fun toString(): String =
            "Driver(externalId=$externalId)"
    }

    class Reseller(
        @field:SerializedName("id")
        private val id: String
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Reseller) return false

            if (id != other.id) return false

            return true
        }

        override fun hashCode(): Int {
            return id.hashCode()
        }

        override fun toString(): String =
            "Reseller(id=$id)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PridatraParameters) return false

        if (credential != other.credential) return false
        if (vehicle != other.vehicle) return false
        if (driver != other.driver) return false
        if (reseller != other.reseller) return false

        return true
    }

    /**
     * Each part's hash enters in declaration order, so reordering changes the result: with part
     * hashes a, b, c and d the value is ((a*31+b)*31+c)*31+d, computed in wrapping Int arithmetic.
     */
    override fun hashCode(): Int {
        var result = credential.hashCode()
        result = 31 * result + vehicle.hashCode()
        result = 31 * result + driver.hashCode()
        result = 31 * result + reseller.hashCode()
        return result
    }

    override fun toString(): String =
        "PridatraParameters(credential=$credential, vehicle=$vehicle, driver=$driver, " +
            "reseller=$reseller)"
}
