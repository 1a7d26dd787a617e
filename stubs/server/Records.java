/*
 * Stands in for the backend's vehicle-side records (R2-R5, C22, F1-F6, P1-P3, P6, P7, N1, N2): DVIR
 * inspections and their photos, fuel receipts and their images, IFTA mileage points, vehicle
 * connections and vehicles, Pridatra authorization and bypass requests, notifications.
 */
package stubs.server;

import static stubs.server.BackendServer.*;

import stubs.server.BackendServer.*;

import com.google.gson.*;

import java.util.*;

final class Records {
  private final BackendServer s;

  Records(BackendServer s) {
    this.s = s;
    s.post("/fileUploadLink", c -> obj("sasLink", s.blobUrl("file-" + str(c.json(), "value"))));

    s.post("/dvir/sync-inspections", c -> {
      c.company();
      // Every report of the vehicle is answered, whatever versions the app sends: the app deletes
      // the stored reports that the answer leaves out.
      return obj("items", toArray(s.all("inspections").filter(i -> l(i, "companyId") == c.ql("companyId")
          && Objects.equals(c.q("cmvNumber"), str(i, "cmvNumber")))
          .map(i -> obj("uuid", i.get("uuid"), "inspection", i))));
    });
    s.post("/dvir/inspections", c -> {
      JsonObject i = c.json();
      c.company(l(i, "companyId"));
      if (!has(i, "uuid") || s.row("inspections", str(i, "uuid")) != null) throw fail(409, "dvir_report_duplicated");
      i.addProperty("changeVersion", 1);
      return inspection(i);
    });
    s.put("/dvir/inspections/{}", c -> {
      JsonObject old = found(s.row("inspections", c.arg(0))), i = c.json();
      c.company(l(old, "companyId"));
      i.addProperty("uuid", c.arg(0));
      i.addProperty("changeVersion", l(old, "changeVersion") + 1);
      return inspection(i);
    });
    s.post("/dvir/preupload", c -> {
      String key = "dvir-" + str(c.json(), "Uuid");
      if (s.blobs.containsKey(key)) throw fail(409, "file_already_uploaded");
      return obj("sasLink", s.blobUrl(key));
    });

    s.get("/ifta/receipts", c -> {
      c.company();
      return toArray(s.all("receipts").filter(r -> l(r, "companyId") == c.ql("companyId") && l(r, "driverId") == c.me()));
    });
    s.post("/ifta/receipts/images/preupload", c -> {
      String key = "receipt-" + s.id();
      return obj("sasLink", s.blobUrl(key), "storageKey", key);
    });
    s.post("/ifta/receipts", c -> {
      JsonObject r = c.json();
      long company = l(r, "companyId"), id = s.id();
      String key = c.q("storageKey");
      c.company(company);
      if (l(r, "driverId") != c.me()) throw fail(403, "insufficient_permissions");
      r.addProperty("id", id);
      if (key != null) r.addProperty("image", s.blobUrl(key));
      if ("true".equals(c.q("isLogDocument")) && s.blobs.containsKey(key)) {
        s.logs.logsOf(company, c.me()).filter(lg -> Logs.within(lg, obj("time", r.get("purchaseDateTime")))).findFirst()
            .ifPresent(lg -> s.logs.addDocument(company, c.me(), l(lg, "logId"), "receipt-" + id + ".jpg", s.blobs.get(key)));
      }
      return s.save("receipts", id, r);
    });
    s.put("/ifta/receipts/{}", c -> {
      JsonObject old = receipt(c), r = c.json();
      r.add("id", old.get("id"));
      if (!has(r, "image")) r.add("image", old.get("image"));
      return s.save("receipts", c.arg(0), r);
    });
    s.delete("/ifta/receipts/{}", c -> {
      receipt(c);
      s.table("receipts").remove(c.arg(0));
      return null;
    });
    s.post("/ifta/mileage/internalRecords", c -> {
      objects(c.tree().getAsJsonArray()).forEach(p -> s.save("mileagePoints", s.id(), p).addProperty("_driverId", c.me()));
      return null;
    });

    s.post("/vehicle/connect", c -> {
      for (JsonObject con : objects(arr(c.json(), "connectionList")).toList()) {
        c.company(l(con, "companyId"));
        s.save("connections", s.id(), con);
        if (!has(con, "vin") || vehicle(l(con, "companyId"), str(con, "vin")) != null) continue;
        long id = s.id();
        s.save("vehicles", id, obj("id", id, "companyId", con.get("companyId"), "vin", con.get("vin"),
            "fleetManagerProvidedCmvNumber", con.get("cmvNumber"), "isUsingCvor", false, "pridatraInfo", obj("isDataRequired", false,
                "hasPendingBypassRequest", false, "subscriptionStatusInPridatra", "NotActive", "subscriptionStatusFM", "NotActive",
                "transponders", new JsonArray())));
      }
      return null;
    });
    s.get("/vehicle", c -> {
      c.company();
      return found(vehicle(c.ql("companyId"), c.q("vin")));
    });
    s.put("/vehicle", c -> saveVehicle(c, c.json()));
    s.get("/pridatra/authorizationInfo", c -> {
      c.company();
      JsonObject v = s.row("vehicles", c.q("eldVehicleId"));
      if (v == null || l(v, "companyId") != c.ql("companyId")) throw fail(404, "not_found");
      String token = UUID.randomUUID().toString();
      return s.save("pridatraAuth", token, obj("credentialId", "eld-vehicle-" + l(v, "id"), "token", token, "expireDateTime", now() + 3_600_000L,
          "companyId", v.get("companyId"), "eldVehicleId", v.get("id"), "driverId", c.me(), "resellerId", s.ref.get("pridatraResellerId")));
    });
    s.post("/pridatra/bypassRequest", c -> {
      JsonObject b = c.json(), old = found(s.row("vehicles", str(b.getAsJsonObject("vehicle"), "id")));
      c.company(l(old, "companyId"));
      if (bool(old.getAsJsonObject("pridatraInfo"), "hasPendingBypassRequest")) throw fail(409, "bypass_request_in_process");
      JsonObject v = saveVehicle(c, b.getAsJsonObject("vehicle"));
      v.getAsJsonObject("pridatraInfo").addProperty("hasPendingBypassRequest", true);
      s.save("bypassRequests", l(v, "id"), obj("programs", b.get("programs"), "driverId", c.me(), "dateTime", now()));
      return obj("programs", b.get("programs"), "vehicle", v);
    });

    s.get("/notifications", c -> {
      c.company();
      return obj("notifications", toArray(s.all("notifications").filter(n -> l(n, "companyId") == c.ql("companyId") && l(n, "driverId") == c.me())));
    });
    s.delete("/notifications", c -> {
      arr(c.json(), "ids").forEach(id -> s.table("notifications").values().removeIf(n -> l(n, "id") == id.getAsLong() && l(n, "driverId") == c.me()));
      return null;
    });
  }

