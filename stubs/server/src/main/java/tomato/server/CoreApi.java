// Part of the backend replacement server for tests and local runs: accounts, users, restaurants, permissions, currencies, push devices, media, personnel.
package tomato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

final class CoreApi {
    static final int UI_PERMISSION_TYPES = 25;
    /** Object permission types with the collection of their objects and its restaurant list: checklists and the quiz categories. */
    private static final java.util.Map<Integer, String[]> OBJECT_PERMISSIONS = java.util.Map.of(18, new String[]{"checklists", "restaurantIds"},
            1, new String[]{"menuCategories", "menuCategoryRestaurants"}, 20, new String[]{"wineCategories", "restaurantIds"},
            2, new String[]{"etiquetteCategories", "etiquetteCategoryRestaurants"}, 3, new String[]{"customCategories", "restaurants"});
    private static final SecureRandom RANDOM = new SecureRandom();

    private CoreApi() {}

    // ---------------------------------------------------------------- model builders

    static JsonObject roleJson(JsonObject role) {
        if (role == null) return null;
        return J.o("id", J.i(role, "id", 0), "roleType", J.i(role, "roleType", 4), "isEditable", J.b(role, "isEditable"),
                "name", J.s(role, "name"), "statAccessLevel", J.i(role, "statAccessLevel", 1),
                "systemAccessLevel", J.i(role, "systemAccessLevel", 2), "permissionsKey", J.s(role, "permissionsKey"),
                "backgroundColor", J.s(role, "backgroundColor"), "fontColor", J.s(role, "fontColor"));
    }

    /** Expands a seeded role ("allPermissions" or "read"/"write"/"execute" type lists) into the app's permission lists. */
    static void expandPermissions(JsonObject role) {
        if (role.has("tabsPermissions")) return;
        boolean all = J.b(role, "allPermissions");
        List<Integer> read = J.ints(J.a(role, "read")), write = J.ints(J.a(role, "write")), exec = J.ints(J.a(role, "execute"));
        JsonArray tabs = new JsonArray(), types = new JsonArray();
        for (int t = 1; t <= UI_PERMISSION_TYPES; t++) {
            boolean r = all || read.contains(t) || write.contains(t), w = all || write.contains(t), x = all || exec.contains(t);
            tabs.add(J.o("permissionType", t, "canRead", r, "canWrite", w));
            types.add(J.o("roleId", J.i(role, "id", 0), "permissionType", t, "canRead", r, "canWrite", w, "canExecute", x,
                    "canExecutePractice", x || r, "canExecuteTest", x, "canApproveChecklist", all || w && t == 18));
        }
        role.add("tabsPermissions", tabs);
        role.add("rolePermissions", J.o("typePermissions", types, "objectPermissions", new JsonArray()));
        if (!role.has("permissionsKey")) role.addProperty("permissionsKey", Hubs.token());
        role.add("defaultPermissions", J.o("tabsPermissions", tabs.deepCopy(), "rolePermissions", J.obj(role, "rolePermissions").deepCopy()));
    }

    static JsonObject permissionItem(JsonObject role) {
        return J.o("role", roleJson(role), "rolePermissions", J.copy(J.obj(role, "rolePermissions")),
                "tabsPermissions", J.a(role, "tabsPermissions").deepCopy());
    }

    /** A user's key covers their role and their current restaurant, so moving to another restaurant reads as a permissions change (460). */
    static String permissionsKey(JsonObject role, JsonObject user) {
        return J.s(role, "permissionsKey") + "." + J.i(user, "restaurantId", 0);
    }

    /** Each checklist of the user's restaurant carries the role's checklist (18) type permission as its object permission. */
    private static JsonObject userPermissions(Store store, JsonObject role, JsonObject user) {
        JsonObject item = permissionItem(role);
        J.obj(item, "role").addProperty("permissionsKey", permissionsKey(role, user));
        JsonObject perms = J.obj(item, "rolePermissions");
        for (JsonObject type : J.objs(J.a(perms, "typePermissions"))) {
            String[] objects = OBJECT_PERMISSIONS.get(J.i(type, "permissionType", 0));
            if (objects == null) continue;
            for (JsonObject o : store.where(objects[0], o -> J.ints(J.a(o, objects[1])).contains(J.i(user, "restaurantId", 0)))) {
                JsonObject p = type.deepCopy();
                p.addProperty("objectId", J.i(o, "id", 0));
                J.a(perms, "objectPermissions").add(p);
            }
        }
        return item;
    }

