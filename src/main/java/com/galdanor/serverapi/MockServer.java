/*
 * Holds the in-memory data of a mock backend, loaded once in the constructor from JSON assets
 * under mocks/ through JsonUtils and the context from AppContextHolder. Vehicles, parameter types,
 * ECU profile entries, CAN commands, per-profile technician CAN commands and the user are read in
 * that order. An IOException at any step is logged and skips every later step, leaving those
 * collections empty and user null; malformed array elements only shorten a list. vehiclePhotos,
 * ecuModuleList and pidConfigurationMap are not filled by the constructor.
 */
package com.galdanor.serverapi;

import app.AppContextHolder;

import logging.Logger;

import android.annotation.SuppressLint;
import android.util.LongSparseArray;
import android.util.Pair;

import com.galdanor.serverapi.entities.EcuProfilesInfo;
import com.galdanor.serverapi.entities.User;
import com.galdanor.serverapi.entities.Vehicle;
import com.galdanor.serverapi.entities.VehicleParameterType;
import com.galdanor.serverapi.entities.cancommands.CanCommand;
import com.galdanor.serverapi.entities.pidconfiguration.PidConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class MockServer {
    private static final String TAG = "MockServer";
    private static final long PROFILE_VERSION_ALL_VALID = -1;
    static final long PROFILE_VERSION_INITIAL = 0;
    private static final String MOCK_VEHICLE_PHOTOS_FOLDER = "/MockVehiclePhotos";
    private static final String MOCK_USER_PHOTOS_FOLDER = "/MockUserPhotos";
    private static final String MOCK_PHOTO_EXTENSION = "jpeg";

    /**
     * Shape of each entry in mocks/ecu_profiles.json; Gson fills vin, ecuNumber and data by field
     * name.
     */
    private static class EcuProfilesWithVehiclesInfo {
        String vin;
        String ecuNumber;
        EcuProfilesInfo data;
    }

    private final List<Vehicle> vehicleList = new ArrayList<>();

    private final LongSparseArray<String> vehiclePhotos = new LongSparseArray<>();

    private final List<VehicleParameterType> parameterTypes = new ArrayList<>();

    private final List<EcuProfilesWithVehiclesInfo> ecuList = new ArrayList<>();

    private final List<Pair<String, String>> ecuModuleList = new ArrayList<>();

    private final List<CanCommand> canCommands = new ArrayList<>();

    /**
     * Shape of each entry in mocks/technician_can_commands.json, flattened into
     * technicianCanCommands by ecuProfileId.
     */
    private static final class TechnicianCanCommands {
        String ecuProfileId;
        List<CanCommand> canCommands;
    }

    private User user;

    /**
     * Maps an ECU profile id to its technician CAN commands, as built by
     * mapCanCommandsByEcuProfile.
     */
    private final Map<String, List<CanCommand>> technicianCanCommands = new HashMap<>();

    @SuppressLint("UseSparseArrays")
    private final Map<Long, PidConfiguration> pidConfigurationMap = new HashMap<>();

    /**
     * Each step appends to its collection before the next runs, so if the third asset throws an
     * IOException, vehicleList and parameterTypes keep their data while the later collections stay
     * empty.
     */
    MockServer() {
        try {
            vehicleList.addAll(JsonUtils.readAssetList(
                    AppContextHolder.getContext(),
                    "mocks/vehicle.json",
                    Vehicle.class));
            parameterTypes.addAll(JsonUtils.readAssetList(
                    AppContextHolder.getContext(),
                    "mocks/vehicle_parameters.json",
                    VehicleParameterType.class));
            ecuList.addAll(JsonUtils.readAssetList(
                    AppContextHolder.getContext(),
                    "mocks/ecu_profiles.json",
                    EcuProfilesWithVehiclesInfo.class));
            canCommands.addAll(JsonUtils.readAssetList(
                    AppContextHolder.getContext(),
                    "mocks/can_commands.json",
                    CanCommand.class));
            technicianCanCommands.putAll(
                    mapCanCommandsByEcuProfile(
                            JsonUtils.readAssetList(
                                    AppContextHolder.getContext(),
                                    "mocks/technician_can_commands.json",
                                    TechnicianCanCommands.class)));
            // A readable but empty user asset makes Gson return null, so user can be null even
            // without an exception.
            user = JsonUtils.readAssetObject(
                    AppContextHolder.getContext(),
                    "mocks/user.json",
                    User.class);
        } catch (IOException e) {
            Logger.exception(TAG, e);
        }
    }

    /**
     * Later entries overwrite earlier ones with the same ecuProfileId: entries (A, [c1]) then (A,
     * [c2]) leave A mapped to [c2]. A missing ecuProfileId becomes a null key, which HashMap
     * allows.
     */
    private static Map<String, List<CanCommand>> mapCanCommandsByEcuProfile (
            final List<TechnicianCanCommands> canCommands
    ) {
        final Map<String, List<CanCommand>> result = new HashMap<>();
        for (final TechnicianCanCommands technicianCanCommands : canCommands) {
            result.put(technicianCanCommands.ecuProfileId, technicianCanCommands.canCommands);
        }
        return result;
    }
}
