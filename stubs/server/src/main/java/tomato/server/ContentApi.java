// Part of the backend replacement server for tests and local runs: menu, ingredients, alcohol, standards, custom questions, daily specials, materials and the feed.
package tomato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class ContentApi {
    private ContentApi() {}

    // ---------------------------------------------------------------- shared helpers

    static List<Integer> restIds(JsonObject o, String key) {
        return J.ints(J.a(o, key));
    }

    /** Whether an item is visible in the user's current restaurant: chain-wide, unscoped, or listing it. */
    static boolean visible(Ctx c, JsonObject o, String restKey) {
        if (J.i(o, "systemAccessLevel", 2) == 1) return true;
        List<Integer> ids = restIds(o, restKey);
        return ids.isEmpty() || ids.contains(c.restId());
    }

    static List<JsonObject> visibleAll(Ctx c, String col, String restKey) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : c.store.all(col)) if (visible(c, o, restKey)) r.add(o);
        return r;
    }

    static JsonArray restRefs(Store store, JsonArray a) {
        JsonArray r = new JsonArray();
        for (int id : J.ints(a)) r.add(CoreApi.restaurantSimple(store, id));
        return r;
    }

    static JsonArray media(Store store, JsonArray a) {
        JsonArray r = new JsonArray();
        for (JsonObject m : J.objs(a)) {
            String fn = J.s(m, "fileName");
            if (fn == null || fn.isEmpty()) continue;
            JsonObject out = m.deepCopy();
            if (J.s(out, "mimeType") == null || J.s(out, "mimeType").isEmpty()) {
                JsonObject rec = store.first("media", x -> fn.equals(J.s(x, "fileName")));
                out.addProperty("mimeType", rec == null ? "image/jpeg" : J.s(rec, "mimeType"));
            }
            if (!out.has("id")) out.addProperty("id", 0);
            r.add(out);
        }
        return r;
    }

    static JsonObject firstMedia(Store store, JsonArray a) {
        JsonArray m = media(store, a);
        return m.size() == 0 ? null : m.get(0).getAsJsonObject();
    }

    /** Stores a posted document in col: a new id when id is 0, else replaces the stored one (keeping server fields). */
    static JsonObject upsert(Ctx c, String col, JsonObject posted, String restKey, String... lists) {
        int id = J.i(posted, "id", 0);
        JsonObject old = id > 0 ? c.store.get(col, id) : null;
        if (id > 0 && old == null) throw Http.error(404);
        JsonObject doc = posted.deepCopy();
        if (old != null) {
            for (Map.Entry<String, JsonElement> e : old.entrySet()) if (!doc.has(e.getKey())) doc.add(e.getKey(), e.getValue());
            for (String l : lists) if (!posted.has(l)) doc.add(l, new JsonArray());
        } else {
            doc.remove("id");
            doc.addProperty("createDateTime", J.now());
            doc.addProperty("createdByUserId", c.userId());
            // A new category brings object permissions with it: every role's key changes, so clients reload theirs (460).
            if (col.endsWith("ategories")) for (JsonObject r : c.store.all("roles")) r.addProperty("permissionsKey", Hubs.token());
        }
        for (String l : lists) J.list(doc, l);
        if (!doc.has("systemAccessLevel") || J.i(doc, "systemAccessLevel", 0) == 0) doc.addProperty("systemAccessLevel", 2);
        if (restKey != null && restIds(doc, restKey).isEmpty()) J.list(doc, restKey).add(c.restId());
        if (restKey != null) doc.add(restKey, J.arr(restIds(doc, restKey)));
        return c.store.put(col, doc);
    }

    static JsonObject need(Store store, String col, int id) {
        JsonObject o = store.get(col, id);
        if (o == null) throw Http.error(404);
        return o;
    }

    static JsonArray list(List<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(f.apply(o));
        return a;
    }

    static void assignIds(Store store, String seqName, JsonArray a) {
        for (JsonObject o : J.objs(a)) if (J.i(o, "id", 0) <= 0) o.addProperty("id", store.nextId(seqName));
    }

    // ---------------------------------------------------------------- renderers

    static JsonObject menuItemSimple(Store store, int id) {
        JsonObject m = store.get("menuItems", id);
        if (m == null) return J.o("id", id, "images", new JsonArray());
        int cat = J.i(J.obj(m, "menuCategory"), "id", 0);
        return J.o("id", id, "name", J.s(m, "name"), "images", media(store, J.a(m, "images")),
                "menuCategory", J.o("id", cat, "name", store.name("menuCategories", cat)));
    }

    static JsonObject wineCategorySimple(Store store, int id) {
        JsonObject w = store.get("wineCategories", id);
        return J.o("id", id, "name", w == null ? null : J.s(w, "name"), "mediaFile", w == null ? null : J.obj(w, "mediaFile"));
    }

    static JsonObject wineItemPair(Store store, int id) {
        JsonObject w = store.get("alcoholItems", id);
        if (w == null) return J.o("id", id, "mediaFiles", new JsonArray());
        return J.o("id", id, "name", J.s(w, "name"), "mediaFiles", media(store, J.a(w, "mediaFiles")),
                "images", media(store, J.a(w, "mediaFiles")), "wineCategory", wineCategorySimple(store, J.i(w, "wineCategoryId", 0)));
    }

    static JsonObject ingredientOut(Store store, JsonObject ing) {
        JsonObject o = ing.deepCopy();
        JsonObject stored = store.get("ingredients", J.i(o, "id", 0));
        if (stored != null) {
            for (String k : new String[]{"name", "type", "image", "isAllergen"}) if (!o.has(k) && stored.has(k)) o.add(k, stored.get(k));
        }
        if (!o.has("type")) o.addProperty("type", 1);
        if (!o.has("types")) o.add("types", J.arr(List.of(J.i(o, "type", 1))));
        if (!o.has("isAllergen")) o.addProperty("isAllergen", false);
        if (!o.has("measurementUnitsType")) o.addProperty("measurementUnitsType", 0);
        if (o.has("amountStr") && !o.has("amount")) o.add("amount", o.get("amountStr"));
        o.add("ingredientRestaurants", restRefs(store, J.a(o, "ingredientRestaurants")));
        J.list(o, "ingredientMenuItems");
        return o;
    }

    /** Creates catalogue ingredients for posted ones without an id, so quizzes can draw on them. */
    static void linkIngredients(Store store, JsonArray a, int type, int restId) {
        for (JsonObject ing : J.objs(a)) {
            if (J.i(ing, "id", 0) > 0 || J.s(ing, "name") == null || J.s(ing, "name").isBlank()) continue;
            String name = J.s(ing, "name").trim();
            JsonObject found = store.first("ingredients", x -> name.equalsIgnoreCase(J.s(x, "name")));
            if (found == null) {
                found = store.put("ingredients", J.o("name", name, "type", type, "isAllergen", J.b(ing, "isAllergen"),
                        "ingredientRestaurants", J.arr(List.of(restId)), "systemAccessLevel", 2));
            }
            ing.addProperty("id", J.i(found, "id", 0));
        }
    }

    static JsonArray steps(Store store, JsonArray a) {
        JsonArray r = new JsonArray();
        for (JsonObject st : J.objs(a)) {
            JsonObject o = st.deepCopy();
            o.add("mediaFiles", media(store, J.a(st, "mediaFiles")));
            r.add(o);
        }
        return r;
    }

    static JsonArray materialLinks(Store store, JsonArray a) {
        JsonArray r = new JsonArray();
        for (JsonObject l : J.objs(a)) {
            int type = J.i(l, "type", 0), id = J.i(l, "id", 0), cat = J.i(l, "categoryId", 0);
            String[] cols = materialCols(type);
            JsonObject item = cols == null ? null : store.get(cols[1], id);
            JsonObject o = J.o("type", type, "categoryId", cat, "categoryName", cols == null || cols[0] == null ? null : store.name(cols[0], cat),
                    "id", id, "name", item == null ? null : J.s(item, J.s(item, "title") != null ? "title" : "name"));
            if (item != null) o.addProperty("image", itemImage(store, item));
            r.add(o);
        }
        return r;
    }

    /** Materials type → {category collection, item collection}. */
    static String[] materialCols(int type) {
        switch (type) {
            case 1: return new String[]{"menuCategories", "menuItems"};
            case 2: return new String[]{"etiquetteCategories", "etiquettes"};
            case 3: return new String[]{"customCategories", "customQuestions"};
            case 4: return new String[]{null, "dailySpecials"};
            case 5: return new String[]{null, "checklists"};
            case 6: return new String[]{"wineCategories", "alcoholItems"};
            default: return null;
        }
    }

    static String itemImage(Store store, JsonObject item) {
        if (J.s(item, "image") != null) return J.s(item, "image");
        for (String k : new String[]{"images", "mediaFiles"}) {
            JsonObject m = firstMedia(store, J.a(item, k));
            if (m != null) return J.s(m, "fileName");
        }
        JsonObject m = J.obj(item, "mediaFile");
        return m == null ? null : J.s(m, "fileName");
    }

    static JsonObject menuCategoryOut(Ctx c, JsonObject cat) {
        JsonObject o = cat.deepCopy();
        int id = J.i(cat, "id", 0);
        JsonArray items = new JsonArray();
        for (JsonObject m : visibleAll(c, "menuItems", "menuItemRestaurants")) {
            if (J.i(J.obj(m, "menuCategory"), "id", 0) == id) items.add(menuItemSimple(c.store, J.i(m, "id", 0)));
        }
        o.add("menuItems", items);
        o.add("menuCategoryRestaurants", restRefs(c.store, J.a(cat, "menuCategoryRestaurants")));
        if (!o.has("isShown")) o.addProperty("isShown", true);
        if (!o.has("index")) o.addProperty("index", id);
        return o;
    }

    static JsonObject menuItemOut(Store store, JsonObject m) {
        JsonObject o = m.deepCopy();
        int cat = J.i(J.obj(m, "menuCategory"), "id", 0);
        o.add("menuCategory", J.o("id", cat, "name", store.name("menuCategories", cat)));
        o.add("images", media(store, J.a(m, "images")));
        JsonArray ings = new JsonArray(), adds = new JsonArray(), pairs = new JsonArray(), wines = new JsonArray();
        for (JsonObject i : J.objs(J.a(m, "menuItemIngredients"))) ings.add(ingredientOut(store, i));
        for (JsonObject i : J.objs(J.a(m, "menuItemAdditionalIngredients"))) adds.add(ingredientOut(store, i));
        for (int id : J.ints(J.a(m, "menuItemsPairs"))) pairs.add(menuItemSimple(store, id));
        for (int id : J.ints(J.a(m, "wineItemsPairs"))) wines.add(wineItemPair(store, id));
        o.add("menuItemIngredients", ings);
        o.add("menuItemAdditionalIngredients", adds);
        o.add("menuItemsPairs", pairs);
        o.add("wineItemsPairs", wines);
        o.add("menuItemRestaurants", restRefs(store, J.a(m, "menuItemRestaurants")));
        o.add("cookingSteps", steps(store, J.a(m, "cookingSteps")));
        o.add("packagingSteps", steps(store, J.a(m, "packagingSteps")));
        o.add("materialLinks", materialLinks(store, J.a(m, "materialLinks")));
        J.list(o, "menuItemAttributes");
        J.list(o, "sizes");
        if (!o.has("price")) o.addProperty("price", J.objs(J.a(m, "sizes")).isEmpty() ? 0 : J.d(J.objs(J.a(m, "sizes")).get(0), "price", 0));
        if (!o.has("cookingTime")) o.addProperty("cookingTime", 0);
        return o;
    }

    static JsonObject country(Store store, int id) {
        JsonObject c = store.get("countries", id);
        return c == null ? null : J.o("id", id, "name", J.s(c, "name"), "regions", J.a(c, "regions"));
    }

    static JsonObject alcoholItemOut(Store store, JsonObject w) {
        JsonObject o = w.deepCopy();
        o.add("wineCategory", wineCategorySimple(store, J.i(w, "wineCategoryId", 0)));
        o.add("restaurants", restRefs(store, J.a(w, "restaurantIds")));
        o.add("mediaFiles", media(store, J.a(w, "mediaFiles")));
        JsonArray ings = new JsonArray(), pairs = new JsonArray();
        for (JsonObject i : J.objs(J.a(w, "ingredients"))) ings.add(ingredientOut(store, i));
        for (int id : J.ints(J.a(w, "menuItemsPairIds"))) pairs.add(menuItemSimple(store, id));
        o.add("ingredients", ings);
        o.add("menuItemsPairs", pairs);
        o.add("materialLinks", materialLinks(store, J.a(w, "materialLinks")));
        o.add("cookingSteps", steps(store, J.a(w, "cookingSteps")));
        o.add("packagingSteps", steps(store, J.a(w, "packagingSteps")));
        J.list(o, "sizes");
        J.list(o, "alcoholicItemAttributes");
        int countryId = J.i(w, "countryId", 0);
        JsonObject country = country(store, countryId);
        if (country != null) {
            o.add("country", country);
            o.add("productionCountry", country);
            int regionId = J.i(w, "regionId", 0);
            for (JsonObject r : J.objs(J.a(country, "regions"))) if (J.i(r, "id", 0) == regionId) o.add("region", r);
        }
        if (!o.has("type")) o.addProperty("type", 1);
        return o;
    }

    static JsonObject wineCategoryOut(Ctx c, JsonObject cat) {
        JsonObject o = cat.deepCopy();
        int id = J.i(cat, "id", 0);
        JsonArray items = new JsonArray();
        for (JsonObject w : visibleAll(c, "alcoholItems", "restaurantIds")) {
            if (J.i(w, "wineCategoryId", 0) == id) {
                items.add(J.o("id", J.i(w, "id", 0), "name", J.s(w, "name"), "mediaFile", firstMedia(c.store, J.a(w, "mediaFiles"))));
            }
        }
        o.add("wineItems", items);
        o.add("restaurants", restRefs(c.store, J.a(cat, "restaurantIds")));
        if (!o.has("isShown")) o.addProperty("isShown", true);
        if (!o.has("index")) o.addProperty("index", id);
        return o;
    }

    static JsonObject standardCategoryOut(Ctx c, JsonObject cat) {
        JsonObject o = cat.deepCopy();
        int id = J.i(cat, "id", 0);
        JsonArray items = new JsonArray();
        for (JsonObject e : visibleAll(c, "etiquettes", "etiquetteRestaurants")) {
            if (J.i(J.obj(e, "etiquetteCategory"), "id", 0) == id) items.add(J.o("id", J.i(e, "id", 0), "name", J.s(e, "title")));
        }
        o.add("etiquettes", items);
        o.add("etiquetteCategoryRestaurants", restRefs(c.store, J.a(cat, "etiquetteCategoryRestaurants")));
        if (!o.has("isShown")) o.addProperty("isShown", true);
        if (!o.has("index")) o.addProperty("index", id);
        return o;
    }

    static JsonObject standardOut(Store store, JsonObject e) {
        JsonObject o = e.deepCopy();
        int cat = J.i(J.obj(e, "etiquetteCategory"), "id", 0);
        o.add("etiquetteCategory", J.o("id", cat, "name", store.name("etiquetteCategories", cat)));
        o.add("mediaFiles", media(store, J.a(e, "mediaFiles")));
        o.add("etiquetteRestaurants", restRefs(store, J.a(e, "etiquetteRestaurants")));
        o.add("materialLinks", materialLinks(store, J.a(e, "materialLinks")));
        return o;
    }

    static JsonObject customCategoryOut(Ctx c, JsonObject cat) {
        JsonObject o = cat.deepCopy();
        int id = J.i(cat, "id", 0);
        o.addProperty("questionsCount", c.store.where("customQuestions", q -> J.i(q, "questionCategoryId", 0) == id && visible(c, q, "restaurants")).size());
        o.add("restaurants", restRefs(c.store, J.a(cat, "restaurants")));
        if (!o.has("index")) o.addProperty("index", id);
        return o;
    }

    static JsonObject customQuestionOut(Store store, JsonObject q) {
        JsonObject o = q.deepCopy();
        o.add("restaurants", restRefs(store, J.a(q, "restaurants")));
        JsonObject cat = store.get("customCategories", J.i(q, "questionCategoryId", 0));
        if (cat != null) o.add("questionCategory", J.o("id", J.i(cat, "id", 0), "name", J.s(cat, "name"), "image", J.s(cat, "image"),
                "index", J.i(cat, "index", 0), "restaurants", restRefs(store, J.a(cat, "restaurants")), "systemAccessLevel", J.i(cat, "systemAccessLevel", 2)));
        JsonArray items = new JsonArray();
        for (JsonObject rp : J.objs(J.a(J.obj(q, "rolesPermissions"), "items"))) {
            JsonObject op = J.obj(rp, "objectPermission");
            JsonObject role = store.get("roles", J.i(op, "roleId", J.i(J.obj(rp, "role"), "id", 0)));
            items.add(J.o("role", CoreApi.roleJson(role), "rolePermissions", J.o("typePermissions", new JsonArray(),
                    "objectPermissions", op == null ? new JsonArray() : J.arr(List.of(op))), "tabsPermissions", new JsonArray()));
        }
        o.add("rolesPermissions", J.o("items", items));
        J.list(o, "customOptions");
        for (String k : new String[]{"menuItemId", "etiquetteId", "wineItemId"}) if (!o.has(k)) o.addProperty(k, 0);
        return o;
    }

    static JsonObject dailySpecialOut(Store store, JsonObject d) {
        JsonObject o = d.deepCopy();
        o.add("mediaFiles", media(store, J.a(d, "mediaFiles")));
        o.add("dailySpecialRestaurants", restRefs(store, J.a(d, "dailySpecialRestaurants")));
        JsonArray menu = new JsonArray(), wine = new JsonArray();
        for (int id : J.ints(J.a(d, "dailySpecialMenuItems"))) {
            JsonObject m = menuItemSimple(store, id);
            menu.add(J.o("id", id, "name", J.s(m, "name"), "images", m.get("images")));
        }
        for (int id : J.ints(J.a(d, "dailySpecialWineItems"))) {
            JsonObject w = wineItemPair(store, id);
            wine.add(J.o("id", id, "name", J.s(w, "name"), "mediaFiles", w.get("mediaFiles"), "wineCategory", w.get("wineCategory")));
        }
        o.add("dailySpecialMenuItems", menu);
        o.add("dailySpecialWineItems", wine);
        J.list(o, "dailySpecialViews");
        JsonObject rest = store.get("restaurants", J.ints(J.a(d, "dailySpecialRestaurants")).stream().findFirst().orElse(0));
        if (rest != null) o.addProperty("currency", J.s(rest, "currency"));
        return o;
    }

    // ---------------------------------------------------------------- feed

    static JsonObject addFeed(Ctx c, int restId, String type, JsonObject fields) {
        JsonObject f = fields.deepCopy();
        f.addProperty("feedItemType", type);
        f.addProperty("createDateTime", J.now());
        if (!f.has("systemAccessLevel")) f.addProperty("systemAccessLevel", 2);
        if (!f.has("restaurantIds")) f.add("restaurantIds", J.arr(restId == 0 ? List.of() : List.of(restId)));
        f.addProperty("createdByUserId", c.userId());
        f.add("reactions", new JsonObject());
        f.add("comments", new JsonArray());
        return c.store.put("feed", f);
    }

    static JsonObject comment(Store store, JsonObject cm) {
        JsonObject u = store.get("users", J.i(cm, "userId", 0));
        return J.o("id", J.i(cm, "id", 0), "text", J.s(cm, "text"), "createDateTime", J.s(cm, "createDateTime"),
                "user", J.o("id", J.i(cm, "userId", 0), "firstName", u == null ? null : J.s(u, "firstName"),
                        "lastName", u == null ? null : J.s(u, "lastName"), "image", u == null ? null : J.s(u, "image")));
    }

    static JsonObject feedOut(Store store, JsonObject f, int userId) {
        JsonObject o = f.deepCopy();
        for (String k : new String[]{"reactions", "comments", "restaurantIds", "roleIds", "clickedBy"}) o.remove(k);
        JsonObject reactions = J.obj(f, "reactions");
        int likes = 0, dislikes = 0;
        if (reactions != null) for (Map.Entry<String, JsonElement> e : reactions.entrySet()) {
            if (e.getValue().getAsInt() == 1) likes++;
            if (e.getValue().getAsInt() == 2) dislikes++;
        }
        o.addProperty("reaction", reactions == null ? 0 : J.i(reactions, String.valueOf(userId), 0));
        o.addProperty("likes", likes);
        o.addProperty("dislikes", dislikes);
        JsonObject by = store.get("users", J.i(f, "createdByUserId", 0));
        if (by != null) {
            o.addProperty("createdByUserFirstName", J.s(by, "firstName"));
            o.addProperty("createdByUserLastName", J.s(by, "lastName"));
            if (J.s(by, "image") != null) o.addProperty("createdByUserImage", J.s(by, "image"));
        }
        JsonArray comments = new JsonArray();
        for (JsonObject cm : J.objs(J.a(f, "comments"))) comments.add(comment(store, cm));
        o.add("feedItemComments", comments);
        if ("CustomNewsFeedItem".equals(J.s(f, "feedItemType"))) {
            o.add("mediaFiles", media(store, J.a(f, "mediaFiles")));
            JsonObject img = firstMedia(store, J.a(f, "mediaFiles"));
            if (img != null && !o.has("image")) o.addProperty("image", J.s(img, "fileName"));
            o.add("restaurants", restRefs(store, J.a(f, "restaurantIds")));
            JsonArray roles = new JsonArray();
            for (int r : J.ints(J.a(f, "roleIds"))) if (store.get("roles", r) != null) roles.add(CoreApi.roleJson(store.get("roles", r)));
            o.add("roles", roles);
        }
        return o;
    }

    static boolean feedVisible(Ctx c, JsonObject f) {
        List<Integer> rests = restIds(f, "restaurantIds"), roles = J.ints(J.a(f, "roleIds"));
        boolean author = J.i(f, "createdByUserId", 0) == c.userId() || CoreApi.can(c.role(), 14, true);
        return (rests.isEmpty() || rests.contains(c.restId())) && (author || roles.isEmpty() || roles.contains(J.i(c.user, "roleId", 0)));
    }

    static JsonObject feedItem(Ctx c, int id) {
        JsonObject f = c.store.get("feed", id);
        if (f == null || !feedVisible(c, f)) throw Http.error(404);
        return f;
    }

    static JsonObject page(List<JsonObject> items, int skip, int count, int seed) {
        int from = Math.min(Math.max(skip, 0), items.size()), to = Math.min(items.size(), from + Math.max(count, 0));
        return J.o("items", J.arr(items.subList(from, to)), "hasMore", to < items.size(), "seed", seed);
    }

    /** The feed item about an object (latest added/edited), made on first use so comments have a home. */
    static JsonObject objectFeed(Ctx c, String idKey, int id, String addedType, JsonObject fields) {
        JsonObject f = null;
        for (JsonObject x : c.store.all("feed")) if (J.i(x, idKey, 0) == id) f = x;
        if (f == null) f = addFeed(c, c.restId(), addedType, fields);
        JsonObject o = feedOut(c.store, f, c.userId());
        return J.o("feedItem", J.o("id", J.i(o, "id", 0), "createDateTime", J.s(o, "createDateTime"), "feedItemType", J.s(o, "feedItemType"),
                "reaction", o.get("reaction"), "likes", o.get("likes"), "dislikes", o.get("dislikes"), "feedItemComments", o.get("feedItemComments")));
    }

    static JsonObject menuFeed(Store store, JsonObject m) {
        int cat = J.i(J.obj(m, "menuCategory"), "id", 0);
        return J.o("menuItemId", J.i(m, "id", 0), "menuItemName", J.s(m, "name"), "menuItemMenuCategoryId", cat,
                "menuItemMenuCategoryName", store.name("menuCategories", cat), "menuItemDescription", J.s(m, "description"),
                "menuItemImages", media(store, J.a(m, "images")));
    }

    static JsonObject wineFeed(Store store, JsonObject w) {
        int cat = J.i(w, "wineCategoryId", 0);
        return J.o("wineItemId", J.i(w, "id", 0), "wineItemName", J.s(w, "name"), "alcoholicItemType", J.i(w, "type", 1),
                "wineItemWineCategoryId", cat, "wineItemWineCategoryName", store.name("wineCategories", cat),
                "wineItemDescription", J.s(w, "description"), "wineItemMediaFiles", media(store, J.a(w, "mediaFiles")));
    }

    static JsonObject etiquetteFeed(Store store, JsonObject e) {
        int cat = J.i(J.obj(e, "etiquetteCategory"), "id", 0);
        return J.o("etiquetteId", J.i(e, "id", 0), "etiquetteTitle", J.s(e, "title"), "etiquetteEtiquetteCategoryId", cat,
                "etiquetteEtiquetteCategoryName", store.name("etiquetteCategories", cat), "etiquetteDescription", J.s(e, "description"),
                "etiquetteMediaFiles", media(store, J.a(e, "mediaFiles")));
    }

    /** 409 body when something still links to what is being deleted. */
    static void refuseLinked(List<JsonObject> links) {
        if (!links.isEmpty()) throw new Http.ApiError(409, J.arr(links));
    }

    // ---------------------------------------------------------------- endpoints

    static void register(TomatoServer s) {
        Store store = s.store();

        // Menu categories and dishes
        s.get("/api/MenuCategory/GetMenuCategories", c -> list(visibleAll(c, "menuCategories", "menuCategoryRestaurants"), x -> menuCategoryOut(c, x)));
        s.get("/api/Menu/GetMenu", c -> list(visibleAll(c, "menuCategories", "menuCategoryRestaurants"), x -> menuCategoryOut(c, x)));
        TomatoServer.Handler saveCategory = c -> {
            JsonObject f = c.form();
            f.remove("menuItems");
            return menuCategoryOut(c, upsert(c, "menuCategories", f, "menuCategoryRestaurants"));
        };
        s.post("/api/MenuCategory/AddMenuCategory", saveCategory);
        s.post("/api/MenuCategory/EditMenuCategory", saveCategory);
        s.post("/api/MenuCategory/DeleteMenuCategory", c -> {
            int id = c.qi("id", 0);
            need(store, "menuCategories", id);
            List<JsonObject> links = new ArrayList<>();
            for (JsonObject m : store.where("menuItems", m -> J.i(J.obj(m, "menuCategory"), "id", 0) == id)) {
                links.add(J.o("id", J.i(m, "id", 0), "name", J.s(m, "name"), "materialType", 1, "deleteEntityType", 2));
            }
            refuseLinked(links);
            store.remove("menuCategories", id);
            return null;
        });
        s.get("/api/Menu/GetMenuItems", c -> list(visibleAll(c, "menuItems", "menuItemRestaurants"), x -> menuItemOut(store, x)));
        s.get("/api/Menu/GetMenuItemsByMenuCategoryId", c -> {
            int cat = c.qi("categoryId", 0);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject m : visibleAll(c, "menuItems", "menuItemRestaurants")) if (J.i(J.obj(m, "menuCategory"), "id", 0) == cat) items.add(m);
            return list(items, x -> menuItemOut(store, x));
        });
        s.get("/api/Menu/GetMenuItem", c -> menuItemOut(store, need(store, "menuItems", c.qi("id", 0))));
        TomatoServer.Handler saveMenuItem = c -> {
            JsonObject f = c.form("images");
            boolean isNew = J.i(f, "id", 0) == 0;
            need(store, "menuCategories", J.i(J.obj(f, "menuCategory"), "id", 0));
            linkIngredients(store, J.a(f, "menuItemIngredients"), 1, c.restId());
            linkIngredients(store, J.a(f, "menuItemAdditionalIngredients"), 1, c.restId());
            assignIds(store, Store.NESTED, J.a(f, "cookingSteps"));
            assignIds(store, Store.NESTED, J.a(f, "packagingSteps"));
            assignIds(store, Store.NESTED, J.a(f, "sizes"));
            JsonObject m = upsert(c, "menuItems", f, "menuItemRestaurants", "images", "menuItemIngredients", "menuItemAdditionalIngredients",
                    "menuItemsPairs", "wineItemsPairs", "menuItemAttributes", "sizes", "cookingSteps", "packagingSteps", "materialLinks");
            addFeed(c, c.restId(), isNew ? "MenuItemAddedFeedItem" : "MenuItemEditedFeedItem", menuFeed(store, m));
            return menuItemOut(store, m);
        };
        s.post("/api/Menu/AddMenuItem", saveMenuItem);
        s.post("/api/Menu/EditMenuItem", saveMenuItem);
        s.post("/api/Menu/DeleteMenuItem", c -> {
            int id = c.qi("id", 0);
            need(store, "menuItems", id);
            List<JsonObject> links = new ArrayList<>();
            for (JsonObject q : store.where("customQuestions", q -> J.i(q, "menuItemId", 0) == id)) {
                links.add(J.o("id", J.i(q, "id", 0), "name", J.s(q, "name"), "materialType", 4, "deleteEntityType", 1));
            }
            for (JsonObject d : store.where("dailySpecials", d -> J.ints(J.a(d, "dailySpecialMenuItems")).contains(id) && !d.has("deleteDateTime"))) {
                links.add(J.o("id", J.i(d, "id", 0), "name", J.s(d, "name"), "materialType", 3, "deleteEntityType", 1));
            }
            refuseLinked(links);
            store.remove("menuItems", id);
            store.removeWhere("feed", f -> J.i(f, "menuItemId", 0) == id);
            return null;
        });
        s.get("/api/Menu/GetMenuItemFeed", c -> {
            JsonObject m = need(store, "menuItems", c.qi("menuItemId", 0));
            return objectFeed(c, "menuItemId", J.i(m, "id", 0), "MenuItemAddedFeedItem", menuFeed(store, m));
        });

        // Ingredients
        s.get("/api/Ingredient/GetIngredients", c -> {
            Integer type = c.qInt("ingredientType");
            JsonArray a = new JsonArray();
            for (JsonObject i : visibleAll(c, "ingredients", "ingredientRestaurants")) {
                JsonObject o = ingredientOut(store, i);
                if (type != null && type != 0 && !J.ints(J.a(o, "types")).contains(type)) continue;
                o.add("ingredientRestaurants", restRefs(store, J.a(i, "ingredientRestaurants")));
                JsonArray uses = new JsonArray();
                int id = J.i(i, "id", 0);
                for (JsonObject m : store.all("menuItems")) {
                    for (JsonObject mi : J.objs(J.a(m, "menuItemIngredients"))) if (J.i(mi, "id", 0) == id) uses.add(menuItemSimple(store, J.i(m, "id", 0)));
                }
                o.add("ingredientMenuItems", uses);
                a.add(o);
            }
            return a;
        });
        TomatoServer.Handler saveIngredient = c -> {
            JsonObject f = c.form();
            if (!f.has("types")) f.add("types", J.arr(List.of(J.i(f, "type", 1))));
            return ingredientOut(store, upsert(c, "ingredients", f, "ingredientRestaurants"));
        };
        s.post("/api/Ingredient/AddIngredient", saveIngredient);
        s.post("/api/Ingredient/EditIngredient", saveIngredient);
        s.post("/api/Ingredient/DeleteIngredient", c -> {
            int id = c.qi("id", 0);
            need(store, "ingredients", id);
            List<JsonObject> links = new ArrayList<>();
            for (JsonObject m : store.all("menuItems")) {
                for (JsonObject mi : J.objs(J.a(m, "menuItemIngredients"))) {
                    if (J.i(mi, "id", 0) == id) links.add(J.o("id", J.i(m, "id", 0), "name", J.s(m, "name"), "materialType", 1, "deleteEntityType", 1));
                }
            }
            refuseLinked(links);
            store.remove("ingredients", id);
            return null;
        });

        // Alcohol menu
        s.get("/api/WineCategory/Get", c -> J.o("items", list(visibleAll(c, "wineCategories", "restaurantIds"), x -> wineCategoryOut(c, x))));
        s.post("/api/WineCategory/Upsert", c -> {
            JsonObject f = c.form();
            if (J.obj(f, "mediaFile") != null && J.s(J.obj(f, "mediaFile"), "fileName") == null) f.remove("mediaFile");
            return wineCategoryOut(c, upsert(c, "wineCategories", f, "restaurantIds"));
        });
        s.post("/api/WineCategory/Delete", c -> {
            int id = c.qi("id", 0);
            need(store, "wineCategories", id);
            store.removeWhere("alcoholItems", w -> J.i(w, "wineCategoryId", 0) == id);
            store.remove("wineCategories", id);
            return null;
        });
        s.get("/api/AlcoholicItem/Get", c -> alcoholItemOut(store, need(store, "alcoholItems", c.qi("id", 0))));
        s.get("/api/AlcoholicItem/GetList", c -> {
            List<Integer> ids = c.qInts("Ids");
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject w : visibleAll(c, "alcoholItems", "restaurantIds")) if (ids.isEmpty() || ids.contains(J.i(w, "id", 0))) items.add(w);
            return J.o("items", list(items, x -> alcoholItemOut(store, x)));
        });
        s.get("/api/AlcoholicItem/GetAlcoholicByCategoryId", c -> {
            int cat = c.qi("categoryId", 0);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject w : visibleAll(c, "alcoholItems", "restaurantIds")) if (cat == 0 || J.i(w, "wineCategoryId", 0) == cat) items.add(w);
            return J.o("items", list(items, x -> alcoholItemOut(store, x)));
        });
        s.post("/api/AlcoholicItem/Upsert", c -> {
            JsonObject f = c.form();
            boolean isNew = J.i(f, "id", 0) == 0;
            need(store, "wineCategories", J.i(f, "wineCategoryId", 0));
            linkIngredients(store, J.a(f, "ingredients"), 2, c.restId());
            assignIds(store, Store.NESTED, J.a(f, "cookingSteps"));
            assignIds(store, Store.NESTED, J.a(f, "packagingSteps"));
            assignIds(store, Store.NESTED, J.a(f, "sizes"));
            JsonObject w = upsert(c, "alcoholItems", f, "restaurantIds", "mediaFiles", "ingredients", "menuItemsPairIds", "sizes",
                    "materialLinks", "cookingSteps", "packagingSteps", "alcoholicItemAttributes");
            addFeed(c, c.restId(), isNew ? "WineItemAddedFeedItem" : "WineItemEditedFeedItem", wineFeed(store, w));
            return alcoholItemOut(store, w);
        });
        s.post("/api/AlcoholicItem/Delete", c -> {
            int id = c.qi("id", 0);
            need(store, "alcoholItems", id);
            List<JsonObject> links = new ArrayList<>();
            for (JsonObject q : store.where("customQuestions", q -> J.i(q, "wineItemId", 0) == id)) {
                links.add(J.o("id", J.i(q, "id", 0), "name", J.s(q, "name"), "materialType", 4, "deleteEntityType", 1));
            }
            refuseLinked(links);
            store.remove("alcoholItems", id);
            store.removeWhere("feed", f -> J.i(f, "wineItemId", 0) == id);
            return null;
        });
        s.get("/api/AlcoholicItem/GetAlcoholicItemFeed", c -> {
            JsonObject w = need(store, "alcoholItems", c.qi("alcoholicItemId", 0));
            return objectFeed(c, "wineItemId", J.i(w, "id", 0), "WineItemAddedFeedItem", wineFeed(store, w));
        });
        s.get("/api/AlcoholicItem/GetCountries", c -> {
            JsonArray a = new JsonArray();
            for (JsonObject co : store.all("countries")) a.add(country(store, J.i(co, "id", 0)));
            return J.o("countries", a);
        });

        // Standards (etiquette)
        s.get("/api/EtiquetteCategory/GetEtiquetteCategories", c -> list(visibleAll(c, "etiquetteCategories", "etiquetteCategoryRestaurants"), x -> standardCategoryOut(c, x)));
        s.get("/api/EtiquetteCategory/GetEtiquetteCategory", c -> standardCategoryOut(c, need(store, "etiquetteCategories", c.qi("id", 0))));
        TomatoServer.Handler saveStdCategory = c -> {
            JsonObject f = c.form();
            f.remove("etiquettes");
            return standardCategoryOut(c, upsert(c, "etiquetteCategories", f, "etiquetteCategoryRestaurants"));
        };
        s.post("/api/EtiquetteCategory/AddEtiquetteCategory", saveStdCategory);
        s.post("/api/EtiquetteCategory/EditEtiquetteCategory", saveStdCategory);
        s.post("/api/EtiquetteCategory/DeleteEtiquetteCategory", c -> {
            int id = c.qi("id", 0);
            need(store, "etiquetteCategories", id);
            List<JsonObject> links = new ArrayList<>();
            for (JsonObject e : store.where("etiquettes", e -> J.i(J.obj(e, "etiquetteCategory"), "id", 0) == id)) {
                int eid = J.i(e, "id", 0);
                for (JsonObject q : store.where("customQuestions", q -> J.i(q, "etiquetteId", 0) == eid)) {
                    links.add(J.o("id", J.i(q, "id", 0), "name", J.s(q, "name"), "materialType", 4, "deleteEntityType", 3));
                }
            }
            refuseLinked(links);
            store.removeWhere("etiquettes", e -> J.i(J.obj(e, "etiquetteCategory"), "id", 0) == id);
            store.remove("etiquetteCategories", id);
            return null;
        });
        s.get("/api/Etiquette/GetEtiquettes", c -> list(visibleAll(c, "etiquettes", "etiquetteRestaurants"), x -> standardOut(store, x)));
        s.get("/api/Etiquette/GetEtiquettesByCategoryId", c -> {
            int cat = c.qi("id", 0);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject e : visibleAll(c, "etiquettes", "etiquetteRestaurants")) if (J.i(J.obj(e, "etiquetteCategory"), "id", 0) == cat) items.add(e);
            return list(items, x -> standardOut(store, x));
        });
        s.get("/api/Etiquette/GetEtiquette", c -> standardOut(store, need(store, "etiquettes", c.qi("id", 0))));
        TomatoServer.Handler saveStandard = c -> {
            JsonObject f = c.form();
            boolean isNew = J.i(f, "id", 0) == 0;
            need(store, "etiquetteCategories", J.i(J.obj(f, "etiquetteCategory"), "id", 0));
            JsonObject e = upsert(c, "etiquettes", f, "etiquetteRestaurants", "mediaFiles", "materialLinks");
            addFeed(c, c.restId(), isNew ? "EtiquetteAddedFeedItem" : "EtiquetteEditedFeedItem", etiquetteFeed(store, e));
            return standardOut(store, e);
        };
        s.post("/api/Etiquette/AddEtiquette", saveStandard);
        s.post("/api/Etiquette/EditEtiquette", saveStandard);
        s.post("/api/Etiquette/DeleteEtiquette", c -> {
            int id = c.qi("id", 0);
            need(store, "etiquettes", id);
            List<JsonObject> links = new ArrayList<>();
            for (JsonObject q : store.where("customQuestions", q -> J.i(q, "etiquetteId", 0) == id)) {
                links.add(J.o("id", J.i(q, "id", 0), "name", J.s(q, "name"), "materialType", 4, "deleteEntityType", 3));
            }
            refuseLinked(links);
            store.remove("etiquettes", id);
            store.removeWhere("feed", f -> J.i(f, "etiquetteId", 0) == id);
            return null;
        });

        // Custom questions
        s.get("/api/CustomCategory/GetCategories", c -> list(visibleAll(c, "customCategories", "restaurants"), x -> customCategoryOut(c, x)));
        TomatoServer.Handler saveCustomCategory = c -> customCategoryOut(c, upsert(c, "customCategories", c.form(), "restaurants"));
        s.post("/api/CustomCategory/AddCategory", saveCustomCategory);
        s.post("/api/CustomCategory/EditCategory", saveCustomCategory);
        s.post("/api/CustomCategory/DeleteCategory", c -> {
            int id = c.qi("id", 0);
            need(store, "customCategories", id);
            store.removeWhere("customQuestions", q -> J.i(q, "questionCategoryId", 0) == id);
            store.remove("customCategories", id);
            return null;
        });
        s.get("/api/CustomQuestion/GetQuestions", c -> list(visibleAll(c, "customQuestions", "restaurants"), x -> customQuestionOut(store, x)));
        s.get("/api/CustomQuestion/GetQuestion", c -> customQuestionOut(store, need(store, "customQuestions", c.qi("id", 0))));
        s.get("/api/CustomQuestion/GetQuestionsByCategory", c -> {
            int cat = c.qi("categoryId", 0);
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject q : visibleAll(c, "customQuestions", "restaurants")) if (J.i(q, "questionCategoryId", 0) == cat) items.add(q);
            return list(items, x -> customQuestionOut(store, x));
        });
        TomatoServer.Handler saveQuestion = c -> {
            JsonObject f = c.form();
            need(store, "customCategories", J.i(f, "questionCategoryId", 0));
            JsonArray options = J.a(f, "customOptions");
            if (J.objs(options).stream().noneMatch(o -> J.b(o, "isCorrect"))) throw Http.badRequest(0);
            assignIds(store, Store.NESTED, options);
            JsonObject q = upsert(c, "customQuestions", f, "restaurants", "customOptions");
            for (JsonObject o : J.objs(J.a(q, "customOptions"))) o.addProperty("questionId", J.i(q, "id", 0));
            return customQuestionOut(store, q);
        };
        s.post("/api/CustomQuestion/Add", saveQuestion);
        s.post("/api/CustomQuestion/Edit", saveQuestion);
        s.post("/api/CustomQuestion/DeleteQuestions", c -> {
            List<Integer> ids = J.ints(J.a(c.json(), "questionsId"));
            store.removeWhere("customQuestions", q -> ids.contains(J.i(q, "id", 0)));
            return null;
        });
        s.post("/api/CustomQuestion/GetMaterials", c -> {
            List<Integer> rests = J.ints(J.a(c.json(), "restaurantIds"));
            JsonArray out = new JsonArray();
            Object[][] kinds = {{1, "menuCategories", "menuItems", "menuItemRestaurants"}, {2, "etiquetteCategories", "etiquettes", "etiquetteRestaurants"},
                    {7, "wineCategories", "alcoholItems", "restaurantIds"}};
            for (Object[] k : kinds) {
                JsonArray cats = new JsonArray();
                for (JsonObject cat : store.all((String) k[1])) {
                    int cid = J.i(cat, "id", 0);
                    JsonArray mats = new JsonArray();
                    for (JsonObject it : store.all((String) k[2])) {
                        int itemCat = k[0].equals(7) ? J.i(it, "wineCategoryId", 0)
                                : J.i(J.obj(it, k[0].equals(1) ? "menuCategory" : "etiquetteCategory"), "id", 0);
                        List<Integer> ir = restIds(it, (String) k[3]);
                        if (itemCat == cid && (rests.isEmpty() || ir.isEmpty() || ir.stream().anyMatch(rests::contains))) {
                            mats.add(J.o("id", J.i(it, "id", 0), "name", J.s(it, J.s(it, "title") != null ? "title" : "name")));
                        }
                    }
                    if (mats.size() > 0) cats.add(J.o("category", J.o("id", cid, "name", J.s(cat, "name")), "materials", mats));
                }
                out.add(J.o("materialType", k[0], "materialCategories", cats));
            }
            return out;
        });

        // Daily specials
        s.get("/api/DailySpecial/GetDailySpecials", c -> {
            JsonArray active = new JsonArray(), history = new JsonArray();
            List<JsonObject> all = visibleAll(c, "dailySpecials", "dailySpecialRestaurants");
            Collections.reverse(all);
            for (JsonObject d : all) (d.has("deleteDateTime") ? history : active).add(dailySpecialOut(store, d));
            return J.o("activeDailySpecials", active, "historicalDailySpecials", history);
        });
        s.get("/api/DailySpecial/GetDailySpecial", c -> {
            JsonObject d = need(store, "dailySpecials", c.qi("id", 0));
            JsonArray views = J.list(d, "dailySpecialViews");
            boolean seen = J.objs(views).stream().anyMatch(v -> J.i(v, "id", 0) == c.userId());
            if (!seen) views.add(J.o("id", c.userId(), "user", CoreApi.userWithRole(store, c.user), "createDateTime", J.now()));
            return dailySpecialOut(store, d);
        });
        TomatoServer.Handler saveSpecial = c -> {
            JsonObject f = c.form();
            boolean isNew = J.i(f, "id", 0) == 0;
            JsonObject d = upsert(c, "dailySpecials", f, "dailySpecialRestaurants", "mediaFiles", "dailySpecialMenuItems", "dailySpecialWineItems");
            d.add("dailySpecialMenuItems", J.arr(J.ints(J.a(d, "dailySpecialMenuItems"))));
            d.add("dailySpecialWineItems", J.arr(J.ints(J.a(d, "dailySpecialWineItems"))));
            JsonObject role = c.role();
            if (isNew) {
                d.addProperty("createUserRole", role == null ? null : J.s(role, "name"));
                JsonObject fd = addFeed(c, 0, "DailySpecial", J.o("dailySpecialId", J.i(d, "id", 0), "dailySpecialTitle", J.s(d, "name"),
                        "dailySpecialDescription", J.s(d, "description"), "dailySpecialPrice", J.d(d, "price", 0),
                        "dailySpecialMediaFiles", media(store, J.a(d, "mediaFiles")), "restaurantIds", J.a(d, "dailySpecialRestaurants")));
                for (int r : restIds(d, "dailySpecialRestaurants")) {
                    s.pushToRestaurant(r, c.userId(), 3, J.s(d, "name"), J.s(d, "description"), J.o("ObjectId", String.valueOf(J.i(d, "id", 0)),
                            "FeedItemId", String.valueOf(J.i(fd, "id", 0))));
                }
            }
            return dailySpecialOut(store, d);
        };
        s.post("/api/DailySpecial/AddDailySpecial", saveSpecial);
        s.post("/api/DailySpecial/EditDailySpecial", saveSpecial);
        s.post("/api/DailySpecial/DeleteDailySpecial", c -> {
            JsonObject d = need(store, "dailySpecials", c.qi("id", 0));
            if (!d.has("deleteDateTime")) d.addProperty("deleteDateTime", J.now());
            else store.remove("dailySpecials", J.i(d, "id", 0));
            return null;
        });

        // Materials overview
        s.get("/api/Materials/Get2", c -> {
            JsonArray types = new JsonArray();
            Object[][] kinds = {{1, "menuCategories", "menuItems", "menuCategoryRestaurants", "menuItemRestaurants"},
                    {2, "etiquetteCategories", "etiquettes", "etiquetteCategoryRestaurants", "etiquetteRestaurants"},
                    {3, "customCategories", "customQuestions", "restaurants", "restaurants"},
                    {4, null, "dailySpecials", null, "dailySpecialRestaurants"}, {5, null, "checklists", null, "restaurantIds"},
                    {6, "wineCategories", "alcoholItems", "restaurantIds", "restaurantIds"}};
            for (Object[] k : kinds) {
                JsonArray cats = new JsonArray(), items = new JsonArray();
                if (k[1] != null) {
                    for (JsonObject cat : visibleAll(c, (String) k[1], (String) k[3])) {
                        cats.add(J.o("id", J.i(cat, "id", 0), "name", J.s(cat, "name"), "image", itemImage(store, cat)));
                    }
                }
                for (JsonObject it : visibleAll(c, (String) k[2], (String) k[4])) {
                    if (k[0].equals(4) && it.has("deleteDateTime")) continue;
                    // specials and checklists have no categories: the app lists each one as a category of its type
                    if (k[1] == null) {
                        cats.add(J.o("id", J.i(it, "id", 0), "name", J.s(it, "name"), "image", itemImage(store, it)));
                        continue;
                    }
                    int cat = categoryOf((Integer) k[0], it);
                    items.add(J.o("id", J.i(it, "id", 0), "name", J.s(it, J.s(it, "title") != null ? "title" : "name"), "image", itemImage(store, it),
                            "categoryId", cat, "categoryName", k[1] == null ? null : store.name((String) k[1], cat), "description", J.s(it, "description")));
                }
                types.add(J.o("type", k[0], "categories", cats, "items", items));
            }
            return J.o("items", types);
        });

        // Feed
        s.get("/api/Feed/GetFeedPrimaryInfinite", c -> {
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject f : store.all("feed")) if (feedVisible(c, f)) items.add(feedOut(store, f, c.userId()));
            items.sort(Comparator.comparingInt((JsonObject f) -> J.i(f, "id", 0)).reversed());
            int seed = c.qi("seed", 0);
            return page(items, c.qi("skip", 0), c.qi("count", 20), seed == 0 ? 1 + new Random().nextInt(99999) : seed);
        });
        s.get("/api/Feed/GetFeedSecondaryInfinite", c -> {
            int seed = c.qi("seed", 0);
            if (seed == 0) seed = 1 + new Random().nextInt(99999);
            List<JsonObject> items = QuizApi.practiceFeed(c, seed);
            return page(items, c.qi("skip", 0), c.qi("count", 20), seed);
        });
        s.get("/api/Feed/GetCustomNews", c -> {
            JsonObject f = feedItem(c, c.qi("id", 0));
            return J.o("items", J.arr(List.of(feedOut(store, f, c.userId()))), "hasMore", false, "seed", 0);
        });
        s.post("/api/Feed/Comment", c -> {
            JsonObject f = feedItem(c, c.qi("feedItemId", 0));
            String text = c.q("text");
            if (text == null || text.isBlank()) throw Http.badRequest(0);
            JsonObject cm = J.o("id", store.nextId(Store.NESTED), "text", text, "createDateTime", J.now(), "userId", c.userId());
            J.list(f, "comments").add(cm);
            return comment(store, cm);
        });
        TomatoServer.Handler deleteComment = c -> {
            JsonObject f = feedItem(c, c.qi("feedItemId", 0));
            int id = c.qi("commentId", 0);
            JsonArray cs = J.list(f, "comments");
            for (int i = 0; i < cs.size(); i++) {
                JsonObject cm = cs.get(i).getAsJsonObject();
                if (J.i(cm, "id", 0) != id) continue;
                if (J.i(cm, "userId", 0) != c.userId() && !CoreApi.can(c.role(), 23, true)) throw Http.error(403);
                cs.remove(i);
                return null;
            }
            throw Http.error(404);
        };
        s.post("/api/Feed/DeleteComment", deleteComment);
        s.post("/api/Feed/DeleteComment2", deleteComment);
        s.post("/api/Feed/React", c -> {
            JsonObject f = feedItem(c, c.qi("feedItemId", 0));
            int r = c.qi("reactionId", 0);
            JsonObject reactions = J.obj(f, "reactions");
            if (reactions == null) f.add("reactions", reactions = new JsonObject());
            if (r == 0) reactions.remove(String.valueOf(c.userId()));
            else reactions.addProperty(String.valueOf(c.userId()), r);
            return null;
        });
        s.post("/api/Feed/ClickPracticeReminder", c -> {
            J.list(c.user, "clickedReminders").add(c.qi("feedItemId", 0));
            return null;
        });
        s.post("/api/Feed/AnswerPracticeQuestion", c -> {
            JsonObject b = c.json();
            b.addProperty("userId", c.userId());
            b.addProperty("createDateTime", J.now());
            store.put("practiceAnswers", b);
            return null;
        });
        s.post("/api/Feed/QuizFinished", c -> {
            JsonObject b = c.json();
            JsonObject role = c.role();
            addFeed(c, c.restId(), "QuizFinishedFeedItem", J.o("quizMode", J.i(b, "quizMode", 1), "quizType", J.i(b, "quizType", 0),
                    "categoryType", J.i(b, "categoryType", 0), "number", J.i(b, "number", 0),
                    "menuCategoryName", store.name("menuCategories", J.i(b, "menuCategoryId", 0)),
                    "standardCategoryName", store.name("etiquetteCategories", J.i(b, "standartCategoryId", 0)),
                    "customCategoryName", store.name("customCategories", J.i(b, "customCategoryId", 0)),
                    "certificationName", store.name("certifications", J.i(b, "certificationId", 0)),
                    "userRoleName", role == null ? null : J.s(role, "name"), "userRoleBackgroundColor", role == null ? null : J.s(role, "backgroundColor"),
                    "userRoleFontColor", role == null ? null : J.s(role, "fontColor")));
            return null;
        });
        s.post("/api/Feed/CreateCustomNewsPost2", c -> {
            JsonObject f = c.form();
            if (J.s(f, "title") == null && J.s(f, "text") == null) throw Http.badRequest(0);
            JsonObject item = addFeed(c, 0, "CustomNewsFeedItem", J.o("title", J.s(f, "title"), "text", J.s(f, "text"),
                    "mediaFiles", J.a(f, "mediaFiles"), "restaurantIds", J.arr(restIds(f, "restaurantIds").isEmpty() ? List.of(c.restId()) : restIds(f, "restaurantIds")),
                    "roleIds", J.arr(J.ints(J.a(f, "roleIds")))));
            for (JsonObject u : CoreApi.activeUsers(store)) {
                if (J.i(u, "id", 0) == c.userId()) continue;
                Ctx as = new Ctx(s, c.req);
                as.user = u;
                if (feedVisible(as, item)) s.push(J.i(u, "id", 0), 4, J.s(item, "title"), J.s(item, "text"), J.o("ObjectId", String.valueOf(J.i(item, "id", 0))));
            }
            return null;
        });
        s.post("/api/Feed/EditCustomNewsPost", c -> {
            JsonObject f = c.form();
            JsonObject item = feedItem(c, J.i(f, "id", 0));
            if (!"CustomNewsFeedItem".equals(J.s(item, "feedItemType"))) throw Http.error(404);
            for (String k : new String[]{"title", "text"}) if (J.s(f, k) != null) item.addProperty(k, J.s(f, k));
            item.add("mediaFiles", J.a(f, "mediaFiles"));
            if (!restIds(f, "restaurantIds").isEmpty()) item.add("restaurantIds", J.arr(restIds(f, "restaurantIds")));
            if (f.has("roleIds")) item.add("roleIds", J.arr(J.ints(J.a(f, "roleIds"))));
            return null;
        });
        s.post("/api/Feed/RemoveCustomNewsPost2", c -> {
            JsonObject item = feedItem(c, c.qi("feedItemId", 0));
            store.remove("feed", J.i(item, "id", 0));
            return null;
        });
    }

    private static int categoryOf(int type, JsonObject it) {
        switch (type) {
            case 1: return J.i(J.obj(it, "menuCategory"), "id", 0);
            case 2: return J.i(J.obj(it, "etiquetteCategory"), "id", 0);
            case 3: return J.i(it, "questionCategoryId", 0);
            case 6: return J.i(it, "wineCategoryId", 0);
            default: return 0;
        }
    }
}
