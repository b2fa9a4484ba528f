/*
 * Keeps one quiz session in SharedPreferences and fetches quizzes and quiz constraints from the
 * server through NetworkService, returning each result as an Optional inside an RxJava Observable.
 * The session is four keys: an id, a question list, limits and statistics. Questions are stored as
 * plain Gson JSON and read back through a custom deserializer that picks each concrete question
 * class from its "quizType" property. getCurrentQuizSessionState returns a state only when the
 * stored id matches and all three payloads decode; a different id wipes the session first.
 * updateQuiz turns a QuizBundle into one server call, and a first-test flag is kept in a second
 * preference file that clearing the session leaves alone.
 */
package com.zaltador.mrtomato.model

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.NetworkService
import com.zaltador.mrtomato.api.Optional
import com.zaltador.mrtomato.api.asOptional
import com.zaltador.mrtomato.api.dao.quiz.BaseQuestion
import com.zaltador.mrtomato.api.dao.quiz.BeerMenuItemGravityLevelQuestion
import com.zaltador.mrtomato.api.dao.quiz.BeerMenuItemIBULevelQuestion
import com.zaltador.mrtomato.api.dao.quiz.BeerMenuItemStyleTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.CocktailMenuItemTimeTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.CocktailMenuItemTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.CustomQuestionType
import com.zaltador.mrtomato.api.dao.quiz.DishMenuItemConstructFromIngredientsQuestion
import com.zaltador.mrtomato.api.dao.quiz.DishMenuItemContainsIngredientQuestion
import com.zaltador.mrtomato.api.dao.quiz.DishMenuItemCookingTimeQuestion
import com.zaltador.mrtomato.api.dao.quiz.OtherDrinkCookingTimeQuestion
import com.zaltador.mrtomato.api.dao.quiz.QuestionCategoryType
import com.zaltador.mrtomato.api.dao.quiz.Quiz
import com.zaltador.mrtomato.api.dao.quiz.QuizBundle
import com.zaltador.mrtomato.api.dao.quiz.QuizConstraints
import com.zaltador.mrtomato.api.dao.quiz.QuizLimits
import com.zaltador.mrtomato.api.dao.quiz.StrongAlcoholAgingQuestion
import com.zaltador.mrtomato.api.dao.quiz.StrongAlcoholMethodTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.StrongAlcoholProductionCountryQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemAlcoholLevelQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemCarbonationTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemColorTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemConstructFromIngredientsQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemContainsIngredientQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemRegionTypeQuestion
import com.zaltador.mrtomato.api.dao.quiz.WineMenuItemSugarTypeQuestion
import com.zaltador.mrtomato.api.dao.statistic.quiz.BaseQuestionStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.quiz.UserQuizStatistics
import io.reactivex.Observable
import java.lang.reflect.Type

/**
 * The context is used only by the lazy preferences initializer below, so it stays referenced for
 * as long as the service lives.
 */
class QuizService(context: Context, val networkService: NetworkService) {

