/*
 * The main ("getcru") API of the stand-in server: login, heartbeat, profile, push settings, providers, contacts,
 * invites, partners, discussions, messages, participants, attachments, uploads, KPIs, scoring, feedbacks and the
 * Google proxy, all answered from the server's state (server.md §5.3-5.4).
 */
package standin.server;

import static standin.server.StandInServer.arr;
import static standin.server.StandInServer.contains;
import static standin.server.StandInServer.find;
import static standin.server.StandInServer.ints;
import static standin.server.StandInServer.now;
import static standin.server.StandInServer.num;
import static standin.server.StandInServer.o;
import static standin.server.StandInServer.objs;
import static standin.server.StandInServer.pick;
import static standin.server.StandInServer.str;
import static standin.server.StandInServer.ticks;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.StandInServer.Fail;
import standin.server.StandInServer.Req;
import standin.server.StandInServer.Resp;

final class MainApi {

    static final String[] INFO_KEYS = {"Id", "CiId", "ProviderId", "Author", "WoNumber", "Type", "WoType",
            "WoHierarchycalType", "IsExtremeWeatherCondition", "PriorityName", "PriorityColor", "OccupierName", "SpaceName",
            "TimeZoneAbbreviation", "TimeZoneOffset", "InternalNote", "RequestorVersion", "IsmStatus", "WorkOrderTypeName",
            "WorkOrderCategory", "ServiceItems"};
    static final String[] CLIENT_INFO_KEYS = {"Id", "DtLastVisibleMessage", "Title", "FormattedTitle", "Location",
            "SelectedAudience", "AudienceList", "WOState", "VisitState", "IsmStatus"};
    static final String[] PROVIDER_KEYS = {"Id", "DtUpdated", "Name", "Phone", "City", "Rating", "RatingCount", "TradeIds", "IsLandlord"};
    static final List<String> OPEN_STATES = List.of("2", "5", "6", "8");

    private final StandInServer s;

    MainApi(StandInServer s) {
        this.s = s;
    }

