/*
 * Stands in for the chat hub, which can't be had: the SignalR hub the app reaches at
 * <C2 url>/signalr/chats/ (shared/endpoints.md, "Chat"). A loopback server on the JDK's sockets
 * speaking SignalR's JSON hub protocol: negotiate, then a WebSocket with the handshake and
 * 0x1e-terminated invocation, completion, ping and close messages. It serves the hub methods the
 * app calls for the driver of the bearer token, keeps the chats and messages in the backend
 * replacement's store (tables "chats" and "chatMessages") and pushes ChatCreated, ChatDeleted,
 * IncomingMessage, OutcomingMessage and MessagesRead to the driver's connections. The
 * dispatcher's side (openChat, post, deleteChat) is for tests.
 */
package stubs.server;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubs.server.BackendServer.*;

import com.google.gson.*;

import java.io.*;
import java.net.*;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Stream;

public final class ChatHub {
  private static final String RS = "\u001e";
  private final BackendServer s;
  private final ServerSocket socket;
  private final List<Peer> peers = new CopyOnWriteArrayList<>();
  private final ScheduledExecutorService pinger = Executors.newSingleThreadScheduledExecutor(ChatHub::daemon);

  ChatHub(BackendServer s) throws IOException {
    this.s = s;
    socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    daemon(this::accept).start();
    // The client closes a connection that hears nothing from the hub for 30 seconds.
    pinger.scheduleAtFixedRate(() -> peers.forEach(p -> p.send(obj("type", 6))), 10, 10, TimeUnit.SECONDS);
  }

  public String baseUrl() {
    return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + socket.getLocalPort();
  }

  void stop() {
    pinger.shutdown();
    try {
      socket.close();
      for (Peer p : peers) p.socket.close();
    } catch (IOException e) {
      // Closed already.
    }
  }

  /** The dispatcher opens a chat with the driver; it is the company's (its fleet manager's id is the company id). */
  public long openChat(long driverId, long companyId) {
    synchronized (s) {
      JsonObject d = found(s.row("drivers", driverId)), co = found(s.row("companies", companyId));
      long id = s.id();
      s.save("chats", id, obj("id", id, "eldFleetManager", obj("id", companyId, "email", co.get("email"), "name", co.get("name")),
          "eldDriver", obj("id", driverId, "profileId", driverId, "firstName", d.get("firstName"), "lastName", d.get("lastName"),
              "email", d.get("email"))));
      push(driverId, null, "ChatCreated", chat(id));
      return id;
    }
  }

  /** A message from the dispatcher to the driver; returns its id. */
  public String post(long chatId, String text) {
    synchronized (s) {
      JsonObject m = message(chatId, UUID.randomUUID().toString(), text, true);
      push(driverOf(chatId), null, "IncomingMessage", m);
      return str(m, "uuid");
    }
  }

  public void deleteChat(long chatId) {
    synchronized (s) {
      long driverId = driverOf(chatId);
      s.table("chats").remove(String.valueOf(chatId));
      s.table("chatMessages").values().removeIf(m -> l(m, "chatId") == chatId);
      push(driverId, null, "ChatDeleted", new JsonPrimitive(chatId));
    }
  }

  /** A hub method called by the driver's connection. */
  private JsonElement call(Peer p, String target, JsonArray a) {
    synchronized (s) {
      switch (target) {
        case "GetChatsForCustomer": {
          JsonArray chats = toArray(s.all("chats").filter(c -> driverOf(l(c, "id")) == p.driverId).map(c -> chat(l(c, "id"))));
          return obj("unreadCount", objects(chats).mapToLong(c -> l(c, "unreadCount")).sum(), "chats", obj("records", chats));
        }
        case "GetMessages": {
          JsonObject q = a.get(0).getAsJsonObject();
          List<JsonObject> all = messages(mine(p, l(q, "chatId"))).toList();
          return page(all, all.size(), q);
        }
        case "GetNewerThenMessage": {
          JsonObject m = found(s.row("chatMessages", a.get(0).getAsString()));
          List<JsonObject> all = messages(mine(p, l(m, "chatId"))).toList();
          return messages(l(m, "chatId"), all.subList(all.indexOf(m) + 1, all.size()));
        }
        case "GetOlderThenMessage": {
          JsonObject m = found(s.row("chatMessages", a.get(0).getAsString()));
          List<JsonObject> all = messages(mine(p, l(m, "chatId"))).toList();
          return page(all, all.indexOf(m), a.get(1).getAsJsonObject());
        }
        case "GetNewMessageId":
          return new JsonPrimitive(UUID.randomUUID().toString());
        case "ReadMessagesForChat": {
          long chatId = mine(p, a.get(0).getAsLong());
          List<JsonObject> all = messages(chatId).toList();
          JsonObject last = found(s.row("chatMessages", a.get(1).getAsString()));
          all.subList(0, all.indexOf(last) + 1).stream().filter(m -> bool(m, "toCustomer")).forEach(m -> m.addProperty("isRead", true));
          JsonObject chat = chat(chatId);
          push(p.driverId, null, "MessagesRead", GSON.toJsonTree(List.of(obj("chatId", chatId, "messageId", str(last, "uuid")))),
              obj("unread", chat.get("unreadCount"), "read", chat.get("readCount"), "incoming", chat.get("incomingCount")));
          return new JsonPrimitive(true);
        }
        case "SendMessage": {
          JsonObject m = message(mine(p, a.get(0).getAsLong()), a.get(1).getAsString(), a.get(2).getAsString(), false);
          push(p.driverId, p, "OutcomingMessage", m);
          return m;
        }
        default:
          throw new IllegalArgumentException("Unknown hub method " + target);
      }
    }
  }

