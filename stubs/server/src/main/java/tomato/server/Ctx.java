// Part of the backend replacement server for tests and local runs: one request as handlers see it.
package tomato.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class Ctx {
    final TomatoServer srv;
    final Store store;
    final Http.Request req;
    /** The signed-in user's stored record, null on public endpoints without a session. */
    JsonObject user;
    private List<Http.Part> parts;

    Ctx(TomatoServer srv, Http.Request req) {
        this.srv = srv;
        this.store = srv.store();
        this.req = req;
    }

    String q(String name) {
        return req.q(name);
    }

    Integer qInt(String name) {
        String v = req.q(name);
        try {
            return v == null || v.isBlank() ? null : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw Http.badRequest(0);
        }
    }

    int qi(String name, int def) {
        Integer v = qInt(name);
        return v == null ? def : v;
    }

    long ql(String name, long def) {
        String v = req.q(name);
        try {
            return v == null || v.isBlank() ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            throw Http.badRequest(0);
        }
    }

    List<Integer> qInts(String name) {
        List<Integer> r = new ArrayList<>();
        for (String v : req.qs(name)) for (String p : v.split(",")) if (!p.isBlank()) r.add(Integer.parseInt(p.trim()));
        return r;
    }

    JsonElement jsonBody() {
        try {
            return J.parse(req.bodyText());
        } catch (RuntimeException e) {
            throw Http.badRequest(0);
        }
    }

    JsonObject json() {
        JsonElement e = jsonBody();
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    List<Http.Part> parts() {
        if (parts == null) parts = Http.multipart(req);
        return parts;
    }

    /** The multipart body bound into one JSON tree; imgFiles[i] go to defaultList. */
    JsonObject form(String defaultList) {
        return FormBinder.bind(parts(), defaultList, srv::saveUpload);
    }

    JsonObject form() {
        return form("mediaFiles");
    }

    Http.Part file(String... names) {
        for (Http.Part p : parts()) {
            if (p.filename == null) continue;
            for (String n : names) if (p.name.equalsIgnoreCase(n)) return p;
        }
        return null;
    }

    int userId() {
        return user == null ? 0 : J.i(user, "id", 0);
    }

    int restId() {
        return user == null ? 0 : J.i(user, "restaurantId", 0);
    }

    JsonObject role() {
        return user == null ? null : store.get("roles", J.i(user, "roleId", 0));
    }
}