    Object handle(Req r) {
        String key = r.method + " " + r.path.toLowerCase(Locale.ROOT);
        boolean upload = key.equals("POST /api/attachment/uploadmediafile/");
        s.checkToken(r, upload);
        if (r.clientId == 0 && !key.startsWith("POST /api/client/requestid/") && !key.startsWith("POST /api/client/verify/")
                && !key.startsWith("GET /api/heartbeat/") && !key.startsWith("GET /api/attachment/getvalidationsettings/")) {
            throw new Fail(403, "CLIENT_NOT_FOUND", "Not signed in");
        }
        switch (key) {
            // ------------------------------------------------------------------ heartbeat, login, profile
            case "GET /api/heartbeat/getdatetime/":
                return o("DtCurrent", s.clock());
            case "POST /api/client/requestid/":
                return requestId(r);
            case "POST /api/client/verify/":
                return verify(r);
            case "POST /api/client/updateprofile/": {
                JsonObject c = s.client(r.clientId), b = r.json();
                for (String k : new String[]{"Name", "Email"}) if (b.has(k)) c.add(k, b.get(k));
                return new JsonObject();
            }
            case "POST /api/client/updatepatoken/":
                s.client(r.clientId).add("PAToken", r.json().get("PAToken"));
                return new JsonObject();
            case "GET /api/client/getinfo/": {
                JsonArray out = new JsonArray();
                for (int id : r.is("ClientIds")) if (s.client(id) != null) out.add(clientOut(s.client(id)));
                return o("ClientInfo", out);
            }
            case "GET /api/client/pushnotificationsettings/":
                return o("PushNotificationSettingGroups", notificationSettings(r.clientId));
            case "POST /api/client/pushnotificationsettings/":
                return saveNotificationSettings(r);
            // ------------------------------------------------------------------ providers, contacts
            case "GET /api/clientproviders/getids/":
                return providerIds(r);
            case "GET /api/clientproviders/getkpi/":
                return o("KPIInfo", kpi(r.clientId, r.i("ProviderId")));
            case "GET /api/providers/getinfo/": {
                JsonArray out = new JsonArray();
                for (int id : r.is("ProviderIds")) if (s.provider(id) != null) out.add(pick(s.provider(id), PROVIDER_KEYS));
                return o("Providers", out);
            }
            case "GET /api/providers/getextendedinfo/": {
                JsonArray out = new JsonArray();
                for (int id : r.is("ProviderIds")) {
                    JsonObject p = s.provider(id);
                    if (p == null) continue;
                    JsonObject ext = p.has("Ext") ? p.getAsJsonObject("Ext").deepCopy() : new JsonObject();
                    ext.addProperty("Id", id);
                    out.add(ext);
                }
                return o("Providers", out);
            }
            case "GET /api/providers/searchbyphoneandname/":
                return searchPartners(r);
            case "GET /api/contacts/getall/":
                return contacts(r);
            case "GET /api/contacts/getpartnerinvitationsinfo/": {
                JsonArray out = new JsonArray();
                for (String id : r.q.getOrDefault("InviteIds", List.of())) {
                    for (JsonObject inv : objs(s.st.getAsJsonArray("PartnerInvites"))) {
                        if (id.equals(str(inv, "InviteId"))) out.add(pick(inv, "InviteId", "DtInvited", "Name", "Phone", "Email"));
                    }
                }
                return o("Partners", out);
            }
            case "POST /api/contacts/invitecustomer/":
                return invite(r, "1");
            case "POST /api/contacts/invitepro/":
                return invite(r, null);
            case "POST /api/contacts/connectpartner/":
                return connectPartner(r);
            case "POST /api/contacts/invitepartner/":
                return invitePartner(r);
            // ------------------------------------------------------------------ discussions, messages
            case "GET /api/discussion/getforprovider/":
                return discussionsForProvider(r);
            case "GET /api/discussion/getdiscussionclientinfos/": {
                int pid = r.i("ProviderId");
                member(pid, r.clientId);
                JsonArray out = new JsonArray();
                for (int id : r.is("Ids")) {
                    JsonObject d = s.discussion(id);
                    if (d != null && contains(d.get("ProviderIds"), pid)) out.add(clientInfo(d, r.clientId));
                }
                return o("Discussions", out);
            }
            case "GET /api/discussion/getdiscussioninfos/": {
                JsonArray out = new JsonArray();
                for (int id : r.is("Ids")) {
                    JsonObject d = s.discussion(id);
                    if (d != null && visible(d, r.clientId)) out.add(pick(d, INFO_KEYS));
                }
                return o("Discussions", out);
            }
            case "GET /api/discussion/getfilters/":
                member(r.i("ProviderId"), r.clientId);
                return o("DtoFilteringInfo", s.st.get("Filters").deepCopy());
            case "GET /api/discussion/getmessages/":
                return messages(r);
            case "POST /api/discussion/markasread/": {
                JsonObject b = r.json();
                int pid = b.get("ProviderId").getAsInt();
                JsonArray out = new JsonArray();
                for (int id : ints(b.get("Ids"))) {
                    JsonObject d = discussionFor(r, id, pid);
                    viewed(d).addProperty(String.valueOf(r.clientId), now());
                    out.add(idInfo(d, r.clientId));
                }
                return o("DiscussionIdInfos", out);
            }
            case "POST /api/discussion/updateaudience/": {
                JsonObject b = r.json();
                JsonObject d = discussionFor(r, b.get("DiscussionId").getAsInt(), b.get("ProviderId").getAsInt());
                d.add("SelectedAudience", new JsonPrimitive(b.get("SelectedAudience").getAsString()));
                return o("DiscussionClientInfo", clientInfo(d, r.clientId));
            }
            case "POST /api/discussion/sendmessage/":
                return sendMessage(r);
            case "GET /api/discussion/participants/":
                return participants(r);
            case "POST /api/discussion/participants/":
                return changeParticipants(r, true, r.json());
            case "DELETE /api/discussion/participants/":
                return changeParticipants(r, false, null);
            case "POST /api/discussion/createprodiscussion/":
                return createProDiscussion(r);
            case "GET /api/discussion/getactivewodiscussions/":
                return activeWorkOrders(r);
            case "GET /api/discussion/getdiscussionbypublicid/":
                return discussionByPublicId(r);
            // ------------------------------------------------------------------ attachments, files
            case "GET /api/attachment/getattachments/":
                return attachments(r);
            case "DELETE /api/attachment/deleteattachment/": {
                JsonObject d = discussionFor(r, r.i("DiscussionId"), r.i("ProviderId"));
                JsonObject a = attachment(d, r.p("PublicId"));
                d.getAsJsonArray("Attachments").remove(a);
                return new JsonObject();
            }
            case "POST /api/attachment/updateattachment/": {
                JsonObject b = r.json();
                JsonObject d = discussionFor(r, b.get("DiscussionId").getAsInt(), b.get("ProviderId").getAsInt());
                JsonObject a = attachment(d, str(b, "PublicId"));
                for (String k : new String[]{"DisplayAs", "Area", "DocumentType", "Visibility"}) if (b.has(k)) a.add(k, b.get(k));
                if (b.has("isPublic")) a.add("IsPublic", b.get("isPublic"));
                return new JsonObject();
            }
            case "POST /api/attachment/addrequireddocument/":
            case "POST /api/attachment/updaterequireddocument/":
                return requiredDocument(r, key.contains("/add"));
            case "DELETE /api/attachment/deleterequireddocument/": {
                JsonObject d = discussionFor(r, r.i("DiscussionId"), r.i("ProviderId"));
                JsonObject doc = requiredDoc(d, r.i("DocumentId"));
                for (String k : new String[]{"PublicId", "FileName", "FileSize", "MimeType", "CreatedBy", "CreatedAt"}) doc.remove(k);
                doc.addProperty("Status", "0");
                return new JsonObject();
            }
            case "POST /api/attachment/uploadmediafile/":
                return upload(r);
            case "GET /api/attachment/getfull/":
            case "GET /api/attachment/getthumbnail/": {
                String id = r.p("PublicId");
                if (id == null || !s.st.getAsJsonObject("Files").has(id)) throw new Fail(404, "NO_ACCESS_TO_DISCUSSION", "No such file");
                return o("Url", StandInServer.fileUrl(r, id));
            }
            case "GET /api/attachment/getvalidationsettings/":
                return s.st.get("FileValidationSettings").deepCopy();
            // ------------------------------------------------------------------ scoring, trades
            case "GET /api/scoring/getrequestorlist/": {
                int pid = r.i("ProviderId");
                member(pid, r.clientId);
                JsonArray out = new JsonArray();
                for (JsonObject q : objs(s.st.getAsJsonArray("Requestors"))) {
                    if (num(q, "ProviderId") == pid) out.add(pick(q, "RequestorId", "Name", "OverallScore", "CompletedWos"));
                }
                return o("Requestors", out);
            }
            case "GET /api/scoring/getaveragescoring/":
            case "GET /api/scoring/getslascoring/":
            case "GET /api/scoring/getfeedbackscoring/":
                return scoring(r, key);
            case "GET /api/scoring/getfeedbacks/":
                return feedbacks(r);
            case "GET /api/won/gettrades/":
                return o("Trades", s.st.get("Trades").deepCopy());
            // ------------------------------------------------------------------ Google proxy
            case "GET /api/proxygoogleresources/getstaticmapimage/": {
                String[] size = (r.p("size") == null ? "320x160" : r.p("size")).split("x");
                int w = Math.min(640, Integer.parseInt(size[0].trim())), h = Math.min(640, Integer.parseInt(size[1].trim()));
                // Only size, capped at 640 per side, and whether markers is present are read.
                // Every other query parameter is ignored, and the answer is a plain PNG filled
                // with one colour. Google's Static Maps API instead draws a map around the center
                // and zoom it is given.
                return new Resp(200, "image/png", StandInServer.png(w, h, 0xDDE8C8, r.p("markers") != null));
            }
            case "GET /api/proxygoogleresources/getdirectionsdata/":
                if (r.p("origin") == null || r.p("destination") == null) return o("status", "INVALID_REQUEST", "routes", new JsonArray());
                // Only the presence of origin and destination is checked. Any pair gets the same
                // single route with an empty overviewPolyline, whereas Google's Directions API
                // routes between the two points and returns the route's encoded polyline.
                return o("status", "OK", "routes", arr(List.of(o("overviewPolyline", new JsonObject()))));
            default:
                throw new Fail(404, "UNKNOWN_ERROR", "No such API: " + r.method + " " + r.path);
        }
    }

    // ---------------------------------------------------------------------------------------------- login

    private Object requestId(Req r) {
        JsonObject b = r.json();
        String phone = str(b, "Phone");
        if (phone == null || phone.replaceAll("[^0-9]", "").length() < 5) throw new Fail(403, "UNKNOWN_ERROR", "Invalid phone number");
        JsonObject c = clientByPhone(phone);
        if (c == null) c = newClient(phone);
        String code = StandInServer.randomDigits(4);
        s.pendingCodes.put(r.udid, o("ClientId", c.get("Id"), "Code", code, "Dt", now()));
        s.lastVerificationCode = code;
        s.log("SMS to " + phone + ": your verification code is " + code);
        return o("ClientId", c.get("Id"));
    }

