/*
 * Stands in for the ELD app's backend server, which can't be had: a small HTTP server on a free
 * loopback port for the endpoints of shared/endpoints.md that the app calls; it stores what it is
 * sent and answers from what it holds. Here: routing, the bearer-token check, a JSON store, upload
 * links (/blobs), multipart bodies, C1, C2, and the reference data and files, held as plain files in
 * stubs/server/data (reference.json: HOS rule sets, states, IFTA lists, DVIR defect types, Pridatra
 * lists, time zones, legal document versions, release notes, firmware catalog; legal documents,
 * geographic names, firmware packages, DTC definitions, user guides); time-zone transitions come
 * from the JDK's zone rules. C2 hands out the address of the chat hub's replacement, ChatHub.
 */
package stubs.server;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.*;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.time.zone.*;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackendServer {
  private static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS").withZone(ZoneOffset.UTC);
  static final String P = "api/mobile/eld";
  static final Gson GSON = new Gson();
  final File data;
  final JsonObject ref;
  final Map<String, byte[]> blobs = new HashMap<>();
  final Accounts accounts;
  final Logs logs;
  final Records records;
  final ChatHub chat;
  private final HttpServer http;
  private final String base;
  private final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
  private final List<Route> routes = new ArrayList<>();
  private final ExecutorService pool = Executors.newSingleThreadExecutor(r -> {
    Thread t = new Thread(r, "stub-backend");
    t.setDaemon(true);
    return t;
  });
  private long seq = 1;

  /** Starts with the data files of stubs/server/data (or of -Dstubs.server.data). */
  public static BackendServer start() throws IOException {
    return new BackendServer(new File(System.getProperty("stubs.server.data", "stubs/server/data")));
  }

  public BackendServer(File dataDir) throws IOException {
    data = dataDir;
    ref = JsonParser.parseString(Files.readString(new File(dataDir, "reference.json").toPath())).getAsJsonObject();
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort();
    open("GET", "getEldWorkServerInfo/{}", c -> {
      if (!c.arg(0).equals(str(ref, "apiVersion"))) throw fail(400, "wrong_protocol");
      return obj("url", base);
    });
    chat = new ChatHub(this);
    open("GET", "chatServerInfo", c -> obj("url", chat.baseUrl()));
    open("PUT", "blobs/{}", c -> {
      if (!"BlockBlob".equals(c.header("x-ms-blob-type"))) throw fail(400, "validation");
      blobs.put(c.arg(0), c.body);
      return null;
    });
    open("GET", "blobs/{}", c -> blob(c.arg(0)));
    accounts = new Accounts(this);
    logs = new Logs(this);
    records = new Records(this);
    reference();
    http.createContext("/", this::serve);
    http.setExecutor(pool);
    http.start();
  }

  /** Reference data and files (C3-C21, R1, P4, P5, L1-L3, W1-W3, O1-O3, /eld/manual), held in the data folder. */
  private void reference() {
    ref.getAsJsonObject("serve").entrySet().forEach(e -> open("GET", P + "/" + e.getKey(), c -> e.getValue()));
    open("GET", P + "/common/nowServerDateTime", c -> now());
    open("GET", P + "/common/canada/certification-id",
        c -> obj("certificationId", ref.getAsJsonObject("canadaCertificationIds").get(c.q("eldId")).getAsString()));
    open("GET", P + "/common/timeZones", c -> obj("timeZones", timeZones()));
    for (String country : List.of("usa", "canada")) {
      open("GET", P + "/common/" + country + "/geographic-names", c -> zip("geonames_" + country + ".txt"));
    }
    open("GET", "LegalDocumentsVersion", c -> ref.get("legalDocumentsVersion"));
    open("GET", "privacypolicy", c -> legal(c, "privacypolicy", "privacyPolicyCurrentVersion"));
    open("GET", "termsandconditions", c -> legal(c, "termsandconditions", "termsAndConditionsCurrentVersion"));
    get("/release-notes", c -> obj("releaseNotes", ref.get("releaseNotes")));
    open("GET", P + "/firmware/updates", c -> {
      var list = new JsonObject();
      for (String agent : ref.getAsJsonObject("firmware").keySet()) {
        list.add(agent, obj("public", firmware(agent, "public", null), "restricted", firmware(agent, "restricted", c.q("lastA" + agent.substring(1) + "Id"))));
      }
      return list;
    });
    open("GET", P + "/firmware/package", c -> {
      var f = found(ref.getAsJsonObject("firmware").asMap().values().stream().flatMap(a -> a.getAsJsonObject().asMap().values().stream())
          .flatMap(v -> objects(v.getAsJsonArray())).filter(x -> l(x, "id") == c.ql("firmwareId")).findFirst().orElse(null));
      byte[] bytes = file("firmware/" + str(f, "_file"));
      return new Reply("application/octet-stream", bytes, "content-disposition", "attachment; filename=\"" + str(f, "_file") + "\"",
          "x-content-md5-v2", Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(bytes)));
    });
    get("/dtcDefinitions", c -> {
      long version = l(ref, "dtcDefinitionsVersion");
      boolean current = c.q("version") != null && c.ql("version") >= version;
      return new Reply("application/octet-stream", current ? new byte[0] : file("dtc_definitions.txt"), "dtc-definition-version", String.valueOf(version));
    });
    open("POST", P + "/supportLog", c -> support(c, "log"));
    open("POST", P + "/support/notification", c -> support(c, "notification"));
    open("GET", "eld/manual/{}", c -> {
      if (c.arg(0).contains("..") || !new File(data, "manual/" + c.arg(0)).isFile()) throw fail(404, "not_found");
      return new Reply("application/pdf", file("manual/" + c.arg(0)));
    });
  }

  /** The newest firmware of an agent type and channel; one with agent ids only for those agents. */
  private JsonObject firmware(String agent, String channel, String agentId) {
    return objects(arr(ref.getAsJsonObject("firmware").getAsJsonObject(agent), channel))
        .filter(f -> !has(f, "_agentIds") || arr(f, "_agentIds").contains(new JsonPrimitive(String.valueOf(agentId))))
        .max(Comparator.comparingLong(f -> l(f, "versionNumber"))).orElse(null);
  }

  byte[] file(String name) throws IOException {
    return Files.readAllBytes(new File(data, name).toPath());
  }

  private Object legal(Call c, String name, String versionKey) throws IOException {
    String html = new String(file(name + ".html"), UTF_8).replace("{theme}", String.valueOf(c.q("theme")));
    return new Reply("text/html; charset=utf-8", html.getBytes(UTF_8),
        "x-document-version", String.valueOf(l(ref.getAsJsonObject("legalDocumentsVersion"), versionKey)));
  }

  private Object support(Call c, String kind) {
    long id = id();
    JsonObject row = save("supportLogs", id, obj("id", id, "kind", kind, "driverId", c.driver == null ? null : c.driver.get("id")));
    for (Part p : c.parts().values()) {
      if (p.fileName() == null) row.addProperty(p.name(), p.text());
      else blobs.put("support-" + id + "-" + p.fileName(), p.data());
    }
    return null;
  }

  /** The held zones with their standard and daylight offsets for last year, this year and next year. */
  private JsonArray timeZones() {
    JsonArray out = new JsonArray();
    int year = Year.now(ZoneOffset.UTC).getValue();
    for (JsonObject z : objects(ref.getAsJsonArray("timeZones")).toList()) {
      ZoneRules rules = ZoneId.of(str(z, "nameUnix")).getRules();
      JsonObject zone = z.deepCopy();
      JsonArray offsets = new JsonArray();
      for (int y = year - 1; y <= year + 1; y++) {
        Instant start = LocalDate.of(y, 1, 1).atStartOfDay(ZoneOffset.UTC).toInstant(), end = start;
        int standard = rules.getStandardOffset(start).getTotalSeconds() / 60;
        for (ZoneOffsetTransitionRule rule : rules.getTransitionRules()) {
          ZoneOffsetTransition t = rule.createTransition(y);
          if (t.isGap()) start = t.getInstant();
          else end = t.getInstant();
        }
        offsets.add(obj("id", l(z, "terminalTimeZoneId") * 10000 + y, "daylightTransitionStart", UTC.format(start),
            "daylightTransitionEnd", UTC.format(end), "standardOffsetTotalMinutes", standard,
            "daylightOffsetTotalMinutes", rules.getOffset(start).getTotalSeconds() / 60));
      }
      zone.add("timeZoneOffsets", offsets);
      out.add(zone);
    }
    return out;
  }

  /** Geographic names go out as a zip archive of the held text file. */
  private Reply zip(String name) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      zip.putNextEntry(new ZipEntry(name));
      zip.write(file(name));
    }
    return new Reply("application/zip", bytes.toByteArray());
  }

  public String baseUrl() {
    return base;
  }

  /** The chat hub's replacement, with the dispatcher's side. */
  public ChatHub chatHub() {
    return chat;
  }

  public void stop() {
    chat.stop();
    http.stop(0);
    pool.shutdown();
  }

  /** A confirmed driver (with a companyName, in a company of his own), as /user/me shows him. */
  public synchronized JsonObject addDriver(String email, String password, String companyName) {
    return accounts.addDriver(email, password, companyName);
  }

  /** The driver signs in on another phone, forcing it (as the sign-in's "sign in here" does): his sessions on other phones end. */
  public synchronized void signInElsewhere(long driverId) {
    accounts.signIn(row("drivers", driverId), "another-phone", true);
  }

  /** The company's subscription and subscribed auto agents: NotActive and none unless a test sets them. */
  public synchronized void setSubscription(long companyId, boolean active, String... autoAgentIds) {
    row("companies", companyId).add("subscriptionInfo", obj("status", active ? "Active" : "NotActive"));
    row("companies", companyId).add("_autoAgentIds", GSON.toJsonTree(active ? autoAgentIds : new String[0]));
  }

  /** An invitation from the company to the driver with that email, as its fleet manager sends it. */
  public synchronized JsonObject invite(long companyId, String email) {
    JsonObject c = row("companies", companyId);
    long id = id();
    return save("invitations", id, obj("id", id, "companyId", companyId, "companyName", c.get("name"), "licenseNumber", "",
        "licenseIssuingStateId", 0, "usaCycleRuleId", c.get("usaCycleRuleId"), "canadaCycleRuleId", c.get("canadaCycleRuleId"),
        "version", 1, "_email", email));
  }

  /** The fleet manager's answer to a Pridatra bypass request; the driver gets it as a notification. */
  public synchronized void answerBypassRequest(long vehicleId, boolean accepted) {
    records.answerBypassRequest(vehicleId, accepted);
  }

  /** A log of the driver that only the server holds, with its events and co-driver sessions (JSON as the app sends them). */
  public synchronized JsonObject addLog(long companyId, long driverId, long logId, long start, long end, JsonObject[] events, JsonObject... coDriversSessions) {
    return logs.addLog(companyId, driverId, logId, start, end, events, coDriversSessions);
  }

  /** The rows of one table of the store (drivers, logs, events, documents, transfers, ...). */
  public synchronized List<JsonObject> rows(String table) {
    return new ArrayList<>(table(table).values());
  }

  /** The uploaded files by key (a support log's: support-{its row id}-{file name}). */
  public synchronized Map<String, byte[]> blobs() {
    return new HashMap<>(blobs);
  }

  long id() { return seq++; }

  Map<String, JsonObject> table(String name) { return tables.computeIfAbsent(name, k -> new LinkedHashMap<>()); }

  Stream<JsonObject> all(String table) { return new ArrayList<>(table(table).values()).stream(); }

  JsonObject row(String table, Object key) { return table(table).get(String.valueOf(key)); }

  JsonObject save(String table, Object key, JsonObject row) {
    table(table).put(String.valueOf(key), row);
    return row;
  }

  String url(String path) { return base + "/" + path; }

  String blobUrl(String key) { return url("blobs/" + URLEncoder.encode(key, UTF_8)); }

  Reply blob(String key) { return new Reply("application/octet-stream", found(blobs.get(key))); }

  JsonObject membership(JsonObject driver, long companyId) {
    return objects(arr(driver, "driverInCompanyList")).filter(m -> l(m, "companyId") == companyId).findFirst().orElse(null);
  }

  interface Handler {
    Object handle(Call c) throws Exception;
  }

  private record Route(String method, String[] parts, boolean open, Handler handler) {}

  /** A route: "{}" stands for one path segment; an open route needs no token. */
  void on(String method, String pattern, boolean open, Handler h) { routes.add(new Route(method, pattern.split("/"), open, h)); }

  void open(String method, String pattern, Handler h) { on(method, pattern, true, h); }

  void get(String path, Handler h) { on("GET", P + path, false, h); }

  void post(String path, Handler h) { on("POST", P + path, false, h); }

  void put(String path, Handler h) { on("PUT", P + path, false, h); }

  void delete(String path, Handler h) { on("DELETE", P + path, false, h); }

  private void serve(HttpExchange ex) throws IOException {
    Reply r;
    try {
      synchronized (this) {
        r = dispatch(ex);
      }
    } catch (Fail f) {
      r = error(f.status, f.getMessage());
    } catch (NullPointerException | NumberFormatException | IllegalStateException | UnsupportedOperationException | JsonParseException e) {
      r = error(400, "validation");
    } catch (Exception e) {
      r = error(500, "internal_server_error");
    }
    for (int i = 0; i < r.headers.length; i += 2) ex.getResponseHeaders().set(r.headers[i], r.headers[i + 1]);
    if (r.type != null) ex.getResponseHeaders().set("Content-Type", r.type);
    ex.sendResponseHeaders(r.status, r.bytes.length == 0 ? -1 : r.bytes.length);
    ex.getResponseBody().write(r.bytes);
    ex.close();
  }

  private Reply dispatch(HttpExchange ex) throws Exception {
    List<String> segs = new ArrayList<>();
    for (String s : ex.getRequestURI().getRawPath().split("/")) if (!s.isEmpty()) segs.add(URLDecoder.decode(s, UTF_8));
    Call c = new Call(ex);
    String query = ex.getRequestURI().getRawQuery();
    for (String kv : query == null ? new String[0] : query.split("&")) {
      String[] p = kv.split("=", 2);
      if (p.length == 2) c.query.put(URLDecoder.decode(p[0], UTF_8), URLDecoder.decode(p[1], UTF_8));
    }
    for (Route route : routes) {
      if (!route.method.equals(ex.getRequestMethod()) || route.parts.length != segs.size()) continue;
      c.args.clear();
      boolean match = true;
      for (int i = 0; i < segs.size() && match; i++) {
        if (route.parts[i].equals("{}")) c.args.add(segs.get(i));
        else match = route.parts[i].equals(segs.get(i));
      }
      if (!match) continue;
      c.driver = accounts.authorize(c, route.open);
      c.body = ex.getRequestBody().readAllBytes();
      Object out = route.handler.handle(c);
      if (out == null) return new Reply(null, new byte[0]);
      if (out instanceof Reply reply) return reply;
      JsonElement tree = strip(out instanceof JsonElement e ? e.deepCopy() : GSON.toJsonTree(out));
      return new Reply("application/json; charset=utf-8", GSON.toJson(tree).getBytes(UTF_8));
    }
    throw fail(404, "not_found");
  }

  /** Fields whose names start with "_" are the server's own and are never sent. */
  private static JsonElement strip(JsonElement e) {
    if (e.isJsonArray()) e.getAsJsonArray().forEach(BackendServer::strip);
    if (e.isJsonObject()) {
      e.getAsJsonObject().keySet().removeIf(k -> k.startsWith("_"));
      e.getAsJsonObject().entrySet().forEach(en -> strip(en.getValue()));
    }
    return e;
  }

  /** What the server tells a user about a mistake of his; other codes are described by the code. */
  private static final Map<String, String> MESSAGES = Map.of(
      "invalid_password", "The password is not correct.",
      "account_not_found", "No account uses this email.",
      "user_registered", "An account with this email already exists.");

  /** The error body the app reads as ErrorInfo. */
  private static Reply error(int status, String code) {
    String message = MESSAGES.getOrDefault(code, code);
    return new Reply(status, "application/json", GSON.toJson(obj("error", code, "localizedDescription", obj("title", code, "message", message))).getBytes(UTF_8));
  }

  /** A reply that is not JSON: content type, body, header names and values. */
  record Reply(int status, String type, byte[] bytes, String... headers) {
    Reply(String type, byte[] bytes, String... headers) { this(200, type, bytes, headers); }
  }

  static final class Fail extends RuntimeException {
    final int status;

    Fail(int status, String code) {
      super(code);
      this.status = status;
    }
  }

  static Fail fail(int status, String code) { return new Fail(status, code); }

  static <T> T found(T row) {
    if (row == null) throw fail(404, "not_found");
    return row;
  }

  record Part(String name, String fileName, byte[] data) {
    String text() { return new String(data, UTF_8); }
  }

  final class Call {
    final HttpExchange ex;
    final Map<String, String> query = new HashMap<>();
    final List<String> args = new ArrayList<>();
    byte[] body;
    JsonObject driver;

    Call(HttpExchange ex) { this.ex = ex; }

    String header(String k) { return ex.getRequestHeaders().getFirst(k); }

    String arg(int i) { return args.get(i); }

    String q(String k) { return query.get(k); }

    long ql(String k) { return Long.parseLong(q(k)); }

    long me() { return l(driver, "id"); }

    /** The company of the query's companyId (or the given one); the caller must belong to it. */
    long company() { return company(ql("companyId")); }

    long company(long id) {
      if (membership(driver, id) == null) throw fail(403, "insufficient_permissions");
      return id;
    }

    JsonElement tree() { return body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(body, UTF_8)); }

    JsonObject json() { return tree().isJsonObject() ? tree().getAsJsonObject() : new JsonObject(); }

    /** The parts of a multipart/form-data body by name. */
    Map<String, Part> parts() {
      Map<String, Part> parts = new LinkedHashMap<>();
      String boundary = String.valueOf(header("Content-Type")).replaceAll(".*boundary=\"?([^\";]+).*", "$1");
      for (String chunk : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
        int headEnd = chunk.indexOf("\r\n\r\n");
        if (headEnd < 0) continue;
        String head = new String(chunk.substring(0, headEnd).getBytes(ISO_8859_1), UTF_8), name = attr(head, "name");
        parts.put(name, new Part(name, attr(head, "filename"), chunk.substring(headEnd + 4, chunk.length() - 2).getBytes(ISO_8859_1)));
      }
      return parts;
    }

    private static String attr(String head, String key) {
      Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
      return m.find() ? m.group(1) : null;
    }
  }

  static JsonObject obj(Object... kv) {
    JsonObject o = new JsonObject();
    for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[i + 1]));
    return o;
  }

  static boolean has(JsonObject o, String k) { return o != null && o.has(k) && !o.get(k).isJsonNull(); }

  static long l(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsLong() : 0; }

  static String str(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsString() : null; }

  static boolean bool(JsonObject o, String k) { return has(o, k) && o.get(k).getAsBoolean(); }

  static JsonArray arr(JsonObject o, String k) { return has(o, k) ? o.getAsJsonArray(k) : new JsonArray(); }

  static Stream<JsonObject> objects(JsonArray a) { return a.asList().stream().map(JsonElement::getAsJsonObject); }

  static JsonArray toArray(Stream<? extends JsonElement> s) {
    JsonArray a = new JsonArray();
    s.forEach(a::add);
    return a;
  }

  static long now() { return System.currentTimeMillis(); }

}
