/*
 * Stands in for the backend's accounts (A1-A16, A18, A19, I1-I6, B1): drivers, sign-up, a plain
 * stand-in sign-in (checks the password given at sign-up, hands out bearer tokens, one phone a
 * driver), companies made from fleet-manager info, invitations, subscriptions (NotActive unless a
 * test sets one).
 */
package stubs.server;

import static stubs.server.BackendServer.*;

import stubs.server.BackendServer.*;

import com.google.gson.*;

import java.util.*;

final class Accounts {
  private final BackendServer s;

  Accounts(BackendServer s) {
    this.s = s;
    s.open("POST", "token", c -> {
      JsonObject b = c.json(), d = existing(username(b));
      if (!"eldDriver".equals(c.q("role"))) throw fail(400, "validation");
      if (!str(d, "_password").equals(str(b, "password"))) throw fail(400, "invalid_password");
      String token = signIn(d, c.header("X-App-Id"), "true".equals(str(b, "forceLogin")));
      d.addProperty("_signIns", l(d, "_signIns") + 1);
      return obj("access_token", token, "first_sign_in", l(d, "_signIns") == 1, "expires_in", 86400, "token_type", "bearer");
    });
    s.get("", c -> null);
    s.open("POST", P + "/user", c -> {
      JsonObject b = c.json();
      if (byEmail(username(b)) != null) throw fail(400, "user_registered");
      JsonObject d = newDriver(username(b).trim(), str(b, "password"), false);
      d.addProperty("termsAndConditionsAcceptedVersion", c.ql("termsAndConditionsAcceptedVersion"));
      d.addProperty("privacyPolicyAcceptedVersion", c.ql("privacyPolicyAcceptedVersion"));
      return null;
    });
    s.open("POST", P + "/user/validateAlreadyExists", c -> obj("validationResult", byEmail(str(c.json(), "username")) == null));
    s.open("POST", P + "/user/passwordReset", c -> stamp(existing(str(c.json(), "email")), "_passwordReset"));
    s.open("POST", P + "/user/confirmationMessage", c -> stamp(existing(username(c.json())), "_confirmationMessage"));
    s.open("GET", P + "/user/getDemoUser", c -> {
      JsonObject d = newDriver("demo" + s.id() + "@demo.invalid", UUID.randomUUID().toString(), true), demo = s.ref.getAsJsonObject("demo");
      // The demo driver comes with the licence and the accepted legal documents, as a carrier's driver.
      JsonObject legal = s.ref.getAsJsonObject("legalDocumentsVersion");
      d.addProperty("firstName", "Demo");
      d.addProperty("lastName", "Driver");
      d.addProperty("licenseNumber", "L" + d.get("id").getAsLong());
      d.add("licenseIssuingStateId", s.ref.getAsJsonObject("serve").getAsJsonArray("common/states").get(0).getAsJsonObject().get("id"));
      d.add("termsAndConditionsAcceptedVersion", legal.get("termsAndConditionsCurrentVersion"));
      d.add("privacyPolicyAcceptedVersion", legal.get("privacyPolicyCurrentVersion"));
      join(d, company(obj("carrierName", "Demo carrier", "operatingInUsa", true), d, true), demoHosRules());
      return obj("username", d.get("email"), "password", d.get("_password"), "autoAgentSN", demo.get("autoAgentSN"), "vin", demo.get("vin"));
    });
    s.get("/user/me", c -> render(c.driver));
    s.put("/user/me", c -> render(copy(c.json(), c.driver, "firstName", "lastName", "phone", "licenseNumber",
        "licenseIssuingStateId", "measurementSystem")));
    s.delete("/user/me", c -> {
      s.table("drivers").remove(String.valueOf(c.me()));
      s.table("tokens").values().removeIf(t -> l(t, "driverId") == c.me());
      return null;
    });
    s.put("/user/me/legalDocuments", c -> render(copy(c.json(), c.driver, "termsAndConditionsAcceptedVersion",
        "privacyPolicyAcceptedVersion")));
    s.put("/user/me/hos", c -> {
      JsonObject b = c.json(), co = s.row("drivers", str(b, "coDriverId"));
      hos(c.driver, b, b.getAsJsonObject("driverHosRules"));
      if (co != null) hos(co, b, b.getAsJsonObject("coDriverHosRules"));
      return obj("driver", render(c.driver), "coDriver", co == null ? null : render(co));
    });
    s.put("/user/me/changeLogStartTime", c -> {
      JsonObject b = c.json();
      found(s.membership(c.driver, l(b, "companyId"))).getAsJsonArray("logStartTimeChanges")
          .add(startTime(l(b, "requestDateTime"), l(b, "logStartTime")));
      return render(c.driver);
    });
    s.put("/user/me/photo", c -> {
      Part p = c.parts().values().stream().filter(x -> x.fileName() != null).findFirst().orElseThrow();
      long id = s.id();
      s.blobs.put("photo-" + id, p.data());
      c.driver.addProperty("photoId", id);
      return obj("id", id, "version", 1, "name", p.fileName());
    });
    // The app's image loader fetches the photo's link as it is, with no token.
    s.open("GET", P + "/user/{}/photo/{}", c -> s.blob("photo-" + c.arg(1)));
    s.get("/user/support-emails", c -> c.driver.get("_supportEmails"));
    s.post("/user/change-email", c -> {
      JsonObject b = c.json(), other = byEmail(str(b, "newEmail"));
      if (other != null && other != c.driver) throw fail(400, "user_registered");
      c.driver.add("email", b.get("newEmail").getAsJsonPrimitive());
      if (bool(b, "isChangeSupportEmails")) c.driver.add("_supportEmails", supportEmails(str(b, "newEmail")));
      return null;
    });
    s.get("/user/validate-email", c -> {
      boolean ok = String.valueOf(c.q("email")).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") && byEmail(c.q("email")) == null;
      return obj("isCorrect", ok, "errorMessage", ok ? null : "The address is not valid or is in use");
    });
    s.post("/notificationDevice", c -> {
      c.driver.add("_pushDevice", c.json());
      return null;
    });
    s.get("/user/me/invitations", c -> obj("invitations", toArray(s.all("invitations").filter(i -> invited(i, c.driver)))));
    s.post("/user/me/acceptInvitation", this::acceptInvitation);
    s.post("/user/me/invitationrequest", c -> {
      String email = String.valueOf(str(c.json(), "companyEmail"));
      JsonObject company = s.all("companies").filter(x -> email.equalsIgnoreCase(str(x, "email"))).findFirst()
          .orElseThrow(() -> fail(404, "eld_fleet_manager_not_found"));
      return stamp(s.save("invitationRequests", s.id(), obj("companyId", company.get("id"), "driverId", c.me())), "dateTime");
    });
    s.get("/eldfleetmanager", this::fleetManager);
    s.post("/eldfleetmanager", c -> {
      if (s.row("fleetManagers", c.me()) != null) throw fail(400, "user_registered");
      JsonObject info = c.json(), company = company(info, c.driver, false);
      company.addProperty("_fleetManager", c.me());
      info.add("id", company.get("id"));
      return s.save("fleetManagers", c.me(), info);
    });
    s.put("/eldfleetmanager", c -> {
      JsonObject info = c.json(), old = fleetManager(c);
      info.add("id", old.get("id"));
      companyFields(s.row("companies", str(old, "id")), info, c.driver);
      return s.save("fleetManagers", c.me(), info);
    });
    s.get("/autoAgents", c -> {
      c.company();
      return obj("autoAgentIds", arr(s.row("companies", c.q("companyId")), "_autoAgentIds"));
    });
  }

