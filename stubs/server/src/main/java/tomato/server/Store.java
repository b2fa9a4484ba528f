// Part of the backend replacement server for tests and local runs: the in-memory document store, loaded from the seed file.
package tomato.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Named collections of JSON documents keyed by an int id. Everything clients post lands here as a
 * JSON tree, so fields the server does not know still round-trip. Callers lock on the store.
 */
public final class Store {
    private final Map<String, LinkedHashMap<Integer, JsonObject>> cols = new HashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();
    public final JsonObject config;
    /** One id sequence for objects nested in documents (steps, sizes, options, comments), above any seeded id. */
    static final String NESTED = "nested";

    private final JsonObject seed;

    Store(JsonObject seed) {
        this.seed = seed;
        JsonObject cfg = J.obj(seed, "config");
        config = cfg == null ? new JsonObject() : cfg;
        reset();
    }

    /** Drops every document and loads the seed's collections again (tests each start from the seed). */
    public synchronized void reset() {
        cols.clear();
        seq.clear();
        seq.put(NESTED, 10_000);
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonObject o : J.objs(e.getValue().getAsJsonArray().deepCopy())) put(e.getKey(), o);
        }
    }

    public static Store load(Path seed) throws IOException {
        return new Store(J.parse(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject());
    }

    private LinkedHashMap<Integer, JsonObject> col(String name) {
        return cols.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    public synchronized int nextId(String col) {
        int next = seq.getOrDefault(col, 0) + 1;
        seq.put(col, next);
        return next;
    }

    /** Stores o, giving it the next id when it has none (or 0); returns o. */
    public synchronized JsonObject put(String col, JsonObject o) {
        int id = J.i(o, "id", 0);
        if (id <= 0) {
            id = nextId(col);
            o.addProperty("id", id);
        } else if (id > seq.getOrDefault(col, 0)) {
            seq.put(col, id);
        }
        col(col).put(id, o);
        return o;
    }

    public synchronized JsonObject get(String col, int id) {
        return col(col).get(id);
    }

    public synchronized JsonObject remove(String col, int id) {
        return col(col).remove(id);
    }

    public synchronized List<JsonObject> all(String col) {
        return new ArrayList<>(col(col).values());
    }

    public synchronized List<JsonObject> where(String col, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : col(col).values()) if (p.test(o)) r.add(o);
        return r;
    }

    public synchronized JsonObject first(String col, Predicate<JsonObject> p) {
        for (JsonObject o : col(col).values()) if (p.test(o)) return o;
        return null;
    }

    public synchronized int removeWhere(String col, Predicate<JsonObject> p) {
        int before = col(col).size();
        col(col).values().removeIf(p);
        return before - col(col).size();
    }

    public String name(String col, int id) {
        JsonObject o = get(col, id);
        return o == null ? null : J.s(o, J.s(o, "name") != null ? "name" : "title");
    }
}