    private Object verify(Req r) {
        JsonObject b = r.json();
        JsonObject pending = s.pendingCodes.get(r.udid);
        if (pending == null || now() - num(pending, "Dt") > 600 || !str(pending, "Code").equals(str(b, "VerificationCode"))
                || (r.clientId != 0 && r.clientId != num(pending, "ClientId"))) {
            throw new Fail(403, "UNKNOWN_ERROR", "The verification code is wrong or expired");
        }
        s.pendingCodes.remove(r.udid);
        JsonObject c = s.client((int) num(pending, "ClientId"));
        if (str(b, "Name") != null && !str(b, "Name").isEmpty()) c.add("Name", b.get("Name"));
        if (b.has("PAToken")) c.add("PAToken", b.get("PAToken"));
        return o("ClientId", c.get("Id"));
    }

    private JsonObject clientByPhone(String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        for (JsonObject c : objs(s.st.getAsJsonArray("Clients"))) {
            if (digits.equals(String.valueOf(str(c, "Phone")).replaceAll("[^0-9]", ""))) return c;
        }
        return null;
    }

    private JsonObject newClient(String phone) {
        int id = s.nextId();
        JsonObject c = o("Id", id, "CiId", id, "Name", "", "Phone", phone);
        s.st.getAsJsonArray("Clients").add(c);
        return c;
    }

    static JsonObject clientOut(JsonObject c) {
        return pick(c, "Id", "CiId", "Name", "Phone");
    }

    private JsonArray notificationSettings(int clientId) {
        JsonObject c = s.client(clientId);
        if (!c.has("NotificationSettings")) c.add("NotificationSettings", s.st.get("NotificationSettings").deepCopy());
        return c.getAsJsonArray("NotificationSettings").deepCopy();
    }

    private Object saveNotificationSettings(Req r) {
        notificationSettings(r.clientId);
        JsonArray groups = s.client(r.clientId).getAsJsonArray("NotificationSettings");
        for (JsonObject g : objs(r.json().getAsJsonArray("PushNotificationSettingGroups"))) {
            JsonObject group = find(groups, "Id", g.get("Id").getAsLong());
            if (group == null) throw new Fail(403, "UNKNOWN_ERROR", "No such setting group " + g.get("Id"));
            for (JsonObject set : objs(g.getAsJsonArray("PushNotificationSettings"))) {
                JsonObject setting = find(group.getAsJsonArray("PushNotificationSettings"), "Id", set.get("Id").getAsLong());
                if (setting != null) setting.add("IsEnabled", set.get("IsEnabled"));
            }
        }
        return new JsonObject();
    }

    // ---------------------------------------------------------------------------------------------- providers, contacts

    /** The caller's membership of the provider, or NOT_CONNECTED_WITH_PROVIDER. */
    JsonObject member(int providerId, int clientId) {
        JsonObject p = s.provider(providerId);
        JsonObject m = p == null ? null : find(p.getAsJsonArray("Members"), "ClientId", clientId);
        if (m == null) throw new Fail(403, "NOT_CONNECTED_WITH_PROVIDER", "Not connected with provider " + providerId);
        return m;
    }

