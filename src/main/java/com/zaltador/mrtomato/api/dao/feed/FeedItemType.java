/*
 * String constants that name the kinds of feed items, such as menu, wine and etiquette changes,
 * reminders, custom news, quiz results and practice questions. The class is final and holds only
 * static fields, so callers refer to the constants directly. Any match against these values is an
 * exact, case-sensitive String comparison, and the values do not always follow the constant names.
 */
package com.zaltador.mrtomato.api.dao.feed;

public final class FeedItemType {

    public static final String MENU_ITEM_ADDED_FEED_ITEM = "MenuItemAddedFeedItem";

    public static final String MENU_ITEM_EDITED_FEED_ITEM = "MenuItemEditedFeedItem";

    public static final String MENU_CATEGORY_ADDED_FEED_ITEM = "MenuCategoryAddedFeedItem";

    public static final String MENU_CATEGORY_EDITED_FEED_ITEM = "MenuCategoryEditedFeedItem";

    /**
     * The value lacks the FeedItem suffix that the other constants carry, so match on the string
     * itself, not a pattern built from the name.
     */
    public static final String DAILY_SPECIAL_FEED_ITEM = "DailySpecial";

    public static final String CHECKLIST_FEED_ITEM = "ChecklistFeedItem";

    public static final String PERSONNEL_ADDED_FEED_ITEM = "PersonnelAddedFeedItem";

    public static final String PERSONNEL_EDITED_FEED_ITEM = "PersonnelEditedFeedItem";

    public static final String MENU_ITEM_REMINDER_FEED_ITEM = "MenuItemReminderFeedItem";

    public static final String WINE_ITEM_REMINDER_FEED_ITEM = "WineItemReminderFeedItem";

    public static final String WINE_ITEM_ADDED_FEED_ITEM = "WineItemAddedFeedItem";

    public static final String WINE_ITEM_EDITED_FEED_ITEM = "WineItemEditedFeedItem";

    public static final String ETIQUETTE_ADDED_FEED_ITEM = "EtiquetteAddedFeedItem";

    public static final String ETIQUETTE_EDITED_FEED_ITEM = "EtiquetteEditedFeedItem";

    public static final String ETIQUETTE_REMINDER_FEED_ITEM = "EtiquetteReminderFeedItem";

    public static final String CUSTOM_NEWS_FEED_ITEM = "CustomNewsFeedItem";

    public static final String PRACTICE_REMINDER_FEED_ITEM = "PracticeReminderFeedItem";

    public static final String PRACTICE_WEEKLY_WINNERS_FEED_ITEM = "PracticeWeeklyWinnersFeedItem";

    public static final String QUIZ_FINISHED_FEED_ITEM = "QuizFinishedFeedItem";

    /**
     * The values of the PRACTICE_QUESTION constants mostly drop the Practice prefix of the
     * constant name, while the two dish ones keep PracticeQuestion, so compare against the value
     * rather than a string derived from the name.
     */
    public static final String PRACTICE_QUESTION_WINE_ITEM_CONTAINS_INGREDIENT_QUESTION_FEED_ITEM = "WineItemContainsIngredientQuestionFeedItem";

    public static final String PRACTICE_QUESTION_DISH_ITEM_CONTAINS_INGREDIENT_FEED_ITEM = "PracticeQuestionMenuItemContainsIngredientFeedItem";

    public static final String PRACTICE_QUESTION_BEER_STYLE_QUESTION_FEED_ITEM = "BeerStyleQuestionFeedItem";

    public static final String PRACTICE_QUESTION_BEER_IBU_LEVEL_QUESTION_FEED_ITEM = "BeerIBUQuestionFeedItem";

    public static final String PRACTICE_QUESTION_BEER_GRAVITY_LEVEL_QUESTION_FEED_ITEM = "BeerGravityQuestionFeedItem";

    public static final String PRACTICE_QUESTION_DISH_COOKING_TIME_QUESTION_TYPE_FEED_ITEM = "PracticeQuestionCookingTimeFeedItem";

    /**
     * The value starts with OtherDrink, exactly as the constant name says.
     */
    public static final String PRACTICE_QUESTION_OTHER_DRINK_COOKING_TIME_QUESTION_FEED_ITEM = "OtherDrinkCookingTimeQuestionFeedItem";

    public static final String PRACTICE_QUESTION_COCKTAIL_TYPE_QUESTION_FEED_ITEM = "CocktailTypeQuestionFeedItem";

    public static final String PRACTICE_QUESTION_COCKTAIL_TIME_TYPE_QUESTION_FEED_ITEM = "CocktailTimeTypeQuestionFeedItem";

    public static final String PRACTICE_QUESTION_STRONG_ALCOHOL_AGING_QUESTION_FEED_ITEM = "StrongAlcoholAgingQuestionFeedItem";

    public static final String PRACTICE_QUESTION_STRONG_ALCOHOL_METHOD_TYPE_QUESTION_FEED_ITEM = "StrongAlcoholMethodTypeQuestionFeedItem";

    public static final String PRACTICE_QUESTION_STRONG_ALCOHOL_PRODUCTION_COUNTRY_QUESTION_FEED_ITEM = "StrongAlcoholProductionCountryQuestionFeedItem";

    /**
     * The constant says CARBONATION, but the value says Carbonated.
     */
    public static final String PRACTICE_QUESTION_CARBONATION_TYPE_WINE_QUESTION_FEED_ITEM = "CarbonatedTypeWineQuestionFeedItem";

    public static final String PRACTICE_QUESTION_COLOR_TYPE_WINE_QUESTION_FEED_ITEM = "ColorTypeWineQuestionFeedItem";

    public static final String PRACTICE_QUESTION_ALCOHOL_LEVEL_WINE_QUESTION_FEED_ITEM = "AlcoholLevelWineQuestionFeedItem";

    public static final String PRACTICE_QUESTION_SUGAR_TYPE_WINE_QUESTION_FEED_ITEM = "SugarTypeWineQuestionFeedItem";

    /**
     * The value contains Quiz, unlike the other wine question values.
     */
    public static final String PRACTICE_QUESTION_REGION_TYPE_WINE_QUESTION_FEED_ITEM = "RegionWineQuizQuestionFeedItem";

}
