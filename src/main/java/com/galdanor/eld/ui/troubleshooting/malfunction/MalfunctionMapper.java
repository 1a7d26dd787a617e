/*
 * Translates malfunction types to repository diagnostic codes, and both types and codes to string
 * resources for their titles. It also gives a detector name for the one type that has one. A type
 * with no explicit case falls back to the OTHER code or the "other detected" title.
 */
package com.galdanor.eld.ui.troubleshooting.malfunction;

import com.galdanor.eld.R;
import com.galdanor.eld.repository.EventMalfunctionDiagnosticCode;
import com.galdanor.eld.state.malfunction.malfunctions.Malfunction;

public class MalfunctionMapper {

    /**
     * Example: TIMING maps to TIMING_MALFUNCTION, and any Type value not listed returns
     * OTHER_MALFUNCTION. A null type throws NullPointerException at the switch.
     */
    public static EventMalfunctionDiagnosticCode toDiagnosticCode(Malfunction.Type type) {
        switch (type) {
            case POWER:
                return EventMalfunctionDiagnosticCode.POWER_MALFUNCTION;
            case ENGINE_SYNCHRONIZATION:
                return EventMalfunctionDiagnosticCode.ENGINE_SYNCHRONIZATION_MALFUNCTION;
            case TIMING:
                return EventMalfunctionDiagnosticCode.TIMING_MALFUNCTION;
            case POSITION:
                return EventMalfunctionDiagnosticCode.POSITION_MALFUNCTION;
            case DATA_RECORDING:
                return EventMalfunctionDiagnosticCode.DATA_RECORDING_MALFUNCTION;
            case DATA_TRANSFER:
                return EventMalfunctionDiagnosticCode.DATA_TRANSFER_MALFUNCTION;
            default:
                return EventMalfunctionDiagnosticCode.OTHER_MALFUNCTION;
        }
    }

    /**
     * Only DATA_RECORDING yields a name, and every other type returns null, so callers must handle
     * null.
     */
    public static String getDetectorName(Malfunction.Type type){
        switch (type) {
            case DATA_RECORDING:
                return "DataRecordingProblemDetector";
            default:
                return null;
        }
    }


    /**
     * The result is boxed and is null for any code not listed here, so unboxing it into an int
     * without a check would throw.
     */
    public static Integer getCodeTitleRes(EventMalfunctionDiagnosticCode diagnosticCode) {
        switch (diagnosticCode) {
            case POWER_MALFUNCTION:
                return R.string.malfunction_type_power;
            case ENGINE_SYNCHRONIZATION_MALFUNCTION:
                return R.string.malfunction_type_engine_synchronization;
            case TIMING_MALFUNCTION:
                return R.string.malfunction_type_timing;
            case POSITION_MALFUNCTION:
                return R.string.malfunction_type_position;
            case DATA_RECORDING_MALFUNCTION:
                return R.string.malfunction_type_data_recording;
            case DATA_TRANSFER_MALFUNCTION:
                return R.string.malfunction_type_data_transfer;
            case OTHER_MALFUNCTION:
                return R.string.malfunction_type_other_detected;
        }
        return null;
    }

    /**
     * Unlike getCodeTitleRes this never returns null: any unlisted type falls through to the same
     * "other detected" title used for OTHER_MALFUNCTION above.
     */
    public static int getTypeTitleRes(Malfunction.Type type) {
        switch (type) {
            case POWER:
                return R.string.malfunction_type_power;
            case ENGINE_SYNCHRONIZATION:
                return R.string.malfunction_type_engine_synchronization;
            case TIMING:
                return R.string.malfunction_type_timing;
            case POSITION:
                return R.string.malfunction_type_position;
            case DATA_RECORDING:
                return R.string.malfunction_type_data_recording;
            case DATA_TRANSFER:
                return R.string.malfunction_type_data_transfer;
        }
        return R.string.malfunction_type_other_detected;
    }
}
