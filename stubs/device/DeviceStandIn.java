/*
 * Stands in for the vehicle's ELD device (the auto agent), which these machines lack: a small
 * server on a loopback address speaking what the app's Wi-Fi transport sends (RealDeviceProvider,
 * AutoAgentDevice: "<length> <json>" messages, requests {req, method, arguments} answered with
 * {req, method, result}, notifications {method, result}). It answers the requests the app sends
 * (setRTC, keepAlive, getCarInfo, start/getVehicleStats, getDTCs, clearDTCs, updateDTC, startFlash)
 * from the state a test or try sets (speed, ignition, odometer, engine hours, VIN, serial, protocol
 * version, function, status, DTCs, a vehicle or car info it can't read) and sends the speed,
 * ignition, odometer and engine-hours notifications when that state changes. The files the app
 * uploads over FTP go to the FTP server it starts
 * (MockFtpServer's), on port 21 of the same address, where a test can read them. A firmware image
 * names its version as major.minor.patch (2.1.0 is 210); flashing one installs that version and
 * restarts the device, as the app expects. The app reaches it through its own settings
 * config.aa_ip and config.aa_port.
 */
package stubs.device;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

public final class DeviceStandIn {
  /** The accounts FtpManager logs in with (the newer protocols' and the older ones'). */
  private static final String[][] FTP_ACCOUNTS = {{"<NEW_FTP_USER>", "<NEW_FTP_PASSWORD>"}, {"<OLD_FTP_USER>", "<OLD_FTP_PASSWORD>"}};
  private static final Pattern IMAGE_VERSION = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)");

  private final InetAddress address;
  private final ServerSocket server;
  private final UnixFakeFileSystem files = new UnixFakeFileSystem();
  private final FakeFtpServer ftp;
  private Socket client;
  private OutputStream out;
  private boolean observing;

  // The device and vehicle state a test or try sets.
  public volatile String serial = "SN-STAND-IN";
  public volatile String vin = "1FUJGLDR0CLBP8834";
  public volatile String vehicleStatus = "NORMAL";
  public volatile String status = "master";
  public volatile long protocolVersion = 23;
  public volatile long aaProtocolVersion = 1;
  /** The function the device lists: AA (second generation), ELD (third), none (null: first generation) or another (unknown). */
  public volatile String functionality = "AA";
  /** False: the vehicle's stats can't be observed (the device answers ELD_VEHICLE_NOT_SUPPORTED). */
  public volatile boolean vehicleSupported = true;
  /** False: the car info comes as nothing the app can read. */
  public volatile boolean carInfoReadable = true;
  public volatile long firmwareVersion = 200;
  public volatile int dtcVersion = 0;
  public volatile int rssi = -50;
  public volatile long rtcSeconds;
  private float speed;
  private boolean ignition = true;
  private double totalDistance = 120000;
  private double sessionDistance;
  private long engineRunMillis = 3_600_000;
  private long engineIdleMillis = 600_000;
  public volatile double rpm = 650;
  public volatile float fuelLevel = 75;
  public volatile double voltage = 13.8;
  public final List<String[]> dtcs = Collections.synchronizedList(new ArrayList<>());

  /** Starts on a loopback address of its own, so that several can use the FTP port at once. */
  public static DeviceStandIn start() throws IOException {
    Random random = new Random();
    for (int i = 0; ; i++) {
      InetAddress address = InetAddress.getByAddress(new byte[] {127, (byte) (1 + random.nextInt(250)), (byte) random.nextInt(256), (byte) (1 + random.nextInt(250))});
      try {
        return new DeviceStandIn(address);
      } catch (BindException e) {
        if (i == 20) throw e;
      }
    }
  }

  private DeviceStandIn(InetAddress address) throws IOException {
    this.address = address;
    server = new ServerSocket(9092, 1, address);
    files.add(new DirectoryEntry("/Incoming"));
    ftp = new FakeFtpServer() {
      {
        serverSocketFactory = port -> new ServerSocket(port, 5, address);
      }
    };
    ftp.setServerControlPort(21);
    ftp.setFileSystem(files);
    for (String[] account : FTP_ACCOUNTS) ftp.addUserAccount(new UserAccount(account[0], account[1], "/"));
    ftp.start();
    for (int i = 0; i < 100 && !ftp.isStarted(); i++) sleep(20);
    if (!ftp.isStarted()) {
      ftp.stop();
      server.close();
      throw new BindException("FTP port 21 of " + address.getHostAddress() + " is taken");
    }
    Thread accept = new Thread(this::acceptLoop, "device-stand-in");
    accept.setDaemon(true);
    accept.start();
  }

  /** The address for the app's config.aa_ip setting. */
  public String host() {
    return address.getHostAddress();
  }

  /** The port for the app's config.aa_port setting. */
  public int port() {
    return server.getLocalPort();
  }

  public synchronized boolean connected() {
    return client != null;
  }

  /** A file the app uploaded, or null. */
  public byte[] uploaded(String path) {
    if (!(files.getEntry(path) instanceof FileEntry entry)) return null;
    try (InputStream in = entry.createInputStream()) {
      return in.readAllBytes();
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Keeps a file the app uploaded over USB, as the FTP server keeps one uploaded over Wi-Fi. */
  public void store(String path, byte[] content) {
    FileEntry entry = new FileEntry(path);
    entry.setContents(content);
    files.delete(path);
    files.add(entry);
  }

  public synchronized void setSpeed(float kmh) {
    speed = kmh;
    notifyObserver("speedChanged", obj("speed", speed));
  }

  public synchronized void setIgnition(boolean on) {
    ignition = on;
    notifyObserver("ignitionStatusChanged", obj("powerStatus", on ? 1 : 0));
  }

  public synchronized void setOdometer(double total, double session) {
    totalDistance = total;
    sessionDistance = session;
    notifyObserver("odometerChanged", obj("totalDistance", totalDistance, "sessionDistance", sessionDistance));
  }

  public synchronized void setEngineHours(long runMillis, long idleMillis) {
    engineRunMillis = runMillis;
    engineIdleMillis = idleMillis;
    notifyObserver("engineHoursChanged", obj("engineRunMillis", engineRunMillis, "engineIdleMillis", engineIdleMillis));
  }

  /** Drops the app's connection, as the device does when it restarts; the app connects again. */
  public synchronized void restart() {
    if (client != null) {
      try {
        client.close();
      } catch (IOException ignored) {
      }
      client = null;
    }
  }

  public void stop() {
    restart();
    try {
      server.close();
    } catch (IOException ignored) {
    }
    ftp.stop();
  }

  private void acceptLoop() {
    while (!server.isClosed()) {
      try {
        Socket socket = server.accept();
        synchronized (this) {
          restart();
          client = socket;
          out = socket.getOutputStream();
          observing = false;
          send(obj("method", "welcome", "result", version()));
        }
        Thread reader = new Thread(() -> readLoop(socket), "device-stand-in-session");
        reader.setDaemon(true);
        reader.start();
      } catch (IOException e) {
        if (!server.isClosed()) e.printStackTrace();
      }
    }
  }

  private void readLoop(Socket socket) {
    try (InputStream in = new BufferedInputStream(socket.getInputStream())) {
      while (true) {
        StringBuilder length = new StringBuilder();
        for (int c = in.read(); c != ' '; c = in.read()) {
          if (c < 0) return;
          length.append((char) c);
        }
        JsonObject request = JsonParser.parseString(new String(in.readNBytes(Integer.parseInt(length.toString())), UTF_8)).getAsJsonObject();
        synchronized (this) {
          if (socket == client) answer(request);
        }
      }
    } catch (IOException | RuntimeException e) {
      // the connection ended
    } finally {
      synchronized (this) {
        if (socket == client) client = null;
      }
    }
  }

  private void answer(JsonObject request) {
    String method = request.get("method").getAsString();
    JsonArray args = request.has("arguments") ? request.getAsJsonArray("arguments") : new JsonArray();
    Object result;
    boolean restart = false;
    switch (method) {
      case "setRTC" -> {
        rtcSeconds = args.get(0).getAsLong();
        result = new JsonObject();
      }
      case "keepAlive" -> result = obj("rssi", rssi);
      case "getCarInfo" -> result = carInfoReadable ? obj("vin", vin, "vehicleStatus", vehicleStatus) : null;
      case "startObserveVehicleStats" -> {
        observing = vehicleSupported;
        result = vehicleSupported ? new JsonObject() : obj("error", 15);
      }
      case "getVehicleStats" -> result = obj("speed", speed, "ignitionStatus", ignition ? 1 : 0, "engineRunMillis", engineRunMillis,
          "engineIdleMillis", engineIdleMillis, "sessionDistance", sessionDistance, "totalDistance", totalDistance,
          "rpm", rpm, "fuelLevel", fuelLevel, "voltage", voltage);
      case "getDTCs" -> {
        JsonArray list = new JsonArray();
        synchronized (dtcs) {
          for (String[] dtc : dtcs) list.add(obj("code", dtc[0].substring(1), "message", dtc[1], "prefix", dtc[0].substring(0, 1)));
        }
        result = obj("count", list.size(), "dtcs", list);
      }
      case "clearDTCs" -> {
        dtcs.clear();
        result = new JsonObject();
      }
      case "updateDTC" -> {
        JsonObject definition = args.get(0).getAsJsonObject();
        if (uploaded(definition.get("filename").getAsString()) == null) {
          result = obj("error", 1);
        } else {
          dtcVersion = definition.get("version").getAsInt();
          result = obj("dtcVersion", dtcVersion);
        }
      }
      case "startFlash" -> {
        byte[] image = "firmware".equals(args.get(1).getAsString()) ? uploaded("/Incoming/" + args.get(0).getAsString()) : null;
        Matcher name = IMAGE_VERSION.matcher(image == null ? "" : new String(image, UTF_8));
        if (name.find()) {
          firmwareVersion = Long.parseLong(name.group(1) + name.group(2) + name.group(3));
          result = obj("totalSteps", null, "flashId", args.get(0).getAsString(), "operationType", "firmware");
          restart = true;
        } else {
          result = obj("error", 7);
        }
      }
      default -> result = obj("error", 2);
    }
    JsonObject reply = obj("method", method, "result", result);
    if (request.has("req")) reply.add("req", request.get("req"));
    send(reply);
    if (restart) restart();
  }

  private JsonObject version() {
    return obj("protocolVersion", protocolVersion, "dtcVersion", dtcVersion, "serverVersion", firmwareVersion, "targetSN", serial,
        "targetFirmwareId", String.valueOf(firmwareVersion), "security", 0, "status", status,
        "functionality", functionality == null ? null : List.of(obj("type", functionality, "protocolVersion", aaProtocolVersion)));
  }

  private void notifyObserver(String method, JsonObject result) {
    if (observing) send(obj("method", method, "result", result));
  }

  private synchronized void send(JsonObject message) {
    if (client == null) return;
    byte[] bytes = GSON.toJson(message).getBytes(UTF_8);
    try {
      out.write((bytes.length + " ").getBytes(UTF_8));
      out.write(bytes);
      out.flush();
    } catch (IOException e) {
      restart();
    }
  }

  private static final Gson GSON = new GsonBuilder().serializeNulls().create();

  private static JsonObject obj(Object... keyValues) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < keyValues.length; i += 2) o.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
    return o;
  }

  private static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
