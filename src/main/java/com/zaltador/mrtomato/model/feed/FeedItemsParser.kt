/*
 * Turns a JSON array of feed items into typed objects, choosing each element's class from a string
 * tag inside that element. parseBaseFeedItemsJsonArray builds a Gson instance with
 * FeedItemInterfaceDeserializer bound to BaseFeedItem, so every array element declared as
 * BaseFeedItem goes through that deserializer. The deserializer reads the tag, maps it to a
 * concrete subclass, and hands the same JSON object back to Gson's context for ordinary
 * field-by-field binding. No state is kept between calls, because each parse builds its own Gson.
 */
package com.zaltador.mrtomato.model.feed

import android.util.Log

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.zaltador.mrtomato.api.dao.feed.BaseFeedItem
import com.zaltador.mrtomato.api.dao.feed.ChecklistFeedItem
import com.zaltador.mrtomato.api.dao.feed.CustomNewsFeedItem
import com.zaltador.mrtomato.api.dao.feed.DailySpecialFeedItem
import com.zaltador.mrtomato.api.dao.feed.EtiquetteBaseFeedItem
import com.zaltador.mrtomato.api.dao.feed.MenuItemBaseFeedItem
import com.zaltador.mrtomato.api.dao.feed.PersonnelBaseFeedItem
import com.zaltador.mrtomato.api.dao.feed.PracticeReminderFeedItem
import com.zaltador.mrtomato.api.dao.feed.PracticeWeeklyWinnersFeedItem
import com.zaltador.mrtomato.api.dao.feed.QuestionParametricOtherDrinkCookingTimeFeedItem
import com.zaltador.mrtomato.api.dao.feed.QuestionParametricStrongAlcoholAgingFeedItem
import com.zaltador.mrtomato.api.dao.feed.QuestionParametricStrongAlcoholMethodTypeFeedItem
import com.zaltador.mrtomato.api.dao.feed.QuestionParametricStrongAlcoholProductionCountryFeedItem
import com.zaltador.mrtomato.api.dao.feed.QuizFinishedFeedItem
import com.zaltador.mrtomato.api.dao.feed.WineItemBaseFeedItem
import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionContainsIngredientDishMenuItemFeedItem
import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionContainsIngredientWineMenuItemtFeedItem
import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricBeerGravityLevelFeedItem
import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricBeerIBULevelFeedItem
import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricBeerStyleFeedItem
import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricCocktailTimeTypeFeedItem
import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricCocktailTypeFeedItem
import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricDishCookingTimeFeedItem
import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricWineAlcoholLevelFeedItem
import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricWineCarbonatioTypeFeedItem
import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricWineColorTypeFeedItem
import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricWineRegionTypeFeedItem
import com.zaltador.mrtomato.api.dao.feed.quizes.QuestionParametricWineSugarTypeFeedItem

import java.lang.reflect.Type

class FeedItemsParser{


    /**
     * The array's component type, BaseFeedItem, is what makes Gson apply the registered
     * deserializer to every element rather than binding the abstract base type directly.
     */
    fun parseBaseFeedItemsJsonArray(json: JsonElement): List<BaseFeedItem>
    {
        // A new builder on each call keeps the adapter registration local to this parse, and
        // nothing is cached between calls.
        val deserializerBuilder = GsonBuilder()
        // registerTypeAdapter binds only the exact type BaseFeedItem and not its subclasses, so
        // the later context.deserialize calls with a concrete subclass use Gson's reflective
        // binding instead of re-entering this deserializer.
        deserializerBuilder.registerTypeAdapter(
                BaseFeedItem::class.java, FeedItemInterfaceDeserializer())
        val gson = deserializerBuilder.create()

        // For input such as
        // [{"feedItemType":"QuizFinishedFeedItem",...},{"feedItemType":"DailySpecial",...}], the
        // array holds a QuizFinishedFeedItem followed by a DailySpecialFeedItem, in the same order
        // as the JSON.
        val parsedArray = gson.fromJson(json, Array<BaseFeedItem>::class.java)

        // The array is copied into a new MutableList, which is returned under the read-only List
        // type.
        return parsedArray.toList().toMutableList()
    }