  /**
   * One phone per driver: a sign-in from another phone (app id) than the one holding his session is
   * refused (412) unless forced, which ends the sessions of the other phones; a caller without an
   * app id is no phone. Gives the new session's token.
   */
  String signIn(JsonObject driver, String appId, boolean force) {
    Collection<JsonObject> tokens = s.table("tokens").values();
    java.util.function.Predicate<JsonObject> elsewhere = t -> appId != null && str(t, "appId") != null
        && l(t, "driverId") == l(driver, "id") && !appId.equals(str(t, "appId"));
    if (!force && tokens.stream().anyMatch(elsewhere)) throw fail(412, "concurrent_access");
    tokens.removeIf(elsewhere);
    String token = UUID.randomUUID().toString();
    s.save("tokens", token, obj("driverId", driver.get("id"), "appId", appId));
    return token;
  }

  /** The driver of the bearer token: 401 without a token this server gave out. */
  JsonObject authorize(Call c, boolean open) {
    String a = String.valueOf(c.header("Authorization"));
    JsonObject d = s.row("drivers", str(s.row("tokens", a.substring(a.indexOf(' ') + 1)), "driverId"));
    if (d == null && !open) throw fail(401, "invalid_token");
    return d;
  }

  private void hos(JsonObject driver, JsonObject b, JsonObject rules) {
    JsonObject m = found(s.membership(driver, l(b, "companyId")));
    copy(b, driver, "operatingZone");
    copy(rules, m, "usaHosRulesId", "canadaHosRulesId");
  }