  /** An accepted request makes the vehicle's bypass active. */
  void answerBypassRequest(long vehicleId, boolean accepted) {
    JsonObject req = s.table("bypassRequests").remove(String.valueOf(vehicleId)), v = s.row("vehicles", vehicleId);
    JsonObject info = v.getAsJsonObject("pridatraInfo");
    info.addProperty("hasPendingBypassRequest", false);
    if (accepted) {
      info.addProperty("subscriptionStatusFM", "Active");
      info.addProperty("subscriptionStatusInPridatra", "Active");
    }
    long id = s.id();
    s.save("notifications", id, obj("id", id, "type", accepted ? "pridatraBypassRequestAccepted" : "pridatraBypassRequestRejected",
        "companyId", v.get("companyId"), "driverId", req.get("driverId"), "dateTime", now(),
        "arguments", obj("vin", v.get("vin"), "companyName", s.row("companies", str(v, "companyId")).get("name"))));
  }

  /** The vehicle's fields as the app sends them; the server keeps its Pridatra state (but the transponders), company and VIN. */
  private JsonObject saveVehicle(Call c, JsonObject v) {
    JsonObject old = found(s.row("vehicles", str(v, "id")));
    c.company(l(old, "companyId"));
    JsonObject info = old.getAsJsonObject("pridatraInfo"), image = has(v, "image") ? v.getAsJsonObject("image") : null;
    if (has(v, "pridatraInfo")) info.add("transponders", v.getAsJsonObject("pridatraInfo").get("transponders"));
    v.add("pridatraInfo", info);
    v.add("companyId", old.get("companyId"));
    v.add("vin", old.get("vin"));
    if (image != null && !has(image, "link")) image.addProperty("link", s.blobUrl("file-" + str(image, "uuid")));
    return s.save("vehicles", str(v, "id"), v);
  }

  private JsonObject inspection(JsonObject i) {
    photoLinks(i, "");
    return s.save("inspections", str(i, "uuid"), i);
  }

  /** A photo uploaded through /dvir/preupload is served at the link its uuid gives. */
  private void photoLinks(JsonElement e, String field) {
    if (e.isJsonArray()) e.getAsJsonArray().forEach(x -> photoLinks(x, field));
    if (!e.isJsonObject()) return;
    JsonObject o = e.getAsJsonObject();
    if (field.startsWith("photo") && has(o, "uuid") && !has(o, "link")) o.addProperty("link", s.blobUrl("dvir-" + str(o, "uuid")));
    o.entrySet().forEach(en -> photoLinks(en.getValue(), en.getKey()));
  }

  private JsonObject receipt(Call c) {
    JsonObject r = found(s.row("receipts", c.arg(0)));
    if (l(r, "driverId") != c.me()) throw fail(404, "not_found");
    return r;
  }

  private JsonObject vehicle(long company, String vin) {
    return s.all("vehicles").filter(v -> l(v, "companyId") == company && Objects.equals(vin, str(v, "vin"))).findFirst().orElse(null);
  }
}