    static boolean can(JsonObject role, int type, boolean write) {
        if (role == null) return false;
        for (JsonObject p : J.objs(J.a(role, "tabsPermissions"))) {
            if (J.i(p, "permissionType", 0) == type) return J.b(p, write ? "canWrite" : "canRead");
        }
        return false;
    }

    static JsonObject userInfo(Store store, JsonObject u) {
        JsonObject role = store.get("roles", J.i(u, "roleId", 0));
        Integer restId = J.iOrNull(u, "restaurantId");
        JsonObject rest = restId == null ? null : store.get("restaurants", restId);
        int chainId = rest != null ? J.i(rest, "chainId", 0) : J.i(u, "chainId", 0);
        JsonObject chain = store.get("chains", chainId);
        return J.o("id", J.i(u, "id", 0), "firstName", J.s(u, "firstName"), "lastName", J.s(u, "lastName"), "image", J.s(u, "image"),
                "phoneNumber", J.s(u, "phoneNumber"), "email", J.s(u, "email"), "chainId", chainId,
                "chainName", chain == null ? null : J.s(chain, "name"), "restaurantId", rest == null ? null : restId,
                "restaurantName", rest == null ? null : J.s(rest, "name"), "restaurantImage", rest == null ? null : J.s(rest, "image"),
                "introShown", J.b(u, "introShown"), "role", role == null ? null : J.s(role, "name"),
                "roleEnum", role == null ? 4 : J.i(role, "roleType", 4), "isDisabled", J.b(u, "isDisabled"),
                "language", J.s(u, "language") == null ? "en" : J.s(u, "language"), "permissions", role == null ? null : userPermissions(store, role, u),
                "currency", rest == null ? null : J.s(rest, "currency"), "isTermsAndConditionsAgreed", J.b(u, "isTermsAndConditionsAgreed"),
                "termsAndConditionsUrl", J.s(store.config, "termsAndConditionsUrl"), "chainType", chain == null ? 1 : J.i(chain, "chainType", 1));
    }

    static JsonObject userWithRole(Store store, JsonObject u) {
        if (u == null) return null;
        return J.o("id", J.i(u, "id", 0), "firstName", J.s(u, "firstName"), "lastName", J.s(u, "lastName"), "image", J.s(u, "image"),
                "email", J.s(u, "email"), "phoneNumber", J.s(u, "phoneNumber"), "roleObject", roleJson(store.get("roles", J.i(u, "roleId", 0))));
    }

    static String fullName(JsonObject u) {
        String f = J.s(u, "firstName"), l = J.s(u, "lastName");
        return ((f == null ? "" : f) + " " + (l == null ? "" : l)).trim();
    }

    static JsonObject userSimple(Store store, JsonObject u) {
        return J.o("id", J.i(u, "id", 0), "name", fullName(u), "role", roleJson(store.get("roles", J.i(u, "roleId", 0))));
    }

    static JsonObject restaurantSimple(Store store, int id) {
        return J.o("id", id, "name", store.name("restaurants", id));
    }

    static JsonObject restaurantInfo(JsonObject r) {
        return J.o("id", J.i(r, "id", 0), "name", J.s(r, "name"), "description", J.s(r, "description"), "website", J.s(r, "website"),
                "address", J.s(r, "address"), "social", J.s(r, "social"), "currency", J.s(r, "currency"), "image", J.s(r, "image"));
    }

    static List<JsonObject> activeUsers(Store store) {
        return store.where("users", u -> !J.b(u, "deleted"));
    }

