// Part of the backend replacement server for tests and local runs: quizzes built from stored items, statistics, leaderboard, achievements and dashboards.
package tomato.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class QuizApi {
    private static final long DAY = 86_400_000L;
    private static final int[] STREAKS = {5, 10, 25, 50, 100};
    private static final Map<String, String> FEED_TAGS = new LinkedHashMap<>();

    static {
        String[] t = {"MenuItemContainsIngredientQuestionType", "PracticeQuestionMenuItemContainsIngredientFeedItem",
                "WineItemContainsIngredientQuestionType", "WineItemContainsIngredientQuestionFeedItem",
                "CookingTimeQuestionType", "PracticeQuestionCookingTimeFeedItem",
                "OtherDrinkCookingTimeQustionType", "OtherDrinkCookingTimeQuestionFeedItem",
                "AlcoholLevelWineQuestionType", "AlcoholLevelWineQuestionFeedItem", "ColorTypeWineQuestionType", "ColorTypeWineQuestionFeedItem",
                "SugarTypeWineQuestionType", "SugarTypeWineQuestionFeedItem", "CarbonatedTypeWineQuestionType", "CarbonatedTypeWineQuestionFeedItem",
                "RegionTypeWineQuestionType", "RegionWineQuizQuestionFeedItem", "CocktailTypeQuestionType", "CocktailTypeQuestionFeedItem",
                "CocktailTimeTypeQuestionType", "CocktailTimeTypeQuestionFeedItem", "BeerStyleQuestionType", "BeerStyleQuestionFeedItem",
                "BeerIBUQuestionType", "BeerIBUQuestionFeedItem", "BeerGravityQuestionType", "BeerGravityQuestionFeedItem",
                "StrongAlcoholMethodType", "StrongAlcoholMethodTypeQuestionFeedItem", "StrongAlcoholAgingQuestionType", "StrongAlcoholAgingQuestionFeedItem",
                "StrongAlcoholProductionCountryQuestionType", "StrongAlcoholProductionCountryQuestionFeedItem"};
        for (int i = 0; i < t.length; i += 2) FEED_TAGS.put(t[i], t[i + 1]);
    }

    private QuizApi() {}

    // ---------------------------------------------------------------- question generation

    private static final class Gen {
        final Ctx c;
        final Map<String, JsonArray> byType = new LinkedHashMap<>();
        final List<JsonObject> dishIngredients = new ArrayList<>();

        Gen(Ctx c) {
            this.c = c;
            for (JsonObject i : ContentApi.visibleAll(c, "ingredients", "ingredientRestaurants")) dishIngredients.add(ContentApi.ingredientOut(c.store, i));
        }

        JsonObject q(String type, String id, String itemKey, JsonObject item) {
            JsonObject o = J.o("id", id, "quizType", type);
            if (item != null) o.add(itemKey, item);
            byType.computeIfAbsent(type, k -> new JsonArray()).add(o);
            return o;
        }

        static JsonArray variants(String key, String... names) {
            JsonArray a = new JsonArray();
            for (int i = 0; i < names.length; i++) a.add(J.o(key, i + 1, "name", names[i]));
            return a;
        }

        /** Catalogue ingredients other than own, those of the same kind first. */
        List<JsonObject> others(List<JsonObject> own) {
            Set<Integer> ids = new HashSet<>();
            for (JsonObject i : own) ids.add(J.i(i, "id", 0));
            int type = own.isEmpty() ? 1 : J.i(own.get(0), "type", 1);
            List<JsonObject> r = new ArrayList<>();
            for (JsonObject i : dishIngredients) if (!ids.contains(J.i(i, "id", 0))) r.add(i);
            r.sort((a, b) -> Boolean.compare(J.i(a, "type", 1) != type, J.i(b, "type", 1) != type));
            return r;
        }

        static JsonArray around(double v, double step, boolean integer) {
            JsonArray a = new JsonArray();
            double[] d = {v, v + step, Math.max(integer ? 1 : 0.5, v - step), v + 2 * step};
            Set<Double> seen = new HashSet<>();
            for (double x : d) {
                if (!seen.add(x)) x = v + 3 * step;
                if (integer) a.add((int) Math.round(x));
                else a.add(Math.round(x * 10) / 10.0);
            }
            return a;
        }

        void contains(String type, String prefix, String itemKey, JsonObject item, List<JsonObject> ings) {
            for (int k = 0; k < Math.min(2, ings.size()); k++) {
                q(type, prefix + ":contains:" + J.i(ings.get(k), "id", 0), itemKey, item).add("ingredient", ings.get(k));
                last(type).addProperty("isValid", true);
            }
            List<JsonObject> others = others(ings);
            if (!ings.isEmpty() && !others.isEmpty()) {
                q(type, prefix + ":contains:" + J.i(others.get(0), "id", 0), itemKey, item).add("ingredient", others.get(0));
                last(type).addProperty("isValid", false);
            }
        }

        void construct(String type, String prefix, String itemKey, JsonObject item, List<JsonObject> ings) {
            if (ings.size() < 2) return;
            JsonArray all = new JsonArray(), correct = new JsonArray();
            for (JsonObject i : ings) {
                all.add(i);
                correct.add(J.i(i, "id", 0));
            }
            int extra = 0;
            for (JsonObject other : others(ings)) if (extra < 4) {
                all.add(other);
                extra++;
            }
            JsonObject o = q(type, prefix + ":construct", itemKey, item);
            o.add("allIngredients", all);
            o.add("correctIngredientIds", correct);
        }

        JsonObject last(String type) {
            JsonArray a = byType.get(type);
            return a.get(a.size() - 1).getAsJsonObject();
        }

        void dish(JsonObject m) {
            JsonObject item = ContentApi.menuItemOut(c.store, m);
            String p = "menuItem:" + J.i(m, "id", 0);
            List<JsonObject> ings = J.objs(J.a(item, "menuItemIngredients"));
            contains("MenuItemContainsIngredientQuestionType", p, "menuItem", item, ings);
            int ct = J.i(m, "cookingTime", 0);
            if (ct > 0) {
                JsonObject o = q("CookingTimeQuestionType", p + ":cookingTime", "menuItem", item);
                o.add("cookingTimeVariants", around(ct, 5, true));
                o.addProperty("correctCookingTime", ct);
            }
            construct("ConstructMenuItemFromIngredientsQuestionType", p, "menuItem", item, ings);
        }

        void alcohol(JsonObject w) {
            JsonObject item = ContentApi.alcoholItemOut(c.store, w);
            String p = "wineItem:" + J.i(w, "id", 0);
            String k = "wineItem";
            int type = J.i(w, "type", 1);
            List<JsonObject> ings = J.objs(J.a(item, "ingredients"));
            contains("WineItemContainsIngredientQuestionType", p, k, item, ings);
            construct("ConstructWineItemFromIngredientsQuestionType", p, k, item, ings);
            double level = J.d(w, "alcoholLevel", 0);
            if (type == 1 && level > 0) {
                JsonObject o = q("AlcoholLevelWineQuestionType", p + ":alcoholLevel", k, item);
                o.addProperty("correctAlcoholLevel", level);
                o.add("alcoholLevelVariants", around(level, 1.5, false));
            }
            attr(type == 1, w, "colorType", "ColorTypeWineQuestionType", p, item, "correctColor", "colorVariants", "colorType", "Red", "White", "Rose", "Orange");
            attr(type == 1, w, "sugarType", "SugarTypeWineQuestionType", p, item, "correctSugarType", "sugarTypeVariants", "sugarType", "Dry", "Off-dry", "Semi-sweet", "Sweet");
            attr(type == 1, w, "carbonatedType", "CarbonatedTypeWineQuestionType", p, item, "correctCarbonatedType", "carbonatedTypeVariants", "carbonatedType", "Still", "Sparkling");
            attr(type == 2, w, "beerStyle", "BeerStyleQuestionType", p, item, "correctBeerStyle", "beerStyleVariants", "beerStyle", "Ale", "Lager", "Mixed");
            attr(type == 3, w, "cocktailType", "CocktailTypeQuestionType", p, item, "correctCocktailType", "cocktailTypeVariants", "cocktailType", "Hot", "Long", "Short", "Shot");
            attr(type == 3, w, "cocktailTimeType", "CocktailTimeTypeQuestionType", p, item, "correctTimeType", "cocktailTimeTypeVariants", "cocktailTimeType", "Aperitif", "Digestif", "Any time");
            attr(type == 4, w, "method", "StrongAlcoholMethodType", p, item, "correctMethod", "methodVariants", "method", "Regular", "Blended", "Single malt", "Fermented", "Malt");
            number(type == 2, w, "ibu", "BeerIBUQuestionType", p, item, "correctBeerIbu", "ibuVariants", 10);
            number(type == 2, w, "gravity", "BeerGravityQuestionType", p, item, "correctGravity", "gravityVariants", 2);
            number(type == 4, w, "aging", "StrongAlcoholAgingQuestionType", p, item, "correctAging", "agingVariants", 3);
            number(type == 5, w, "cookingTime", "OtherDrinkCookingTimeQustionType", p, item, "correctCookingTime", "cookingTimeVariants", 5);
            JsonObject country = J.obj(item, "country");
            JsonObject region = J.obj(item, "region");
            if (type == 1 && region != null) {
                JsonObject o = q("RegionTypeWineQuestionType", p + ":region", k, item);
                o.addProperty("correctRegion", J.i(region, "id", 0));
                JsonArray vs = new JsonArray();
                for (JsonObject co : c.store.all("countries")) for (JsonObject r : J.objs(J.a(co, "regions"))) if (vs.size() < 4 || J.i(r, "id", 0) == J.i(region, "id", 0)) vs.add(r);
                o.add("regionVariants", vs);
            }
            if (type == 4 && country != null) {
                JsonObject o = q("StrongAlcoholProductionCountryQuestionType", p + ":country", k, item);
                o.addProperty("correctCountry", J.i(country, "id", 0));
                JsonArray vs = new JsonArray();
                for (JsonObject co : c.store.all("countries")) if (vs.size() < 4 || J.i(co, "id", 0) == J.i(country, "id", 0)) vs.add(J.o("id", J.i(co, "id", 0), "name", J.s(co, "name")));
                o.add("countryVariants", vs);
            }
        }

        private void attr(boolean applies, JsonObject w, String field, String type, String p, JsonObject item, String correctKey, String listKey, String variantKey, String... names) {
            int v = J.i(w, field, 0);
            if (!applies || v <= 0) return;
            JsonObject o = q(type, p + ":" + field, "wineItem", item);
            o.addProperty(correctKey, v);
            o.add(listKey, variants(variantKey, names));
        }

        private void number(boolean applies, JsonObject w, String field, String type, String p, JsonObject item, String correctKey, String listKey, int step) {
            int v = J.i(w, field, 0);
            if (!applies || v <= 0) return;
            JsonObject o = q(type, p + ":" + field, "wineItem", item);
            o.addProperty(correctKey, v);
            o.add(listKey, around(v, step, true));
        }

        void custom(JsonObject cq) {
            JsonObject q = q("CustomQuestionType", "customQuestion:" + J.i(cq, "id", 0), null, null);
            JsonArray correct = new JsonArray();
            for (JsonObject o : J.objs(J.a(cq, "customOptions"))) if (J.b(o, "isCorrect")) correct.add(J.i(o, "id", 0));
            q.addProperty("questionId", J.i(cq, "id", 0));
            q.addProperty("questionName", J.s(cq, "name"));
            q.addProperty("customQuestionType", J.i(cq, "questionType", 3));
            q.add("correctOptions", correct);
            q.add("options", J.a(cq, "customOptions"));
            if (J.s(cq, "image") != null) q.addProperty("image", J.s(cq, "image"));
            JsonObject m = c.store.get("menuItems", J.i(cq, "menuItemId", 0));
            JsonObject w = c.store.get("alcoholItems", J.i(cq, "wineItemId", 0));
            JsonObject e = c.store.get("etiquettes", J.i(cq, "etiquetteId", 0));
            if (m != null) q.add("menuItem", ContentApi.menuItemOut(c.store, m));
            if (w != null) q.add("wineItem", ContentApi.alcoholItemOut(c.store, w));
            if (e != null) q.add("etiquette", ContentApi.standardOut(c.store, e));
        }

        int size() {
            int n = 0;
            for (JsonArray a : byType.values()) n += a.size();
            return n;
        }

        /** Keeps [count] of the questions, picked at random; all of them when count is 0 or more than there are. */
        Gen keep(int count) {
            List<JsonObject> all = new ArrayList<>();
            for (JsonArray a : byType.values()) all.addAll(J.objs(a));
            if (count <= 0 || count >= all.size()) return this;
            Collections.shuffle(all, new Random());
            byType.clear();
            for (JsonObject q : all.subList(0, count)) byType.computeIfAbsent(J.s(q, "quizType"), k -> new JsonArray()).add(q);
            return this;
        }
    }

    /** Builds the questions for one quiz scope: category type + id as the statistics use them (0 = whole restaurant). */
    private static Gen generate(Ctx c, String scope, int id) {
        Gen g = new Gen(c);
        for (JsonObject m : ContentApi.visibleAll(c, "menuItems", "menuItemRestaurants")) {
            int cat = J.i(J.obj(m, "menuCategory"), "id", 0);
            if (scope.equals("restaurant") || scope.equals("menuCategory") && cat == id || scope.equals("menuItem") && J.i(m, "id", 0) == id) g.dish(m);
        }
        for (JsonObject w : ContentApi.visibleAll(c, "alcoholItems", "restaurantIds")) {
            if (scope.equals("allWine") || scope.equals("wineCategory") && J.i(w, "wineCategoryId", 0) == id || scope.equals("wineItem") && J.i(w, "id", 0) == id) g.alcohol(w);
        }
        for (JsonObject cq : ContentApi.visibleAll(c, "customQuestions", "restaurants")) {
            JsonObject e = c.store.get("etiquettes", J.i(cq, "etiquetteId", 0));
            JsonObject m = c.store.get("menuItems", J.i(cq, "menuItemId", 0));
            JsonObject w = c.store.get("alcoholItems", J.i(cq, "wineItemId", 0));
            boolean match;
            switch (scope) {
                case "restaurant": match = true; break;
                case "customCategory": match = J.i(cq, "questionCategoryId", 0) == id; break;
                case "customType": match = J.i(cq, "questionType", 0) == id; break;
                case "etiquette": match = J.i(cq, "etiquetteId", 0) == id; break;
                case "etiquetteCategory": match = e != null && J.i(J.obj(e, "etiquetteCategory"), "id", 0) == id; break;
                case "menuCategory": match = m != null && J.i(J.obj(m, "menuCategory"), "id", 0) == id; break;
                case "menuItem": match = J.i(cq, "menuItemId", 0) == id; break;
                case "wineCategory": match = w != null && J.i(w, "wineCategoryId", 0) == id; break;
                case "wineItem": match = J.i(cq, "wineItemId", 0) == id; break;
                case "allWine": match = w != null; break;
                default: match = false;
            }
            if (match) g.custom(cq);
        }
        return g;
    }

    private static JsonObject limits(int catId, String catName, int catType, int count, boolean active, JsonObject custom) {
        if (custom != null) return custom;
        return J.o("categoryId", catId, "categoryName", catName, "categoryType", catType,
                "quizQuestionsLimit", J.o("questionsCountLimit", count, "isActive", active),
                "quizTimeLimit", J.o("secondsLimit", 0, "quizTimeLimitType", 3, "questionsCountLimit", 0));
    }

    private static JsonObject quiz(Ctx c, List<Gen> gens, int mode, int catId, String catName, int catType, JsonObject customLimits) {
        List<JsonObject> all = new ArrayList<>();
        for (Gen g : gens) for (JsonArray a : g.byType.values()) all.addAll(J.objs(a));
        int limit = J.i(c.store.config, "testQuestionsLimit", 10);
        if (customLimits != null) limit = J.i(J.obj(customLimits, "quizQuestionsLimit"), "questionsCountLimit", limit);
        if (mode != 1 && all.size() > limit && limit > 0) {
            Collections.shuffle(all, new Random());
            all = all.subList(0, limit);
        }
        JsonObject questions = new JsonObject();
        for (JsonObject q : all) {
            String t = J.s(q, "quizType");
            if (!questions.has(t)) questions.add(t, new JsonArray());
            questions.getAsJsonArray(t).add(q);
        }
        return J.o("limits", limits(catId, catName, catType, mode == 1 ? all.size() : Math.min(limit, all.size()), mode != 1, customLimits),
                "questions", questions);
    }

    private static TomatoServer.Handler quizFor(String scope, String param, String catCol, int catType) {
        return c -> {
            int mode = c.qi("quizMode", 1);
            int id = param == null ? 0 : c.qi(param, 0);
            if (catCol != null && id != 0) ContentApi.need(c.store, catCol, id);
            return quiz(c, List.of(generate(c, scope, id)), mode, id, catCol == null ? null : c.store.name(catCol, id), catType, null);
        };
    }

    /** Practice questions as feed items for the secondary feed, in an order fixed by seed. */
    static List<JsonObject> practiceFeed(Ctx c, int seed) {
        Gen g = new Gen(c);
        for (JsonObject m : ContentApi.visibleAll(c, "menuItems", "menuItemRestaurants")) g.dish(m);
        for (JsonObject w : ContentApi.visibleAll(c, "alcoholItems", "restaurantIds")) g.alcohol(w);
        List<JsonObject> items = new ArrayList<>();
        for (Map.Entry<String, JsonArray> e : g.byType.entrySet()) {
            String tag = FEED_TAGS.get(e.getKey());
            if (tag == null) continue;
            for (JsonObject q : J.objs(e.getValue())) {
                items.add(J.o("id", 1_000_000 + Math.floorMod(J.s(q, "id").hashCode(), 1_000_000), "feedItemType", tag,
                        "createDateTime", J.now(), "systemAccessLevel", 2, "quizItem", q));
            }
        }
        Collections.shuffle(items, new Random(seed));
        int reminder = 900_000 + c.userId();
        long today = LocalDate.now(ZoneOffset.UTC).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        boolean practiced = !c.store.where("quizStats", s -> J.i(s, "userId", 0) == c.userId() && J.i(s, "quizMode", 1) == 1 && J.l(s, "time", 0) >= today).isEmpty();
        if (!practiced && !J.ints(J.a(c.user, "clickedReminders")).contains(reminder)) {
            items.add(0, J.o("id", reminder, "feedItemType", "PracticeReminderFeedItem", "createDateTime", J.now(), "systemAccessLevel", 2, "type", 1));
        }
        return items;
    }

    // ---------------------------------------------------------------- statistics

    /** Flattens every answer list of a posted UserQuizStatistics into {q, ok, t, menuItemId, wineItemId, questionId, etiquetteId}. */
    static JsonArray answers(JsonObject body) {
        List<JsonObject> r = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonObject a : J.objs(e.getValue().getAsJsonArray())) {
                if (J.get(a, "isCorrectAnswer") == null) continue;
                r.add(J.o("q", J.s(a, "questionIdentifier"), "ok", J.b(a, "isCorrectAnswer"), "t", J.l(a, "createDateTime", System.currentTimeMillis()),
                        "kind", e.getKey(), "menuItemId", J.i(a, "menuItemId", 0),
                        "wineItemId", J.i(a, "wineItemId", J.i(a, "alcoholicItemId", 0)), "questionId", J.i(a, "questionId", 0),
                        "etiquetteId", J.i(a, "etiquetteId", 0)));
            }
        }
        r.sort((x, y) -> Long.compare(J.l(x, "t", 0), J.l(y, "t", 0)));
        return J.arr(r);
    }

    /** Statistics categories (QuestionCategoryType: 1 dish, 2 custom, 3 standard, 4 wine) an answer counts for. */
    static List<int[]> statCats(Store store, JsonObject a) {
        List<int[]> r = new ArrayList<>();
        JsonObject m = store.get("menuItems", J.i(a, "menuItemId", 0));
        JsonObject w = store.get("alcoholItems", J.i(a, "wineItemId", 0));
        JsonObject q = store.get("customQuestions", J.i(a, "questionId", 0));
        JsonObject e = store.get("etiquettes", J.i(a, "etiquetteId", 0));
        if (q != null) r.add(new int[]{2, J.i(q, "questionCategoryId", 0)});
        if (e != null) r.add(new int[]{3, J.i(J.obj(e, "etiquetteCategory"), "id", 0)});
        else if (m != null) r.add(new int[]{1, J.i(J.obj(m, "menuCategory"), "id", 0)});
        else if (w != null) r.add(new int[]{4, J.i(w, "wineCategoryId", 0)});
        return r;
    }

    static List<JsonObject> answersOf(Store store, int userId, Integer mode, long from, long to) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject s : store.where("quizStats", s -> J.i(s, "userId", 0) == userId && (mode == null || J.i(s, "quizMode", 1) == mode))) {
            for (JsonObject a : J.objs(J.a(s, "answers"))) {
                long t = J.l(s, "time", 0);
                if (t >= from && t < to) r.add(a);
            }
        }
        return r;
    }

    private static final String[][] STAT_CATS = {{"1", "menuCategories", "menuCategory", "restaurant"}, {"2", "customCategories", "customCategory", null},
            {"3", "etiquetteCategories", "etiquetteCategory", null}, {"4", "wineCategories", "wineCategory", null}};

    static JsonObject userStatistics(Ctx c, JsonObject u, Integer mode) {
        List<JsonObject> answers = answersOf(c.store, J.i(u, "id", 0), mode, 0, Long.MAX_VALUE);
        JsonArray cats = new JsonArray();
        boolean canTest = CoreApi.can(c.role(), 12, false);
        JsonArray rules = constraints(c.store, c.restId());
        cats.add(categoryStatistics(answers, a -> true, 0, 0, null, null, generate(c, "restaurant", 0).size(), canTest, rules));
        for (String[] sc : STAT_CATS) {
            int type = Integer.parseInt(sc[0]);
            for (JsonObject cat : c.store.all(sc[1])) {
                int id = J.i(cat, "id", 0);
                int total = generate(c, sc[2], id).size();
                JsonObject o = categoryStatistics(answers, a -> statCats(c.store, a).stream().anyMatch(k -> k[0] == type && k[1] == id),
                        id, type, J.s(cat, "name"), ContentApi.itemImage(c.store, cat), total, canTest, rules);
                if (total == 0 && J.i(o, "totalAnswers", 0) == 0) continue;
                cats.add(o);
            }
        }
        return J.o("user", CoreApi.userWithRole(c.store, u), "userMenuCategoriesStatistics", cats);
    }

    /**
     * One statistics entry over the answers [in] holds; categoryId 0 is the whole restaurant. Its test is open to a role
     * that may test while the restaurant's active rule (constraints()) allows it: by coverage once the entry's coverage
     * (of the practice answers, as the Test tab asks for them) reaches the minimum, by period while now lies between the
     * period's start and end.
     */
    private static JsonObject categoryStatistics(List<JsonObject> answers, java.util.function.Predicate<JsonObject> in, int id, int type, String name,
                                                 String image, int total, boolean canTest, JsonArray rules) {
        int ok = 0, bad = 0;
        long last = 0;
        Set<String> covered = new HashSet<>();
        for (JsonObject a : answers) {
            if (!in.test(a)) continue;
            if (J.b(a, "ok")) {
                ok++;
                covered.add(J.s(a, "q"));
            } else bad++;
            last = Math.max(last, J.l(a, "t", 0));
        }
        double coverage = total == 0 ? 0.0 : Math.min(100.0, 100.0 * covered.size() / total);
        JsonObject byCoverage = rules.get(0).getAsJsonObject(), byDate = rules.get(1).getAsJsonObject();
        long now = System.currentTimeMillis();
        boolean open = J.b(byCoverage, "isActive") ? coverage >= J.i(byCoverage, "minCoveragePercent", 0) : !J.b(byDate, "isActive")
                || now >= J.l(byDate, "startDateUnixTimestampMs", 0) && now < J.l(byDate, "endDateUnixTimestampMs", 0);
        return J.o("categoryId", id, "categoryType", type, "categoryName", name, "categoryImage", image,
                "totalQuestions", total, "totalAnswers", ok + bad, "correctAnswers", ok, "incorrectAnswers", bad,
                "coveragePercentage", coverage,
                "correctPercentage", ok + bad == 0 ? 0.0 : 100.0 * ok / (ok + bad), "lastActivityDateTime", last == 0 ? null : J.date(last),
                "isUserHasAccessToTest", canTest && open);
    }

    private static boolean inCategory(Store store, JsonObject a, Integer type, Integer id) {
        if (type == null || type == 0) return true;
        for (int[] k : statCats(store, a)) if (k[0] == type && (id == null || id == 0 || k[1] == id)) return true;
        return false;
    }

    static List<JsonObject> restaurantUsers(Ctx c, List<Integer> restIds) {
        List<Integer> ids = restIds == null || restIds.isEmpty() ? List.of(c.restId()) : restIds;
        return c.store.where("users", u -> !J.b(u, "deleted") && ids.contains(J.i(u, "restaurantId", 0)));
    }

    /** Streaks of correct answers across quizzes award achievement type 1 and are pushed over /applicationHub. */
    private static void streakAchievements(TomatoServer s, Ctx c, JsonArray answers) {
        int streak = J.i(c.user, "streak", 0);
        List<Integer> awarded = J.ints(J.a(c.user, "awardedStreaks"));
        for (JsonObject a : J.objs(answers)) {
            streak = J.b(a, "ok") ? streak + 1 : 0;
            for (int t : STREAKS) {
                if (streak == t && !awarded.contains(t)) {
                    awarded.add(t);
                    award(s, c.store, c.userId(), 1, t, t);
                }
            }
        }
        c.user.addProperty("streak", streak);
        c.user.add("awardedStreaks", J.arr(awarded));
    }

    static JsonObject award(TomatoServer s, Store store, int userId, int type, int value, int points) {
        JsonObject a = J.o("type", type, "value", value, "isActive", true, "points", points, "date", J.now());
        JsonObject rec = a.deepCopy();
        rec.addProperty("userId", userId);
        rec.addProperty("time", System.currentTimeMillis());
        store.put("achievements", rec);
        s.sendToUser(Hubs.APP, userId, "OnReceiveAchievement", a);
        return a;
    }

    static int daysInARow(List<Long> times) {
        Set<Long> days = new HashSet<>();
        for (long t : times) days.add(Math.floorDiv(t, DAY));
        long d = Math.floorDiv(System.currentTimeMillis(), DAY);
        int n = 0;
        while (days.contains(d - n)) n++;
        return n;
    }

    // ---------------------------------------------------------------- leaderboard

    private static JsonObject performance(List<JsonObject> answers, int pointsPerCorrect) {
        int ok = 0;
        for (JsonObject a : answers) if (J.b(a, "ok")) ok++;
        return J.o("correctAnswers", ok, "totalAnswers", answers.size(), "points", ok * pointsPerCorrect);
    }

    private static JsonObject leaderItem(Ctx c, JsonObject u, long from, long to) {
        int uid = J.i(u, "id", 0);
        JsonObject practice = performance(answersOf(c.store, uid, 1, from, to), 1);
        JsonObject test = performance(answersOf(c.store, uid, 2, from, to), 2);
        JsonArray achievements = new JsonArray();
        int points = J.i(practice, "points", 0) + J.i(test, "points", 0);
        for (JsonObject a : c.store.where("achievements", a -> J.i(a, "userId", 0) == uid)) {
            achievements.add(J.o("type", J.i(a, "type", 1), "value", J.i(a, "value", 0), "isActive", J.b(a, "isActive"),
                    "points", J.i(a, "points", 0), "date", J.s(a, "date")));
            long t = J.l(a, "time", 0);
            if (t >= from && t < to) points += J.i(a, "points", 0);
        }
        int rest = J.i(u, "restaurantId", 0);
        return J.o("user", CoreApi.userWithRole(c.store, u), "restaurant", CoreApi.restaurantSimple(c.store, rest), "practicePerformance", practice,
                "testPerformance", test, "points", points, "achievements", achievements, "rankInRestaurant", 0, "rankInChain", 0);
    }

    private static List<JsonObject> ranked(Ctx c, int year, int month) {
        long from = LocalDate.of(year, Math.max(1, Math.min(12, month)), 1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        long to = LocalDate.of(year, Math.max(1, Math.min(12, month)), 1).plusMonths(1).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
        int chain = J.i(c.user, "chainId", 0);
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject u : c.store.where("users", u -> !J.b(u, "deleted") && J.i(u, "chainId", 0) == chain)) items.add(leaderItem(c, u, from, to));
        items.sort((a, b) -> J.i(b, "points", 0) - J.i(a, "points", 0));
        Map<Integer, Integer> restRank = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            JsonObject it = items.get(i);
            int rest = J.i(J.obj(it, "restaurant"), "id", 0);
            int rr = restRank.merge(rest, 1, Integer::sum);
            it.addProperty("rankInChain", i + 1);
            it.addProperty("rankInRestaurant", rr);
        }
        return items;
    }

    // ---------------------------------------------------------------- dashboard

    static long ms(LocalDate d) {
        return d.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    private static boolean certPassed(Store store, JsonObject s) {
        int ok = 0, n = 0;
        for (JsonObject a : J.objs(J.a(s, "answers"))) {
            n++;
            if (J.b(a, "ok")) ok++;
        }
        return n > 0 && 100.0 * ok / n >= J.d(store.config, "certificationPassPercent", 80);
    }

    // ---------------------------------------------------------------- endpoints

    static void register(TomatoServer s) {
        Store store = s.store();
        s.get("/api/Quiz/GetQuizCategory", quizFor("menuCategory", "categoryId", "menuCategories", 1));
        s.get("/api/Quiz/GetQuizMenuItem", quizFor("menuItem", "menuItemId", null, 1));
        s.get("/api/Quiz/GetQuizWineCategory", quizFor("wineCategory", "categoryId", "wineCategories", 4));
        s.get("/api/Quiz/GetQuizWineItem", quizFor("wineItem", "wineItemId", null, 4));
        s.get("/api/Quiz/GetQuizRestaurant", quizFor("restaurant", null, null, 0));
        s.get("/api/Quiz/GetQuizAllWineItems", quizFor("allWine", null, null, 4));
        s.get("/api/Quiz/GetQuizByEtiquetteCategoryId", quizFor("etiquetteCategory", "etiquetteCategoryId", "etiquetteCategories", 3));
        s.get("/api/Quiz/GetQuizCustomQuestionsByCategoryId", quizFor("customCategory", "customCategoryId", "customCategories", 2));
        s.get("/api/Quiz/GetQuizCustomQuestionsByType", quizFor("customType", "customQuestionType", null, 2));
        s.get("/api/Quiz/GetQuizCustomQuestionsByEtiquetteId", quizFor("etiquette", "etiquetteId", null, 3));
        s.get("/api/Quiz/GetQuizForCertification", c -> {
            JsonObject cert = ContentApi.need(store, "certifications", c.qi("certificationId", 0));
            List<Gen> gens = new ArrayList<>();
            String[] scopes = {null, "menuCategory", "etiquetteCategory", "customCategory", "wineCategory"};
            for (JsonObject cat : J.objs(J.a(cert, "categories"))) {
                int t = J.i(cat, "type", 0);
                if (t >= 1 && t < scopes.length) gens.add(generate(c, scopes[t], J.i(cat, "id", 0))
                        .keep(J.i(J.obj(J.obj(cat, "quizLimits"), "quizQuestionsLimit"), "questionsCountLimit", 0)));
            }
            return quiz(c, gens, 2, J.i(cert, "id", 0), J.s(cert, "name"), 5, J.obj(cert, "quizLimits"));
        });

        s.get("/api/Quiz/GetQuizConstraints", c -> constraints(store, c.qi("restaurantId", c.restId())));
        s.post("/api/Quiz/SaveQuizRestaurantConstraintsByCoverage", c -> {
            int rest = c.qi("restaurantId", c.restId());
            JsonObject b = c.json();
            constraintRecord(store, rest).add("byCoverage", J.o("isActive", J.b(b, "isActive"), "minCoveragePercent", J.i(b, "minCoveragePercent", 0)));
            if (J.obj(constraintRecord(store, rest), "byDate") != null) J.obj(constraintRecord(store, rest), "byDate").addProperty("isActive", false);
            return constraints(store, rest);
        });
        s.post("/api/Quiz/SaveQuizRestaurantConstraintsByDate", c -> {
            int rest = c.qi("restaurantId", c.restId());
            JsonObject b = c.json();
            constraintRecord(store, rest).add("byDate", J.o("isActive", J.b(b, "isActive"), "numberOfDays", J.i(b, "numberOfDays", 0),
                    "fromDayInMonth", J.i(b, "fromDayInMonth", 1)));
            if (J.obj(constraintRecord(store, rest), "byCoverage") != null) J.obj(constraintRecord(store, rest), "byCoverage").addProperty("isActive", false);
            return constraints(store, rest);
        });

        s.post("/api/StatisticsV2/SaveUserStatistics", c -> {
            JsonObject b = c.json();
            JsonArray answers = answers(b);
            JsonObject rec = J.o("userId", c.userId(), "restaurantId", c.restId(), "quizMode", c.qi("quizMode", 1), "time", System.currentTimeMillis(),
                    "categoryId", J.i(b, "categoryId", 0), "wineCategoryId", J.i(b, "wineCategoryId", 0), "categoryType", J.i(b, "categoryType", 0),
                    "etiquetteCategoryId", J.i(b, "etiquetteCategoryId", 0), "customCategoryId", J.i(b, "customCategoryId", 0),
                    "certificationId", J.i(b, "certificationId", 0), "quizTypeEnum", J.i(b, "quizTypeEnum", 0),
                    "totalQuestions", J.i(b, "totalQuestions", answers.size()), "answers", answers);
            store.put("quizStats", rec);
            streakAchievements(s, c, answers);
            if (J.i(rec, "certificationId", 0) > 0 && certPassed(store, rec)) {
                award(s, store, c.userId(), 9, J.i(rec, "certificationId", 0), 50);
            }
            return null;
        });
        s.get("/api/StatisticsV2/GetWaiterProgress2", c -> userStatistics(c, c.user, c.qInt("quizMode")));
        s.get("/api/StatisticsV2/GetUserStatistics", c -> {
            JsonObject u = ContentApi.need(store, "users", c.qi("userId", c.userId()));
            JsonObject role = c.role();
            if (J.i(u, "id", 0) != c.userId() && role != null && J.i(role, "statAccessLevel", 1) != 1) throw Http.error(403);
            return userStatistics(c, u, c.qInt("quizMode"));
        });
        s.post("/api/StatisticsV2/ResetWaiterPractice", c -> {
            store.removeWhere("quizStats", x -> J.i(x, "userId", 0) == c.userId() && J.i(x, "quizMode", 1) == 1);
            return userStatistics(c, c.user, 1);
        });
        s.get("/api/StatisticsV2/GetStatistics", c -> {
            Integer mode = c.qInt("quizMode"), type = c.qInt("categoryType"), cat = c.qInt("categoryId");
            JsonObject role = c.role();
            boolean own = role == null || J.i(role, "statAccessLevel", 1) != 1;
            JsonArray out = new JsonArray();
            for (JsonObject u : restaurantUsers(c, null)) {
                if (own && J.i(u, "id", 0) != c.userId()) continue;
                int ok = 0, bad = 0;
                Set<String> covered = new HashSet<>();
                for (JsonObject a : answersOf(store, J.i(u, "id", 0), mode, 0, Long.MAX_VALUE)) {
                    if (!inCategory(store, a, type, cat)) continue;
                    if (J.b(a, "ok")) {
                        ok++;
                        covered.add(J.s(a, "q"));
                    } else bad++;
                }
                String[] sc = type == null || type < 1 || type > 4 ? null : STAT_CATS[type - 1];
                int total = generate(c, sc == null || cat == null || cat == 0 ? "restaurant" : sc[2], cat == null ? 0 : cat).size();
                out.add(J.o("correctAnswers", ok, "incorrectAnswers", bad, "totalAnswers", ok + bad, "totalQuestions", total,
                        "user", CoreApi.userWithRole(store, u), "coveragePercentage", total == 0 ? 0.0 : Math.min(100.0, 100.0 * covered.size() / total),
                        "correctPercentage", ok + bad == 0 ? 0.0 : 100.0 * ok / (ok + bad)));
            }
            return out;
        });
        s.get("/api/StatisticsV2/GetCategoriesList", c -> {
            JsonArray out = new JsonArray();
            for (String[] sc : STAT_CATS) {
                for (JsonObject cat : store.all(sc[1])) {
                    out.add(J.o("id", J.i(cat, "id", 0), "name", J.s(cat, "name"), "image", ContentApi.itemImage(store, cat), "categoryType", Integer.parseInt(sc[0])));
                }
            }
            return out;
        });
        s.get("/api/StatisticsV2/GetCertificationUserList", c -> {
            JsonArray out = new JsonArray();
            for (JsonObject u : restaurantUsers(c, null)) {
                int uid = J.i(u, "id", 0);
                Set<Integer> passed = new HashSet<>();
                for (JsonObject st : store.where("quizStats", x -> J.i(x, "userId", 0) == uid && J.i(x, "certificationId", 0) > 0)) {
                    if (certPassed(store, st)) passed.add(J.i(st, "certificationId", 0));
                }
                out.add(J.o("user", CoreApi.userWithRole(store, u), "passedCertificationsCount", passed.size(),
                        "userRestaurant", CoreApi.restaurantSimple(store, J.i(u, "restaurantId", 0))));
            }
            return J.o("userCertificationStatItems", out);
        });
        s.get("/api/StatisticsV2/GetCertificationUserDetails", c -> {
            JsonObject u = ContentApi.need(store, "users", c.qi("userId", 0));
            int uid = J.i(u, "id", 0);
            JsonArray items = new JsonArray();
            for (JsonObject cert : store.all("certifications")) {
                int cid = J.i(cert, "id", 0);
                List<JsonObject> answers = new ArrayList<>();
                for (JsonObject st : store.where("quizStats", x -> J.i(x, "userId", 0) == uid && J.i(x, "certificationId", 0) == cid)) answers.addAll(J.objs(J.a(st, "answers")));
                JsonArray cats = new JsonArray();
                for (JsonObject cat : J.objs(J.a(cert, "categories"))) {
                    int[] key = certCatKey(cat);
                    List<JsonObject> in = new ArrayList<>();
                    for (JsonObject a : answers) for (int[] k : statCats(store, a)) if (k[0] == key[0] && k[1] == key[1]) in.add(a);
                    cats.add(J.o("id", J.i(cat, "id", 0), "name", J.s(cat, "name"), "totalAnswers", in.size(), "correctPercentage", pct(in),
                            "categoryType", J.i(cat, "type", 0)));
                }
                items.add(J.o("id", cid, "name", J.s(cert, "name"), "totalAnswers", answers.size(), "correctPercentage", pct(answers), "statItemCategories", cats));
            }
            return J.o("user", CoreApi.userWithRole(store, u), "certificationStatItems", items);
        });

        s.post("/api/Achievement/AddReceivedAchievementStatItem", c -> {
            JsonObject b = c.json();
            int type = J.i(b, "type", 1), value = J.i(b, "value", 0);
            String date = J.s(b, "date");
            boolean dup = store.first("achievements", a -> J.i(a, "userId", 0) == c.userId() && J.i(a, "type", 0) == type
                    && J.i(a, "value", 0) == value && String.valueOf(date).equals(J.s(a, "date"))) != null;
            if (!dup) store.put("achievements", J.o("userId", c.userId(), "type", type, "value", value, "isActive", J.get(b, "isActive") == null || J.b(b, "isActive"),
                    "points", J.i(b, "points", 0), "date", date == null ? J.now() : date, "time", System.currentTimeMillis()));
            return null;
        });
        s.post("/api/Achievement/AddGameUsageStatItem", c -> {
            store.put("gameUsage", J.o("userId", c.userId(), "time", System.currentTimeMillis()));
            List<Long> times = new ArrayList<>();
            for (JsonObject g : store.where("gameUsage", g -> J.i(g, "userId", 0) == c.userId())) times.add(J.l(g, "time", 0));
            int days = daysInARow(times);
            if ((days == 3 || days == 7 || days == 30) && store.first("achievements", a -> J.i(a, "userId", 0) == c.userId()
                    && J.i(a, "type", 0) == 8 && J.i(a, "value", 0) == days) == null) {
                award(s, store, c.userId(), 8, days, days * 2);
            }
            return null;
        });
        s.get("/api/Leaderboard/GetRestaurantLeaderboard", c -> {
            int rest = c.qi("restaurantId", c.restId());
            JsonArray items = new JsonArray();
            for (JsonObject it : ranked(c, c.qi("year", LocalDate.now().getYear()), c.qi("month", LocalDate.now().getMonthValue()))) {
                if (J.i(J.obj(it, "restaurant"), "id", 0) == rest) items.add(it);
            }
            return J.o("items", items);
        });
        s.get("/api/Leaderboard/GetUserProfile", c -> {
            int uid = c.qi("userId", c.userId());
            for (JsonObject it : ranked(c, c.qi("year", LocalDate.now().getYear()), c.qi("month", LocalDate.now().getMonthValue()))) {
                if (J.i(J.obj(it, "user"), "id", 0) == uid) return it;
            }
            throw Http.error(404);
        });
        s.get("/api/Leaderboard/GetFacebookPreview", c -> shareData(s, store, J.arr(List.of(J.o("type", c.qi("achievementType", 1), "value", c.qi("value", 0),
                "isActive", true, "points", 0, "date", J.now())))));
        s.post("/api/Leaderboard/GetFacebookData", c -> {
            JsonElement b = c.jsonBody();
            return shareData(s, store, b != null && b.isJsonArray() ? b.getAsJsonArray() : new JsonArray());
        });
    }

    static int[] certCatKey(JsonObject cat) {
        int t = J.i(cat, "type", 0);
        return new int[]{t == 1 ? 1 : t == 2 ? 3 : t == 3 ? 2 : 4, J.i(cat, "id", 0)};
    }

    static double pct(List<JsonObject> answers) {
        int ok = 0;
        for (JsonObject a : answers) if (J.b(a, "ok")) ok++;
        return answers.isEmpty() ? 0.0 : 100.0 * ok / answers.size();
    }

    private static JsonObject constraintRecord(Store store, int rest) {
        JsonObject r = store.first("quizConstraints", x -> J.i(x, "restaurantId", 0) == rest);
        return r != null ? r : store.put("quizConstraints", J.o("restaurantId", rest));
    }

    private static JsonArray constraints(Store store, int rest) {
        JsonObject r = constraintRecord(store, rest);
        JsonObject cov = J.obj(r, "byCoverage"), date = J.obj(r, "byDate");
        JsonArray out = new JsonArray();
        out.add(cov != null ? cov.deepCopy() : J.o("isActive", false, "minCoveragePercent", 0));
        JsonObject d = date != null ? date.deepCopy() : J.o("isActive", false, "numberOfDays", 0, "fromDayInMonth", 1);
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        int from = Math.max(1, Math.min(28, J.i(d, "fromDayInMonth", 1)));
        LocalDate start = today.withDayOfMonth(from);
        if (start.isAfter(today)) start = start.minusMonths(1);
        d.addProperty("startDateUnixTimestampMs", ms(start));
        d.addProperty("endDateUnixTimestampMs", ms(start.plusDays(J.i(d, "numberOfDays", 0))));
        out.add(d);
        return out;
    }

    private static JsonObject shareData(TomatoServer s, Store store, JsonArray achievements) {
        JsonArray byType = new JsonArray();
        for (JsonObject a : J.objs(achievements)) {
            String text = "Achievement " + J.i(a, "type", 0) + ": " + J.i(a, "value", 0);
            byType.add(J.o("achievementType", J.i(a, "type", 0),
                    "facebookMediaData", J.arr(List.of(J.o("previewUrl", s.baseUrl() + "uploads/", "achievement", a, "media", new JsonArray()))),
                    "postData", J.arr(List.of(J.o("text", text, "lang", "en")))));
        }
        return J.o("landingUrl", J.s(store.config, "landingUrl"), "hashtag", J.s(store.config, "hashtag"), "facebookPostDataByAchievementType", byType);
    }

}
