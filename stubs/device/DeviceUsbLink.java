/*
 * Stands in for the USB side of the vehicle's ELD device (the accessory end of the cable), for the
 * app's real device path over USB. It speaks the frames of the app's USB service (UsbBaseConnection,
 * AppConnection: "<description length> <payload length> ", the packet description JSON
 * {requestName, requestData: {appType, connectionId, ...}}, then the payload). An app that connects
 * (PROTOCOL_COMMAND APP_CONNECTED) gets a session with the device stand-in (DeviceStandIn), so the
 * device answers with the same state as over Wi-Fi: the app's messages (APP_COMMAND payloads) go to
 * it, and what it answers and notifies comes back in APP_COMMAND packets of that connection. A file
 * the app uploads (UPLOAD_FILE, then TRANSFER_FILE_CHUNKs) is kept by the device as one uploaded
 * over FTP is. The host's accessory descriptor (HostUsb in src/test) is the phone's end of a cable().
 */
package stubs.device;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.*;
import java.net.*;
import java.nio.channels.SocketChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceUsbLink {
  private final DeviceStandIn device;
  private final Map<String, Socket> sessions = new ConcurrentHashMap<>();
  /** The files the app is uploading, by upload session. */
  private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
  private Socket cable;
  private OutputStream out;

  public DeviceUsbLink(DeviceStandIn device) {
    this.device = device;
  }

  /** Plugs a new cable in (the last one is pulled out) and gives the phone's end of it. */
  public SocketChannel cable() throws IOException {
    try (ServerSocket plug = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      SocketChannel phone = SocketChannel.open(new InetSocketAddress(plug.getInetAddress(), plug.getLocalPort()));
      Socket socket = plug.accept();
      synchronized (this) {
        unplug();
        cable = socket;
        out = socket.getOutputStream();
      }
      Thread reader = new Thread(() -> readLoop(socket), "device-usb-link");
      reader.setDaemon(true);
      reader.start();
      return phone;
    }
  }

  private synchronized void unplug() {
    for (Socket session : sessions.values()) close(session);
    sessions.clear();
    if (cable != null) close(cable);
    cable = null;
  }

  private void readLoop(Socket socket) {
    try (InputStream in = new BufferedInputStream(socket.getInputStream())) {
      while (true) {
        int descriptionLength = Integer.parseInt(field(in));
        int payloadLength = Integer.parseInt(field(in));
        JsonObject description = JsonParser.parseString(new String(in.readNBytes(descriptionLength), UTF_8)).getAsJsonObject();
        byte[] payload = in.readNBytes(payloadLength);
        JsonObject data = description.getAsJsonObject("requestData");
        String connectionId = data.get("connectionId").getAsString();
        switch (description.get("requestName").getAsString()) {
          case "PROTOCOL_COMMAND" -> {
            if ("APP_CONNECTED".equals(data.get("command").getAsString())) open(connectionId, data.get("appType").getAsString());
          }
          case "APP_COMMAND" -> {
            Socket session = sessions.get(connectionId);
            if (session != null) {
              OutputStream device = session.getOutputStream();
              device.write((payload.length + " ").getBytes(UTF_8));
              device.write(payload);
              device.flush();
            }
          }
          case "UPLOAD_FILE" -> {
            uploads.put(data.get("uploadSessionId").getAsString(), new Upload(data.get("fileName").getAsString(), new ByteArrayOutputStream()));
            reply("UPLOAD_FILE_STATUS", status(data, "uploadSessionId", data.get("uploadSessionId"), "READY"));
          }
          case "TRANSFER_FILE_CHUNK" -> {
            Upload upload = uploads.get(data.get("transferSessionId").getAsString());
            if (upload == null) continue;
            upload.bytes().write(payload);
            JsonObject result = status(data, "transferSessionId", data.get("transferSessionId"), "OK");
            result.add("chunkNumber", data.get("chunkNumber"));
            reply("TRANSFER_FILE_CHUNK_RESULT", result);
            if (data.get("isLast").getAsBoolean()) {
              uploads.remove(data.get("transferSessionId").getAsString());
              device.store(upload.fileName(), upload.bytes().toByteArray());
              reply("UPLOAD_FILE_STATUS", status(data, "uploadSessionId", data.get("transferSessionId"), "FINISHED"));
            }
          }
          default -> {
            // downloads from the device over USB: the device stand-in has no files to give out
          }
        }
      }
    } catch (IOException | RuntimeException e) {
      // the cable was pulled out
    } finally {
      synchronized (this) {
        if (socket == cable) unplug();
      }
    }
  }

  /** The app's connection gets a session with the device, whose messages come back on the cable. */
  private void open(String connectionId, String appType) throws IOException {
    Socket session = new Socket(device.host(), device.port());
    Socket previous = sessions.put(connectionId, session);
    if (previous != null) close(previous);
    Thread reader = new Thread(() -> {
      try (InputStream in = new BufferedInputStream(session.getInputStream())) {
        while (true) {
          byte[] message = in.readNBytes(Integer.parseInt(field(in)));
          JsonObject description = new JsonObject();
          description.addProperty("requestName", "APP_COMMAND");
          JsonObject data = new JsonObject();
          data.addProperty("appType", appType);
          data.addProperty("connectionId", connectionId);
          description.add("requestData", data);
          send(description.toString().getBytes(UTF_8), message);
        }
      } catch (IOException | RuntimeException e) {
        // the session ended
      }
    }, "device-usb-session");
    reader.setDaemon(true);
    reader.start();
  }

  /** The data of the device's status packet for one of the app's transfers, with no error. */
  private static JsonObject status(JsonObject request, String sessionField, JsonElement sessionId, String status) {
    JsonObject data = new JsonObject();
    data.add("appType", request.get("appType"));
    data.add("connectionId", request.get("connectionId"));
    data.add(sessionField, sessionId);
    data.addProperty("status", status);
    data.addProperty("error", 0);
    return data;
  }

  private void reply(String requestName, JsonObject data) throws IOException {
    JsonObject description = new JsonObject();
    description.addProperty("requestName", requestName);
    description.add("requestData", data);
    send(description.toString().getBytes(UTF_8), new byte[0]);
  }

  private synchronized void send(byte[] description, byte[] payload) throws IOException {
    if (out == null) throw new IOException("No cable");
    out.write((description.length + " " + payload.length + " ").getBytes(UTF_8));
    out.write(description);
    out.write(payload);
    out.flush();
  }

  /** A length up to the next space; at the end of the stream, an EOFException. */
  private static String field(InputStream in) throws IOException {
    StringBuilder field = new StringBuilder();
    for (int c = in.read(); c != ' '; c = in.read()) {
      if (c < 0) throw new EOFException();
      field.append((char) c);
    }
    return field.toString();
  }

  private record Upload(String fileName, ByteArrayOutputStream bytes) {
  }

  private static void close(Socket socket) {
    try {
      socket.close();
    } catch (IOException ignored) {
    }
  }
}