    // Picks the concrete question class by the "quizType" field
    private class QuestionItemInterfaceDeserializer : JsonDeserializer<BaseQuestion> {
        /**
         * Returns null when the element is not an object, has no "quizType" property, or has a
         * value with no branch here. Each branch calls context.deserialize with a concrete class;
         * the adapter is registered for BaseQuestion only, so those classes use Gson's default
         * reflection and do not come back into this method.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): BaseQuestion? {
            if(json is JsonObject) {
                val quizType = json.get("quizType")
                if(quizType != null) {
                    when(quizType.asString) {
                        "ColorTypeWineQuestionType" -> return context.deserialize(json, WineMenuItemColorTypeQuestion::class.java)
                        "RegionTypeWineQuestionType" -> return context.deserialize(json, WineMenuItemRegionTypeQuestion::class.java)
                        "SugarTypeWineQuestionType" -> return context.deserialize(json, WineMenuItemSugarTypeQuestion::class.java)
                        "CarbonatedTypeWineQuestionType" -> return context.deserialize(json, WineMenuItemCarbonationTypeQuestion::class.java)
                        "AlcoholLevelWineQuestionType" -> return context.deserialize(json, WineMenuItemAlcoholLevelQuestion::class.java)
                        "WineItemContainsIngredientQuestionType" -> return context.deserialize(json, WineMenuItemContainsIngredientQuestion::class.java)
                        "ConstructWineItemFromIngredientsQuestionType" -> return context.deserialize(json, WineMenuItemConstructFromIngredientsQuestion::class.java)

                        "StrongAlcoholMethodType" -> return context.deserialize(json, StrongAlcoholMethodTypeQuestion::class.java)
                        "StrongAlcoholAgingQuestionType" -> return context.deserialize(json, StrongAlcoholAgingQuestion::class.java)
                        "StrongAlcoholProductionCountryQuestionType" -> return context.deserialize(json, StrongAlcoholProductionCountryQuestion::class.java)

                        "BeerGravityQuestionType" -> return context.deserialize(json, BeerMenuItemGravityLevelQuestion::class.java)
                        "BeerIBUQuestionType" -> return context.deserialize(json, BeerMenuItemIBULevelQuestion::class.java)
                        "BeerStyleQuestionType" -> return context.deserialize(json, BeerMenuItemStyleTypeQuestion::class.java)

                        "CocktailTypeQuestionType" -> return context.deserialize(json, CocktailMenuItemTypeQuestion::class.java)
                        "CocktailTimeTypeQuestionType" -> return context.deserialize(json, CocktailMenuItemTimeTypeQuestion::class.java)

                        "ConstructMenuItemFromIngredientsQuestionType" -> return context.deserialize(json, DishMenuItemConstructFromIngredientsQuestion::class.java)
                        "MenuItemContainsIngredientQuestionType" -> return context.deserialize(json, DishMenuItemContainsIngredientQuestion::class.java)
                        "CookingTimeQuestionType" -> return context.deserialize(json, DishMenuItemCookingTimeQuestion::class.java)
                        "OtherDrinkCookingTimeQustionType" -> return context.deserialize(json, OtherDrinkCookingTimeQuestion::class.java)
                        "CustomQuestionType" -> return context.deserialize(json, CustomQuestionType::class.java)
                        else -> Log.d("Quiz service", "UNKNOWN TYPE: " + quizType.asString + "\n object: \n" + json)
                    }
                }
            }
            // Every unmatched path ends here, and parseBaseQuestionItemsJsonArray removes the
            // resulting nulls.
            return null
        }
    }

    /**
     * Returns null when nothing is stored or the stored text is not a JSON array. For example,
     * saving a null list stores "null", which parses to a JSON null rather than an array, so this
     * returns null and the session counts as incomplete.
     */
    private fun getCachedSessionQuestions(): List<BaseQuestion>? {
        return preferences.getString(PREFS_KEY_QUESTIONS, null)?.let {
            JsonParser().parse(it).takeIf { json -> json.isJsonArray }?.let { json ->
                parseBaseQuestionItemsJsonArray(json.asJsonArray)
            }
        }
    }

    /**
     * Builds a new Gson on each call with the polymorphic adapter registered, so every array
     * element goes through QuestionItemInterfaceDeserializer.
     */
    private fun parseBaseQuestionItemsJsonArray(json: JsonElement): List<BaseQuestion> {
        val gsonBuilder = GsonBuilder().apply {
            registerTypeAdapter(BaseQuestion::class.java, QuestionItemInterfaceDeserializer())
        }
        val gson = gsonBuilder.create()
        // Elements with an unknown or missing quizType are dropped, so the list can be shorter
        // than what was saved: five stored items with one unknown type give four questions.
        return gson.fromJson(json, Array<BaseQuestion>::class.java).filterNotNull()
    }

    /**
     * The id and the questions go through one editor, so a single apply writes them together.
     * Reading them back depends on each serialized element carrying a "quizType" property.
     */
    fun saveCachedSessionQuestions(sessionUUID: String, questions: List<BaseQuestion>?) {
        preferences.edit()
                .putString(PREFS_KEY_SESSION_ID, sessionUUID)
                .putString(PREFS_KEY_QUESTIONS, Gson().toJson(questions))
                .apply()
    }

    /**
     * Uses a plain Gson because QuizLimits needs no type dispatch. A stored "null" reads back as
     * null, the same result as a missing key.
     */
    fun getCachedQuizLimits(): QuizLimits? {
        return preferences.getString(PREFS_KEY_QUIZ_LiMITS, null)?.let {
            Gson().fromJson<QuizLimits>(it, QuizLimits::class.java)
        }
    }