  /** The companyId sent is a company's or an invitation's id: a company that invited the driver or that he registered. */
  private Object acceptInvitation(Call c) {
    JsonObject b = c.json(), inv = s.row("invitations", str(b, "companyId")), details = b.getAsJsonObject("driverDetails");
    long companyId = invited(inv, c.driver) ? l(inv, "companyId") : l(b, "companyId");
    JsonObject company = s.row("companies", companyId);
    if (company == null || l(company, "_fleetManager") != c.me()
        && s.all("invitations").noneMatch(i -> l(i, "companyId") == companyId && invited(i, c.driver))) throw fail(403, "not_invited");
    join(copy(details, c.driver, "firstName", "lastName", "licenseNumber", "phone", "licenseIssuingStateId", "operatingZone"), company, details);
    s.table("invitations").values().removeIf(i -> l(i, "companyId") == companyId && invited(i, c.driver));
    return s.all("fleetManagers").filter(f -> l(f, "id") == companyId).findFirst().orElse(null);
  }

  private JsonObject fleetManager(Call c) {
    return Optional.ofNullable(s.row("fleetManagers", c.me())).orElseThrow(() -> fail(404, "eld_fleet_manager_not_found"));
  }

  JsonObject addDriver(String email, String password, String companyName) {
    JsonObject d = newDriver(email, password, false);
    // A carrier's driver has filled in the licence and accepted the current legal documents.
    JsonObject legal = s.ref.getAsJsonObject("legalDocumentsVersion");
    JsonObject state = s.ref.getAsJsonObject("serve").getAsJsonArray("common/states").get(0).getAsJsonObject();
    d.addProperty("licenseNumber", "L" + d.get("id").getAsLong());
    d.add("licenseIssuingStateId", state.get("id"));
    d.add("termsAndConditionsAcceptedVersion", legal.get("termsAndConditionsCurrentVersion"));
    d.add("privacyPolicyAcceptedVersion", legal.get("privacyPolicyCurrentVersion"));
    if (companyName != null) join(d, company(obj("carrierName", companyName, "operatingInUsa", true), d, false), null);
    return render(d);
  }

  /** The demo driver works under the first USA HOS rule set of the reference data, as a carrier assigns one. */
  private JsonObject demoHosRules() {
    return obj("usaHosRulesId", s.ref.getAsJsonObject("serve").getAsJsonArray("common/usa/hosParamsMatrix").get(0).getAsJsonObject().get("id"));
  }

  private JsonObject newDriver(String email, String password, boolean demo) {
    if (email.isEmpty() || password.isEmpty()) throw fail(400, "validation");
    long id = s.id();
    return s.save("drivers", id, obj("id", id, "isDemo", demo, "measurementSystem", "Imperial", "email", email, "operatingZone", "USA",
        "driverInCompanyList", new JsonArray(), "_password", password, "_supportEmails", supportEmails(email)));
  }

