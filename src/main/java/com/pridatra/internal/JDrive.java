/*
 * Singleton bridge to the native drive library; its static block loads both native libraries
 * before any native call. The first initialize turns three directories into the six paths the
 * second one expects, creating the directories on the way. The second calls native startup first,
 * then binds the "rx" external function, then makes sure an installation id exists, so those later
 * calls run only after startup. The remaining members are thin native declarations for options,
 * state attributes, logging, timelines, GPS input, events, properties and work processing.
 */
package com.pridatra.internal;

import java.io.File;
import java.util.UUID;

public class JDrive {
    private final static String TAG = "JDRIVE";

    /**
     * Created lazily by the first instance() call; every later call returns this same object.
     */
    private static JDrive _instance = null;

    static {
        try {
            // drivelib-shared is loaded before JDRIVE; if either load fails, both are loaded again
            // by absolute file name from drive.library.path, in the same order.
            System.loadLibrary("drivelib-shared");
            System.loadLibrary("JDRIVE");
        } catch (UnsatisfiedLinkError ule) {
            String libPath = System.getProperty("drive.library.path");
            System.load(libPath + "/" + "libdrivelib-shared.so");
            System.load(libPath + "/" + "libJDRIVE.so");
        }
    }

    /**
     * For json_storage_dir "/data/d", the JSON paths become "/data/d/osreplica.json",
     * "/data/d/osreplica_temp.json", "/data/d/state.json" and "/data/d/state_temp.json". mkdir
     * creates only the last directory level, and its result is ignored.
     */
    public void initialize(String json_storage_dir, String osreplica_file_path,
                           String saved_state_dir) {
        File driveFolder =  new File(json_storage_dir);
        driveFolder.mkdir();

        String osreplica_path = new File(json_storage_dir, "osreplica.json").getPath();
        String osreplica_temp_path = new File(json_storage_dir, "osreplica_temp.json").getPath();
        String state_path = new File(json_storage_dir, "state.json").getPath();
        String state_temp_path = new File(json_storage_dir, "state_temp.json").getPath();

        File osreplica_dir = new File(osreplica_file_path);
        osreplica_dir.mkdir();

        File saved_state_folder = new File(saved_state_dir);
        saved_state_folder.mkdir();

        // The replica directory is passed with a trailing "/" appended, but the saved-state
        // directory is passed without one.
        initialize(osreplica_path, osreplica_temp_path,
                   state_path, state_temp_path,
                   osreplica_dir.getPath() + "/", saved_state_folder.getPath());
    }

    public void initialize(String osreplica_path, String osreplica_temp_path,
                           String state_path, String state_temp_path,
                           String osreplica_path_dir, String serialized_state_path) {
        startup(osreplica_path, osreplica_temp_path,
                state_path, state_temp_path,
                osreplica_path_dir, serialized_state_path);

        bindExternalFunctions();

        createInstallationId();
    }

    /**
     * Keeps any installation id the native side already returns. Only a null or empty id is
     * replaced, with a random UUID string, so running initialize again does not change an existing
     * id.
     */
    private void createInstallationId() {
        String id = getInstallationId();

        if ((null == id) || id.isEmpty()) {
            setInstallationId(String.valueOf(UUID.randomUUID()));
        }
    }

    private JDrive() {}

    public static JDrive instance() {
        if (_instance == null) {
            _instance = new JDrive();
        }

        return _instance;
    }

    public void bindExternalFunctions() {
        // Maps the script function name "rx" to the match method of the class given by its
        // slash-separated JNI name, with no extra data and need_reference false.
        bindExternalFunction("rx", "com/pridatra/internal/RegEx", "match", null, false);
    }

    native public void bindExternalFunction(String function_name, String java_class, String java_method, Object data,
                                            boolean need_reference);

    // External library interactions
    native public boolean isExternalFunction(String function_name);
    native public String  execute(String function_name, String parameters);

    // Logging
    native public void log(String tag, String category, String message);

    // Script execution
    native public String eval(String code, String scope);
    native public String evaluateLisp(String code);

    // State access
    native public String jsonAttr(String section);
    native public String stringAttr(String path);
    native public boolean booleanAttr(String path, boolean def);
    native public int intAttr(String path, int def);
    native public double doubleAttr(String path, double def);

    native public void raiseException(String exception, String type, int code);

    native public void startup( String osreplica_path, String osreplica_temp_path,
                                String state_path, String state_temp_path,
                                String osreplica_path_dir, String serialized_state_path);

    native public void shutdown();

    /**
     * Each option type has a setDefault, get and set method, and all of them take a string key.
     */
    native public void setDefaultIntOption(String key, int def);
    native public int getIntOption(String key);

    native public void setDefaultDoubleOption(String key, double def);
    native public double getDoubleOption(String key);

    native public void setDefaultStringOption(String key, String def);
    native public String getStringOption(String key);

    native public void setDefaultBoolOption(String key, boolean def);
    native public boolean getBoolOption(String key);

    native public void setIntOption(String key, int val);
    native public void setStringOption(String key, String val);
    native public void setBoolOption(String key, boolean val);
    native public void setDoubleOption(String key, double val);

    native public void tlStart(String label, String detail);
    native public void tlMark(String label, String detail);
    native public void tlStop(String label);
    native public void tlClear(String label);
    native public void tlPrint(String label, String filter);

    native public void gpsJSON(String JSONLocation);
    native public void gps(double latitude, double longitude, double altitude,
                           float speed, float bearing, float accuracy, int fixQuality);
    native public void gpsByLatLng(double latitude, double longitude);

    native public void printListeners(String event, String filter);
    native public void emit(String JSONEvent);

    native public boolean setProperty(String property, String value);
    native public String getProperty(String property);

    native public String getLocalizedUIString(String key, String locale);

    native public String encodeBase64(String cleartext);
    native public String decodeBase64(String codetext);

    native public String recallState();
    native public boolean login(String username, String password);
    native public void setVersion(String version);

    native public String getDeviceProperty(String property);

    native public int processWork();
    native public int pendingWorkCount();

    native public String getInstallationId();
    native public void setInstallationId(String installation_id);
}
