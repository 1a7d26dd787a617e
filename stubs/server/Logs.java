/*
 * Stands in for the backend's logs (G1-G8, V1-V6, S1-S5, D1-D3, C23, C24): daily logs and their
 * sessions; events (an event is in the driver's log whose time span holds it; each change to a
 * log's events moves its change version); event prototypes; edit suggestions; certification; log
 * documents; output-file transfers (FMCSA, CCMTA, e-mail), which it records.
 */
package stubs.server;

import static stubs.server.BackendServer.*;

import com.google.gson.*;
import stubs.server.BackendServer.*;

import java.util.*;
import java.util.stream.Stream;

final class Logs {
  private final BackendServer s;

  Logs(BackendServer s) {
    this.s = s;
    s.put("/logs/client", this::putLogs);
    s.get("/logs/server", c -> obj("logsData", toArray(logsOf(c.company(), c.me()).filter(x -> l(x, "logEndDateTime") > now() - c.ql("daysCount")
        * 86_400_000L).sorted(Comparator.comparingLong(x -> l(x, "logStartDateTime"))).map(this::render))));
    s.get("/logs", c -> render(log(c.company(), c.me(), c.ql("logId"))));
    s.post("/logs/certification", c -> {
      var p = c.parts();
      long company = c.company(Long.parseLong(p.get("companyId").text()));
      for (String id : p.get("logIds[]").text().split(",")) {
        var lg = log(company, c.me(), Long.parseLong(id.trim()));
        lg.addProperty("_certified", true);
        lg.addProperty("_certificationVersion", l(lg, "_certificationVersion") + 1);
        lg.addProperty("_changeVersion", l(lg, "_changeVersion") + 1);
        lg.addProperty("_certificationEvents", p.get("eventUuids[]").text());
        s.blobs.put("certification-" + l(lg, "_webId"), p.get("certificationImage").data());
      }
      return null;
    });
    s.post("/logs/ccmta-authentication-value", c -> obj("authenticationValue",
        UUID.nameUUIDFromBytes((c.me() + c.json().toString()).getBytes()).toString().substring(0, 18)));
    s.post("/logs/ccmta/send", c -> transfer(c, "ccmta"));
    s.post("/logs/fmcsa/send", c -> transfer(c, "fmcsa"));
    s.post("/logs/sendToMe", c -> transfer(c, "email of log " + log(l(c.json(), "companyId"), c.me(), l(c.json(), "logId")).get("logId")));
    s.open("GET", P + "/logs/fmcsa/pingStatus", c -> obj("pingDate", now(), "lastSuccessPingDate", now(), "isSuccess", true, "status", "Success"));
    s.open("GET", P + "/logs/ccmta/pingStatus", c -> null);

    s.put("/events", c -> {
      JsonArray done = new JsonArray(), errors = new JsonArray();
      for (var e : objects(arr(c.json(), "events")).toList()) {
        var old = s.row("events", str(e, "uuid"));
        if (!has(e, "uuid") || l(e, "driverId") != 0 && l(e, "driverId") != c.me() || s.membership(c.driver, l(e, "companyId")) == null) {
          errors.add(String.valueOf(str(e, "uuid")));
          continue;
        }
        e.addProperty("webId", old != null ? l(old, "webId") : s.id());
        store(e);
        done.add(obj("uuid", e.get("uuid"), "webId", e.get("webId")));
      }
      return obj("errors", errors, "events", done);
    });
    s.post("/events/bulk", c -> {
      var b = c.json();
      return obj("items", toArray(objects(arr(b, "logs")).map(w -> {
        var lg = logsOf(l(b, "companyId"), c.me()).filter(x -> l(x, "_webId") == l(w, "logId")).findFirst().orElse(null);
        return lg == null || has(w, "changeVersion") && l(w, "changeVersion") == l(lg, "_changeVersion") ? null
            : obj("logId", lg.get("_webId"), "isLogCertified", bool(lg, "_certified"), "changeVersion", l(lg, "_changeVersion"),
            "certificationVersion", l(lg, "_certificationVersion"), "events", toArray(eventsOf(lg, c.me()).filter(e -> within(lg, e))));
      }).filter(Objects::nonNull)));
    });
    s.post("/events/unidentified/sync", c -> {
      var b = c.json();
      c.company(l(b, "companyId"));
      Map<JsonElement, JsonElement> known = new HashMap<>();
      objects(arr(b, "events")).forEach(e -> known.put(e.get("uuid"), e.get("version")));
      // A known event that a driver has claimed since comes back too, with its new driver.
      return obj("events", toArray(Stream.concat(eventsOf(b, 0).filter(e -> l(e, "time") >= l(b, "fromDateTime") && arr(b, "vins").contains(e.get("vin"))),
          s.all("events").filter(e -> l(e, "driverId") != 0 && known.containsKey(e.get("uuid"))))
          .filter(e -> !Objects.equals(known.get(e.get("uuid")), e.get("version")))));
    });
    s.post("/logs/assign-event", c -> {
      var b = c.json();
      var e = found(eventsOf(b, 0).filter(x -> b.get("uuid").equals(x.get("uuid"))).findFirst().orElse(null));
      c.company(l(b, "companyId"));
      e.addProperty("driverId", c.me());
      e.add("comment", b.get("comment"));
      e.addProperty("version", l(e, "version") + 1);
      store(e);
      return b;
    });
    s.post("/events/prototype/onedit", c -> {
      var p = c.json();
      c.company(l(p, "companyId"));
      // A new event comes without startUuid: it is added after the driver's latest event.
      if (str(p, "startUuid") == null || str(p, "startUuid").isEmpty())
        return prototypes(c, p, eventsOf(p, c.me()).max(Comparator.comparingLong(e -> l(e, "time"))).orElse(null), List.of(p), null);
      var edited = found(s.row("events", str(p, "startUuid")));
      return prototypes(c, p, edited, List.of(p), edited);
    });
    s.post("/events/prototype_v2/onadd", c -> {
      var b = c.json();
      c.company(l(b, "companyId"));
      var list = b.entrySet().stream().filter(e -> e.getValue().isJsonArray()).findFirst().orElseThrow().getValue().getAsJsonArray();
      return prototypes(c, b, eventsOf(b, c.me()).max(Comparator.comparingLong(e -> l(e, "time"))).orElse(null), objects(list).toList(), null);
    });

    s.get("/logs/editSuggestions", c -> {
      long company = c.company();
      var records = toArray(s.all("suggestions").filter(x -> l(x, "companyId") == company && "pending".equals(str(x, "_state"))
          && (l(x, "firstDriverId") == c.me() || l(x, "secondDriverId") == c.me())
          && (c.q("logId") == null || arr(x, "logWebIds").contains(new JsonPrimitive(c.ql("logId"))))));
      return obj("countTotal", records.size(), "records", records);
    });
    for (String act : List.of("accept", "reject", "cancel")) s.post("/logs/editSuggestions/{}/" + act, c -> decide(c, act));
    s.post("/logs/reassign-event", c -> {
      var b = c.json();
      var e = found(s.row("events", str(b, "uuid")));
      long id = s.id();
      var x = s.save("suggestions", id, obj("id", id, "creationDateTime", now(), "creatorName", c.driver.get("email"),
          "creatorEldUserId", c.driver.get("email"), "firstDriverId", c.me(), "isFirstDriverAccepted", true,
          "secondDriverId", "CoDriver".equals(str(b, "targetDriverType")) ? b.get("coDriverProfileId") : null,
          "companyId", c.company(l(b, "companyId")), "eventEdits", toArray(Stream.of(obj("editType", "Deleted", "uuid", e.get("uuid")))),
          "logWebIds", toArray(Stream.of(b.get("logWebId")).filter(Objects::nonNull)), "_state", "pending", "_request", b));
      settle(x);
      return x;
    });

    s.post("/documents", c -> {
      var p = c.parts();
      if (Long.parseLong(p.get("driverId").text()) != c.me()) throw fail(403, "insufficient_permissions");
      return addDocument(c.company(Long.parseLong(p.get("companyId").text())), c.me(), Long.parseLong(p.get("logId").text()),
          p.get("document").fileName(), p.get("document").data());
    });
    s.put("/documents/{}", c -> {
      document(c).add("fileName", c.json().get("fileName"));
      return null;
    });
    s.delete("/documents/{}", c -> {
      s.table("documents").remove(document(c).get("id").getAsString());
      return null;
    });
    s.get("/documents/{}", c -> s.blob("document-" + document(c).get("id")));
  }