  private JsonObject company(JsonObject info, JsonObject creator, boolean demo) {
    long id = s.id();
    JsonObject company = obj("id", id, "subscriptionInfo", obj("status", "NotActive"), "isDemo", demo);
    companyFields(company, info, creator);
    return s.save("companies", id, company);
  }

  private void companyFields(JsonObject company, JsonObject info, JsonObject creator) {
    long zoneId = l(info, "homeTerminalTimeZoneId");
    JsonObject zone = found(objects(s.ref.getAsJsonArray("timeZones")).filter(z -> zoneId == 0 || l(z, "terminalTimeZoneId") == zoneId)
        .findFirst().orElse(null)).deepCopy();
    zone.remove("country");
    company.add("timeZoneInfo", zone);
    company.add("name", info.get("carrierName"));
    company.add("email", has(info, "sendRepliesTo") ? info.get("sendRepliesTo") : creator.get("email"));
    company.add("usdot", info.get("carrierUsdot"));
    company.add("cvor", info.get("carrierCvor"));
    company.addProperty("operatingInUsa", bool(info, "operatingInUsa"));
    company.addProperty("operatingInCanada", bool(info, "operatingInCanada"));
    copy(info, company, "phone", "usaCycleRuleId", "canadaCycleRuleId", "homeTerminalAddress");
    company.add("principalBusinessAddress", info.get(bool(info, "useHomeAddressAsPrincipalAddress") ? "homeTerminalAddress" : "principalBusinessAddress"));
  }

  private void join(JsonObject driver, JsonObject company, JsonObject details) {
    JsonObject m = s.membership(driver, l(company, "id"));
    if (m == null) {
      driver.getAsJsonArray("driverInCompanyList").add(m = obj("companyId", company.get("id"), "eldUserName", driver.get("email"),
          "registrationDate", now(), "authorizedPersonalUse", false, "yardMoves", false, "eldExemptDriverStatus", false,
          "logStartTimeChanges", new JsonArray()));
    }
    copy(details, m, "usaHosRulesId", "canadaHosRulesId");
    if (has(details, "logStartTime")) m.getAsJsonArray("logStartTimeChanges").add(startTime(now(), l(details, "logStartTime")));
  }

  private JsonObject startTime(long requested, long start) {
    return obj("id", s.id(), "requestDateTime", requested, "logStartTime", start, "nearestLogStartDateTime", requested);
  }

  JsonObject render(JsonObject driver) {
    JsonObject r = driver.deepCopy();
    objects(arr(r, "driverInCompanyList")).forEach(m -> m.add("company", s.row("companies", str(m, "companyId"))));
    return r;
  }

  private static JsonObject supportEmails(String email) { return obj("fleetManagerSupportEmail", email, "technicianSupportEmail", email); }

  private static boolean invited(JsonObject invitation, JsonObject driver) {
    return invitation != null && str(driver, "email").equalsIgnoreCase(str(invitation, "_email"));
  }

  private static Object stamp(JsonObject row, String key) {
    row.addProperty(key, now());
    return null;
  }

  private static JsonObject copy(JsonObject from, JsonObject to, String... keys) {
    for (String k : keys) if (has(from, k)) to.add(k, from.get(k));
    return to;
  }

  private JsonObject byEmail(String email) {
    return s.all("drivers").filter(d -> String.valueOf(email).trim().equalsIgnoreCase(str(d, "email"))).findFirst().orElse(null);
  }

  private JsonObject existing(String email) { return Optional.ofNullable(byEmail(email)).orElseThrow(() -> fail(400, "account_not_found")); }

  /** The user name in the app's credentials (PasswordCredentials is the app's): "username", or "email". */
  private static String username(JsonObject b) { return has(b, "username") ? str(b, "username") : str(b, "email"); }
}