    /**
     * A null argument is stored as the text "null", not removed, and getCachedQuizLimits reads it
     * back as null.
     */
    fun saveCachedQuizLimits(limits: QuizLimits?) {
        preferences.edit()
                .putString(PREFS_KEY_QUIZ_LiMITS, Gson().toJson(limits))
                .apply()
    }

    fun getCachedUserQuizStatistics(): UserQuizStatistics? {
        return preferences.getString(PREFS_KEY_STATISTICS, null)?.let {
            Gson().fromJson<UserQuizStatistics>(it, UserQuizStatistics::class.java)
        }
    }

    fun saveCachedQuizStatistics(statistics: UserQuizStatistics?) {
        preferences.edit()
                .putString(PREFS_KEY_STATISTICS, Gson().toJson(statistics))
                .apply()
    }

    /**
     * A read, modify and write cycle that only appends when statistics are already cached. If
     * nothing is stored, no base object is created and the item is silently dropped, as is a null
     * item.
     */
    fun addCachedQuizStatistics(statistic: BaseQuestionStatisticItem?) {
        statistic?.let {
            getCachedUserQuizStatistics()?.let {
                it.addBaseQuestionStatisticItem(statistic)
                saveCachedQuizStatistics(it)
            }
        }
    }
    /**
     * Adds every item to one decoded object and writes once at the end. An empty list still
     * rewrites the same statistics, and nothing is written when no statistics are cached.
     */
    fun addCachedQuizStatistics(statistics: List<BaseQuestionStatisticItem>) {
        getCachedUserQuizStatistics()?.let { quizStatistics ->
            statistics.forEach { quizStatistics.addBaseQuestionStatisticItem(it) }
            saveCachedQuizStatistics(quizStatistics)
        }
    }

    /**
     * Holds what getCurrentQuizSessionState restores. Only quizLimits is mutable; the question
     * list and statistics are fixed once built.
     */
    class QuizSessionState(
            val questions: List<BaseQuestion>? = null,
            var quizLimits: QuizLimits? = null,
            val statistics: UserQuizStatistics? = null
    )

    /**
     * fromCallable delays the preference reads until subscription, so they run on whatever
     * scheduler the caller subscribes on. A matching id with any missing or unreadable part emits
     * an empty Optional but keeps the stored data.
     */
    fun getCurrentQuizSessionState(sessionUUID: String): Observable<Optional<QuizSessionState>> {
        return Observable.fromCallable {
            if(preferences.getString(PREFS_KEY_SESSION_ID, null) == sessionUUID) {
                val questions = getCachedSessionQuestions()
                val limits = getCachedQuizLimits()
                val statistics = getCachedUserQuizStatistics()
                if(questions != null && limits != null && statistics != null) {
                    QuizSessionState(questions, limits, statistics).asOptional()
                } else {
                    Optional.empty()
                }
            } else {
                // A stored id that differs, or no stored id at all, wipes every session key.
                // Without this, questions from an earlier session could be paired with limits
                // saved later.
                clearCurrentSession()
                Optional.empty()
            }
        }
    }

    /**
     * clear() empties the whole QuizSessionPreferences file, which holds the id, questions, limits
     * and statistics. The first-test flag lives in QuizServicePrefs and survives.
     */
    fun clearCurrentSession() {
        preferences.edit().clear().apply()
    }

    /**
     * Opened on first use. The methods above are declared earlier in the file but only run after
     * construction, so they always see an initialized value.
     */
    private val preferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Reads through the TomatoApp instance rather than the constructor context, and defaults to
     * false when the flag was never written.
     */
    fun isFirsTestCompleted(): Boolean {
        val preferences = TomatoApp.getInstance().getSharedPreferences(PREFS_FOR_SERVICE_NAME, android.content.Context.MODE_PRIVATE)
        return preferences.getBoolean(PREFS_KEY_FIRST_TEST_COMPLETED, false)
    }

