/*
 * The WonBot part of the stand-in server (server.md §5.5): the work-order action pages and links (accept, check in,
 * pause, check out, hold), the forms they redirect to, visits, internal notes, offline sync and its status. Each
 * action changes the work order's state and posts a system message plus a new smart message of the actions left.
 * Answers: 200 HTML page, 302 with a Location relative to the bot base, 204 when the action is done.
 */
package standin.server;

import static standin.server.StandInServer.now;
import static standin.server.StandInServer.num;
import static standin.server.StandInServer.o;
import static standin.server.StandInServer.objs;
import static standin.server.StandInServer.rfc3339;
import static standin.server.StandInServer.str;
import static standin.server.StandInServer.ticks;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

import standin.server.StandInServer.Fail;
import standin.server.StandInServer.Req;
import standin.server.StandInServer.Resp;

final class Bot {

    private final StandInServer s;

    Bot(StandInServer s) {
        this.s = s;
    }

    Object handle(Req r, String fullPath) {
        s.checkBotToken(r, fullPath);
        if (s.client(r.clientId) == null) throw new Fail(403, "WB_CLIENT_NOT_FOUND", "Unknown client");
        JsonObject provider = s.provider(r.providerId);
        if (provider == null) throw new Fail(403, "WB_PROVIDER_NOT_FOUND", "Unknown provider");
        JsonObject member = StandInServer.find(provider.getAsJsonArray("Members"), "ClientId", r.clientId);
        if (member == null) throw new Fail(403, "WB_NOT_CONNECTED_WITH_PROVIDER", "Not connected with provider");
        if ("1".equals(str(member, "Role"))) throw new Fail(403, "WB_INVALID_CLIENT_ROLE", "Customers cannot act on work orders");
        String key = r.method + " " + r.path.toLowerCase(Locale.ROOT);
        if (key.startsWith("GET /api/workorder/sync/status")) return syncStatus(r);
        JsonObject d = s.discussion(r.discussionId);
        if (d == null) throw new Fail(403, "WB_DISCUSSION_NOT_FOUND", "No such discussion");
        if (!StandInServer.contains(d.get("ProviderIds"), r.providerId)) throw new Fail(403, "WB_NOT_INVOLVED_INTO_DISCUSSION", "Not involved");
        switch (key) {
            case "POST /api/workorder/sync/":
                return sync(r, d);
            case "GET /api/internalnote":
            case "GET /api/internalnote/":
                return o("InternalNoteHistory", d.has("InternalNotes") ? d.get("InternalNotes").deepCopy() : new JsonArray());
            case "POST /api/internalnote":
            case "POST /api/internalnote/": {
                String note = str(r.json(), "InternalNote");
                if (!d.has("InternalNotes")) d.add("InternalNotes", new JsonArray());
                d.getAsJsonArray("InternalNotes").add(o("InternalNote", note, "DtStamp", rfc3339(now()), "UpdatedBy", str(s.client(r.clientId), "Name")));
                d.addProperty("InternalNote", note);
                return Resp.status(204);
            }
            case "POST /api/workorder/visit/attachments/": {
                JsonObject b = r.json();
                attachToVisit(r, d, b.get("VisitId").getAsInt(), objs(b.getAsJsonArray("Files")));
                return Resp.status(204);
            }
            case "GET /actions":
            case "GET /":
                return Resp.html(page(str(d, "WoNumber") + " " + str(d, "Title"), actionsHtml(d)));
            case "GET /visits":
                return Resp.html(visitsPage(d));
            case "GET /visit/details":
                return Resp.html(visitDetails(d, r.i("id")));
            case "GET /visit/showweatherforecast": {
                // The forecast is fixed text: the same temperature, rain and wind figures for
                // every work order, with only the Location name put in. A real forecast would
                // change with the place and the day.
                Resp resp = Resp.html(page("Weather", "<p>Forecast for " + esc(str(d, "Location")) + ": 18&deg;C, light rain, wind 12 km/h.</p>"));
                resp.headers.put("Content-Disposition", "attachment; filename=\"weather.html\"");
                return resp;
            }
            case "GET /form/complete":
            case "GET /form/reject":
                return Resp.html(form(r.path.substring(6), d));
            case "POST /form/complete":
            case "POST /form/reject": {
                String comment = field(r, "comment");
                boolean complete = key.endsWith("complete");
                if (comment == null || comment.trim().isEmpty()) return Resp.html(form(complete ? "complete" : "reject", d).replace("<form", "<p class=\"error\">Please enter a comment.</p><form"));
                if (complete) {
                    // the service items done and the customer's signature, as the completion form sends them
                    JsonArray done = new JsonArray();
                    StringBuilder names = new StringBuilder();
                    for (String id : fields(r, "serviceItems")) {
                        JsonObject item = StandInServer.find(d.getAsJsonArray("ServiceItems"), "Id", Long.parseLong(id));
                        if (item == null) continue;
                        done.add(item.get("Id"));
                        names.append(names.length() == 0 ? "" : ", ").append(str(item, "Name"));
                    }
                    d.add("CompletedServiceItems", done);
                    if (names.length() > 0) comment += " (" + names + ")";
                    String signer = field(r, "SignerName");
                    if (signer != null && !signer.isEmpty()) {
                        d.addProperty("SignedBy", signer);
                        comment += ", signed by " + signer;
                    }
                }
                act(r, d, complete ? "complete" : "reject-confirm", comment);
                List<String> files = complete ? new java.util.ArrayList<>(fields(r, "photo")) : List.of();
                if (complete) files.addAll(fields(r, "signature"));
                for (String url : String.join(",", files).split(",")) {
                    if (url.isEmpty()) continue;
                    String publicId = StandInServer.publicIdOf(url.trim());
                    JsonObject meta = publicId == null ? null : s.st.getAsJsonObject("Files").getAsJsonObject(publicId);
                    if (meta != null) {
                        d.getAsJsonArray("Attachments").add(o("PublicId", publicId, "FileName", meta.get("FileName"), "MimeType", meta.get("MimeType"),
                                "DisplayAs", meta.get("FileName"), "DocumentType", "1", "Area", "2", "CreatedBy", str(s.client(r.clientId), "Name"),
                                "CreatedAt", now(), "IsPublic", true, "SenderProviderId", r.providerId));
                    }
                }
                return Resp.status(204);
            }
            default:
                if (r.method.equals("GET") && ACTIONS.containsKey(r.path.toLowerCase(Locale.ROOT))) {
                    return act(r, d, r.path.toLowerCase(Locale.ROOT).substring(1), null);
                }
                throw new Fail(404, "WB_GENERAL_ERROR", "No such bot page: " + r.path);
        }
    }

