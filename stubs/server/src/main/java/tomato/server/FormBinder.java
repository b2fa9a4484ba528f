// Part of the backend replacement server for tests and local runs: binds ASP.NET-style multipart keys into one JSON tree.
package tomato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;

/**
 * Keys like {@code Steps[0].MediaFile.Id}, {@code rolesPermissions.items[2].objectPermission.canRead}
 * or {@code MemberIds[1]} become nested objects and arrays. Names match case-insensitively and come
 * out camelCase (the app's JSON names); index gaps are dropped; "true"/"false" and numbers are
 * coerced except in free-text fields. File parts are stored through {@code upload} and attached:
 * {@code image}/{@code file} → image file name, {@code X.NewMediaFile} → X.mediaFile,
 * {@code X.NewMediaFiles[j]} → appended to X.mediaFiles, {@code imgFiles[i]} → appended to the
 * default list, {@code MediaFiles[i]} → appended to mediaFiles.
 */
public final class FormBinder {
    private static final Set<String> TEXT = Set.of("name", "title", "text", "description", "comment", "notes", "email",
            "phonenumber", "chatname", "website", "address", "social", "filename", "mimetype", "password", "amount",
            "weight", "firstname", "lastname", "messagebody", "chatid", "wifiid", "image");

    private FormBinder() {}

    private static final class Obj {
        final Map<String, String> names = new LinkedHashMap<>();
        final Map<String, Object> vals = new LinkedHashMap<>();
    }

    public static JsonObject bind(List<Http.Part> parts, String defaultList, Function<Http.Part, JsonObject> upload) {
        Obj root = new Obj();
        List<Http.Part> files = new ArrayList<>();
        for (Http.Part p : parts) {
            if (p.filename != null) {
                files.add(p);
                continue;
            }
            List<Object> path = parse(p.name);
            String last = lastName(path);
            String text = p.text();
            put(root, path, coerce(last, text), false);
        }
        for (Http.Part p : files) {
            JsonObject media = upload.apply(p);
            List<Object> path = parse(p.name);
            boolean indexed = path.get(path.size() - 1) instanceof Integer;
            List<Object> base = indexed ? new ArrayList<>(path.subList(0, path.size() - 1)) : path;
            String last = lastName(base).toLowerCase();
            List<Object> parent = new ArrayList<>(base.subList(0, base.size() - 1));
            if (last.equals("newmediafile")) {
                parent.add("mediaFile");
                put(root, parent, media, false);
            } else if (last.equals("newmediafiles")) {
                parent.add("mediaFiles");
                put(root, parent, media, true);
            } else if (last.equals("imgfiles")) {
                put(root, new ArrayList<>(List.of(defaultList)), media, true);
            } else if (indexed) {
                put(root, base, media, true);
            } else if (base.size() == 1 && (last.equals("image") || last.equals("file"))) {
                put(root, new ArrayList<>(List.of("image")), new JsonPrimitive(media.get("fileName").getAsString()), false);
            } else {
                put(root, base, media, false);
            }
        }
        return (JsonObject) toJson(root);
    }

    private static String lastName(List<Object> path) {
        for (int i = path.size() - 1; i >= 0; i--) if (path.get(i) instanceof String) return (String) path.get(i);
        return "";
    }

    /** "Steps[0].MediaFile.Id" → ["Steps", 0, "MediaFile", "Id"]. */
    static List<Object> parse(String key) {
        List<Object> r = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c == '.' || c == '[') {
                if (cur.length() > 0) r.add(cur.toString());
                cur.setLength(0);
                if (c == '[') {
                    int end = key.indexOf(']', i);
                    if (end < 0) end = key.length();
                    String idx = key.substring(i + 1, end).trim();
                    try {
                        r.add(Integer.parseInt(idx));
                    } catch (NumberFormatException e) {
                        r.add(idx);
                    }
                    i = end;
                }
            } else {
                cur.append(c);
            }
        }
        if (cur.length() > 0) r.add(cur.toString());
        if (r.isEmpty()) r.add(key);
        return r;
    }

    static JsonElement coerce(String name, String v) {
        if (!TEXT.contains(name.toLowerCase()) && !name.toLowerCase().endsWith("str")) {
            if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false")) return new JsonPrimitive(Boolean.parseBoolean(v.toLowerCase()));
            if (v.matches("-?(0|[1-9]\\d{0,17})(\\.\\d+)?")) {
                return v.contains(".") ? new JsonPrimitive(Double.parseDouble(v)) : new JsonPrimitive(Long.parseLong(v));
            }
        }
        return new JsonPrimitive(v);
    }

    private static String camel(String s) {
        return s.isEmpty() ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    @SuppressWarnings("unchecked")
    private static void put(Obj root, List<Object> path, JsonElement value, boolean append) {
        Object cur = root;
        for (int i = 0; i < path.size(); i++) {
            Object tok = path.get(i);
            boolean last = i == path.size() - 1;
            Object next = last ? null : path.get(i + 1);
            Object child;
            if (cur instanceof Obj) {
                Obj o = (Obj) cur;
                String k = String.valueOf(tok).toLowerCase();
                o.names.putIfAbsent(k, camel(String.valueOf(tok)));
                if (last && !append) {
                    o.vals.put(k, value);
                    return;
                }
                child = o.vals.get(k);
                boolean wantArr = last || next instanceof Integer;
                if (wantArr ? !(child instanceof TreeMap) : !(child instanceof Obj)) {
                    child = wantArr ? new TreeMap<Integer, Object>() : new Obj();
                    o.vals.put(k, child);
                }
            } else {
                TreeMap<Integer, Object> a = (TreeMap<Integer, Object>) cur;
                int idx = tok instanceof Integer ? (Integer) tok : a.size();
                if (last && !append) {
                    a.put(idx, value);
                    return;
                }
                child = a.get(idx);
                boolean wantArr = last || next instanceof Integer;
                if (wantArr ? !(child instanceof TreeMap) : !(child instanceof Obj)) {
                    child = wantArr ? new TreeMap<Integer, Object>() : new Obj();
                    a.put(idx, child);
                }
            }
            cur = child;
        }
        TreeMap<Integer, Object> list = (TreeMap<Integer, Object>) cur;
        list.put(list.isEmpty() ? 0 : list.lastKey() + 1, value);
    }

    @SuppressWarnings("unchecked")
    private static JsonElement toJson(Object n) {
        if (n instanceof Obj) {
            JsonObject o = new JsonObject();
            Obj obj = (Obj) n;
            for (Map.Entry<String, Object> e : obj.vals.entrySet()) o.add(obj.names.get(e.getKey()), toJson(e.getValue()));
            return o;
        }
        if (n instanceof TreeMap) {
            JsonArray a = new JsonArray();
            for (Object v : ((TreeMap<Integer, Object>) n).values()) a.add(toJson(v));
            return a;
        }
        return (JsonElement) n;
    }
}