  private JsonObject message(long chatId, String uuid, String text, boolean toCustomer) {
    SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    iso.setTimeZone(TimeZone.getTimeZone("UTC"));
    return s.save("chatMessages", uuid, obj("chatId", chatId, "uuid", uuid, "body", text, "creationDate", iso.format(new Date()),
        "toCustomer", toCustomer, "isRead", false, "isSharingEvent", false, "isDatalogEvent", false, "isHandoverEvent", false,
        "bodyMediaType", "text/plain"));
  }

  /** The chat as the hub sends it: with its counters and last message. */
  private JsonObject chat(long id) {
    List<JsonObject> all = messages(id).toList(), incoming = all.stream().filter(m -> bool(m, "toCustomer")).toList();
    long read = incoming.stream().filter(m -> bool(m, "isRead")).count();
    JsonObject c = found(s.row("chats", id)).deepCopy();
    c.add("lastMessage", all.isEmpty() ? null : all.get(all.size() - 1));
    return obj2(c, "unreadCount", incoming.size() - read, "readCount", read, "incomingCount", incoming.size());
  }

  private static JsonObject obj2(JsonObject o, Object... kv) {
    obj(kv).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
    return o;
  }

  /** Up to Take messages (after skipping Skip) of those before index end, oldest first. */
  private JsonObject page(List<JsonObject> all, int end, JsonObject q) {
    int to = Math.max(0, end - (int) l(q, "Skip"));
    long chatId = all.isEmpty() ? l(q, "chatId") : l(all.get(0), "chatId");
    return messages(chatId, all.subList(Math.max(0, to - (int) l(q, "Take")), to));
  }

  private JsonObject messages(long chatId, List<JsonObject> list) {
    JsonObject c = chat(chatId);
    return obj("incomingCount", c.get("incomingCount"), "unreadCount", c.get("unreadCount"), "readCount", c.get("readCount"),
        "chatMessages", obj("records", GSON.toJsonTree(list)));
  }

  private Stream<JsonObject> messages(long chatId) {
    return s.all("chatMessages").filter(m -> l(m, "chatId") == chatId);
  }

  private long driverOf(long chatId) {
    return l(found(s.row("chats", chatId)).getAsJsonObject("eldDriver"), "profileId");
  }

  private long mine(Peer p, long chatId) {
    if (driverOf(chatId) != p.driverId) throw new IllegalArgumentException("Not the driver's chat");
    return chatId;
  }

  /** Sends an event to the driver's connections but one. */
  private void push(long driverId, Peer except, String target, JsonElement... args) {
    JsonObject msg = obj("type", 1, "target", target, "arguments", GSON.toJsonTree(args));
    peers.stream().filter(p -> p.driverId == driverId && p != except).forEach(p -> p.send(msg));
  }

  private void accept() {
    while (!socket.isClosed()) {
      try {
        Socket c = socket.accept();
        daemon(() -> serve(c)).start();
      } catch (IOException e) {
        return;
      }
    }
  }