    /** A field of a posted form: a form-encoded body, or the JSON object of field values a WebView page sends. */
    private static String field(Req r, String name) {
        String body = r.body().trim();
        if (body.startsWith("{")) {
            JsonObject fields = r.json();
            return fields.has(name) && fields.get(name).isJsonPrimitive() ? fields.get(name).getAsString() : null;
        }
        return StandInServer.first(StandInServer.parseQuery(body), name);
    }

    /** All values of a posted field: a JSON array or a comma-separated value, or the repeated form-encoded field. */
    private static List<String> fields(Req r, String name) {
        String body = r.body().trim();
        List<String> out = new java.util.ArrayList<>();
        if (!body.startsWith("{")) return StandInServer.parseQuery(body).getOrDefault(name, out);
        JsonObject all = r.json();
        if (all.has(name) && all.get(name).isJsonArray()) all.getAsJsonArray(name).forEach(v -> out.add(v.getAsString()));
        else if (all.has(name) && all.get(name).isJsonPrimitive()) out.addAll(List.of(all.get(name).getAsString().split(",")));
        return out;
    }

    /** Link path -> {states it is allowed in, new state, label}. */
    private static final Map<String, String[]> ACTIONS = Map.of(
            "/accept", new String[]{"1", "2", "Accept"},
            "/reject", new String[]{"1", "1", "Reject"},
            "/checkin", new String[]{"2,6", "5", "Check in"},
            "/pause", new String[]{"5", "6", "Pause"},
            "/checkout", new String[]{"5", "9", "Check out"},
            "/hold", new String[]{"2", "8", "Put on hold"},
            "/resume", new String[]{"8", "2", "Resume"},
            "/visit/checkin", new String[]{"2,5,6", "", "Visit check in"},
            "/visit/checkout", new String[]{"2,5,6", "", "Visit check out"});