    // Picks the concrete feed item class from the "feedItemType" field
    private class FeedItemInterfaceDeserializer : JsonDeserializer<BaseFeedItem> {
    /**
     * Returns an instance of the subclass chosen for a recognized tag, or null when the element is
     * not an object, lacks the tag, or carries a tag with no branch below.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): BaseFeedItem? {
        if (json is JsonObject) {
            val jsonObject: JsonObject = json

            // Without the tag there is nothing to choose a class by, so the element becomes null
            // before any field binding is attempted.
            val typeElement = jsonObject.get("feedItemType") ?: return null
            val typeString = typeElement.asString

            // Tags are matched exactly and case-sensitively. A new feed item type needs its own
            // branch here, or it falls through to the log line below. Every branch returns, so
            // control only leaves the when for an unmatched tag.
            when(typeString)
            {
                "AlcoholLevelWineQuestionFeedItem" -> {
                    return context.deserialize(jsonObject, QuestionParametricWineAlcoholLevelFeedItem::class.java)
                }
                "CocktailTypeQuestionFeedItem" -> {
                    return context.deserialize(jsonObject, QuestionParametricCocktailTypeFeedItem::class.java)
                }
                "WineItemReminderFeedItem" -> {
                    // Reminder, added and edited wine events all bind to WineItemBaseFeedItem. The
                    // same grouping holds further down: three menu item tags share
                    // MenuItemBaseFeedItem, two personnel tags share PersonnelBaseFeedItem, and
                    // three etiquette tags share EtiquetteBaseFeedItem.
                    return context.deserialize(jsonObject, WineItemBaseFeedItem::class.java)
                }
                "BeerStyleQuestionFeedItem" -> {
                    return context.deserialize(jsonObject, QuestionParametricBeerStyleFeedItem::class.java)
                }
                "StrongAlcoholMethodTypeQuestionFeedItem" -> {
                    return context.deserialize(jsonObject, QuestionParametricStrongAlcoholMethodTypeFeedItem::class.java)
                }
                "RegionWineQuizQuestionFeedItem" -> {
                    return context.deserialize(jsonObject, QuestionParametricWineRegionTypeFeedItem::class.java)
                }
                "StrongAlcoholAgingQuestionFeedItem" -> {
                    return context.deserialize(jsonObject, QuestionParametricStrongAlcoholAgingFeedItem::class.java)
                }
                "MenuItemEditedFeedItem" -> {
                    return context.deserialize(jsonObject, MenuItemBaseFeedItem::class.java)
                }
                "CarbonatedTypeWineQuestionFeedItem" -> {
                    return context.deserialize(jsonObject, QuestionParametricWineCarbonatioTypeFeedItem::class.java)
                }
                "PracticeQuestionCookingTimeFeedItem" -> {
                    return context.deserialize(jsonObject, QuestionParametricDishCookingTimeFeedItem::class.java)
                }
                "CocktailTimeTypeQuestionFeedItem" -> {
                    return context.deserialize(jsonObject, QuestionParametricCocktailTimeTypeFeedItem::class.java)
                }
                "ColorTypeWineQuestionFeedItem" -> {
                    return context.deserialize(jsonObject, QuestionParametricWineColorTypeFeedItem::class.java)
                }
                "SugarTypeWineQuestionFeedItem" -> {
                    return context.deserialize(jsonObject, QuestionParametricWineSugarTypeFeedItem::class.java)
                }
                "PracticeQuestionMenuItemContainsIngredientFeedItem" -> {
                    // Ingredient questions about dishes and about wine items bind to two separate
                    // classes, even though both come from the quizes package.
                    return context.deserialize(jsonObject, QuestionContainsIngredientDishMenuItemFeedItem::class.java)
                }
                "QuizFinishedFeedItem" -> {
                    return context.deserialize(jsonObject, QuizFinishedFeedItem::class.java)
                }
                "WineItemContainsIngredientQuestionFeedItem" -> {
                    return context.deserialize(jsonObject, QuestionContainsIngredientWineMenuItemtFeedItem::class.java)
                }
                "WineItemAddedFeedItem" -> {
                    return context.deserialize(jsonObject, WineItemBaseFeedItem::class.java)
                }
                "PersonnelEditedFeedItem" -> {
                    return context.deserialize(jsonObject, PersonnelBaseFeedItem::class.java)
                }
                "EtiquetteEditedFeedItem" -> {
                    return context.deserialize(jsonObject, EtiquetteBaseFeedItem::class.java)
                }
                "CustomNewsFeedItem" -> {
                    return context.deserialize(jsonObject, CustomNewsFeedItem::class.java)
                }
                "PersonnelAddedFeedItem" -> {
                    return context.deserialize(jsonObject, PersonnelBaseFeedItem::class.java)
                }
                "MenuItemAddedFeedItem" -> {
                    return context.deserialize(jsonObject, MenuItemBaseFeedItem::class.java)
                }
                "StrongAlcoholProductionCountryQuestionFeedItem" -> {
                    return context.deserialize(jsonObject, QuestionParametricStrongAlcoholProductionCountryFeedItem::class.java)
                }
                "DailySpecial" -> {
                    // This is the only tag without a FeedItem suffix, so the server value must be
                    // exactly "DailySpecial" to reach DailySpecialFeedItem.
                    return context.deserialize(jsonObject, DailySpecialFeedItem::class.java)
                }
                "BeerIBUQuestionFeedItem" -> {
                    return context.deserialize(jsonObject, QuestionParametricBeerIBULevelFeedItem::class.java)
                }
                "PracticeWeeklyWinnersFeedItem" -> {
                    return context.deserialize(jsonObject, PracticeWeeklyWinnersFeedItem::class.java)
                }
                "BeerGravityQuestionFeedItem" -> {
                    return context.deserialize(jsonObject, QuestionParametricBeerGravityLevelFeedItem::class.java)
                }
                "MenuItemReminderFeedItem" -> {
                    return context.deserialize(jsonObject, MenuItemBaseFeedItem::class.java)
                }
                "OtherDrinkCookingTimeQuestionFeedItem" -> {
                    return context.deserialize(jsonObject, QuestionParametricOtherDrinkCookingTimeFeedItem::class.java)
                }
                "PracticeReminderFeedItem" -> {
                    return context.deserialize(jsonObject, PracticeReminderFeedItem::class.java)
                }
                "WineItemEditedFeedItem" -> {
                    return context.deserialize(jsonObject, WineItemBaseFeedItem::class.java)
                }
                "EtiquetteReminderFeedItem" -> {
                    return context.deserialize(jsonObject, EtiquetteBaseFeedItem::class.java)
                }
                "ChecklistFeedItem" -> {
                    return context.deserialize(jsonObject, ChecklistFeedItem::class.java)
                }
                "EtiquetteAddedFeedItem" -> {
                    return context.deserialize(jsonObject, EtiquetteBaseFeedItem::class.java)
                }

            }

            // An unrecognized tag is written to the debug log together with the whole object,
            // which is where to look when an element comes back null.
            Log.d("Feed service", "UNKNOWN TYPE: " + typeString  + "\n object: \n" + jsonObject)

            return null
        }else{
            // Arrays and primitives in the feed array carry no tag to read, so they also come back
            // as null.
            return null
        }
    }

    }
}
