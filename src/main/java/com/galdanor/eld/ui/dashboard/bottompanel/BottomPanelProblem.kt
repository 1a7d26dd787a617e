/*
 * Represents the kinds of problem the dashboard bottom panel can show as a sealed hierarchy, and
 * each subclass passes a fixed type code from 1 to 4 to the base. Every subclass overrides equals
 * and hashCode so that two instances compare by their payload rather than by identity, which gives
 * them value semantics like a data class.
 */
package com.galdanor.eld.ui.dashboard.bottompanel

import com.galdanor.eld.ui.dashboard.eldstatus.EldStatusInfo.LocationServiceState
import dashboard.panel.TakeOverPanelData
import actions.ContextAction

/**
 * The type code is fixed per subclass, so two equal instances always carry the same type.
 */
sealed class BottomPanelProblem(val type: Int) {

    class GpsProblem(val gpsState: LocationServiceState) : BottomPanelProblem(1) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // An instance of another subclass is never equal, even when its payload happens to
            // match.
            if (other !is GpsProblem) return false
            return gpsState == other.gpsState
        }

        override fun hashCode(): Int = gpsState.hashCode()

        override fun toString() = "GpsProblem(gpsState=$gpsState)"
    }

    class VehicleProblem(val showConnectionProblem: Boolean) : BottomPanelProblem(2) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VehicleProblem) return false
            return showConnectionProblem == other.showConnectionProblem
        }

        override fun hashCode(): Int = showConnectionProblem.hashCode()

        override fun toString() = "VehicleProblem(showConnectionProblem=$showConnectionProblem)"
    }

    /**
     * All three fields are nullable, and equals treats two nulls in the same field as a match.
     */
    class PridatraProblem(
        val title: Int?,
        val message: Int?,
        val action: ContextAction?
    ) : BottomPanelProblem(3) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PridatraProblem) return false

            if (title != other.title) return false
            if (message != other.message) return false
            if (action != other.action) return false

            return true
        }

        override fun hashCode(): Int {
            // A null field adds 0 and each step multiplies by 31, so a problem with all three
            // fields null hashes to 0.
            var result = title?.hashCode() ?: 0
            result = 31 * result + (message?.hashCode() ?: 0)
            result = 31 * result + (action?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "PridatraProblem(title=$title, message=$message, action=$action)"
        }
    }

    class TakeOverProblem(val data: TakeOverPanelData) : BottomPanelProblem(4) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TakeOverProblem) return false

            if (data != other.data) return false

            return true
        }

        override fun hashCode(): Int {
            return data.hashCode()
        }

        override fun toString(): String {
            return "TakeOver(data=$data)"
        }
    }
}