    /** Applies an action to the work order: state, visit records, messages. */
    private Object act(Req r, JsonObject d, String action, String comment) {
        String state = str(d, "WOState");
        if (List.of("3", "4", "7").contains(state)) throw new Fail(403, "WB_DISCUSSION_CLOSED", "The work order is closed");
        String name = str(s.client(r.clientId), "Name");
        String text;
        switch (action) {
            case "complete":
                if (!"9".equals(state)) throw new Fail(403, "WB_ACTION_OUTSIDE_SCOPE", "Nothing to complete");
                d.addProperty("WOState", "7");
                text = "Completed by " + name + ": " + comment;
                break;
            case "reject-confirm":
                if (!"1".equals(state)) throw new Fail(403, "WB_ACTION_OUTSIDE_SCOPE", "Only a new work order can be rejected");
                d.addProperty("WOState", "4");
                text = "Rejected by " + name + ": " + comment;
                break;
            default: {
                String[] a = ACTIONS.get("/" + action);
                if (!List.of(a[0].split(",")).contains(state)) throw new Fail(403, "WB_ACTION_OUTSIDE_SCOPE", a[2] + " is not available now");
                if (action.equals("reject")) return Resp.redirect("/form/reject");
                String geo = r.p("geo");
                if (action.startsWith("visit/")) {
                    boolean in = action.endsWith("checkin");
                    if (in == "1".equals(str(d, "VisitState"))) throw new Fail(403, "WB_ACTION_OUTSIDE_SCOPE", a[2] + " is not available now");
                    visit(r, d, in, geo);
                } else {
                    if (action.equals("checkin")) visit(r, d, true, geo);
                    if (action.equals("pause") || action.equals("checkout")) visit(r, d, false, geo);
                    d.addProperty("WOState", a[1]);
                }
                text = a[2] + " by " + name + (geo == null || geo.equals("ignore") ? "" : " at " + geo);
            }
        }
        s.api().addMessage(d, r.providerId, r.clientId, o("Type", "1", "Text", text));
        postActions(r, d);
        return "checkout".equals(action) ? Resp.redirect("/form/complete") : Resp.status(204);
    }

    /** Shows the actions the work order has now in its actions smart message. */
    void postActions(Req r, JsonObject d) {
        String html = actionsHtml(d);
        // the work order's one actions message follows its state, stamped as updated now
        for (JsonObject m : objs(d.getAsJsonArray("Messages"))) {
            if (num(m, "SmartType") != 1) continue;
            rewrite(m, html);
            return;
        }
        if (!html.isEmpty()) s.api().addMessage(d, r.providerId, r.clientId, o("Type", "4", "SmartType", 1, "Text", "Available actions", "Body", html, "Visibility", 32767));
    }

    /** A smart message's new body, stamped as updated now. */
    private static void rewrite(JsonObject m, String body) {
        long nowMs = System.currentTimeMillis();
        m.addProperty("Body", body);
        m.addProperty("DtUpdated", nowMs / 1000);
        m.addProperty("DtUpdatedMs", ticks(nowMs));
    }

    static String actionsHtml(JsonObject d) {
        StringBuilder b = new StringBuilder();
        String state = str(d, "WOState");
        for (String path : new String[]{"/accept", "/reject", "/checkin", "/pause", "/checkout", "/hold", "/resume"}) {
            String[] a = ACTIONS.get(path);
            if (!List.of(a[0].split(",")).contains(state)) continue;
            String geo = List.of("/checkin", "/pause", "/checkout").contains(path) ? "?geo=@geo" : "";
            b.append("<p><a class=\"action\" href=\"").append(path).append(geo).append("\">").append(a[2]).append("</a></p>");
        }
        if ("9".equals(state)) b.append("<p><a class=\"action\" href=\"/form/complete\">Completion details</a></p>");
        if ("2".equals(str(d, "WoType")) && List.of("2", "5", "6").contains(state)) {
            b.append("<p><a class=\"action\" href=\"/visit/").append("1".equals(str(d, "VisitState")) ? "checkout" : "checkin")
                    .append("?geo=@geo\">Visit ").append("1".equals(str(d, "VisitState")) ? "check out" : "check in").append("</a></p>");
            b.append("<p><a href=\"/visits\">Visits</a></p>");
        }
        if (d.has("RequiredDocuments") && d.getAsJsonArray("RequiredDocuments").size() > 0 && b.length() > 0) {
            b.append("<p><a data-getcru-action=\"goToRequiredDocuments\">Documents</a></p>");
        }
        // the work order's instructions, part by part: the app shows richer HTML behind a link to its embedded viewer
        if (d.has("Instructions") && b.length() > 0) {
            for (var part : d.getAsJsonArray("Instructions")) b.append("<div data-getcru-embedded-html>").append(part.getAsString()).append("</div>");
        }
        if (b.length() > 0) b.append("<p><a href=\"getcrufile:/visit/showWeatherForecast\">Weather forecast</a></p>");
        return b.toString();
    }

