/*
 * Collects memory diagnostics for the host app and the device as JSON strings, and sends a heap
 * dump to the bus URL. getMemoryStats builds its result through getOverallMemoryProfile, which
 * combines the host-app memory stats, running services, thread count and per-process statistics;
 * each helper logs its own failures and returns what it has. transmitHeapDump writes an hprof file
 * into workingDirectory, deflates it, base64-encodes it in pieces and posts each piece as a JSON
 * event. The volatile in-progress flag is the only state shared between calls, and it turns away a
 * second transmission while one is running.
 */
package com.pridatra;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.util.Base64;

import com.pridatra.internal.JDrive;
import com.pridatra.internal.Log;
import com.pridatra.model.Response;
import com.pridatra.providers.NetworkProvider;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemoryMonitor {
    private final String TAG = "MemoryMonitor";
    private static Object heapLock = new Object();
    private String busUrl;
    private AbstractDriveManager driveManager;
    /**
     * Set at the start of transmitHeapDump and cleared when the dump cannot be written or in the
     * finally block after sending, so a call made meanwhile returns a message instead of writing a
     * second dump.
     */
    private volatile boolean isTransmitHeapDumpInProgress = false;
    private Context context;
    /**
     * Directory where heap dump files are written before they are sent and deleted.
     */
    private String workingDirectory;

    MemoryMonitor(AbstractDriveManager driveManager, Context context,
                  String busUrl, String workingDirectory) {
        this.driveManager = driveManager;
        this.busUrl = busUrl;
        this.context = context;
        this.workingDirectory = workingDirectory;
    }

    /**
     * Very simplistic memory-stat gatherer for this host app.
     *
     * @return JSONObject with the Debug.MemoryInfo fields plus "totalPSS", or null on failure.
     */
    private JSONObject getHostAppMemStat() {
        // Stays null if the JSON conversion fails, and that null is what getOverallMemoryProfile
        // stores under "hostAppMemStat".
        JSONObject rawStats = null;

        try {
            Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memInfo);

            Gson gson = new Gson();
            // Gson turns the MemoryInfo fields into JSON by reflection, and the text is parsed
            // back into an org.json object so that "totalPSS" can be added next to them.
            String memInfoAsJson = gson.toJson(memInfo);

            rawStats = new JSONObject(memInfoAsJson);

            rawStats.put("totalPSS", memInfo.getTotalPss());
        } catch (JSONException je) {
            Log.exception(TAG, "Unable to extract memory-usage-statistics.\n" + je);
        }

        return rawStats;
    }

    /**
     * @return JSONArray containing RunningServiceInfo objects for the hosting app.
     */
    private JSONArray getHostAppRunningServices() {
        JSONArray runningServices = null;

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most 30 services.
            List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(30);

            // A null list becomes an empty one, so the result is an empty JSON array rather than
            // an exception.
            if (null == infos) {
                infos = new ArrayList<ActivityManager.RunningServiceInfo>();
            }

            Gson gson = new Gson();
            String serviceInformationInJsonAsString = gson.toJson(infos);

            runningServices = new JSONArray(serviceInformationInJsonAsString);
        } catch (Exception exception) {
            Log.exception(TAG, "Unable to extract running-services-information from device.\n"
                    + exception);
        }

        return runningServices;
    }

    /**
     * @return JSONArray containing JSONObjects for each process running on the system, sorted by
     * descending total PSS. Each JSONObject contains the keys
     * ["pid", "totalPSS", "processName", "processInfo", "memInfo"].
     */
    private JSONArray getMemoryUsageStatistics() {
        JSONArray memStatsPerPid = new JSONArray();

        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();

            if (null == procInfos) {
                procInfos = new ArrayList<ActivityManager.RunningAppProcessInfo>();
            }

            // The pid array is filled in the same order as procInfos, so memInfos[i] from
            // getProcessMemoryInfo belongs to procInfos.get(i) in the loop below.
            int[] pids = new int[procInfos.size()];
            int pidsIdx = 0;
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                pids[pidsIdx] = procInfo.pid;
                pidsIdx++;
            }

            Debug.MemoryInfo[] memInfos = activityManager.getProcessMemoryInfo(pids); //will align 1:1 with proc names above

            Gson gson = new Gson();
            List<JSONObject> processStats = new ArrayList<JSONObject>();
            for (int i = 0; i < procInfos.size(); i++) {
                ActivityManager.RunningAppProcessInfo procInfo = procInfos.get(i);
                Debug.MemoryInfo memInfo = memInfos[i];

                JSONObject processEntry = new JSONObject();
                JSONObject processInfo = new JSONObject(gson.toJson(procInfo));
                JSONObject processMemInfo = new JSONObject(gson.toJson(memInfo));

                processEntry.put("pid", procInfo.pid);
                processEntry.put("totalPSS", memInfo.getTotalPss());
                processEntry.put("processName", procInfo.processName);
                processEntry.put("processInfo", processInfo);
                processEntry.put("memInfo", processMemInfo);

                processStats.add(processEntry);
            }

            // Returning 1 when the first PSS is smaller puts larger values first: entries with PSS
            // 5000 and 12000 come out as 12000, then 5000.
            Collections.sort(processStats, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject processOneObj, JSONObject processTwoObj) {
                    try {
                        int processOnePss = processOneObj.getInt("totalPSS");
                        int processTwoPss = processTwoObj.getInt("totalPSS");

                        if (processOnePss < processTwoPss) {
                            return 1;
                        } else if (processOnePss == processTwoPss) {
                            return 0;
                        }
                    } catch (Exception skipMe) {
                        // treat entries without a readable PSS as equal
                        return 0;
                    }

                    return -1;
                }
            });

            // Only reassigned here, so any exception earlier in the try leaves the empty array
            // created at the start.
            memStatsPerPid = new JSONArray(processStats);
        } catch (Exception exception) {
            Log.exception(TAG, "Unable to extract memory-usage-statistics for device.\n"
                    + exception);
        }

        return memStatsPerPid;
    }

    /**
     * @return JSONObject containing the following rollup of memory-profiling information
     * for the hosting app and device. Format will look like:
     * {
     * "hostAppMemStat": { MemoryStats as returned by getHostAppMemStat() },
     * "hostAppRunningServices": JSONArray of RunningServiceInfo objects for entire host-app,
     * "hostAppThreadCount": totalNumberOfThreadsForHostApp,
     * "memoryStatistics": StatsAsReturnedBy->getMemoryUsageStatistics()
     * }
     */
    private JSONObject getOverallMemoryProfile() {
        // The helpers catch their own exceptions, so this object is returned even when some of its
        // values are missing; Thread.activeCount gives an estimate for the current thread's group,
        // not an exact count.
        JSONObject memStatsEntry = new JSONObject();

        try {
            memStatsEntry.put("hostAppMemStat", this.getHostAppMemStat());
            memStatsEntry.put("hostAppRunningServices", this.getHostAppRunningServices());
            memStatsEntry.put("hostAppThreadCount", Thread.activeCount());
            memStatsEntry.put("memoryStatistics", this.getMemoryUsageStatistics());
        } catch (JSONException je) {
            Log.exception(TAG, "Unable to extract memory profile for device.\n" + je);
        }

        return memStatsEntry;
    }

    /**
     * Synchronized on this instance, like the other two stat methods, so these calls run one at a
     * time.
     */
    protected synchronized String getMemoryStats(String[] args) {
        JSONObject memStats = getOverallMemoryProfile();

        return memStats.toString();
    }

    protected synchronized String getTotalMemoryKilobytes(String[] args) {
        Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memInfo);

        // Total PSS of the calling process, in kilobytes.
        return Integer.toString(memInfo.getTotalPss());
    }

    protected synchronized String isSystemMemoryLow(String[] args) {
        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // When no ActivityManager is available, the method reports low memory as "true".
        if (null != actManager) {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            actManager.getMemoryInfo(memInfo);

            return Boolean.toString(memInfo.lowMemory);
        } else {
            return Boolean.toString(true);
        }
    }

    /**
     * Returns an error message when the dump is already running or cannot be written, and ""
     * otherwise, even if some pieces failed to send; the dump file is deleted only after a send
     * attempt.
     */
    protected String transmitHeapDump(String[] driveArguments) {
        if (this.isTransmitHeapDumpInProgress) {
            return "A process is already running for heap dump";
        }

        this.isTransmitHeapDumpInProgress = true;

        DeflaterInputStream compressedDumpStream = null;

        // The same millisecond timestamp names the file and fills "dumpid" and "TS", so every
        // piece of one dump carries the same id.
        final String fileNameSuffix = Long.toString((new Date()).getTime());
        final String fileName = "heap_" + fileNameSuffix + ".log";

        File heapDumpFile = new File(workingDirectory, fileName);

        try {
            Debug.dumpHprofData(heapDumpFile.getCanonicalPath());
        } catch (IOException ioe) {
            String errorMessage = "Unable to write heap dump to: "
                    + heapDumpFile.getAbsolutePath();
            Log.exception(TAG, errorMessage);
            Log.exception(TAG, "File write exception\n" + ioe);
            this.isTransmitHeapDumpInProgress = false;
            return errorMessage;
        }

        // Size of one read from the deflater, and so an upper bound on the raw bytes behind each
        // posted piece.
        final int CHUNK_SIZE = 700000;
        byte[] deflatedHeap = new byte[CHUNK_SIZE];
        try {
            // The id and token from the credential result are passed to postSync for every piece;
            // optString yields "" when a key is absent.
            String executionResult = JDrive.instance().execute("(lst 'credential')", "");
            JSONObject credentialObject = new JSONObject(executionResult);
            String binderId = credentialObject.optString("id");
            String binderAuthToken = credentialObject.optString("token");

            JSONObject wrapper = new JSONObject();
            JSONObject eventObject = new JSONObject();
            eventObject.put("eventType", "ping");
            eventObject.put("trigger", "heapdump");
            eventObject.put("dumpid", fileNameSuffix);
            // The placeholder is replaced in the serialized text, so the base64 string is inserted
            // as it is; NO_WRAP base64 uses only letters, digits, '+', '/' and '=', none of which
            // need JSON escaping inside a string.
            eventObject.put("content", "<content_placeholder>");
            eventObject.put("lastPiece", false);
            eventObject.put("TS", fileNameSuffix);
            JSONObject installObject = new JSONObject();
            installObject.put("iid", this.driveManager.getInstallationId());
            wrapper.put("install", installObject);

            compressedDumpStream = new DeflaterInputStream(new FileInputStream(heapDumpFile));

            // The first read starts at offset 0, because no bytes are carried over yet.
            int lastBytesRead = compressedDumpStream.read(deflatedHeap, 0, CHUNK_SIZE);
            int index;
            int remainingBytes = 0;

            for (index = 0; lastBytesRead != -1; index++) {
                // Base64 encodes groups of 3 bytes into 4 chars, so only a multiple of 3 bytes
                // is encoded per chunk. The leftover bytes are copied to the beginning of
                // deflatedHeap to be encoded together with the next chunk.
                int bufferedBytes = lastBytesRead + remainingBytes;
                // Example: a full read of 700000 bytes with nothing carried gives 700000 % 3 = 1,
                // so 699999 bytes are encoded and 1 byte moves to the front for the next round.
                remainingBytes = bufferedBytes % 3;
                String base64 = Base64.encodeToString(deflatedHeap, 0, bufferedBytes - remainingBytes, Base64.NO_WRAP);
                for (int i = 0; i < remainingBytes; i++) {
                    // Copies the last remainingBytes bytes of the buffered data to the start of
                    // deflatedHeap, in order.
                    deflatedHeap[i] = deflatedHeap[bufferedBytes - (remainingBytes - i)];
                }

                // the next read fills the buffer right after the carried-over bytes
                lastBytesRead = compressedDumpStream.read(deflatedHeap, remainingBytes, CHUNK_SIZE - remainingBytes);
                // if it's the last piece, append the remaining bytes to base64
                if (lastBytesRead == -1) {
                    // The event object is reused across rounds, so "lastPiece" is set only on the
                    // piece sent after the stream ends, and the carried bytes are encoded on their
                    // own with their padding.
                    eventObject.put("lastPiece", true);
                    if (remainingBytes > 0) {
                        base64 += Base64.encodeToString(deflatedHeap, 0, remainingBytes, Base64.NO_WRAP);
                    }
                }
                // Zero-based piece number, while the failure log below reports index + 1.
                eventObject.put("index", index);
                // Replaces the events array each round, so each post holds exactly one event.
                wrapper.put("events", new JSONArray().put(eventObject));
                String jsonBeforeBase64Replace = wrapper.toString();
                String json = jsonBeforeBase64Replace.replace("<content_placeholder>", base64);

                Map<String, String> headers = new HashMap<>();
                // The header name is built from two JDrive string attributes, and its value is the
                // SDK build number.
                headers.put(JDrive.instance().stringAttr("repl.headerPrefix")
                        + JDrive.instance().stringAttr("repl.buildHeaderName"),
                        this.driveManager.getDriveSdkBuildNumber());
                NetworkProvider networkProvider = this.driveManager.getNetworkProvider();
                Response busResponse = networkProvider.postSync(this.busUrl, headers,
                        json, binderId, binderAuthToken);

                // A non-200 response stops sending the remaining pieces, but the file is still
                // deleted and "" returned.
                if (busResponse.status.intValue() != HttpURLConnection.HTTP_OK) {
                    Log.warn(TAG, "Transmitting heap dump " + fileNameSuffix + " chunk " + (index + 1)
                            + " failed with code " + busResponse.status + " and body: " + busResponse.body);
                    break;
                }
            }
        } catch (Exception e) {
            Log.exception(TAG, "Failed during transmit of heap dump\n" + e);
        } finally {
            // Cleared before the stream is closed, on success and on any exception inside the try.
            this.isTransmitHeapDumpInProgress = false;
            if (compressedDumpStream != null) {
                try {
                    compressedDumpStream.close();
                } catch (IOException ioe) {
                    Log.exception(TAG, "Failure closing heap dump input stream.\n" + ioe);
                }
            }
        }

        try {
            // Reached after every send attempt but not after a failed dump write, which returns
            // earlier.
            if (false == heapDumpFile.delete()) {
                Log.warn(TAG, "Did not delete any heap dump file after transmission.");
            }
        } catch (Exception exception) {
            Log.exception(TAG, "Failure deleting heap dump file.\n" + exception);
        }

        return "";
    }
}