  /** A log the driver keeps on the server only (sent from another device), with its events and co-driver sessions. */
  JsonObject addLog(long company, long driver, long logId, long start, long end, JsonObject[] events, JsonObject[] coDriversSessions) {
    var lg = s.save("logs", key(company, driver, logId), obj("logId", logId, "companyId", company, "driverId", driver,
        "logStartDateTime", start, "logEndDateTime", end, "_webId", s.id(), "_infoVersion", 1));
    for (var e : events) store(e);
    for (var x : coDriversSessions) s.save("coDriversSessions", str(x, "id"), x);
    return lg;
  }

  /** The caller's logs are stored, keeping the server's fields; others come back as invalid. */
  private Object putLogs(Call c) {
    var b = c.json();
    var invalid = new JsonArray();
    for (var lg : objects(arr(b, "logsData")).toList()) {
      if (l(lg, "driverId") != c.me() || s.membership(c.driver, l(lg, "companyId")) == null) {
        invalid.add(obj("companyId", lg.get("companyId"), "driverId", lg.get("driverId"), "logId", lg.get("logId")));
        continue;
      }
      String key = key(l(lg, "companyId"), c.me(), l(lg, "logId"));
      var old = s.table("logs").containsKey(key) ? s.row("logs", key) : obj("_webId", s.id());
      old.entrySet().stream().filter(e -> e.getKey().startsWith("_")).forEach(e -> lg.add(e.getKey(), e.getValue()));
      // A synced log comes without its log info, and the vehicle logs synced before don't come again: both are kept.
      if (!has(lg, "log") && has(old, "log")) lg.add("log", old.get("log"));
      var vehicles = arr(lg, "vehiclesData");
      var vins = objects(vehicles).map(v -> str(v, "vin")).toList();
      objects(arr(old, "vehiclesData")).filter(v -> !vins.contains(str(v, "vin"))).forEach(vehicles::add);
      lg.add("vehiclesData", vehicles);
      lg.addProperty("_infoVersion", l(old, "_infoVersion") + 1);
      s.save("logs", key, lg);
    }
    for (String k : List.of("connectionSessions", "coDriversSessions")) objects(arr(b, k)).forEach(x -> s.save(k, str(x, "id"), x));
    return obj("invalidLogKeys", invalid);
  }