    /** Restaurants the user may switch to: the chain's for chain-level roles, else their own plus the ones listed on them (added or assigned). */
    static List<JsonObject> availableRestaurants(Store store, JsonObject u) {
        JsonObject role = store.get("roles", J.i(u, "roleId", 0));
        int level = role == null ? 2 : J.i(role, "systemAccessLevel", 2);
        int chainId = J.i(u, "chainId", 0);
        List<Integer> listed = J.ints(J.a(u, "restaurantIds"));
        int own = J.i(u, "restaurantId", 0);
        return store.where("restaurants", r -> {
            int id = J.i(r, "id", 0);
            if (level == 1) return J.i(r, "chainId", 0) == chainId;
            return listed.contains(id) || id == own;
        });
    }

    static JsonObject personnelItem(Store store, JsonObject u) {
        int rid = J.i(u, "restaurantId", 0);
        return J.o("id", J.i(u, "id", 0), "firstName", J.s(u, "firstName"), "lastName", J.s(u, "lastName"), "email", J.s(u, "email"),
                "phoneNumber", J.s(u, "phoneNumber"), "image", J.s(u, "image"), "restaurant", rid == 0 ? null : restaurantSimple(store, rid),
                "role", roleJson(store.get("roles", J.i(u, "roleId", 0))));
    }

    private static JsonObject userByEmail(Store store, String email) {
        return email == null ? null : store.first("users", u -> !J.b(u, "deleted") && email.trim().equalsIgnoreCase(J.s(u, "email")));
    }

    private static JsonObject restaurantByCode(Store store, String code) {
        return code == null ? null : store.first("restaurants", r -> code.trim().equals(J.s(r, "code")));
    }

    private static String newCode(Store store) {
        String code;
        do {
            code = String.valueOf(100000 + RANDOM.nextInt(900000));
        } while (restaurantByCode(store, code) != null);
        return code;
    }

    private static Http.Response withCookie(TomatoServer srv, JsonObject user) {
        return Http.Response.json(200, userInfo(srv.store(), user)).header("Set-Cookie", srv.newSession(J.i(user, "id", 0)));
    }

    // ---------------------------------------------------------------- endpoints