  /** One HTTP request: the negotiate POST, or the WebSocket upgrade that then carries the hub protocol. */
  private void serve(Socket c) {
    try (c) {
      InputStream in = new BufferedInputStream(c.getInputStream());
      OutputStream out = c.getOutputStream();
      String path = URI.create(line(in).split(" ")[1]).getPath();
      Map<String, String> h = new HashMap<>();
      for (String l = line(in); !l.isEmpty(); l = line(in)) h.put(l.substring(0, l.indexOf(':')).trim().toLowerCase(Locale.ROOT), l.substring(l.indexOf(':') + 1).trim());
      JsonObject driver;
      synchronized (s) {
        String a = String.valueOf(h.get("authorization"));
        driver = s.row("drivers", str(s.row("tokens", a.substring(a.indexOf(' ') + 1)), "driverId"));
      }
      in.readNBytes(Integer.parseInt(h.getOrDefault("content-length", "0")));
      if (driver == null) {
        reply(out, "401 Unauthorized", "");
      } else if (path.endsWith("/negotiate")) {
        String token = UUID.randomUUID().toString();
        reply(out, "200 OK", GSON.toJson(obj("negotiateVersion", 1, "connectionId", token, "connectionToken", token,
            "availableTransports", List.of(obj("transport", "WebSockets", "transferFormats", List.of("Text", "Binary"))))));
      } else if ("websocket".equalsIgnoreCase(h.get("upgrade"))) {
        String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
            .digest((h.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(UTF_8)));
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
            + accept + "\r\n\r\n").getBytes(UTF_8));
        out.flush();
        Peer p = new Peer(l(driver, "id"), c, in, out);
        try {
          p.run();
        } finally {
          peers.remove(p);
        }
      } else {
        reply(out, "404 Not Found", "");
      }
    } catch (Exception e) {
      // The connection is dropped.
    }
  }

  private static void reply(OutputStream out, String status, String body) throws IOException {
    byte[] b = body.getBytes(UTF_8);
    out.write(("HTTP/1.1 " + status + "\r\nContent-Type: application/json\r\nContent-Length: " + b.length + "\r\nConnection: close\r\n\r\n").getBytes(UTF_8));
    out.write(b);
    out.flush();
  }

  private static String line(InputStream in) throws IOException {
    StringBuilder b = new StringBuilder();
    for (int ch = in.read(); ch != '\n'; ch = in.read()) {
      if (ch < 0) throw new EOFException();
      if (ch != '\r') b.append((char) ch);
    }
    return b.toString();
  }

  private static Thread daemon(Runnable r) {
    Thread t = new Thread(r, "stub-chat-hub");
    t.setDaemon(true);
    return t;
  }

  /** One driver's WebSocket connection: frames in, hub messages (0x1e-terminated JSON) within them. */
  private final class Peer {
    final long driverId;
    final Socket socket;
    final InputStream in;
    final OutputStream out;

    Peer(long driverId, Socket socket, InputStream in, OutputStream out) {
      this.driverId = driverId;
      this.socket = socket;
      this.in = in;
      this.out = out;
    }

    void run() throws IOException {
      DataInputStream data = new DataInputStream(in);
      ByteArrayOutputStream text = new ByteArrayOutputStream();
      boolean handshake = true;
      while (true) {
        int b0 = data.readUnsignedByte(), b1 = data.readUnsignedByte(), op = b0 & 0x0f;
        long len = b1 & 0x7f;
        if (len == 126) len = data.readUnsignedShort();
        else if (len == 127) len = data.readLong();
        byte[] mask = (b1 & 0x80) != 0 ? data.readNBytes(4) : null;
        byte[] payload = data.readNBytes((int) len);
        for (int i = 0; mask != null && i < payload.length; i++) payload[i] ^= mask[i % 4];
        if (op == 8) {
          frame(8, new byte[0]);
          return;
        }
        if (op == 9) frame(10, payload);
        if (op >= 8) continue;
        text.write(payload);
        if ((b0 & 0x80) == 0) continue;
        for (String m : text.toString(UTF_8).split(RS)) {
          if (m.isEmpty()) continue;
          JsonObject msg = JsonParser.parseString(m).getAsJsonObject();
          if (handshake) {
            handshake = false;
            send("json".equals(str(msg, "protocol")) ? new JsonObject() : obj("error", "Only the json protocol is served."));
            peers.add(this);
          } else if (l(msg, "type") == 7) {
            return;
          } else if (l(msg, "type") == 1) {
            invoke(msg);
          }
        }
        text.reset();
      }
    }

    private void invoke(JsonObject msg) {
      JsonObject done;
      try {
        done = obj("type", 3, "result", call(this, str(msg, "target"), arr(msg, "arguments")));
      } catch (RuntimeException e) {
        done = obj("type", 3, "error", "Hub method failed: " + e);
      }
      if (has(msg, "invocationId")) {
        done.add("invocationId", msg.get("invocationId"));
        send(done);
      }
    }

    void send(JsonElement msg) {
      try {
        frame(1, (GSON.toJson(msg) + RS).getBytes(UTF_8));
      } catch (IOException e) {
        // A closed connection leaves the list when its reader ends.
      }
    }

    private synchronized void frame(int op, byte[] b) throws IOException {
      out.write(0x80 | op);
      if (b.length < 126) {
        out.write(b.length);
      } else if (b.length < 65536) {
        out.write(126);
        out.write(b.length >> 8);
        out.write(b.length);
      } else {
        out.write(127);
        new DataOutputStream(out).writeLong(b.length);
      }
      out.write(b);
      out.flush();
    }
  }
}