  private Object transfer(Call c, String type) {
    c.company(l(c.json(), "companyId"));
    s.save("transfers", s.id(), obj("type", type, "driverId", c.me(), "email", c.driver.get("email"), "request", c.json(), "dateTime", now()));
    return null;
  }

  /** New events from prototypes (based on the template event), and the edited event marked inactive-changed (status 2). */
  private JsonObject prototypes(Call c, JsonObject b, JsonObject template, List<JsonObject> protos, JsonObject edited) {
    var inserted = new JsonArray();
    for (var p : protos) {
      var e = template == null ? new JsonObject() : template.deepCopy();
      e.remove("webId");
      e.addProperty("uuid", UUID.randomUUID().toString());
      e.add("companyId", b.get("companyId"));
      e.addProperty("driverId", c.me());
      e.add("time", p.get("startTime"));
      e.add("location", p.get("startLocation"));
      for (String k : List.of("type", "code", "comment")) e.add(k, p.get(k));
      e.addProperty("status", 1);
      e.addProperty("origin", 2);
      e.addProperty("version", 1);
      e.addProperty("editDateTime", now());
      inserted.add(e);
    }
    var updated = new JsonArray();
    if (edited != null) {
      updated.add(edited.deepCopy());
      updated.get(0).getAsJsonObject().addProperty("status", 2);
      updated.get(0).getAsJsonObject().addProperty("version", l(edited, "version") + 1);
    }
    return obj("inserted", inserted, "updated", updated);
  }

  private Object decide(Call c, String act) {
    var x = found(s.row("suggestions", c.arg(0)));
    boolean first = l(x, "firstDriverId") == c.me();
    if (!first && l(x, "secondDriverId") != c.me() || act.equals("cancel") && !first) throw fail(403, "insufficient_permissions");
    if (!"pending".equals(str(x, "_state"))) throw fail(400, "business_logic_error");
    x.addProperty(first ? "isFirstDriverAccepted" : "isSecondDriverAccepted", act.equals("accept"));
    if (!act.equals("accept")) x.addProperty("_state", act + "ed");
    settle(x);
    return null;
  }