    /**
     * Writes to the same QuizServicePrefs file that isFirsTestCompleted reads, so the value
     * outlives clearCurrentSession.
     */
    fun markIsFirsTestCompleted(completed: Boolean) {
        val preferences = TomatoApp.getInstance().getSharedPreferences(PREFS_FOR_SERVICE_NAME, android.content.Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putBoolean(PREFS_KEY_FIRST_TEST_COMPLETED, completed)
        editor.apply()
    }

    /**
     * The response value is copied into the constraints field of a new QuizConstraints, and that
     * object is what the Observable emits.
     */
    fun getQuizConstraints(restaurantId: Int): Observable<Optional<QuizConstraints>> {
        return networkService.process(networkService.api.GetQuizConstraints(restaurantId))
                .map {
                    val quizConstraint = QuizConstraints()
                    quizConstraint.constraints = it.optional.value
                    Optional(quizConstraint)
                }
    }
    fun saveQuizConstraints(restaurantId: Int, quizConstraints: QuizConstraints): Observable<Optional<QuizConstraints>> {
        // PERCENT sends the coverage body, and any other active type sends the period body. A
        // missing sub-constraint sends defaults: a null percent constraint posts
        // minCoveragePercent 0 and isActive false.
        return (if (quizConstraints.getActiveType() == QuizConstraints.ConstraintType.PERCENT) {
            val body = JsonObject()
            val percentConstraint = quizConstraints.getPercentConstraint()

            body.addProperty("minCoveragePercent", percentConstraint?.minCoveragePercent ?: 0)
            body.addProperty("isActive", percentConstraint?.isActive ?: false)

            networkService.process(networkService.api.SaveQuizRestaurantConstraintsByCoverage(restaurantId, body))
        } else {
            val body = JsonObject()
            val periodConstraint = quizConstraints.getPeriodConstraint()

            body.addProperty("numberOfDays", periodConstraint?.numberOfDays ?: 0)
            body.addProperty("fromDayInMonth", periodConstraint?.fromDayInMonth ?: 0)
            body.addProperty("isActive", periodConstraint?.isActive ?: false)
            networkService.process(networkService.api.SaveQuizRestaurantConstraintsByDate(restaurantId, body))
        }).map {
            val constraint = QuizConstraints()
            constraint.constraints = it.optional.value
            Optional(constraint)
        }
    }

    /**
     * Checks run in order and the first match wins. quizMode 3 overrides everything and asks for a
     * certification quiz with categoryId as the id. quizType 1 picks a menu item, then an
     * etiquette, then the restaurant. quizType 2 picks by categoryType. Any other type tries all
     * wine items, then custom questions, then the restaurant. Example: quizType 1, menuItemId 7
     * and a non-dish category type reach updateQuizForWineItem.
     */
    fun updateQuiz(quizBundle: QuizBundle): Observable<Optional<Quiz>> {
        return if(quizBundle.quizMode == 3) {
            updateQuizForCertification(2, quizBundle.categoryId)
        } else if(quizBundle.quizType == 1) {
            if(quizBundle.menuItemId > 0) {
                if(quizBundle.categoryType == QuestionCategoryType.MENU_DISH_CATEGORY) {
                    updateQuizForMenuItem(quizBundle.quizMode, quizBundle.menuItemId)
                } else {
                    updateQuizForWineItem(quizBundle.quizMode, quizBundle.menuItemId)
                }
            } else if (quizBundle.etiquetteId > 0) {
                updateQuizCustomQuestionsByEtiquetteId(quizBundle.quizMode, quizBundle.etiquetteId)
            } else {
                updateQuizForRestaurant(quizBundle.quizMode)
            }
        } else if(quizBundle.quizType == 2) {
            if (quizBundle.categoryType == QuestionCategoryType.CUSTOM_CATEGORY) {
                updateQuizCustomQuestionsByCategoryId(quizBundle.quizMode, quizBundle.categoryId)
            } else if (quizBundle.categoryType == QuestionCategoryType.STANDARD_CATEGORY) {
                updateQuizForStandardCategory(quizBundle.quizMode, quizBundle.categoryId)
            } else if (quizBundle.categoryType == QuestionCategoryType.MENU_WINE_CATEGORY) {
                updateQuizForWineCategory(quizBundle.quizMode, quizBundle.categoryId)
            } else {
                updateQuizForCategory(quizBundle.quizMode, quizBundle.categoryId)
            }
        } else {
            if(quizBundle.categoryType == QuestionCategoryType.MENU_WINE_CATEGORY) {
                updateQuizForAllWineItems(quizBundle.quizMode)
            } else if(quizBundle.customQuestionType > 0) {
                if(quizBundle.etiquetteId > 0) {
                    updateQuizCustomQuestionsByEtiquetteId(quizBundle.quizMode, quizBundle.etiquetteId)
                } else {
                    updateQuizCustomQuestionsByType(quizBundle.quizMode, quizBundle.customQuestionType)
                }
            } else {
                updateQuizForRestaurant(quizBundle.quizMode)
            }
        }
    }

    /**
     * Each private update method issues one API request and unwraps the response's optional. The
     * rest differ only in endpoint and id argument.
     */
    private fun updateQuizForRestaurant(quizMode: Int): Observable<Optional<Quiz>> {
        return networkService.process(networkService.api.getQuizForRestaurant(quizMode)).map { it.optional }
    }

    private fun updateQuizForCategory(quizMode: Int, categoryId: Int): Observable<Optional<Quiz>> {
        return networkService.process(networkService.api.getQuizForCategory(quizMode, categoryId)).map { it.optional }
    }

    private fun updateQuizForMenuItem(quizMode: Int, menuItemid: Int): Observable<Optional<Quiz>> {
        return networkService.process(networkService.api.getQuizForMenuItem(quizMode, menuItemid)).map { it.optional }
    }

    private fun updateQuizForAllWineItems(quizMode: Int): Observable<Optional<Quiz>> {
        return networkService.process(networkService.api.getQuizForAllWineItems(quizMode)).map { it.optional }
    }

    private fun updateQuizForWineCategory(quizMode: Int, categoryId: Int): Observable<Optional<Quiz>> {
        return networkService.process(networkService.api.getQuizForWineCategory(quizMode, categoryId)).map { it.optional }
    }

    private fun updateQuizForWineItem(quizMode: Int, menuItemid: Int): Observable<Optional<Quiz>> {
        return networkService.process(networkService.api.getQuizForWineItem(quizMode, menuItemid)).map { it.optional }
    }

    /**
     * Reached for STANDARD_CATEGORY bundles, so the bundle's categoryId arrives here as the
     * etiquette category id.
     */
    private fun updateQuizForStandardCategory(quizMode: Int, etiquetteCategoryId: Int): Observable<Optional<Quiz>>  {
        return networkService.process(networkService.api.GetQuizByEtiquetteCategoryId(quizMode, etiquetteCategoryId)).map { it.optional }
    }

    private fun updateQuizCustomQuestionsByCategoryId(quizMode: Int, customCategoryId: Int): Observable<Optional<Quiz>> {
        return networkService.process(networkService.api.getQuizCustomQuestionsByCategoryId(quizMode, customCategoryId)).map { it.optional }
    }

    private fun updateQuizCustomQuestionsByEtiquetteId(quizMode: Int, etiquetteId: Int): Observable<Optional<Quiz>> {
        return networkService.process(networkService.api.getQuizCustomQuestionsByEtiquetteId(quizMode, etiquetteId)).map { it.optional }
    }

    private fun updateQuizCustomQuestionsByType(quizMode: Int, customId: Int): Observable<Optional<Quiz>> {
        return networkService.process(networkService.api.getQuizCustomQuestionsByType(quizMode, customId)).map { it.optional }
    }

    /**
     * updateQuiz always passes mode 2 here, even though the bundle's own quizMode was 3.
     */
    private fun updateQuizForCertification(quizMode: Int, certificationId: Int): Observable<Optional<Quiz>> {
        return networkService.process(networkService.api.getQuizForCertification(quizMode, certificationId)).map { it.optional }
    }

    /**
     * Session data and the first-test flag live in two separate preference files, so wiping one
     * leaves the other intact.
     */
    companion object {
        private const val PREFS_NAME = "QuizSessionPreferences"
        private const val PREFS_FOR_SERVICE_NAME = "QuizServicePrefs"

        private const val PREFS_KEY_SESSION_ID = "session_id"
        private const val PREFS_KEY_QUESTIONS = "questions"
        private const val PREFS_KEY_QUIZ_LiMITS = "quiz_limits"
        private const val PREFS_KEY_STATISTICS = "statistics"

        private const val PREFS_KEY_FIRST_TEST_COMPLETED = "isFirsTestCompleted"
    }
}