    private void visit(Req r, JsonObject d, boolean checkIn, String geo) {
        if (!d.has("Visits")) d.add("Visits", new JsonArray());
        JsonArray visits = d.getAsJsonArray("Visits");
        if (checkIn) {
            int id = s.nextId();
            visits.add(o("id", id, "visitNumber", visits.size() + 1, "checkedIn", rfc3339(now()), "visitDate", rfc3339(now()),
                    "verification", geo == null || geo.equals("ignore") ? 0.0 : 1.0, "visitStatus", "0", "hasComment", false,
                    "hasAttachments", false, "detailsUrl", "/visit/details?id=" + id + "&num=" + (visits.size() + 1),
                    "selectedServiceItems", new JsonArray(), "Files", new JsonArray()));
            d.addProperty("VisitState", "1");
        } else {
            for (JsonObject v : objs(visits)) {
                if (!v.has("checkedOut")) {
                    v.addProperty("checkedOut", rfc3339(now()));
                    v.addProperty("visitStatus", "1");
                }
            }
            d.addProperty("VisitState", "0");
        }
        // the action's own message (act) tells the other members
        visitMessage(d);
    }

    /**
     * Rewrites the visits data (data-visits-info, data-visit-schedule) of the work order's visit smart message
     * (SmartType 16) from its visits, stamped as updated now; false when there is none or nothing changed.
     */
    boolean visitMessage(JsonObject d) {
        for (JsonObject m : objs(d.getAsJsonArray("Messages"))) {
            if (num(m, "SmartType") != 16) continue;
            String body = str(m, "Body").replaceFirst("<div[^>]*data-visits-info=.*?</div>", Matcher.quoteReplacement(visitsDiv(d)));
            if (body.equals(str(m, "Body"))) return false;
            rewrite(m, body);
            return true;
        }
        return false;
    }

    private void attachToVisit(Req r, JsonObject d, int visitId, List<JsonObject> files) {
        JsonObject v = StandInServer.find(d.getAsJsonArray("Visits"), "id", visitId);
        if (v == null) throw new Fail(403, "WB_DATA_INTEGRITY_ERROR", "No visit " + visitId);
        for (JsonObject f : files) {
            v.getAsJsonArray("Files").add(f.deepCopy());
            String publicId = StandInServer.publicIdOf(str(f, "DocumentUrl"));
            if (publicId != null) {
                d.getAsJsonArray("Attachments").add(o("PublicId", publicId, "FileName", f.get("FileName"), "MimeType", f.get("MimeType"),
                        "DisplayAs", f.get("FileName"), "DocumentType", "1", "Area", "2", "CreatedBy", str(s.client(r.clientId), "Name"),
                        "CreatedAt", now(), "IsPublic", true, "SenderProviderId", r.providerId));
            }
        }
        v.addProperty("hasAttachments", v.getAsJsonArray("Files").size() > 0);
    }

    // ---------------------------------------------------------------------------------------------- offline sync