    private Object providerIds(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject p : objs(s.st.getAsJsonArray("Providers"))) {
            JsonObject m = find(p.getAsJsonArray("Members"), "ClientId", r.clientId);
            if (m == null) continue;
            boolean unread = false, woChats = false;
            for (JsonObject d : objs(s.st.getAsJsonArray("Discussions"))) {
                if (!contains(d.get("ProviderIds"), num(p, "Id"))) continue;
                unread |= num(d, "DtLastVisibleMessage") > num(viewed(d), String.valueOf(r.clientId));
                woChats |= "2".equals(str(d, "Type"));
            }
            JsonObject info = pick(p, "Id", "DtUpdated", "LocalTimeZoneConversionEnabled", "AllowCruMembersDeleteAttachments");
            info.add("Role", m.get("Role"));
            info.addProperty("IsInvitationAccepted", !m.has("IsInvitationAccepted") || m.get("IsInvitationAccepted").getAsBoolean());
            info.addProperty("DtInvited", num(m, "DtInvited"));
            info.addProperty("HasUnreadMessages", unread);
            info.addProperty("HasWoCruChats", woChats);
            out.add(info);
        }
        return o("ProviderIds", out);
    }

    private JsonObject kpi(int clientId, int pid) {
        member(pid, clientId);
        Map<String, Integer> k = new HashMap<>();
        long monthAgo = now() - 30L * 86400;
        for (JsonObject d : objs(s.st.getAsJsonArray("Discussions"))) {
            if (!contains(d.get("ProviderIds"), pid) || !"2".equals(str(d, "Type"))) continue;
            String state = str(d, "WOState");
            boolean open = OPEN_STATES.contains(state);
            count(k, "AwaitingAcceptance", "1".equals(state));
            count(k, "WaitingCompletionDetails", "9".equals(state));
            count(k, "Overdue", overdue(d));
            count(k, "NegativeVerifications", NEGATIVE_RATINGS.contains(woRating(d)));
            count(k, "OpenReactive", open && REACTIVE_TYPES.contains(woCategory(d)));
            count(k, "OpenPmRm", open && "/2/".equals(woCategory(d)));
            if (num(d, "DtCreated") < monthAgo) continue;
            count(k, "NewForPeriod", true);
            count(k, "AcceptedForPeriod", List.of("2", "5", "6", "7", "8", "9").contains(state));
            count(k, "NeedsCompletionDetailsForPeriod", "9".equals(state));
            count(k, "CompletedForPeriod", "7".equals(state));
            count(k, "RecalledForPeriod", "3".equals(state));
            count(k, "RejectedForPeriod", "4".equals(state));
            count(k, "CheckedInForPeriod", "5".equals(state));
            count(k, "PausedForPeriod", "6".equals(state));
            count(k, "OnHoldForPeriod", "8".equals(state));
        }
        JsonObject out = new JsonObject();
        for (String name : new String[]{"WaitingCompletionDetails", "AwaitingAcceptance", "Overdue", "NegativeVerifications",
                "OpenReactive", "OpenPmRm", "NewForPeriod", "AcceptedForPeriod", "NeedsCompletionDetailsForPeriod", "CompletedForPeriod",
                "RecalledForPeriod", "RejectedForPeriod", "CheckedInForPeriod", "PausedForPeriod", "OnHoldForPeriod"}) {
            out.addProperty(name, k.getOrDefault(name, 0));
        }
        return out;
    }

    /** The app's meanings (FilterRequest, PredefinedFilter): the type filter's reactive categories, the negative verifications. */
    static final List<String> REACTIVE_TYPES = List.of("/1/", "/3/", "/4/");
    static final List<String> NEGATIVE_RATINGS = List.of("2", "5");

    /** An open work order past its due time. */
    private static boolean overdue(JsonObject d) {
        return OPEN_STATES.contains(str(d, "WOState")) && num(d, "DtDue") > 0 && num(d, "DtDue") < now();
    }

    /** The work order's verification (FilterRequest.WoRatingType), "0" not verified. */
    private static String woRating(JsonObject d) {
        return d.has("WoRating") ? str(d, "WoRating") : "0";
    }

    /** The work order's category as the app's type filter names it: "/1/" ... "/4/" (WorkOrderCategory). */
    private static String woCategory(JsonObject d) {
        return "/" + str(d, "WorkOrderCategory") + "/";
    }

    private static void count(Map<String, Integer> k, String name, boolean yes) {
        if (yes) k.merge(name, 1, Integer::sum);
    }

    private JsonObject partnerOf(JsonObject provider, long otherId) {
        for (JsonObject p : objs(provider.getAsJsonArray("Partners"))) if (num(p, "ProviderId") == otherId) return p;
        return null;
    }

    private Object searchPartners(Req r) {
        int pid = r.i("ProviderId");
        member(pid, r.clientId);
        JsonObject own = s.provider(pid);
        String name = r.p("Name") == null ? "" : r.p("Name").toLowerCase(Locale.ROOT);
        String phone = r.p("Phone") == null ? "" : r.p("Phone").replaceAll("[^0-9]", "");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : objs(s.st.getAsJsonArray("Providers"))) {
            if (num(p, "Id") == pid || !str(p, "Name").toLowerCase(Locale.ROOT).contains(name)
                    || !String.valueOf(str(p, "Phone")).replaceAll("[^0-9]", "").contains(phone)) continue;
            JsonObject partner = pick(p, PROVIDER_KEYS), link = partnerOf(own, num(p, "Id"));
            partner.addProperty("ConnectionStatus", link == null ? "0" : "2");
            if (link != null) partner.add("DtInvited", link.get("DtInvited"));
            found.add(partner);
        }
        int offset = r.oi("Offset") == null ? 0 : r.i("Offset"), limit = r.oi("Limit") == null ? 20 : r.i("Limit");
        return o("Providers", arr(found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))),
                "Offset", offset, "Limit", limit, "TotalCount", found.size());
    }

    private Object contacts(Req r) {
        int pid = r.i("ProviderId");
        member(pid, r.clientId);
        JsonObject p = s.provider(pid);
        JsonArray users = new JsonArray();
        for (JsonObject m : objs(p.getAsJsonArray("Members"))) {
            JsonObject c = s.client(m.get("ClientId").getAsInt());
            users.add(o("User", pick(c, "Id", "CiId"), "Role", m.get("Role"), "DtInvited", num(m, "DtInvited")));
        }
        return o("Users", users, "Partners", p.get("Partners").deepCopy());
    }

    /** inviteCustomer (role "1") and invitePro (role from the body): the invitee shows in the provider's contacts. */
    private Object invite(Req r, String role) {
        JsonObject b = r.json();
        int pid = b.get("ProviderId").getAsInt();
        JsonObject me = member(pid, r.clientId);
        if (!"4".equals(str(me, "Role"))) throw new Fail(403, "CLIENT_HAS_NO_RIGHTS", "Only a lead can invite");
        String phone = str(b, "Phone");
        if (phone == null || phone.replaceAll("[^0-9]", "").length() < 5) throw new Fail(403, "UNKNOWN_ERROR", "Invalid phone number");
        JsonObject c = clientByPhone(phone);
        if (c == null) c = newClient(phone);
        JsonObject p = s.provider(pid);
        JsonObject m = find(p.getAsJsonArray("Members"), "ClientId", num(c, "Id"));
        if (m == null) {
            m = o("ClientId", c.get("Id"), "IsInvitationAccepted", false, "DtInvited", now());
            p.getAsJsonArray("Members").add(m);
        }
        m.addProperty("Role", role != null ? role : str(b, "Role"));
        p.addProperty("DtUpdated", now());
        s.log("SMS to " + phone + ": " + str(b, "InvitationMessage"));
        return o("Client", clientOut(c));
    }

    private Object connectPartner(Req r) {
        JsonObject b = r.json();
        int inviter = b.get("InviterId").getAsInt(), invitee = b.get("InviteeId").getAsInt();
        member(inviter, r.clientId);
        JsonObject other = s.provider(invitee);
        if (other == null) throw new Fail(404, "UNKNOWN_ERROR", "No such provider " + invitee);
        JsonObject p = s.provider(inviter);
        if (partnerOf(p, invitee) != null) throw new Fail(403, "PARTNER_ALREADY_CONNECTED", "Already connected");
        // a connected partnership carries no InviteId (only an invitation does)
        JsonObject link = o("ProviderId", invitee, "DtUpdated", now(), "DtInvited", now());
        p.getAsJsonArray("Partners").add(link);
        other.getAsJsonArray("Partners").add(o("ProviderId", inviter, "DtUpdated", now(), "DtInvited", now()));
        return o("Partner", link.deepCopy());
    }

    private Object invitePartner(Req r) {
        JsonObject b = r.json();
        int inviter = b.get("InviterId").getAsInt();
        member(inviter, r.clientId);
        String inviteId = "i" + s.nextId();
        JsonObject invite = pick(b, "Name", "Phone", "Email");
        invite.addProperty("InviteId", inviteId);
        invite.addProperty("DtInvited", now());
        invite.addProperty("InviterId", inviter);
        s.st.getAsJsonArray("PartnerInvites").add(invite);
        JsonObject link = o("InviteId", inviteId, "ProviderId", 0, "DtUpdated", now(), "DtInvited", now());
        s.provider(inviter).getAsJsonArray("Partners").add(link);
        s.log("Invitation to " + str(b, "Name") + " " + str(b, "Phone") + " " + str(b, "Email") + ": " + str(b, "InvitationMessage"));
        return o("Partner", link.deepCopy());
    }

    // ---------------------------------------------------------------------------------------------- discussions

    JsonObject discussionFor(Req r, int discussionId, int providerId) {
        member(providerId, r.clientId);
        JsonObject d = s.discussion(discussionId);
        if (d == null || !contains(d.get("ProviderIds"), providerId)) {
            throw new Fail(403, "NOT_INVOLVED_INTO_DISCUSSION", "Not involved into discussion " + discussionId);
        }
        return d;
    }

    private boolean visible(JsonObject d, int clientId) {
        for (int pid : ints(d.get("ProviderIds"))) {
            JsonObject p = s.provider(pid);
            if (p != null && find(p.getAsJsonArray("Members"), "ClientId", clientId) != null) return true;
        }
        return false;
    }

    static JsonObject viewed(JsonObject d) {
        if (!d.has("Viewed")) d.add("Viewed", new JsonObject());
        return d.getAsJsonObject("Viewed");
    }

    static JsonObject clientInfo(JsonObject d, int clientId) {
        JsonObject o = pick(d, CLIENT_INFO_KEYS);
        o.addProperty("DtViewed", num(viewed(d), String.valueOf(clientId)));
        return o;
    }

    static JsonObject idInfo(JsonObject d, int clientId) {
        JsonObject o = pick(d, "Id", "CiId", "DtLastVisibleMessage");
        o.addProperty("DtViewed", num(viewed(d), String.valueOf(clientId)));
        return o;
    }

    private static final Pattern FILTER_KEY = Pattern.compile("Filtering\\.Filters\\[(\\d+)]\\.(Id|Options\\[\\d+]|DateRange\\.From|DateRange\\.To)");

    private Object discussionsForProvider(Req r) {
        int pid = r.i("ProviderId");
        member(pid, r.clientId);
        Map<String, Map<String, List<String>>> filters = new HashMap<>();
        for (Map.Entry<String, List<String>> e : r.q.entrySet()) {
            Matcher m = FILTER_KEY.matcher(e.getKey());
            if (!m.matches()) continue;
            String part = m.group(2).startsWith("Options") ? "Options" : m.group(2);
            filters.computeIfAbsent(m.group(1), x -> new HashMap<>()).computeIfAbsent(part, x -> new ArrayList<>()).addAll(e.getValue());
        }
        String text = r.p("Filtering.FilterText") == null ? "" : r.p("Filtering.FilterText").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : objs(s.st.getAsJsonArray("Discussions"))) {
            if (!contains(d.get("ProviderIds"), pid)) continue;
            String hay = (str(d, "Title") + " " + str(d, "WoNumber") + " " + str(d, "Location")).toLowerCase(Locale.ROOT);
            if (!hay.contains(text)) continue;
            boolean ok = true;
            for (Map<String, List<String>> f : filters.values()) ok &= matches(d, f, r.clientId);
            if (ok) found.add(d);
        }
        Comparator<JsonObject> order = "1".equals(r.p("Filtering.SortBy"))
                ? Comparator.comparing(d -> String.valueOf(str(d, "WoNumber")))
                : Comparator.comparingLong((JsonObject d) -> num(d, "DtLastVisibleMessage")).reversed();
        found.sort(order);
        JsonArray out = new JsonArray();
        for (JsonObject d : found) out.add(idInfo(d, r.clientId));
        return o("DiscussionIds", out);
    }

    /**
     * The seed's Filters: 1 priority name, 3 creation date range; and the app's own filter ids (FilterRequest.IDS):
     * 2 status (0 unread, 1 unassigned, 2 overdue), 5 work-order state, 11 verification, 13 type.
     */
    private static boolean matches(JsonObject d, Map<String, List<String>> f, int clientId) {
        String id = f.containsKey("Id") ? f.get("Id").get(0) : "";
        List<String> options = f.getOrDefault("Options", List.of());
        switch (id) {
            case "1":
                return options.isEmpty() || options.contains(str(d, "PriorityName"));
            case "2":
                return options.isEmpty() || options.contains("0") && num(d, "DtLastVisibleMessage") > num(viewed(d), String.valueOf(clientId))
                        || options.contains("1") && objs(d.getAsJsonArray("Pros")).stream().noneMatch(e -> e.get("IsLinked").getAsBoolean())
                        || options.contains("2") && overdue(d);
            case "3": {
                long created = num(d, "DtCreated");
                return (!f.containsKey("DateRange.From") || created >= epoch(f.get("DateRange.From").get(0)))
                        && (!f.containsKey("DateRange.To") || created <= epoch(f.get("DateRange.To").get(0)));
            }
            case "5":
                return options.isEmpty() || options.contains(str(d, "WOState"));
            case "11":
                return options.isEmpty() || options.contains(woRating(d));
            case "13":
                return options.isEmpty() || options.contains(woCategory(d));
            default:
                return true;
        }
    }

    private static long epoch(String utc) {
        return java.time.LocalDateTime.parse(utc.trim().replace(' ', 'T')).toEpochSecond(java.time.ZoneOffset.UTC);
    }

    private Object messages(Req r) {
        JsonObject d = discussionFor(r, r.i("DiscussionId"), r.i("ProviderId"));
        Long since = r.p("DtLastUpdate") == null ? null : Long.parseLong(r.p("DtLastUpdate"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject m : objs(d.getAsJsonArray("Messages"))) {
            if (since == null || num(m, "DtUpdated") >= since) found.add(m);
        }
        found.sort(Comparator.comparingLong((JsonObject m) -> num(m, "Id")).reversed());
        int offset = r.oi("Offset") == null ? 0 : r.i("Offset"), limit = r.oi("Limit") == null ? 50 : r.i("Limit");
        JsonArray out = new JsonArray();
        for (JsonObject m : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) out.add(absolute(r, m));
        return o("Messages", out, "Offset", offset, "Limit", limit, "TotalCount", found.size());
    }

    /** Stamps and stores a message from {@code senderId} and tells the other members (push type 0). */
    JsonObject addMessage(JsonObject d, int providerId, int senderId, JsonObject m) {
        long nowMs = System.currentTimeMillis(), now = nowMs / 1000;
        JsonObject sender = s.client(senderId), provider = s.provider(providerId);
        m.addProperty("Id", s.nextId());
        m.addProperty("DiscussionId", num(d, "Id"));
        m.addProperty("DtSent", now);
        m.addProperty("DtUpdated", now);
        m.addProperty("DtSentMs", ticks(nowMs));
        m.addProperty("DtUpdatedMs", ticks(nowMs));
        if (!m.has("Type")) m.addProperty("Type", "0");
        if (!m.has("IsPublic")) m.addProperty("IsPublic", true);
        if (sender != null) {
            m.add("Sender", pick(sender, "Id", "CiId"));
            m.add("SenderName", sender.get("Name"));
        }
        if (provider != null) m.add("SenderProviderInfo", pick(provider, "Id", "DtUpdated"));
        d.getAsJsonArray("Messages").add(m);
        d.addProperty("DtLastVisibleMessage", now);
        viewed(d).addProperty(String.valueOf(senderId), now);
        pushMembers(d, senderId, str(sender, "Name") + ": " + (m.has("Text") ? str(m, "Text") : "file"));
        return m;
    }

    /** Tells the pros of the discussion's providers, all but {@code exceptId}, of a new or changed message (push type 0). */
    void pushMembers(JsonObject d, int exceptId, String alert) {
        for (int pid : ints(d.get("ProviderIds"))) {
            JsonObject p = s.provider(pid);
            for (JsonObject member : objs(p == null ? null : p.getAsJsonArray("Members"))) {
                int cid = member.get("ClientId").getAsInt();
                if (cid != exceptId && !"1".equals(str(member, "Role"))) {
                    s.push(0, cid, pid, (int) num(d, "Id"), alert);
                }
            }
        }
    }

    private Object sendMessage(Req r) {
        JsonObject b = r.json();
        int pid = b.get("ProviderId").getAsInt();
        JsonObject m = b.getAsJsonObject("Message");
        JsonObject d = discussionFor(r, m.get("DiscussionId").getAsInt(), pid);
        if ("0".equals(str(m, "Type")) && (str(m, "Text") == null || str(m, "Text").trim().isEmpty())) {
            throw new Fail(403, "UNABLE_TO_RECEIVE_TEXT_MESSAGE", "Empty message");
        }
        long since = b.has("dtLastUpdate") ? b.get("dtLastUpdate").getAsLong() : now();
        JsonArray lost = new JsonArray();
        for (JsonObject old : objs(d.getAsJsonArray("Messages"))) {
            if (num(old, "DtUpdated") >= since && num(old.getAsJsonObject("Sender"), "Id") != r.clientId) lost.add(absolute(r, old));
        }
        JsonObject msg = m.deepCopy();
        for (String k : new String[]{"Id", "Sender", "SenderName", "SenderProviderInfo", "DtSent", "DtUpdated", "DtSentMs", "DtUpdatedMs"}) msg.remove(k);
        String publicId = StandInServer.publicIdOf(str(msg, "DocumentUrl"));
        if ("2".equals(str(msg, "Type")) && publicId != null) {
            msg.addProperty("PublicId", publicId);
            if (!msg.has("Area")) msg.addProperty("Area", "1");
            JsonObject meta = s.st.getAsJsonObject("Files").getAsJsonObject(publicId);
            if (meta != null) meta.addProperty("DiscussionId", num(d, "Id"));
            JsonObject att = pick(msg, "PublicId", "FileName", "MimeType", "DisplayAs", "DocumentType", "Visibility", "IsPublic", "Area");
            if (!att.has("DisplayAs")) att.add("DisplayAs", msg.get("FileName"));
            if (!att.has("DocumentType")) att.addProperty("DocumentType", "1");
            if (!att.has("IsPublic")) att.addProperty("IsPublic", true);
            att.addProperty("CreatedBy", str(s.client(r.clientId), "Name"));
            att.addProperty("CreatedAt", now());
            att.addProperty("SenderProviderId", pid);
            d.getAsJsonArray("Attachments").add(att);
        }
        addMessage(d, pid, r.clientId, msg);
        return o("Message", msg.deepCopy(), "LostMessages", lost, "Discussion", pick(d, INFO_KEYS));
    }

    /** A copy of a message whose file URLs (stored as /files/...) name this server as the caller reached it. */
    static JsonObject absolute(Req r, JsonObject m) {
        JsonObject out = m.deepCopy();
        if (String.valueOf(str(out, "DocumentUrl")).startsWith("/")) out.addProperty("DocumentUrl", StandInServer.base(r) + str(out, "DocumentUrl"));
        JsonObject t = out.has("Thumbnail") ? out.getAsJsonObject("Thumbnail") : null;
        if (t != null && String.valueOf(str(t, "Url")).startsWith("/")) t.addProperty("Url", StandInServer.base(r) + str(t, "Url"));
        return out;
    }

    private Object participants(Req r) {
        int pid = r.i("ProviderId");
        member(pid, r.clientId);
        JsonArray pros = new JsonArray(), partners = new JsonArray();
        if (r.oi("DiscussionId") != null) {
            JsonObject d = discussionFor(r, r.i("DiscussionId"), pid);
            pros = d.getAsJsonArray("Pros").deepCopy();
            partners = d.getAsJsonArray("Partners").deepCopy();
            // the provider's other pros, not linked: the ones the screen can add
            for (JsonObject m : objs(s.provider(pid).getAsJsonArray("Members"))) {
                if ("1".equals(str(m, "Role")) || proEntry(d, m.get("ClientId").getAsInt()) != null) continue;
                pros.add(o("ProInfo", pick(s.client(m.get("ClientId").getAsInt()), "Id", "CiId"), "IsLinked", false, "IsReadOnly", false));
            }
        } else {
            for (JsonObject m : objs(s.provider(pid).getAsJsonArray("Members"))) {
                if (m.get("ClientId").getAsInt() == r.clientId || "1".equals(str(m, "Role"))) continue;
                pros.add(o("ProInfo", pick(s.client(m.get("ClientId").getAsInt()), "Id", "CiId"), "IsLinked", false, "IsReadOnly", false));
            }
        }
        for (JsonObject link : objs(s.provider(pid).getAsJsonArray("Partners"))) {
            JsonObject p = s.provider((int) num(link, "ProviderId"));
            // the provider's partners the discussion doesn't hold, not linked yet (no DtLinked), as the pros above: the ones it can take
            if (p != null && partnerEntry(partners, num(link, "ProviderId")) == null)
                partners.add(o("ProviderInfo", pick(p, "Id", "DtUpdated"), "ParentProviderId", pid));
        }
        return o("Pros", pros, "Partners", partners);
    }

    private Object changeParticipants(Req r, boolean add, JsonObject b) {
        int did = add ? b.get("DiscussionId").getAsInt() : r.i("DiscussionId"), pid = add ? b.get("ProviderId").getAsInt() : r.i("ProviderId");
        JsonObject d = discussionFor(r, did, pid);
        List<Integer> pros = add ? ints(b.get("ProIds")) : r.is("ProIds"), partners = add ? ints(b.get("PartnerIds")) : r.is("PartnerIds");
        for (int id : pros) {
            JsonObject pro = proEntry(d, id);
            if (add && pro == null) {
                member(pid, id);
                d.getAsJsonArray("Pros").add(o("ProInfo", pick(s.client(id), "Id", "CiId"), "IsLinked", true, "IsReadOnly", false));
                s.push(2, id, pid, did, "You were added to " + str(d, "Title"));
            } else if (!add && pro != null) {
                d.getAsJsonArray("Pros").remove(pro);
                s.push(3, id, pid, did, "You were removed from " + str(d, "Title"));
            }
        }
        for (int id : partners) {
            JsonObject entry = partnerEntry(d.getAsJsonArray("Partners"), id);
            if (add && entry == null) {
                if (partnerOf(s.provider(pid), id) == null) throw new Fail(403, "NOT_CONNECTED_WITH_PROVIDER", "Not a partner: " + id);
                d.getAsJsonArray("Partners").add(o("ProviderInfo", pick(s.provider(id), "Id", "DtUpdated"), "ParentProviderId", pid, "DtLinked", now()));
                if (!contains(d.get("ProviderIds"), id)) d.getAsJsonArray("ProviderIds").add(id);
            } else if (!add && entry != null) {
                d.getAsJsonArray("Partners").remove(entry);
                d.getAsJsonArray("ProviderIds").remove(new JsonPrimitive(id));
            }
        }
        return new JsonObject();
    }

    private static JsonObject proEntry(JsonObject d, int clientId) {
        for (JsonObject e : objs(d.getAsJsonArray("Pros"))) if (num(e.getAsJsonObject("ProInfo"), "Id") == clientId) return e;
        return null;
    }

    private static JsonObject partnerEntry(JsonArray partners, long providerId) {
        for (JsonObject e : objs(partners)) if (num(e.getAsJsonObject("ProviderInfo"), "Id") == providerId) return e;
        return null;
    }

    private Object createProDiscussion(Req r) {
        JsonObject b = r.json();
        int pid = b.get("ProviderId").getAsInt();
        member(pid, r.clientId);
        int id = s.nextId();
        JsonObject me = s.client(r.clientId);
        JsonObject d = o("Id", id, "CiId", id, "ProviderId", pid, "ProviderIds", arr(List.of(new JsonPrimitive(pid))),
                "Author", pick(me, "Id", "CiId"), "Type", "1", "Title", str(me, "Name") + " and team", "SelectedAudience", "1",
                "AudienceList", 1, "WOState", "0", "VisitState", "0", "IsmStatus", "0", "DtCreated", now(), "DtLastVisibleMessage", now(),
                "Pros", arr(List.of(o("ProInfo", pick(me, "Id", "CiId"), "IsLinked", true, "IsReadOnly", false))),
                "Partners", new JsonArray(), "Messages", new JsonArray(), "Attachments", new JsonArray(), "RequiredDocuments", new JsonArray());
        s.st.getAsJsonArray("Discussions").add(d);
        JsonObject add = o("ProviderId", pid, "DiscussionId", id, "ProIds", b.get("Pros"), "PartnerIds", b.get("Partners"));
        changeParticipants(r, true, add);
        JsonObject first = addMessage(d, pid, r.clientId, o("Type", "1", "Text", str(me, "Name") + " started the discussion"));
        return o("Discussion", pick(d, INFO_KEYS), "DiscussionClientInfo", clientInfo(d, r.clientId), "Messages", arr(List.of(first.deepCopy())));
    }

    private Object activeWorkOrders(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject d : objs(s.st.getAsJsonArray("Discussions"))) {
            if (!"2".equals(str(d, "Type")) || !OPEN_STATES.contains(str(d, "WOState")) && !"1".equals(str(d, "WOState"))) continue;
            if (!visible(d, r.clientId)) continue;
            out.add(o("DiscussionId", d.get("Id"), "ProviderIds", d.get("ProviderIds").deepCopy(), "WOState", d.get("WOState"),
                    "VisitState", d.get("VisitState"), "Location", d.get("Geo")));
        }
        String hash = StandInServer.sha1(StandInServer.GSON.toJson(out));
        if (hash.equals(r.p("DiscussionsHash"))) return Resp.status(204);
        return o("DiscussionWOIdInfos", out, "DiscussionsHash", hash);
    }

    private Object discussionByPublicId(Req r) {
        String publicId = r.p("PublicId");
        for (JsonObject d : objs(s.st.getAsJsonArray("Discussions"))) {
            if (!publicId.equals(str(d, "PublicId")) && findAttachment(d, publicId) == null) continue;
            for (int pid : ints(d.get("ProviderIds"))) {
                JsonObject p = s.provider(pid);
                if (p != null && find(p.getAsJsonArray("Members"), "ClientId", r.clientId) != null) {
                    return o("DiscussionInfo", pick(d, INFO_KEYS), "DiscussionClientInfo", clientInfo(d, r.clientId), "AuthorizedProviderId", pid);
                }
            }
            throw new Fail(403, "NO_ACCESS_TO_DISCUSSION", "No access to discussion");
        }
        throw new Fail(404, "NO_ACCESS_TO_DISCUSSION", "No discussion with public id " + publicId);
    }

    // ---------------------------------------------------------------------------------------------- attachments

    private static JsonObject findAttachment(JsonObject d, String publicId) {
        for (JsonObject a : objs(d.getAsJsonArray("Attachments"))) if (publicId != null && publicId.equals(str(a, "PublicId"))) return a;
        return null;
    }

    private static JsonObject attachment(JsonObject d, String publicId) {
        JsonObject a = findAttachment(d, publicId);
        if (a == null) throw new Fail(404, "NO_ACCESS_TO_DISCUSSION", "No attachment " + publicId);
        return a;
    }

    private static JsonObject requiredDoc(JsonObject d, int documentId) {
        JsonObject doc = find(d.getAsJsonArray("RequiredDocuments"), "DocumentId", documentId);
        if (doc == null) throw new Fail(404, "NO_ACCESS_TO_DISCUSSION", "No required document " + documentId);
        return doc;
    }

    private Object attachments(Req r) {
        JsonObject d = discussionFor(r, r.i("DiscussionId"), r.i("ProviderId"));
        String only = r.p("PublicId");
        Map<String, JsonArray> areas = new java.util.TreeMap<>();
        for (JsonObject a : objs(d.getAsJsonArray("Attachments"))) {
            if (only != null && !only.equals(str(a, "PublicId"))) continue;
            JsonObject file = a.deepCopy();
            file.remove("Area");
            areas.computeIfAbsent(str(a, "Area") == null ? "1" : str(a, "Area"), x -> new JsonArray()).add(file);
        }
        JsonArray out = new JsonArray();
        areas.forEach((area, files) -> out.add(o("Area", area, "Attachments", files, "IsReadonly", false)));
        return o("AttachmentAreaInfoArray", out, "RequiredDocuments", d.get("RequiredDocuments").deepCopy());
    }

    private Object requiredDocument(Req r, boolean add) {
        JsonObject b = r.json();
        JsonObject d = discussionFor(r, b.get("DiscussionId").getAsInt(), b.get("ProviderId").getAsInt());
        JsonObject doc = requiredDoc(d, b.get("DocumentId").getAsInt());
        for (String k : new String[]{"DisplayAs", "Visibility", "StartDate", "EndDate", "DocumentDate", "Description", "HasAdditionalWork"}) {
            if (b.has(k)) doc.add(k, b.get(k));
        }
        if (b.has("isPublic")) doc.add("IsPublic", b.get("isPublic"));
        if (add) {
            String publicId = StandInServer.publicIdOf(str(b, "DocumentUrl"));
            if (publicId == null) throw new Fail(403, "UNKNOWN_ERROR", "DocumentUrl is not an uploaded file");
            for (String k : new String[]{"MimeType", "FileName", "FileSize"}) if (b.has(k)) doc.add(k, b.get(k));
            doc.addProperty("PublicId", publicId);
            doc.addProperty("CreatedBy", str(s.client(r.clientId), "Name"));
            doc.addProperty("CreatedAt", now());
            doc.addProperty("SenderProviderId", b.get("ProviderId").getAsInt());
            doc.addProperty("Status", doc.has("IsReviewRequired") && doc.get("IsReviewRequired").getAsBoolean() ? "1" : "2");
        }
        return new JsonObject();
    }

    private Object upload(Req r) {
        String type = r.header("Content-Type");
        if (type == null || !type.contains("boundary=")) throw new Fail(403, "UNKNOWN_ERROR", "multipart/form-data expected");
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(r.raw, boundary, 0);
        int headersEnd = indexOf(r.raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int end = indexOf(r.raw, concat("\r\n".getBytes(StandardCharsets.ISO_8859_1), boundary), headersEnd);
        if (start < 0 || headersEnd < 0 || end < 0) throw new Fail(403, "UNKNOWN_ERROR", "Malformed multipart body");
        String partHeaders = new String(r.raw, start, headersEnd - start, StandardCharsets.UTF_8);
        byte[] data = java.util.Arrays.copyOfRange(r.raw, headersEnd + 4, end);
        if (data.length > 20971520) throw new Fail(403, "FILE_TOO_LARGE", "File too large");
        String name = null;
        if (r.header("FileName") != null) {
            name = new String(Base64.getDecoder().decode(StandInServer.urlDecode(r.header("FileName"))), StandardCharsets.UTF_8);
        }
        Matcher fn = Pattern.compile("filename=\"([^\"]*)\"").matcher(partHeaders);
        if (name == null && fn.find()) name = StandInServer.urlDecode(fn.group(1));
        Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(partHeaders);
        String mime = ct.find() ? ct.group(1).trim() : "application/octet-stream";
        String ext = name == null || !name.contains(".") ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (!ext.isEmpty() && !s.st.getAsJsonObject("FileValidationSettings").get("Extensions").toString().toLowerCase(Locale.ROOT).contains("\"" + ext + "\"")) {
            throw new Fail(403, "NOT_SUPPORTED_FILE_EXTENSION", "Extension not supported: " + ext);
        }
        String id = s.storeFile(name == null ? "file" : name, mime, data, null);
        int[] size = imageSize(data);
        return o("DocumentUrl", StandInServer.fileUrl(r, id),
                "Thumbnail", o("Width", size[0], "Height", size[1], "Url", StandInServer.fileUrl(r, id)));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] c = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Width and height of a PNG or JPEG, else 0x0. */
    static int[] imageSize(byte[] b) {
        java.nio.ByteBuffer buf = java.nio.ByteBuffer.wrap(b);
        if (b.length > 24 && (b[0] & 0xFF) == 0x89 && b[1] == 'P') return new int[]{buf.getInt(16), buf.getInt(20)};
        for (int i = 2; b.length > 4 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 && i + 9 < b.length; ) {
            int marker = b[i + 1] & 0xFF, len = ((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF);
            if (marker >= 0xC0 && marker <= 0xC3) return new int[]{((b[i + 7] & 0xFF) << 8) | (b[i + 8] & 0xFF), ((b[i + 5] & 0xFF) << 8) | (b[i + 6] & 0xFF)};
            i += 2 + len;
        }
        return new int[]{0, 0};
    }

    // ---------------------------------------------------------------------------------------------- scoring

    private List<JsonObject> feedbackList(Req r) {
        int pid = r.i("ProviderId");
        member(pid, r.clientId);
        Integer requestor = r.oi("RequestorId"), rating = r.oi("Rating");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : objs(s.st.getAsJsonArray("Feedbacks"))) {
            if (num(f, "ProviderId") != pid || requestor != null && num(f, "RequestorId") != requestor) continue;
            if (rating == null || num(f, "Rating") == rating) found.add(f);
        }
        found.sort(Comparator.comparingLong((JsonObject f) -> num(f, "Timestamp")).reversed());
        return found;
    }

    private Object scoring(Req r, String key) {
        List<JsonObject> feedbacks = feedbackList(r);
        double sum = 0;
        int[] groups = new int[5], counts = new int[6];
        for (JsonObject f : feedbacks) {
            int rating = (int) num(f, "Rating");
            // Rating is FeedbackRatingEnum: 4 positive 100%, 3 neutral 50%, 2 negative and 5 not completed 0%
            // (both a negative verification to the app, PredefinedFilter); group 0 is 90% and above ... 4 below 60%
            int percent = rating == 4 ? 100 : rating == 3 ? 50 : 0;
            sum += percent;
            groups[percent >= 90 ? 0 : percent >= 80 ? 1 : percent >= 70 ? 2 : percent >= 60 ? 3 : 4]++;
            counts[Math.max(2, Math.min(5, rating))]++;
        }
        int score = feedbacks.isEmpty() ? 0 : (int) Math.round(sum / feedbacks.size());
        JsonObject requestor = r.oi("RequestorId") == null ? null : find(s.st.getAsJsonArray("Requestors"), "RequestorId", r.i("RequestorId"));
        JsonObject out = o("Score", score, "AverageProviderScore", requestor == null ? score : num(requestor, "OverallScore"));
        if (key.endsWith("getaveragescoring/")) {
            JsonArray dist = new JsonArray();
            for (int g = 0; g < 5; g++) dist.add(o("Group", g, "Count", groups[g]));
            out.add("ScoresDistributions", dist);
        } else if (key.endsWith("getfeedbackscoring/")) {
            JsonArray dist = new JsonArray();
            for (int g = 2; g <= 5; g++) dist.add(o("Rating", String.valueOf(g), "Count", counts[g]));
            out.add("FeedbackCounts", dist);
        } else {
            JsonObject sla = requestor != null && requestor.has("Sla") ? requestor.getAsJsonObject("Sla") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : sla.entrySet()) out.add(e.getKey(), e.getValue().deepCopy());
        }
        return out;
    }

    private Object feedbacks(Req r) {
        List<JsonObject> found = feedbackList(r);
        int offset = r.oi("Offset") == null ? 0 : r.i("Offset"), limit = r.oi("Limit") == null ? 20 : r.i("Limit");
        JsonArray out = new JsonArray();
        for (JsonObject f : found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()))) {
            JsonObject fb = pick(f, "FeedbackId", "Rating", "Comment", "WoNumber", "DiscussionId", "Sender", "Timestamp");
            fb.addProperty("Rating", String.valueOf(num(f, "Rating")));
            out.add(fb);
        }
        return o("Feedbacks", out, "Offset", offset, "Limit", limit, "TotalCount", found.size());
    }
}
