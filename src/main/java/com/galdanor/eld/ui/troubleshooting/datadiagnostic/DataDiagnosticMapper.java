/*
 * Converts a data diagnostic type into the repository's code and description pair, and turns
 * either form into a title string resource. MILEAGE_RESET has no code of its own: it becomes
 * OTHER_DATA_DIAGNOSTIC, and only its description tells it apart. For every type t,
 * getTypeTitleResId(t) returns the same value as getCodeTitleResId(toDiagnosticCode(t),
 * toDiagnosticDescription(t)).
 */
package com.galdanor.eld.ui.troubleshooting.datadiagnostic;

import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode;
import com.galdanor.eld.repository.EventMalfunctionDiagnosticDescription;
import com.galdanor.eld.state.malfunction.datadiagnostic.DataDiagnostic;

public class DataDiagnosticMapper {
    public static EventMalfunctionDiagnosticCode toDiagnosticCode(DataDiagnostic.Type type) {
        switch (type) {
            case POWER:
                return EventMalfunctionDiagnosticCode.POWER_DATA_DIAGNOSTIC;
            case ENGINE_SYNCHRONIZATION:
                return EventMalfunctionDiagnosticCode.ENGINE_SYNCHRONIZATION_DATA_DIAGNOSTIC;
            case MISSING_REQUIRED_DATA:
                return EventMalfunctionDiagnosticCode.MISSING_DATA_DATA_DIAGNOSTIC;
            case UNIDENTIFIED_DRIVING:
                return EventMalfunctionDiagnosticCode.UNIDENTIFIED_DRIVING_DATA_DIAGNOSTIC;
            case DATA_TRANSFER:
                return EventMalfunctionDiagnosticCode.DATA_TRANSFER_DATA_DIAGNOSTIC;
            case MILEAGE_RESET:
                // Shares its code with other diagnostics, so toDiagnosticDescription must be
                // stored alongside it to recover the type.
                return EventMalfunctionDiagnosticCode.OTHER_DATA_DIAGNOSTIC;

        }
        // Reached only by enum constants that the switch does not list; a null type throws in the
        // switch before it gets here.
        return EventMalfunctionDiagnosticCode.OTHER_DATA_DIAGNOSTIC;
    }

    /**
     * Only MILEAGE_RESET has a specific description; every other type gets UNDEFINED.
     */
    public static EventMalfunctionDiagnosticDescription toDiagnosticDescription(DataDiagnostic.Type type) {
        switch (type) {
            case MILEAGE_RESET:
                return EventMalfunctionDiagnosticDescription.MILEAGE_RESET;
        }
        return EventMalfunctionDiagnosticDescription.UNDEFINED;
    }

    /**
     * Returns null for codes the switch does not list, so callers that unbox the result must check
     * it first.
     */
    public static Integer getCodeTitleResId(EventMalfunctionDiagnosticCode code, EventMalfunctionDiagnosticDescription description) {
        switch (code) {
            case POWER_DATA_DIAGNOSTIC:
                return 2132017505;
            case ENGINE_SYNCHRONIZATION_DATA_DIAGNOSTIC:
                return 2132017496;
            case MISSING_DATA_DATA_DIAGNOSTIC:
                return 2132017501;
            case UNIDENTIFIED_DRIVING_DATA_DIAGNOSTIC:
                return 2132017506;
            case DATA_TRANSFER_DATA_DIAGNOSTIC:
                return 2132017493;
            case OTHER_DATA_DIAGNOSTIC:
                // For example, the pair (OTHER_DATA_DIAGNOSTIC, MILEAGE_RESET) gives the same
                // resource that getTypeTitleResId(MILEAGE_RESET) gives, while OTHER with UNDEFINED
                // falls through to the generic title.
                if (description == EventMalfunctionDiagnosticDescription.MILEAGE_RESET) {
                    return 2132017498;
                }
                return 2132017502;
        }
        return null;
    }

    public static int getTypeTitleResId(DataDiagnostic.Type type) {
        switch (type) {
            case POWER:
                return 2132017505;
            case ENGINE_SYNCHRONIZATION:
                return 2132017496;
            case MISSING_REQUIRED_DATA:
                return 2132017501;
            case UNIDENTIFIED_DRIVING:
                return 2132017506;
            case DATA_TRANSFER:
                return 2132017493;
            case MILEAGE_RESET:
                return 2132017498;
        }

        // Matches the OTHER_DATA_DIAGNOSTIC plus UNDEFINED branch of getCodeTitleResId.
        return 2132017502;
    }
}
