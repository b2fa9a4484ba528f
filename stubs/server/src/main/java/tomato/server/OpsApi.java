// Part of the backend replacement server for tests and local runs: checklists, certifications, scheduling and Wi-Fi/geo security.
package tomato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class OpsApi {
    private static final long DAY = 86_400_000L;

    private OpsApi() {}

    // ---------------------------------------------------------------- security

    static JsonObject wifiStatus(Store store, int restId) {
        JsonObject r = store.get("restaurants", restId);
        JsonArray nets = new JsonArray();
        for (JsonObject w : store.where("wifi", w -> J.i(w, "restaurantId", 0) == restId)) {
            nets.add(J.o("wifiId", J.s(w, "wifiId"), "name", J.s(w, "name"), "restaurantId", restId, "isActive", J.b(w, "isActive")));
        }
        return J.o("restaurantId", restId, "isWiFiSecurityActive", r != null && J.b(r, "isWiFiSecurityActive"), "wiFiNetworks", nets);
    }

    static JsonObject geo(Store store, int restId) {
        JsonObject r = store.get("restaurants", restId);
        JsonObject g = r == null ? null : J.obj(r, "geoSecurity");
        JsonObject out = J.o("restaurantId", restId, "latitude", 0.0, "longitude", 0.0, "radius", 0, "lengthUnitType", 2, "isActive", false);
        if (g != null) for (String k : new String[]{"latitude", "longitude", "radius", "lengthUnitType", "isActive"}) if (g.has(k)) out.add(k, g.get(k));
        return out;
    }

    /** 511 when Wi-Fi security is on and wifi_id is not an active network; 406 when geo security is on and geo_location is outside the radius. */
    static void checkSecurity(Ctx c) {
        int rest = c.restId();
        JsonObject role = c.role();
        JsonObject status = wifiStatus(c.store, rest);
        if (J.b(status, "isWiFiSecurityActive") && !CoreApi.can(role, 10, true)) {
            String wifi = c.req.header("wifi_id");
            boolean ok = J.objs(J.a(status, "wiFiNetworks")).stream().anyMatch(w -> J.b(w, "isActive") && wifi != null && wifi.equals(J.s(w, "wifiId")));
            if (!ok) throw new Http.ApiError(511, J.o("description", J.GSON.toJson(status)));
        }
        JsonObject g = geo(c.store, rest);
        if (J.b(g, "isActive") && !CoreApi.can(role, 22, true)) {
            double[] at = parseLocation(c.req.header("geo_location"));
            double limit = J.d(g, "radius", 0) * (J.i(g, "lengthUnitType", 2) == 1 ? 1609.344 : 1000.0);
            if (at == null || distance(at[0], at[1], J.d(g, "latitude", 0), J.d(g, "longitude", 0)) > limit) {
                throw new Http.ApiError(406, J.o("description", J.GSON.toJson(g)));
            }
        }
    }

    static double[] parseLocation(String h) {
        if (h == null) return null;
        Double lat = null, lon = null;
        for (String p : h.split(",")) {
            String[] kv = p.trim().split("=");
            if (kv.length != 2) continue;
            try {
                if (kv[0].trim().equals("latitude")) lat = Double.parseDouble(kv[1].trim());
                if (kv[0].trim().equals("longitude")) lon = Double.parseDouble(kv[1].trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return lat == null || lon == null ? null : new double[]{lat, lon};
    }

    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6_371_000, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- checklists

    static JsonObject checklistOut(Store store, JsonObject cl) {
        JsonObject o = cl.deepCopy();
        o.add("restaurantIds", ContentApi.restRefs(store, J.a(cl, "restaurantIds")));
        JsonArray steps = new JsonArray();
        JsonObject first = null;
        for (JsonObject st : J.objs(J.a(cl, "steps"))) {
            JsonObject s = J.o("id", J.i(st, "id", 0), "name", J.s(st, "name"), "description", J.s(st, "description"));
            JsonObject m = J.obj(st, "mediaFile");
            if (m != null && J.s(m, "fileName") != null && !J.s(m, "fileName").isEmpty()) {
                s.add("mediaFile", ContentApi.media(store, J.arr(List.of(m))).get(0));
                if (first == null) first = s.getAsJsonObject("mediaFile");
            }
            steps.add(s);
        }
        o.add("steps", steps);
        if (first != null) o.add("mediaFile", first);
        if (!o.has("repeatType")) o.addProperty("repeatType", 1);
        return o;
    }

    static JsonObject statistic(Store store, JsonObject s) {
        JsonObject cl = store.get("checklists", J.i(s, "checklistId", 0));
        JsonObject u = store.get("users", J.i(s, "userId", 0));
        Map<Integer, Long> done = new LinkedHashMap<>();
        for (JsonObject st : J.objs(J.a(s, "steps"))) done.put(J.i(st, "stepId", 0), J.l(st, "timestampUnixUtcMs", 0));
        JsonArray steps = new JsonArray();
        if (cl != null) for (JsonObject st : J.objs(J.a(checklistOut(store, cl), "steps"))) {
            int id = J.i(st, "id", 0);
            JsonObject o = st.deepCopy();
            o.remove("id");
            o.addProperty("stepId", id);
            o.addProperty("status", done.containsKey(id) ? 1 : 2);
            o.addProperty("timestampUnixUtcMs", done.getOrDefault(id, 0L));
            steps.add(o);
        }
        JsonObject approver = store.get("users", J.i(s, "approvedByUserId", 0));
        return J.o("sessionId", J.s(s, "sessionId"), "checklistId", J.i(s, "checklistId", 0), "name", cl == null ? null : J.s(cl, "name"),
                "comment", J.s(s, "comment"), "repeatType", cl == null ? 0 : J.i(cl, "repeatType", 1), "status", J.i(s, "status", 2),
                "user", CoreApi.userWithRole(store, u), "userRestaurant", CoreApi.restaurantSimple(store, J.i(s, "restaurantId", 0)),
                "steps", steps, "mediaFiles", ContentApi.media(store, J.a(s, "mediaFiles")), "timestampUnixUtcMs", J.l(s, "timestampUnixUtcMs", 0),
                "approvalTimestampUnixUtcMs", J.l(s, "approvalTimestampUnixUtcMs", 0), "approvalStatus", J.i(s, "approvalStatus", 1),
                "approvalComment", J.s(s, "approvalComment"),
                "approvedByUser", approver == null ? null : J.o("id", J.i(approver, "id", 0), "name", CoreApi.fullName(approver)));
    }

    private static boolean matches(List<Integer> filter, int v) {
        return filter.isEmpty() || filter.contains(v);
    }

    private static JsonObject statisticsPage(Ctx c, JsonObject f, List<JsonObject> sessions) {
        long from = J.l(f, "startDateUnixMs", 0), to = J.l(f, "endDateUnixMs", 0);
        List<Integer> ids = J.ints(J.a(f, "ids")), lists = J.ints(J.a(f, "checklistIds")), rests = J.ints(J.a(f, "restaurantIds")),
                roles = J.ints(J.a(f, "roleIds")), users = J.ints(J.a(f, "userIds")), approvals = J.ints(J.a(f, "approvalStatusIds")),
                completes = J.ints(J.a(f, "completeStatusIds"));
        JsonArray items = new JsonArray();
        Map<String, Map<Integer, String>> avail = new LinkedHashMap<>();
        for (String k : new String[]{"checklistIds", "restaurantIds", "roleIds", "userIds", "approvalStatusIds", "completeStatusIds"}) avail.put(k, new LinkedHashMap<>());
        long min = Long.MAX_VALUE, max = 0;
        for (JsonObject s : sessions) {
            long t = J.l(s, "timestampUnixUtcMs", 0);
            if (from > 0 && t < from || to > 0 && t > to) continue;
            JsonObject u = c.store.get("users", J.i(s, "userId", 0));
            int roleId = u == null ? 0 : J.i(u, "roleId", 0);
            avail.get("checklistIds").put(J.i(s, "checklistId", 0), c.store.name("checklists", J.i(s, "checklistId", 0)));
            avail.get("restaurantIds").put(J.i(s, "restaurantId", 0), c.store.name("restaurants", J.i(s, "restaurantId", 0)));
            avail.get("roleIds").put(roleId, c.store.name("roles", roleId));
            avail.get("userIds").put(J.i(s, "userId", 0), u == null ? null : CoreApi.fullName(u));
            avail.get("approvalStatusIds").put(J.i(s, "approvalStatus", 1), null);
            avail.get("completeStatusIds").put(J.i(s, "status", 2), null);
            min = Math.min(min, t);
            max = Math.max(max, t);
            if (matches(ids, J.i(s, "checklistId", 0)) && matches(lists, J.i(s, "checklistId", 0)) && matches(rests, J.i(s, "restaurantId", 0))
                    && matches(roles, roleId) && matches(users, J.i(s, "userId", 0)) && matches(approvals, J.i(s, "approvalStatus", 1))
                    && matches(completes, J.i(s, "status", 2))) {
                items.add(statistic(c.store, s));
            }
        }
        String[][] fixed = {{"approvalStatusIds", "1", "Pending", "2", "Approved", "3", "Declined"}, {"completeStatusIds", "1", "Complete", "2", "Incomplete"}};
        JsonObject filters = J.o("startDateUnixMs", min == Long.MAX_VALUE ? from : min, "endDateUnixMs", max == 0 ? to : max,
                "requestStartDateUnixMs", from, "requestEndDateUnixMs", to);
        for (Map.Entry<String, Map<Integer, String>> e : avail.entrySet()) {
            Map<Integer, String> names = new LinkedHashMap<>(e.getValue());
            for (String[] fx : fixed) if (fx[0].equals(e.getKey())) for (int i = 1; i < fx.length; i += 2) names.put(Integer.parseInt(fx[i]), fx[i + 1]);
            List<Integer> requested = J.ints(J.a(f, e.getKey()));
            JsonArray list = new JsonArray();
            for (Map.Entry<Integer, String> n : names.entrySet()) {
                list.add(J.o("id", n.getKey(), "name", n.getValue(), "isActive", requested.contains(n.getKey()), "isAvailable", e.getValue().containsKey(n.getKey())));
            }
            filters.add(e.getKey(), list);
        }
        return J.o("items", items, "filters", filters);
    }

    private static List<JsonObject> sessionsFor(Ctx c) {
        boolean all = CoreApi.can(c.role(), 18, true);
        return c.store.where("checklistSessions", s -> all ? ContentApi.visible(c, J.o("restaurantIds", J.arr(List.of(J.i(s, "restaurantId", 0)))), "restaurantIds")
                : J.i(s, "userId", 0) == c.userId());
    }

    // ---------------------------------------------------------------- certification

    static JsonObject certificationOut(Ctx c, JsonObject cert) {
        JsonObject o = cert.deepCopy();
        o.add("restaurants", ContentApi.restRefs(c.store, J.a(cert, "restaurants")));
        JsonArray cats = new JsonArray();
        int cid = J.i(cert, "id", 0);
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject st : c.store.where("quizStats", x -> J.i(x, "userId", 0) == c.userId() && J.i(x, "certificationId", 0) == cid)) answers.addAll(J.objs(J.a(st, "answers")));
        for (JsonObject cat : J.objs(J.a(cert, "categories"))) {
            JsonObject x = cat.deepCopy();
            int[] key = QuizApi.certCatKey(cat);
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject a : answers) for (int[] k : QuizApi.statCats(c.store, a)) if (k[0] == key[0] && k[1] == key[1]) in.add(a);
            x.addProperty("hasPassedTest", !in.isEmpty() && QuizApi.pct(in) >= J.d(c.store.config, "certificationPassPercent", 80));
            String col = new String[]{null, "menuCategories", "etiquetteCategories", "customCategories", "wineCategories"}[Math.max(0, Math.min(4, J.i(cat, "type", 0)))];
            if (col != null && c.store.name(col, J.i(cat, "id", 0)) != null) x.addProperty("name", c.store.name(col, J.i(cat, "id", 0)));
            cats.add(x);
        }
        o.add("categories", cats);
        if (!o.has("isActive")) o.addProperty("isActive", true);
        return o;
    }

    // ---------------------------------------------------------------- scheduling

    static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate();
    }

    /** Days in [from, to] on which a shift bulk occurs: within its dates, on its weekdays, not excluded. */
    static List<LocalDate> occurrences(JsonObject shift, LocalDate from, LocalDate to) {
        Set<DayOfWeek> weekdays = new HashSet<>();
        for (var e : J.a(shift, "periodDays")) weekdays.add(day(e.getAsLong()).getDayOfWeek());
        Set<Long> excluded = new HashSet<>();
        for (var e : J.a(shift, "excludedDays")) excluded.add(day(e.getAsLong()).toEpochDay());
        LocalDate start = day(J.l(shift, "startDate", 0)), end = day(J.l(shift, "endDate", J.l(shift, "startDate", 0)));
        if (weekdays.isEmpty()) weekdays.add(start.getDayOfWeek());
        List<LocalDate> r = new ArrayList<>();
        for (LocalDate d = from.isAfter(start) ? from : start; !d.isAfter(to) && !d.isAfter(end); d = d.plusDays(1)) {
            if (weekdays.contains(d.getDayOfWeek()) && !excluded.contains(d.toEpochDay())) r.add(d);
        }
        return r;
    }

    static JsonObject shiftOut(Store store, JsonObject s) {
        JsonObject o = s.deepCopy();
        o.remove("excludedDays");
        o.remove("restaurantId");
        o.addProperty("id", J.s(s, "bulkId"));
        JsonArray users = new JsonArray();
        for (int uid : J.ints(J.a(s, "users"))) {
            JsonObject u = store.get("users", uid);
            if (u != null) users.add(CoreApi.userSimple(store, u));
        }
        o.add("users", users);
        return o;
    }

    static JsonObject availabilityFor(Store store, int userId, LocalDate d) {
        int wd = d.getDayOfWeek().getValue();
        JsonObject a = store.first("availability", x -> J.i(x, "userId", 0) == userId && J.i(x, "weekday", 0) == wd);
        if (a == null) return null;
        return J.o("dayOfWeekUtcMs", QuizApi.ms(d), "availabilityType", J.i(a, "availabilityType", 0),
                "availabilityPeriods", J.a(a, "availabilityPeriods"), "userId", userId);
    }

    static JsonObject userSchedule(Store store, JsonObject u, LocalDate from, LocalDate to) {
        int uid = J.i(u, "id", 0);
        JsonObject shifts = new JsonObject(), avail = new JsonObject();
        for (JsonObject s : store.where("shifts", s -> J.ints(J.a(s, "users")).contains(uid))) {
            for (LocalDate d : occurrences(s, from, to)) {
                String key = String.valueOf(d.toEpochDay() - from.toEpochDay() + 1);
                if (!shifts.has(key)) shifts.add(key, new JsonArray());
                shifts.getAsJsonArray(key).add(shiftOut(store, s));
            }
        }
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            JsonObject a = availabilityFor(store, uid, d);
            if (a != null) avail.add(String.valueOf(d.toEpochDay() - from.toEpochDay() + 1), a);
        }
        return J.o("id", uid, "name", CoreApi.fullName(u), "shifts", shifts, "availabilities", avail, "role", CoreApi.roleJson(store.get("roles", J.i(u, "roleId", 0))));
    }

    private static JsonObject storeShift(Ctx c, JsonObject body, String bulkId) {
        JsonObject s = body.deepCopy();
        s.remove("id");
        s.addProperty("bulkId", bulkId);
        s.add("users", J.arr(J.ints(J.a(body, "users"))));
        if (!s.has("shiftType")) s.addProperty("shiftType", 3);
        s.addProperty("restaurantId", c.restId());
        checkConflicts(c.store, s);
        return s;
    }

    /** 400 code 12 when a shift falls on a day a user marked as not available. */
    private static void checkConflicts(Store store, JsonObject shift) {
        if (J.i(shift, "shiftType", 3) != 3) return;
        JsonArray conflicts = new JsonArray();
        LocalDate start = day(J.l(shift, "startDate", 0));
        for (int uid : J.ints(J.a(shift, "users"))) {
            JsonObject u = store.get("users", uid);
            Set<Integer> seen = new HashSet<>();
            for (LocalDate d : occurrences(shift, start, start.plusDays(366))) {
                JsonObject a = availabilityFor(store, uid, d);
                if (u == null || a == null || J.i(a, "availabilityType", 0) != 2 || !seen.add(d.getDayOfWeek().getValue())) continue;
                conflicts.add(J.o("dayOfWeek", d.getDayOfWeek().getValue() % 7, "availabilityType", 2, "user", CoreApi.userSimple(store, u),
                        "availabilityPeriods", J.a(a, "availabilityPeriods")));
            }
        }
        if (conflicts.size() > 0) throw new Http.ApiError(400, J.o("code", 12, "response", J.o("availablityItems", conflicts)));
    }

    private static JsonObject bulk(Store store, String bulkId) {
        JsonObject s = bulkId == null ? null : store.first("shifts", x -> bulkId.equals(J.s(x, "bulkId")));
        if (s == null) throw Http.error(404);
        return s;
    }

    private static void exclude(Store store, JsonObject s, long dayMs) {
        J.list(s, "excludedDays").add(QuizApi.ms(day(dayMs)));
        if (occurrences(s, day(J.l(s, "startDate", 0)), day(J.l(s, "endDate", 0))).isEmpty()) store.remove("shifts", J.i(s, "id", 0));
    }

    // ---------------------------------------------------------------- dashboard (RestaurantAnalytics)

    /** [from, to) ranges of a dashboard period ending today: 1 week = 7 days, 2 month = 30 days, 3 year = 12 months; back = periods earlier. */
    static List<long[]> periods(int period, int back) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        List<long[]> r = new ArrayList<>();
        if (period == 3) {
            LocalDate m = today.withDayOfMonth(1).minusMonths(11 + 12L * back);
            for (int i = 0; i < 12; i++, m = m.plusMonths(1)) r.add(new long[]{QuizApi.ms(m), QuizApi.ms(m.plusMonths(1))});
        } else {
            int n = period == 2 ? 30 : 7;
            LocalDate d = today.minusDays(n - 1 + (long) n * back);
            for (int i = 0; i < n; i++, d = d.plusDays(1)) r.add(new long[]{QuizApi.ms(d), QuizApi.ms(d.plusDays(1))});
        }
        return r;
    }

    static boolean in(long t, long[] p) {
        return t >= p[0] && t < p[1];
    }

    static boolean in(long t, List<long[]> ps) {
        return t >= ps.get(0)[0] && t < ps.get(ps.size() - 1)[1];
    }

    static List<JsonObject> dashboardUsers(Ctx c, JsonObject body) {
        return QuizApi.restaurantUsers(c, J.ints(J.a(body, "restaurantIds")));
    }

    /** Saved quizzes of the dashboard's users, optionally of one quiz mode (1 practice, 2 test). */
    static List<JsonObject> dashboardQuizzes(Ctx c, JsonObject body, Integer mode) {
        Set<Integer> ids = new HashSet<>();
        for (JsonObject u : dashboardUsers(c, body)) ids.add(J.i(u, "id", 0));
        return c.store.where("quizStats", x -> ids.contains(J.i(x, "userId", 0)) && (mode == null || J.i(x, "quizMode", 1) == mode));
    }

    static boolean certificationPassed(Store store, JsonObject quiz) {
        int ok = 0, n = 0;
        for (JsonObject a : J.objs(J.a(quiz, "answers"))) {
            n++;
            if (J.b(a, "ok")) ok++;
        }
        return n > 0 && 100.0 * ok / n >= J.d(store.config, "certificationPassPercent", 80);
    }

    /** The item counted most often (ties: the first seen) as {item: {id, name}, state: 1}, else {state: noneState}. */
    static JsonObject hardest(Map<Integer, Integer> counts, String col, Store store, int noneState) {
        int best = 0, id = 0;
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) if (e.getValue() > best) { best = e.getValue(); id = e.getKey(); }
        return best == 0 ? J.o("state", noneState) : J.o("item", J.o("id", id, "name", store.name(col, id)), "state", 1);
    }

    // ---------------------------------------------------------------- endpoints

    static void register(TomatoServer s) {
        Store store = s.store();

        s.post("/api/Security/Add", c -> {
            JsonObject b = c.json();
            int rest = J.i(b, "restaurantId", c.restId());
            String id = J.s(b, "wifiId");
            if (id == null || id.isEmpty()) throw Http.badRequest(0);
            JsonObject w = store.first("wifi", x -> J.i(x, "restaurantId", 0) == rest && id.equals(J.s(x, "wifiId")));
            if (w == null) w = store.put("wifi", J.o("wifiId", id, "restaurantId", rest));
            w.addProperty("name", J.s(b, "name"));
            w.addProperty("isActive", J.get(b, "isActive") == null || J.b(b, "isActive"));
            return null;
        });
        s.post("/api/Security/UpdateWifiStatus", c -> {
            JsonObject b = c.json();
            int rest = J.i(b, "restaurantId", c.restId());
            JsonObject w = store.first("wifi", x -> J.i(x, "restaurantId", 0) == rest && String.valueOf(J.s(b, "wifiId")).equals(J.s(x, "wifiId")));
            if (w == null) throw Http.error(404);
            w.addProperty("isActive", J.b(b, "isActive"));
            return null;
        });
        s.get("/api/Security/GetRestaurantSecurity", c -> wifiStatus(store, c.restId()));
        s.post("/api/Security/UpdateRestaurantSecurity", c -> {
            JsonObject b = c.json();
            ContentApi.need(store, "restaurants", J.i(b, "restaurantId", c.restId())).addProperty("isWiFiSecurityActive", J.b(b, "isWiFiSecurityActive"));
            return null;
        });
        s.get("/api/Security/GetSecurityStatus", c -> null);
        s.get("/api/Security/GetRestaurantGeoSecurity", c -> geo(store, c.restId()));
        s.post("/api/Security/UpsertGeoSecurity", c -> {
            JsonObject b = c.json();
            JsonObject r = ContentApi.need(store, "restaurants", J.i(b, "restaurantId", c.restId()));
            b.remove("restaurantId");
            r.add("geoSecurity", b);
            return null;
        });
        s.post("/api/Security/UpdateGeoSecurityStatus", c -> null);

        s.get("/api/Checklist/Get", c -> {
            List<Integer> ids = c.qInts("Ids");
            JsonArray items = new JsonArray();
            for (JsonObject cl : ContentApi.visibleAll(c, "checklists", "restaurantIds")) {
                if (ids.isEmpty() || ids.contains(J.i(cl, "id", 0))) items.add(checklistOut(store, cl));
            }
            return J.o("items", items);
        });
        s.post("/api/Checklist/Upsert", c -> {
            JsonObject f = c.form();
            boolean isNew = J.i(f, "id", 0) == 0;
            if (J.s(f, "name") == null || J.s(f, "name").isBlank()) throw Http.badRequest(0);
            ContentApi.assignIds(store, Store.NESTED, J.a(f, "steps"));
            JsonObject cl = ContentApi.upsert(c, "checklists", f, "restaurantIds", "steps");
            JsonObject out = checklistOut(store, cl);
            if (isNew) {
                ContentApi.addFeed(c, 0, "ChecklistFeedItem", J.o("checklistId", J.i(cl, "id", 0), "checklistName", J.s(cl, "name"),
                        "checklistRepeatType", J.i(out, "repeatType", 1), "mediaFile", J.obj(out, "mediaFile"), "restaurantIds", J.a(cl, "restaurantIds")));
            }
            return out;
        });
        s.post("/api/Checklist/Delete", c -> {
            int id = c.qi("Id", 0);
            ContentApi.need(store, "checklists", id);
            store.remove("checklists", id);
            store.removeWhere("feed", f -> J.i(f, "checklistId", 0) == id);
            return null;
        });
        s.post("/api/ChecklistSession/Insert", c -> {
            JsonObject f = c.form();
            JsonObject cl = ContentApi.need(store, "checklists", J.i(f, "checklistId", 0));
            JsonArray steps = new JsonArray();
            for (JsonObject st : J.objs(J.a(f, "steps"))) steps.add(J.o("stepId", J.i(st, "stepId", 0), "timestampUnixUtcMs", J.l(st, "timestampUnixUtcMs", System.currentTimeMillis())));
            int status = J.i(f, "status", steps.size() >= J.a(cl, "steps").size() ? 1 : 2);
            JsonObject sess = store.put("checklistSessions", J.o("sessionId", UUID.randomUUID().toString(), "checklistId", J.i(cl, "id", 0), "steps", steps,
                    "status", status, "mediaFiles", J.a(f, "mediaFiles"), "comment", J.s(f, "comment"), "userId", c.userId(), "restaurantId", c.restId(),
                    "timestampUnixUtcMs", System.currentTimeMillis(), "approvalStatus", 1));
            for (JsonObject u : store.where("users", u -> J.i(u, "restaurantId", 0) == c.restId() && J.i(u, "id", 0) != c.userId() && !J.b(u, "deleted"))) {
                if (CoreApi.can(store.get("roles", J.i(u, "roleId", 0)), 18, true)) {
                    s.push(J.i(u, "id", 0), 7, J.s(cl, "name"), CoreApi.fullName(c.user), J.o("ObjectId", J.s(sess, "sessionId")));
                }
            }
            return J.o("sessionId", J.s(sess, "sessionId"), "checklistId", J.i(cl, "id", 0), "steps", steps, "status", status,
                    "mediaFiles", ContentApi.media(store, J.a(sess, "mediaFiles")), "comment", J.s(sess, "comment"));
        });
        s.post("/api/ChecklistStatistics/Post", c -> statisticsPage(c, c.json(), sessionsFor(c)));
        s.post("/api/ChecklistStatistics/FiltersPost", c -> statisticsPage(c, c.json(), sessionsFor(c)));
        s.get("/api/ChecklistStatistics/Get", c -> {
            List<String> ids = c.req.qs("Ids");
            List<JsonObject> sessions = new ArrayList<>();
            for (JsonObject x : sessionsFor(c)) if (ids.isEmpty() || ids.contains(J.s(x, "sessionId"))) sessions.add(x);
            return statisticsPage(c, new JsonObject(), sessions);
        });
        s.post("/api/ChecklistSession/UpdateApprovalStatus", c -> {
            if (!CoreApi.can(c.role(), 18, true)) throw Http.error(403);
            JsonObject b = c.json();
            JsonObject sess = store.first("checklistSessions", x -> String.valueOf(J.s(b, "sessionId")).equals(J.s(x, "sessionId")));
            if (sess == null) throw Http.error(404);
            sess.addProperty("approvalStatus", J.b(b, "isApproved") ? 2 : 3);
            sess.addProperty("approvalComment", J.s(b, "comment"));
            sess.addProperty("approvedByUserId", c.userId());
            sess.addProperty("approvalTimestampUnixUtcMs", System.currentTimeMillis());
            s.push(J.i(sess, "userId", 0), 7, store.name("checklists", J.i(sess, "checklistId", 0)), J.b(b, "isApproved") ? "Approved" : "Declined",
                    J.o("ObjectId", J.s(sess, "sessionId")));
            return statistic(store, sess);
        });

        s.get("/api/Certification/GetList", c -> {
            JsonArray items = new JsonArray();
            for (JsonObject cert : ContentApi.visibleAll(c, "certifications", "restaurants")) items.add(certificationOut(c, cert));
            return J.o("items", items);
        });
        s.get("/api/Certification/GetById", c -> certificationOut(c, ContentApi.need(store, "certifications", c.qi("id", 0))));
        s.post("/api/Certification/Upsert", c -> {
            JsonObject b = c.json();
            if (J.s(b, "name") == null || J.s(b, "name").isBlank()) throw Http.badRequest(0);
            if (!b.has("createDateTimeMs") || J.l(b, "createDateTimeMs", 0) == 0) b.addProperty("createDateTimeMs", System.currentTimeMillis());
            long now = System.currentTimeMillis();
            b.addProperty("isActive", J.l(b, "startDateTimeUnixUtcMs", 0) <= now && now <= J.l(b, "finishDateTimeUnixUtcMs", Long.MAX_VALUE));
            return certificationOut(c, ContentApi.upsert(c, "certifications", b, "restaurants", "categories"));
        });
        s.post("/api/Certification/Delete", c -> {
            ContentApi.need(store, "certifications", c.qi("id", 0));
            store.remove("certifications", c.qi("id", 0));
            return null;
        });
        s.get("/api/Certification/GetListCertificationCategories", c -> {
            JsonArray items = new JsonArray();
            Object[][] kinds = {{1, "menuCategories", "menuCategoryRestaurants"}, {2, "etiquetteCategories", "etiquetteCategoryRestaurants"},
                    {3, "customCategories", "restaurants"}};
            for (Object[] k : kinds) {
                for (JsonObject cat : ContentApi.visibleAll(c, (String) k[1], (String) k[2])) {
                    items.add(J.o("id", J.i(cat, "id", 0), "name", J.s(cat, "name"), "type", k[0], "hasPassedTest", false,
                            "quizLimits", J.o("categoryId", J.i(cat, "id", 0), "categoryName", J.s(cat, "name"), "categoryType", k[0],
                                    "quizQuestionsLimit", J.o("questionsCountLimit", 0, "isActive", false),
                                    "quizTimeLimit", J.o("secondsLimit", 0, "quizTimeLimitType", 3, "questionsCountLimit", 0))));
                }
            }
            return J.o("items", items);
        });

        s.post("/api/Scheduling/AddShift", c -> {
            JsonObject sh = store.put("shifts", storeShift(c, c.json(), UUID.randomUUID().toString()));
            for (int uid : J.ints(J.a(sh, "users"))) if (uid != c.userId()) s.push(uid, 1, "Schedule", "New shift", J.o("ObjectId", J.s(sh, "bulkId")));
            return shiftOut(store, sh);
        });
        s.post("/api/Scheduling/EditGeneralShiftForOneEmployee", c -> {
            JsonObject b = c.json();
            JsonObject old = bulk(store, J.s(b, "id"));
            JsonObject sh = storeShift(c, b, J.s(old, "bulkId"));
            sh.addProperty("id", J.i(old, "id", 0));
            if (old.has("excludedDays")) sh.add("excludedDays", old.get("excludedDays"));
            return shiftOut(store, store.put("shifts", sh));
        });
        s.post("/api/Scheduling/EditDailyShiftForOneEmployee", c -> {
            JsonObject b = c.json();
            JsonObject old = bulk(store, J.s(b, "id"));
            long dayMs = J.l(b, "editFromDate", J.l(b, "startDate", 0));
            JsonObject one = b.deepCopy();
            one.addProperty("startDate", QuizApi.ms(day(dayMs)));
            one.addProperty("endDate", QuizApi.ms(day(dayMs)));
            one.add("periodDays", J.arr(List.of(QuizApi.ms(day(dayMs)))));
            JsonObject sh = storeShift(c, one, UUID.randomUUID().toString());
            exclude(store, old, dayMs);
            return shiftOut(store, store.put("shifts", sh));
        });
        s.post("/api/Scheduling/DeleteShift", c -> {
            JsonObject sh = bulk(store, c.q("bulkId"));
            exclude(store, sh, c.ql("date", J.l(sh, "startDate", 0)));
            return null;
        });
        s.post("/api/Scheduling/SendChangeShiftRequest", c -> {
            JsonObject b = c.json();
            bulk(store, J.s(b, "bulkId"));
            b.addProperty("userId", c.userId());
            store.put("shiftRequests", b);
            for (JsonObject u : store.where("users", u -> J.i(u, "restaurantId", 0) == c.restId() && !J.b(u, "deleted"))) {
                if (CoreApi.can(store.get("roles", J.i(u, "roleId", 0)), 11, true) && J.i(u, "id", 0) != c.userId()) {
                    s.push(J.i(u, "id", 0), 1, "Shift change request", J.s(b, "notes"), J.o("ObjectId", J.s(b, "bulkId")));
                }
            }
            return null;
        });
        s.get("/api/Scheduling/GetSchedulingForOneEmployee", c -> {
            JsonObject u = ContentApi.need(store, "users", c.qi("userId", c.userId()));
            LocalDate d = day(c.ql("dateUnixTimeMs", System.currentTimeMillis())).withDayOfMonth(1);
            return userSchedule(store, u, d, d.plusMonths(1).minusDays(1));
        });
        s.get("/api/Scheduling/GetSchedulingDashboard", c -> {
            int rest = c.qi("restaurantId", c.restId());
            LocalDate from = day(c.ql("startDateUnixTimeMs", System.currentTimeMillis()));
            LocalDate to = day(c.ql("endDateUnixTimeMs", QuizApi.ms(from.plusDays(6))));
            if (to.isBefore(from) || to.toEpochDay() - from.toEpochDay() > 366) throw Http.badRequest(0);
            JsonArray users = new JsonArray();
            for (JsonObject u : store.where("users", u -> J.i(u, "restaurantId", 0) == rest && !J.b(u, "deleted"))) users.add(userSchedule(store, u, from, to));
            return J.o("usersShifts", users);
        });
        s.post("/api/Scheduling/UpsertAvailability", c -> {
            int uid = c.userId();
            for (JsonObject a : J.objs(J.a(c.json(), "periodDays"))) {
                uid = J.i(a, "userId", c.userId());
                int u = uid, wd = day(J.l(a, "dayOfWeekUtcMs", 0)).getDayOfWeek().getValue();
                store.removeWhere("availability", x -> J.i(x, "userId", 0) == u && J.i(x, "weekday", 0) == wd);
                store.put("availability", J.o("userId", u, "weekday", wd, "availabilityType", J.i(a, "availabilityType", 0),
                        "availabilityPeriods", J.a(a, "availabilityPeriods")));
            }
            LocalDate monday = LocalDate.now(ZoneOffset.UTC).with(DayOfWeek.MONDAY);
            JsonArray days = new JsonArray();
            for (int i = 0; i < 7; i++) {
                JsonObject a = availabilityFor(store, uid, monday.plusDays(i));
                if (a != null) days.add(a);
            }
            return J.o("periodDays", days);
        });
        s.get("/api/Scheduling/GetDayAvailabilityDashboard", c -> {
            List<Integer> rests = c.qInts("RestaurantIds");
            if (rests.isEmpty()) rests = List.of(c.restId());
            List<Integer> rs = rests;
            LocalDate d = day(c.ql("DateUnixTimeMs", System.currentTimeMillis()));
            JsonArray days = new JsonArray();
            for (JsonObject u : store.where("users", u -> rs.contains(J.i(u, "restaurantId", 0)) && !J.b(u, "deleted"))) {
                JsonObject a = availabilityFor(store, J.i(u, "id", 0), d);
                if (a != null) days.add(a);
            }
            return J.o("periodDays", days);
        });
        s.get("/api/Scheduling/GetUserAvailabilityDashboard", c -> {
            int uid = c.qi("UserId", c.userId());
            LocalDate from = day(c.ql("StartDateUnixTimeMs", System.currentTimeMillis()));
            LocalDate to = day(c.ql("EndDateUnixTimeMs", QuizApi.ms(from.plusDays(6))));
            JsonArray days = new JsonArray();
            for (LocalDate d = from; !d.isAfter(to) && d.toEpochDay() - from.toEpochDay() < 62; d = d.plusDays(1)) {
                JsonObject a = availabilityFor(store, uid, d);
                days.add(a != null ? a : J.o("dayOfWeekUtcMs", QuizApi.ms(d), "availabilityType", 0, "availabilityPeriods", new JsonArray(), "userId", uid));
            }
            return J.o("periodDays", days);
        });
        s.post("/api/RestaurantAnalytics/GetGeneralInformation", c -> {
            List<Integer> rests = J.ints(J.a(c.json(), "restaurantIds"));
            return J.o("restaurants", rests.isEmpty() ? 1 : rests.size(), "employees", QuizApi.restaurantUsers(c, rests).size(),
                    "roles", store.all("roles").size(),
                    "menuCategories", ContentApi.visibleAll(c, "menuCategories", "menuCategoryRestaurants").size(),
                    "menuItems", ContentApi.visibleAll(c, "menuItems", "menuItemRestaurants").size(),
                    "wineCategories", ContentApi.visibleAll(c, "wineCategories", "restaurantIds").size(),
                    "wines", ContentApi.visibleAll(c, "alcoholItems", "restaurantIds").size(),
                    "standardCategories", ContentApi.visibleAll(c, "etiquetteCategories", "etiquetteCategoryRestaurants").size(),
                    "standards", ContentApi.visibleAll(c, "etiquettes", "etiquetteRestaurants").size(),
                    "questionCategories", ContentApi.visibleAll(c, "customCategories", "restaurants").size(),
                    "questions", ContentApi.visibleAll(c, "customQuestions", "restaurants").size(),
                    "scheduledShifts", store.where("shifts", x -> J.i(x, "restaurantId", 0) == c.restId()).size(),
                    "customNews", store.where("feed", f -> "CustomNewsFeedItem".equals(J.s(f, "feedItemType")) && ContentApi.feedVisible(c, f)).size(),
                    "specialOffers", ContentApi.visibleAll(c, "dailySpecials", "dailySpecialRestaurants").size());
        });
        s.post("/api/RestaurantAnalytics/GetGeneralStatistics", c -> {
            JsonObject b = c.json();
            List<JsonObject> users = dashboardUsers(c, b), quizzes = dashboardQuizzes(c, b, null);
            JsonArray items = new JsonArray();
            for (long[] p : periods(J.i(b, "period", 1), 0)) {
                List<JsonObject> practice = new ArrayList<>(), test = new ArrayList<>();
                Set<Integer> active = new HashSet<>();
                for (JsonObject q : quizzes) {
                    if (!in(J.l(q, "time", 0), p)) continue;
                    active.add(J.i(q, "userId", 0));
                    if (J.i(q, "quizMode", 1) == 1) practice.addAll(J.objs(J.a(q, "answers")));
                    else if (J.i(q, "quizMode", 1) == 2) test.addAll(J.objs(J.a(q, "answers")));
                }
                items.add(J.o("unixTimeMs", p[0], "engagement", users.isEmpty() ? 0 : 100 * active.size() / users.size(),
                        "practice", Math.round(QuizApi.pct(practice)), "test", Math.round(QuizApi.pct(test))));
            }
            return J.o("generalStatItems", items);
        });
        s.post("/api/RestaurantAnalytics/GetSpotChecker", c -> {
            JsonObject b = c.json();
            int period = J.i(b, "period", 1);
            List<Integer> lists = new ArrayList<>();
            for (JsonObject cl : ContentApi.visibleAll(c, "checklists", "restaurantIds")) lists.add(J.i(cl, "id", 0));
            List<JsonObject> sessions = store.where("checklistSessions", x -> lists.contains(J.i(x, "checklistId", 0)));
            List<long[]> now = periods(period, 0), past = periods(period, 1);
            JsonArray data = new JsonArray();
            Map<Integer, Integer> incomplete = new LinkedHashMap<>();
            int todays = 0;
            for (int i = 0; i < now.size(); i++) {
                int done = 0, notDone = 0, donePast = 0;
                for (JsonObject x : sessions) {
                    long t = J.l(x, "timestampUnixUtcMs", 0);
                    boolean completed = J.i(x, "status", 1) == 1;
                    if (in(t, now.get(i))) { if (completed) done++; else notDone++; }
                    if (in(t, past.get(i)) && completed) donePast++;
                }
                data.add(J.o("unixTimeMs", now.get(i)[0], "completed", done, "incompleted", notDone, "completedPast", donePast));
            }
            long today = QuizApi.ms(LocalDate.now(ZoneOffset.UTC));
            for (JsonObject x : sessions) {
                long t = J.l(x, "timestampUnixUtcMs", 0);
                if (t >= today && J.i(x, "status", 1) == 1) todays++;
                if (in(t, now) && J.i(x, "status", 1) != 1) incomplete.merge(J.i(x, "checklistId", 0), 1, Integer::sum);
            }
            return J.o("amount", lists.size(), "todays", todays, "data", data,
                    "hardest", hardest(incomplete, "checklists", store, sessions.isEmpty() ? 3 : 2));
        });
        s.post("/api/RestaurantAnalytics/GetCertifications", c -> {
            JsonObject b = c.json();
            int period = J.i(b, "period", 1);
            List<JsonObject> certs = ContentApi.visibleAll(c, "certifications", "restaurants");
            List<JsonObject> quizzes = new ArrayList<>();
            for (JsonObject q : dashboardQuizzes(c, b, null)) if (J.i(q, "certificationId", 0) > 0) quizzes.add(q);
            List<long[]> now = periods(period, 0), past = periods(period, 1);
            JsonArray data = new JsonArray();
            for (int i = 0; i < now.size(); i++) {
                int passed = 0, failed = 0, passedPast = 0;
                for (JsonObject q : quizzes) {
                    long t = J.l(q, "time", 0);
                    boolean ok = certificationPassed(store, q);
                    if (in(t, now.get(i))) { if (ok) passed++; else failed++; }
                    if (in(t, past.get(i)) && ok) passedPast++;
                }
                data.add(J.o("unixTimeMs", now.get(i)[0], "passed", passed, "failed", failed, "passedPast", passedPast));
            }
            long today = QuizApi.ms(LocalDate.now(ZoneOffset.UTC));
            Map<Integer, Integer> failures = new LinkedHashMap<>();
            int todays = 0;
            for (JsonObject q : quizzes) {
                if (J.l(q, "time", 0) >= today) todays++;
                if (in(J.l(q, "time", 0), now) && !certificationPassed(store, q)) failures.merge(J.i(q, "certificationId", 0), 1, Integer::sum);
            }
            return J.o("amount", certs.size(), "todays", todays, "data", data,
                    "hardest", hardest(failures, "certifications", store, quizzes.isEmpty() ? 3 : 2));
        });
        s.post("/api/RestaurantAnalytics/GetMostComplicatedQuestions", c -> {
            JsonObject b = c.json();
            List<long[]> now = periods(J.i(b, "period", 1), 0);
            // key "type:id" -> {answers, incorrect}; types: 1 dish, 2 wine, 3 custom question
            Map<String, int[]> counts = new LinkedHashMap<>();
            for (JsonObject q : dashboardQuizzes(c, b, null)) {
                if (!in(J.l(q, "time", 0), now)) continue;
                for (JsonObject a : J.objs(J.a(q, "answers"))) {
                    int type = J.i(a, "questionId", 0) > 0 ? 3 : J.i(a, "wineItemId", 0) > 0 ? 2 : J.i(a, "menuItemId", 0) > 0 ? 1 : 0;
                    if (type == 0) continue;
                    int id = J.i(a, new String[]{null, "menuItemId", "wineItemId", "questionId"}[type], 0);
                    int[] n = counts.computeIfAbsent(type + ":" + id, k -> new int[2]);
                    n[0]++;
                    if (!J.b(a, "ok")) n[1]++;
                }
            }
            List<JsonObject> items = new ArrayList<>();
            for (Map.Entry<String, int[]> e : counts.entrySet()) {
                if (e.getValue()[1] == 0) continue;
                int type = Integer.parseInt(e.getKey().split(":")[0]), id = Integer.parseInt(e.getKey().split(":")[1]);
                JsonObject item = store.get(new String[]{null, "menuItems", "alcoholItems", "customQuestions"}[type], id);
                if (item == null) continue;
                JsonObject cat = type == 1 ? J.obj(item, "menuCategory") : null;
                int catId = type == 1 ? J.i(cat, "id", 0) : J.i(item, type == 2 ? "wineCategoryId" : "questionCategoryId", 0);
                String catName = store.name(new String[]{null, "menuCategories", "wineCategories", "customCategories"}[type], catId);
                String name = type == 3 ? J.s(item, J.s(item, "question") != null ? "question" : "name") : J.s(item, "name");
                items.add(J.o("id", id, "itemId", id, "name", name, "questionType", type, "questionCategory", J.o("id", catId, "name", catName),
                        "incorrectPercentage", 100 * e.getValue()[1] / e.getValue()[0]));
            }
            items.sort((x, y) -> J.i(y, "incorrectPercentage", 0) - J.i(x, "incorrectPercentage", 0));
            return J.o("items", J.arr(items.subList(0, Math.min(5, items.size()))),
                    "mostComplicatedQuestionsState", !items.isEmpty() ? 1 : counts.isEmpty() ? 3 : 2);
        });
        s.post("/api/RestaurantAnalytics/GetTopUsers", c -> {
            JsonObject b = c.json();
            List<long[]> now = periods(J.i(b, "period", 1), 0);
            List<JsonObject> quizzes = dashboardQuizzes(c, b, null), active = new ArrayList<>();
            JsonArray notActive = new JsonArray();
            for (JsonObject u : dashboardUsers(c, b)) {
                int uid = J.i(u, "id", 0);
                List<JsonObject> practice = new ArrayList<>(), test = new ArrayList<>();
                Set<Integer> days = new HashSet<>();
                for (JsonObject q : quizzes) {
                    if (J.i(q, "userId", 0) != uid || !in(J.l(q, "time", 0), now)) continue;
                    for (int i = 0; i < now.size(); i++) if (in(J.l(q, "time", 0), now.get(i))) days.add(i);
                    if (J.i(q, "quizMode", 1) == 1) practice.addAll(J.objs(J.a(q, "answers")));
                    else if (J.i(q, "quizMode", 1) == 2) test.addAll(J.objs(J.a(q, "answers")));
                }
                JsonObject role = store.get("roles", J.i(u, "roleId", 0));
                JsonObject a = J.o("id", uid, "name", CoreApi.fullName(u), "email", J.s(u, "email"), "phoneNumber", J.s(u, "phoneNumber"),
                        "role", role == null ? null : J.s(role, "name"), "roleBackgroundColor", role == null ? null : J.s(role, "backgroundColor"),
                        "roleFontColor", role == null ? null : J.s(role, "fontColor"),
                        "engagement", 100 * days.size() / now.size(), "practice", Math.round(QuizApi.pct(practice)), "test", Math.round(QuizApi.pct(test)));
                if (days.isEmpty()) notActive.add(a);
                else active.add(a);
            }
            active.sort((x, y) -> J.i(y, "engagement", 0) - J.i(x, "engagement", 0));
            return J.o("active", J.arr(active), "notActive", notActive);
        });
    }
}