  /** Once every driver it names has accepted, the event goes to its new driver with its new type and code. */
  private void settle(JsonObject x) {
    if (!"pending".equals(str(x, "_state")) || !bool(x, "isFirstDriverAccepted") || has(x, "secondDriverId") && !bool(x, "isSecondDriverAccepted")) return;
    var req = x.getAsJsonObject("_request");
    var e = s.row("events", str(req, "uuid"));
    touch(e);
    e.add("driverId", x.get("secondDriverId"));
    if (has(req, "replacementType")) e.add("type", req.get("replacementType"));
    if (has(req, "replacementCode")) e.add("code", req.get("replacementCode"));
    e.addProperty("version", l(e, "version") + 1);
    store(e);
    x.addProperty("_state", "accepted");
  }

  JsonObject addDocument(long company, long driver, long logId, String name, byte[] data) {
    long id = s.id();
    s.blobs.put("document-" + id, data);
    return s.save("documents", id, obj("id", id, "companyId", company, "driverId", driver, "logId", logId, "creationDateTime", now(),
        "fileName", name, "fileSize", data.length, "url", s.url(P + "/documents/" + id)));
  }

  private JsonObject document(Call c) {
    var d = found(s.row("documents", c.arg(0)));
    c.company(l(d, "companyId"));
    return d;
  }

  private JsonObject render(JsonObject lg) {
    var info = has(lg, "log") ? lg.getAsJsonObject("log") : new JsonObject();
    return obj("logId", lg.get("logId"), "companyId", lg.get("companyId"), "driverId", lg.get("driverId"),
        "log", obj("id", lg.get("logId"), "logInfoVersion", lg.get("_infoVersion"), "driverId", lg.get("driverId"),
            "companyId", lg.get("companyId"), "webId", lg.get("_webId"), "shippingDocumentNumber", info.get("shippingDocumentNumber"),
            "trailerNumbers", info.get("trailerNumbers"), "startDateTime", lg.get("logStartDateTime"), "endDateTime", lg.get("logEndDateTime"),
            "prevDutyStatusInfo", obj("dutyEvent", lastBefore(lg, 1), "specialEvent", lastBefore(lg, 3))),
        "documents", toArray(s.all("documents").filter(d -> same(d, lg) && l(d, "logId") == l(lg, "logId"))),
        "connectionSessions", toArray(s.all("connectionSessions").filter(x -> same(x, lg))), "vehiclesData", lg.get("vehiclesData"),
        "coDriversSessions", toArray(s.all("coDriversSessions").filter(x -> same(x, lg))));
  }

  private JsonObject lastBefore(JsonObject lg, long type) {
    return eventsOf(lg, l(lg, "driverId")).filter(e -> l(e, "type") == type && l(e, "status") == 1 && l(e, "time") < l(lg, "logStartDateTime"))
        .max(Comparator.comparingLong(e -> l(e, "time"))).orElse(null);
  }

  JsonObject log(long company, long driver, long logId) { return found(s.row("logs", key(company, driver, logId))); }

  Stream<JsonObject> logsOf(long company, long driver) { return s.all("logs").filter(x -> l(x, "companyId") == company && l(x, "driverId") == driver); }

  /** The events, by time, of the driver (0: unidentified) in the company that o names. */
  private Stream<JsonObject> eventsOf(JsonObject o, long driver) {
    return s.all("events").filter(e -> l(e, "companyId") == l(o, "companyId") && l(e, "driverId") == driver)
        .sorted(Comparator.comparingLong(e -> l(e, "time")));
  }

  static boolean within(JsonObject lg, JsonObject e) { return l(e, "time") >= l(lg, "logStartDateTime") && l(e, "time") < l(lg, "logEndDateTime"); }

  private static boolean same(JsonObject a, JsonObject b) { return l(a, "companyId") == l(b, "companyId") && l(a, "driverId") == l(b, "driverId"); }

  private void store(JsonObject e) {
    s.save("events", str(e, "uuid"), e);
    touch(e);
  }

  /** Moves the change version of the log that holds the event. */
  private void touch(JsonObject e) {
    logsOf(l(e, "companyId"), l(e, "driverId")).filter(lg -> within(lg, e)).forEach(lg -> lg.addProperty("_changeVersion", l(lg, "_changeVersion") + 1));
  }

  private static String key(long company, long driver, long logId) { return company + "/" + driver + "/" + logId; }
}