    static void register(TomatoServer s) {
        Store store = s.store();
        for (JsonObject role : store.all("roles")) expandPermissions(role);

        s.anon("POST", "/api/Account/SignIn", c -> {
            JsonObject b = c.json();
            JsonObject u = userByEmail(store, J.s(b, "userName"));
            if (u == null || !String.valueOf(J.s(b, "password")).equals(J.s(u, "password"))) throw Http.badRequest(10);
            return withCookie(s, u);
        });
        s.anon("POST", "/api/Account/SignUp", c -> {
            JsonObject b = c.json();
            String email = J.s(b, "email");
            if (email == null || email.isBlank() || J.s(b, "password") == null) throw Http.badRequest(0);
            if (userByEmail(store, email) != null) throw Http.badRequest(2);
            JsonObject u = J.o("email", email.trim(), "password", J.s(b, "password"), "firstName", J.s(b, "firstName"),
                    "lastName", J.s(b, "lastName"), "phoneNumber", J.s(b, "phoneNumber"), "language", "en",
                    "isTermsAndConditionsAgreed", J.b(b, "isTermsAndConditionsAgreed"));
            String code = J.s(b, "restaurantCode");
            if (code != null && !code.isBlank()) {
                JsonObject rest = restaurantByCode(store, code);
                if (rest == null) throw Http.badRequest(1);
                JsonObject role = store.get("roles", J.i(b, "roleId", 0));
                if (role == null) role = store.first("roles", r -> J.i(r, "roleType", -1) == J.i(b, "roleEnum", 0));
                if (role == null) throw Http.badRequest(14);
                u.addProperty("roleId", J.i(role, "id", 0));
                u.addProperty("restaurantId", J.i(rest, "id", 0));
                u.addProperty("chainId", J.i(rest, "chainId", 0));
                u.addProperty("isDisabled", J.b(store.config, "approveSignUps"));
            } else {
                // without a name the restaurant stays unnamed: the manager fills it in through EditRestaurant
                String name = J.s(b, "restaurantName");
                if (name != null && name.isBlank()) name = null;
                JsonObject chain = store.put("chains", J.o("name", name, "chainType", 1));
                JsonObject rest = store.put("restaurants", J.o("chainId", J.i(chain, "id", 0), "name", name, "currency", "EUR", "code", newCode(store)));
                JsonObject role = store.first("roles", r -> J.i(r, "roleType", -1) == 1);
                u.addProperty("roleId", role == null ? 0 : J.i(role, "id", 0));
                u.addProperty("restaurantId", J.i(rest, "id", 0));
                u.addProperty("chainId", J.i(chain, "id", 0));
            }
            store.put("users", u);
            ContentApi.addFeed(c, J.i(u, "restaurantId", 0), "PersonnelAddedFeedItem", personnelFeed(store, u));
            return withCookie(s, u);
        });
        s.anon("GET", "/api/Account/GetUserRolesByInvitationCode", c -> {
            JsonObject rest = restaurantByCode(store, c.q("code"));
            if (rest == null) throw Http.badRequest(1);
            boolean onlyOthers = "true".equalsIgnoreCase(c.q("onlyOthers"));
            JsonArray roles = new JsonArray();
            for (JsonObject r : store.all("roles")) {
                int t = J.i(r, "roleType", 4);
                if (!onlyOthers || t == 0 || t == 4) roles.add(roleJson(r));
            }
            return roles;
        });
        s.anon("POST", "/api/Account/ForgotPassword", c -> {
            JsonObject u = userByEmail(store, J.s(c.json(), "email"));
            if (u == null) throw Http.error(404);
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            s.restoreCodes.put(J.s(u, "email").toLowerCase(), code);
            System.out.println("restore code for " + J.s(u, "email") + ": " + code);
            return null;
        });
        s.anon("GET", "/api/Account/ResetPasswordValidation", c -> {
            String code = c.q("email") == null ? null : s.restoreCodes.get(c.q("email").trim().toLowerCase());
            if (code == null || !code.equals(c.q("restoreCode"))) throw Http.badRequest(1);
            return true;
        });
        s.anon("POST", "/api/Account/ResetPassword", c -> {
            JsonObject b = c.json();
            JsonObject u = userByEmail(store, J.s(b, "email"));
            String code = u == null ? null : s.restoreCodes.get(J.s(u, "email").toLowerCase());
            if (code == null || !code.equals(J.s(b, "restoreCode")) || J.s(b, "newPassword") == null) throw Http.badRequest(1);
            u.addProperty("password", J.s(b, "newPassword"));
            s.restoreCodes.remove(J.s(u, "email").toLowerCase());
            s.endSessions(J.i(u, "id", 0));
            return null;
        });

        s.get("/api/User/GetCurrentUserInfo", c -> userInfo(store, c.user));
        s.post("/api/User/AgreeWithTermsAndCondition", c -> {
            c.user.addProperty("isTermsAndConditionsAgreed", true);
            return null;
        });
        s.post("/api/User/ChangePassword", c -> {
            JsonObject b = c.json();
            if (!String.valueOf(J.s(b, "currentPassword")).equals(J.s(c.user, "password"))) throw Http.badRequest(10);
            if (J.s(b, "newPassword") == null || J.s(b, "newPassword").isEmpty()) throw Http.badRequest(0);
            c.user.addProperty("password", J.s(b, "newPassword"));
            return null;
        });
        s.post("/api/User/SetLanguagePreference", c -> {
            String lang = c.q("language");
            if (lang == null || store.first("languages", l -> lang.equalsIgnoreCase(J.s(l, "code"))) == null) throw Http.badRequest(0);
            c.user.addProperty("language", lang.toLowerCase());
            return null;
        });
        s.get("/api/User/GetCurrencies", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject cur : store.all("currencies")) a.add(J.o("id", J.i(cur, "id", 0), "name", J.s(cur, "name")));
            return a;
        });

        s.get("/api/Restaurant/GetImpersonateRestaurants", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject r : availableRestaurants(store, c.user)) {
                a.add(J.o("id", J.i(r, "id", 0), "name", J.s(r, "name"), "address", J.s(r, "address"),
                        "description", J.s(r, "description"), "isSelected", J.i(r, "id", 0) == c.restId()));
            }
            return a;
        });
        s.post("/api/Permissions/SetImpersonateRestaurant", c -> {
            int id = J.i(c.json(), "restaurantId", 0);
            if (availableRestaurants(store, c.user).stream().noneMatch(r -> J.i(r, "id", 0) == id)) throw Http.badRequest(14);
            c.user.addProperty("restaurantId", id);
            return null;
        });
        s.get("/api/Restaurant/GetRestaurants", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject r : availableRestaurants(store, c.user)) a.add(restaurantInfo(r));
            return a;
        });
        s.get("/api/Restaurant/GetRestaurantInfo", c -> {
            JsonObject r = store.get("restaurants", c.restId());
            if (r == null) throw Http.error(404);
            return restaurantInfo(r);
        });
        s.post("/api/Restaurant/AddRestaurant", c -> {
            JsonObject f = c.form();
            if (J.s(f, "name") == null || J.s(f, "name").isBlank()) throw Http.badRequest(0);
            JsonObject r = J.o("chainId", J.i(c.user, "chainId", 0), "code", newCode(store));
            copyFields(f, r);
            store.put("restaurants", r);
            J.list(c.user, "restaurantIds").add(J.i(r, "id", 0));
            return restaurantInfo(r);
        });
        s.post("/api/Restaurant/EditRestaurant", c -> {
            JsonObject f = c.form();
            JsonObject r = store.get("restaurants", J.i(f, "id", 0));
            if (r == null || availableRestaurants(store, c.user).stream().noneMatch(x -> x == r)) throw Http.error(404);
            copyFields(f, r);
            return restaurantInfo(r);
        });

        s.get("/api/Permissions/GetPermissionsForAllRoles", c -> {
            JsonArray items = new JsonArray();
            for (JsonObject r : store.all("roles")) items.add(permissionItem(r));
            return J.o("items", items);
        });
        s.get("/api/Permissions/GetPermissionsForRole", c -> J.o("items", J.arr(List.of(permissionItem(role(store, c.qi("roleId", 0)))))));
        s.get("/api/Permissions/GetDefaultPermissionsForRole", c -> {
            JsonObject role = role(store, c.qi("roleId", 0));
            JsonObject d = J.obj(role, "defaultPermissions");
            return J.o("items", J.arr(List.of(J.o("role", roleJson(role), "rolePermissions", J.obj(d, "rolePermissions"),
                    "tabsPermissions", J.a(d, "tabsPermissions")))));
        });
        s.post("/api/Permissions/SavePermissions", c -> {
            for (JsonObject item : J.objs(J.a(c.json(), "items"))) {
                JsonObject role = role(store, J.i(J.obj(item, "role"), "id", 0));
                if (J.obj(item, "rolePermissions") != null) role.add("rolePermissions", J.obj(item, "rolePermissions"));
                if (J.get(item, "tabsPermissions") != null) role.add("tabsPermissions", J.a(item, "tabsPermissions"));
                role.addProperty("permissionsKey", Hubs.token());
            }
            return null;
        });

        s.post("/api/Notification/EnablePushNotificationsForDevice", c -> {
            JsonObject b = c.json();
            String token = J.s(b, "token");
            if (token == null || token.isEmpty()) throw Http.badRequest(0);
            JsonObject d = store.first("devices", x -> token.equals(J.s(x, "token")));
            if (d == null) d = store.put("devices", J.o("token", token));
            d.addProperty("userId", J.i(b, "userId", c.userId()));
            d.addProperty("isActive", J.b(b, "isActive"));
            d.addProperty("deviceType", J.i(b, "deviceType", 1));
            return null;
        });
        s.post("/api/MediaFile/UploadFile", c -> {
            Http.Part p = c.parts().stream().filter(x -> x.filename != null).findFirst().orElseThrow(() -> Http.badRequest(0));
            JsonObject m = s.saveUpload(p);
            m.add("description", TomatoServer.nul());
            return m;
        });

        s.get("/api/Waiter/GetWaiterCode", c -> {
            JsonObject r = store.get("restaurants", c.restId());
            if (r == null) throw Http.error(404);
            return Long.parseLong(J.s(r, "code"));
        });
        s.get("/api/Personnel/GetPersonnel", c -> {
            List<Integer> rests = new ArrayList<>();
            for (JsonObject r : availableRestaurants(store, c.user)) rests.add(J.i(r, "id", 0));
            JsonArray a = new JsonArray();
            for (JsonObject u : activeUsers(store)) if (rests.contains(J.i(u, "restaurantId", 0))) a.add(personnelItem(store, u));
            return a;
        });
        s.post("/api/Personnel/AddPersonnel", c -> {
            JsonObject f = c.form();
            if (userByEmail(store, J.s(f, "email")) != null) throw Http.badRequest(2);
            JsonObject u = J.o("password", Hubs.token(), "language", "en", "chainId", J.i(c.user, "chainId", 0));
            applyPersonnel(store, c, f, u);
            store.put("users", u);
            ContentApi.addFeed(c, J.i(u, "restaurantId", 0), "PersonnelAddedFeedItem", personnelFeed(store, u));
            return personnelItem(store, u);
        });
        s.post("/api/Personnel/EditPersonnel", c -> {
            JsonObject f = c.form();
            JsonObject u = store.get("users", J.i(f, "id", 0));
            if (u == null || J.b(u, "deleted")) throw Http.error(404);
            JsonObject other = userByEmail(store, J.s(f, "email"));
            if (other != null && other != u) throw Http.badRequest(2);
            applyPersonnel(store, c, f, u);
            u.addProperty("isDisabled", false);
            ContentApi.addFeed(c, J.i(u, "restaurantId", 0), "PersonnelEditedFeedItem", personnelFeed(store, u));
            return personnelItem(store, u);
        });
        s.post("/api/Personnel/DeletePersonnel", c -> {
            JsonObject u = store.get("users", c.qi("id", 0));
            if (u == null) throw Http.error(404);
            u.addProperty("deleted", true);
            return null;
        });
    }

    private static JsonObject role(Store store, int id) {
        JsonObject r = store.get("roles", id);
        if (r == null) throw Http.error(404);
        return r;
    }

    private static void copyFields(JsonObject from, JsonObject to) {
        for (String k : new String[]{"name", "description", "website", "address", "social", "currency", "image"}) {
            JsonElement v = J.get(from, k);
            if (v != null && !v.isJsonNull()) to.addProperty(k, v.getAsString());
        }
    }

    private static void applyPersonnel(Store store, Ctx c, JsonObject f, JsonObject u) {
        for (String k : new String[]{"email", "firstName", "lastName", "phoneNumber", "image"}) {
            if (J.s(f, k) != null) u.addProperty(k, J.s(f, k));
        }
        int roleId = J.i(J.obj(f, "role"), "id", J.i(u, "roleId", 0));
        if (store.get("roles", roleId) == null) throw Http.badRequest(14);
        u.addProperty("roleId", roleId);
        int restId = J.i(J.obj(f, "restaurant"), "id", J.i(u, "restaurantId", c.restId()));
        if (store.get("restaurants", restId) == null) throw Http.badRequest(14);
        u.addProperty("restaurantId", restId);
    }

    static JsonObject personnelFeed(Store store, JsonObject u) {
        JsonObject role = store.get("roles", J.i(u, "roleId", 0));
        return J.o("userId", J.i(u, "id", 0), "userFirstName", J.s(u, "firstName"), "userLastName", J.s(u, "lastName"),
                "userImage", J.s(u, "image"), "userRoleName", role == null ? null : J.s(role, "name"),
                "userRoleBackgroundColor", role == null ? null : J.s(role, "backgroundColor"),
                "userRoleFontColor", role == null ? null : J.s(role, "fontColor"));
    }
}