    private Object sync(Req r, JsonObject d) {
        JsonObject b = r.json();
        String op = str(b, "OperationId");
        if (op == null) throw new Fail(403, "WB_DATA_INTEGRITY_ERROR", "OperationId missing");
        JsonObject ops = s.st.getAsJsonObject("SyncOperations");
        if (ops.has(op)) return Resp.status(204);
        ops.addProperty(op, 1);
        String[] links = {"accept", "checkin", "checkout", "pause", "visit/checkin", "visit/checkout", null};
        for (JsonObject a : objs(b.getAsJsonArray("Actions"))) {
            int type = a.get("ActionType").getAsInt();
            if (type == 6) {
                attachToVisit(r, d, a.get("VisitId").getAsInt(), a.has("File") ? List.of(a.getAsJsonObject("File")) : List.of());
                continue;
            }
            JsonObject geo = a.has("Coordinates") ? a.getAsJsonObject("Coordinates") : null;
            if (geo != null) r.q.put("geo", List.of(str(geo, "Latitude") + "," + str(geo, "Longitude")));
            try {
                act(r, d, links[type], null);
            } catch (Fail f) {
                s.log("sync " + op + ": action " + type + " skipped: " + f.getMessage());
            }
        }
        for (JsonObject m : objs(b.getAsJsonArray("Messages"))) {
            JsonObject msg = m.deepCopy();
            String publicId = StandInServer.publicIdOf(str(msg, "DocumentUrl"));
            if (publicId != null) msg.addProperty("PublicId", publicId);
            s.api().addMessage(d, r.providerId, r.clientId, msg);
        }
        ops.addProperty(op, 0);
        s.push(8, r.clientId, r.providerId, r.discussionId, "Offline changes synced");
        return Resp.status(204);
    }

    private Object syncStatus(Req r) {
        JsonObject ops = s.st.getAsJsonObject("SyncOperations");
        JsonArray out = new JsonArray();
        for (String id : r.q.getOrDefault("OperationIds", List.of())) {
            out.add(o("Id", id, "Status", ops.has(id) ? ops.get(id).getAsInt() : 2));
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------------- pages

    private static String form(String kind, JsonObject d) {
        String title = kind.equals("complete") ? "Completion details" : "Reject work order";
        return page(title + " " + str(d, "WoNumber"), "<form method=\"post\" action=\"/form/" + kind + "\">"
                + "<label for=\"comment\">Comment</label><textarea id=\"comment\" name=\"comment\"></textarea>"
                + (kind.equals("complete") ? "<label>Photos</label><input type=\"file\" name=\"photo\" data-getcru-name=\"photo\" accept=\"image/*\" multiple>"
                + "<label for=\"serviceItems\">Service items done</label><select id=\"serviceItems\" name=\"serviceItems\" multiple>" + serviceItemOptions(d) + "</select>"
                + "<label>Customer signature</label><input type=\"file\" name=\"signature\" data-getcru-signature accept=\"image/png\">"
                + "<input type=\"hidden\" name=\"SignerName\"><input type=\"hidden\" name=\"SignerEmail\"><input type=\"hidden\" name=\"EmailCopy\">" : "")
                + "<button type=\"submit\">Submit</button></form>");
    }

    private static String serviceItemOptions(JsonObject d) {
        StringBuilder b = new StringBuilder();
        for (JsonObject item : objs(d.has("ServiceItems") ? d.getAsJsonArray("ServiceItems") : new JsonArray())) {
            b.append("<option value=\"").append(num(item, "Id")).append("\">").append(esc(str(item, "Name"))).append("</option>");
        }
        return b.toString();
    }

    private static String visitsPage(JsonObject d) {
        return page("Visits " + str(d, "WoNumber"), visitsDiv(d));
    }

    private static String visitsDiv(JsonObject d) {
        JsonArray visits = new JsonArray();
        for (JsonObject v : objs(d.getAsJsonArray("Visits"))) {
            JsonObject out = v.deepCopy();
            out.remove("Files");
            visits.add(out);
        }
        JsonObject schedule = o("scheduledVisits", d.has("ScheduledVisits") ? d.get("ScheduledVisits").deepCopy() : new JsonArray());
        return "<div id=\"visits\" data-visits-info=\"" + esc(StandInServer.GSON.toJson(visits))
                + "\" data-visit-schedule=\"" + esc(StandInServer.GSON.toJson(schedule)) + "\"></div>";
    }

    private static String visitDetails(JsonObject d, int id) {
        JsonObject v = StandInServer.find(d.getAsJsonArray("Visits"), "id", id);
        if (v == null) throw new Fail(404, "WB_GENERAL_ERROR", "No visit " + id);
        return page("Visit " + num(v, "visitNumber"), "<p>Checked in: " + esc(str(v, "checkedIn")) + "</p><p>Checked out: "
                + esc(String.valueOf(str(v, "checkedOut"))) + "</p><p>Files: " + v.getAsJsonArray("Files").size() + "</p>");
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>";
    }

    static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
