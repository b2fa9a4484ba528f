/*
 * Declares the app's whole HTTP contract with its backend as one Retrofit interface, which
 * Retrofit turns into a working client at runtime; the interface holds no state and runs no code
 * itself. Each method maps to exactly one endpoint path, and its parameters say where each
 * argument goes: @Query adds URL parameters, @Body serializes one object or Gson
 * JsonObject/JsonArray as the request body, and @Multipart methods send @PartMap fields plus file
 * parts. Every method returns Observable<Result<T>> from the RxJava2 adapter, so no request is
 * sent until something subscribes, and each new subscription sends the request again. Because of
 * the Result wrapper, a network failure arrives as an emitted item with isError() true instead of
 * terminating the stream through onError. An HTTP error status also arrives as a normal Result,
 * whose response() reports isSuccessful() as false.
 */
package com.zaltador.mrtomato.api

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zaltador.mrtomato.api.dao.CurrenciesResp
import com.zaltador.mrtomato.api.dao.MediaFileObject
import com.zaltador.mrtomato.api.dao.RestaurantInfo
import com.zaltador.mrtomato.api.dao.RestaurantSelection
import com.zaltador.mrtomato.api.dao.RestaurantSelectionRequest
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.certification.CertificationCategoriesItems
import com.zaltador.mrtomato.api.dao.certification.CertificationItem
import com.zaltador.mrtomato.api.dao.certification.CertificationItems
import com.zaltador.mrtomato.api.dao.checklist.Checklist
import com.zaltador.mrtomato.api.dao.checklist.ChecklistSession
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatistic
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatisticItems
import com.zaltador.mrtomato.api.dao.checklist.ChecklistStatisticOutFilter
import com.zaltador.mrtomato.api.dao.checklist.Checklists
import com.zaltador.mrtomato.api.dao.checklist.UpdateApprovalStatusObject
import com.zaltador.mrtomato.api.dao.daily_specials.DailySpecial
import com.zaltador.mrtomato.api.dao.daily_specials.DailySpecials
import com.zaltador.mrtomato.api.dao.dashboard.DashboardCertificationAnalytic
import com.zaltador.mrtomato.api.dao.dashboard.DashboardGeneralStatisticsItems
import com.zaltador.mrtomato.api.dao.dashboard.DashboardPeriodOutputModel
import com.zaltador.mrtomato.api.dao.dashboard.DashboardQuestionsAnalytic
import com.zaltador.mrtomato.api.dao.dashboard.DashboardRestaurantsOutputModel
import com.zaltador.mrtomato.api.dao.dashboard.DashboardSpotCheckerAnalytic
import com.zaltador.mrtomato.api.dao.dashboard.GeneralInfo
import com.zaltador.mrtomato.api.dao.dashboard.TopUsers
import com.zaltador.mrtomato.api.dao.feed.Comment
import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoard
import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoardAchievement
import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoardItem
import com.zaltador.mrtomato.api.dao.leaderboard.share.LeaderBoardFacebookShareData
import com.zaltador.mrtomato.api.dao.materials.Materials
import com.zaltador.mrtomato.api.dao.menu.Ingredient
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholCategories
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholMenuItem
import com.zaltador.mrtomato.api.dao.menu.alcohol.AlcoholMenuItems
import com.zaltador.mrtomato.api.dao.menu.alcohol.WineCategoryFull
import com.zaltador.mrtomato.api.dao.menu.alcohol.regions.AlcoholRegionsData
import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuCategory
import com.zaltador.mrtomato.api.dao.menu.dish.DishMenuItem
import com.zaltador.mrtomato.api.dao.menu.dish.MenuItemFeedModel
import com.zaltador.mrtomato.api.dao.messenger.MessengerChatGroupRest
import com.zaltador.mrtomato.api.dao.messenger.MessengerContactsRest
import com.zaltador.mrtomato.api.dao.messenger.MessengerMessageFileRest
import com.zaltador.mrtomato.api.dao.notifications.UpdateNotification
import com.zaltador.mrtomato.api.dao.permissions.Permissions
import com.zaltador.mrtomato.api.dao.permissions.Role
import com.zaltador.mrtomato.api.dao.personnel.PersonnelItem
import com.zaltador.mrtomato.api.dao.questions.CustomQuestion
import com.zaltador.mrtomato.api.dao.questions.CustomQuestionCategory
import com.zaltador.mrtomato.api.dao.questions.CustomQuestionMaterialType
import com.zaltador.mrtomato.api.dao.quiz.Quiz
import com.zaltador.mrtomato.api.dao.quiz.QuizConstraints
import com.zaltador.mrtomato.api.dao.scheduling.SchedulingUserShifts
import com.zaltador.mrtomato.api.dao.scheduling.ShiftItem
import com.zaltador.mrtomato.api.dao.scheduling.ShiftRequest
import com.zaltador.mrtomato.api.dao.scheduling.UserSchedule
import com.zaltador.mrtomato.api.dao.scheduling.availability.AvailabilityDashboard
import com.zaltador.mrtomato.api.dao.security.geo.RestaurantGeoSecurity
import com.zaltador.mrtomato.api.dao.security.nerwork.RestaurantSecurityStatus
import com.zaltador.mrtomato.api.dao.standards.StandardCategory
import com.zaltador.mrtomato.api.dao.standards.StandardItem
import com.zaltador.mrtomato.api.dao.statistic.StatisticsCategorySimple
import com.zaltador.mrtomato.api.dao.statistic.UserCommonStatistics
import com.zaltador.mrtomato.api.dao.statistic.UserStatistics
import com.zaltador.mrtomato.api.dao.statistic.certification.CertificationUserDetailsStatisticItem
import com.zaltador.mrtomato.api.dao.statistic.certification.CertificationUsersStatItems
import com.zaltador.mrtomato.api.dao.statistic.quiz.UserQuizStatistics
import com.zaltador.mrtomato.api.dao.user_info.ChangePasswordOutputModel
import com.zaltador.mrtomato.model.RegistrationData

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.adapter.rxjava2.Result
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

/**
 * Kotlin would otherwise emit wildcard types such as Map<String, ? extends RequestBody> or List<?
 * extends MultipartBody.Part> in the Java signatures Retrofit reads by reflection, and Retrofit
 * rejects wildcard parameter types. This annotation keeps the generic parameters invariant for
 * every method below, so the multipart and list-typed queries can be parsed.
 */
@JvmSuppressWildcards
interface TomatoApi {

    // Scheduling
    @POST("/api/Scheduling/SendChangeShiftRequest")
    fun SendChangeShiftRequest(@Body shiftRequest: ShiftRequest): Observable<Result<Void>>

    /**
     * The ShiftItem is serialized as the JSON body, and the server's ShiftItem comes back in
     * Result.response().body(). The daily variant below has exactly the same shape and differs
     * only in the path it posts to.
     */
    @POST("/api/Scheduling/EditGeneralShiftForOneEmployee")
    fun EditGeneralShiftForOneEmployee(@Body shiftItem: ShiftItem): Observable<Result<ShiftItem>>

    @POST("/api/Scheduling/EditDailyShiftForOneEmployee")
    fun EditDailyShiftForOneEmployee(@Body shiftItem: ShiftItem): Observable<Result<ShiftItem>>

    /**
     * dateUnixTimeMs is epoch time in milliseconds, not seconds. If a seconds value is passed by
     * mistake, it is sent unchanged, so a value such as 1700000000 reaches the server as a moment
     * only a few weeks after the epoch.
     */
    @GET("/api/Scheduling/GetSchedulingForOneEmployee")
    fun GetSchedulingForOneEmployee(@Query("userId") userId: Int, @Query("dateUnixTimeMs") date: Long): Observable<Result<UserSchedule>>

    @GET("/api/Scheduling/GetDayAvailabilityDashboard")
    fun getDayAvailabilityDashboard(@Query(value = "RestaurantIds") restaurantIds: List<Int>, @Query("DateUnixTimeMs") date: Long): Observable<Result<AvailabilityDashboard>>

    /**
     * Keys here are capitalized (UserId, StartDateUnixTimeMs), unlike the lowercase keys of
     * GetSchedulingDashboard below. Query names are sent exactly as written, so each endpoint's
     * casing must be kept when editing.
     */
    @GET("/api/Scheduling/GetUserAvailabilityDashboard")
    fun getUserAvailabilityDashboard(@Query(value = "UserId") userId: Int, @Query("StartDateUnixTimeMs") startDateTimestampMs: Long, @Query("EndDateUnixTimeMs") endDateTimestampMs: Long): Observable<Result<AvailabilityDashboard>>

    /**
     * Both bounds are epoch milliseconds and are sent as given; the interface does not check that
     * the start is before the end.
     */
    @GET("/api/Scheduling/GetSchedulingDashboard")
    fun GetSchedulingDashboard(@Query("restaurantId") restaurantId: Int,
                               @Query("startDateUnixTimeMs") startDateTimestampMs: Long,
                               @Query("endDateUnixTimeMs") endDateTimestampMs: Long): Observable<Result<SchedulingUserShifts>>

    @POST("/api/Scheduling/AddShift")
    fun AddShift(@Body shiftItem: ShiftItem): Observable<Result<ShiftItem>>

    @POST("/api/Scheduling/DeleteShift")
    fun DeleteShift(@Query("bulkId") bulkId: String?, @Query("date") date: Long): Observable<Result<Void>>

    /**
     * The same AvailabilityDashboard type serves as the request body here and as the response of
     * both availability GET endpoints above.
     */
    @POST("/api/Scheduling/UpsertAvailability")
    fun upsertAvailability(@Body availabilityDashboard: AvailabilityDashboard): Observable<Result<AvailabilityDashboard>>


    //Quizes
    @GET("/api/Quiz/GetQuizCategory")
    fun getQuizForCategory(@Query("quizMode") quizMode: Int?, @Query("categoryId") categoryId: Int?): Observable<Result<Quiz>>

    /**
     * With nullable Int? query values, passing null omits that parameter entirely. For example,
     * getQuizForMenuItem(null, 12) sends only ?menuItemId=12.
     */
    @GET("/api/Quiz/GetQuizMenuItem")
    fun getQuizForMenuItem(@Query("quizMode") quizMode: Int?, @Query("menuItemId") menuItemId: Int?): Observable<Result<Quiz>>

    @GET("/api/Quiz/GetQuizWineCategory")
    fun getQuizForWineCategory(@Query("quizMode") quizMode: Int?, @Query("categoryId") categoryId: Int?): Observable<Result<Quiz>>

    @GET("/api/Quiz/GetQuizWineItem")
    fun getQuizForWineItem(@Query("quizMode") quizMode: Int?, @Query("wineItemId") wineItemId: Int?): Observable<Result<Quiz>>

    @GET("/api/Quiz/GetQuizRestaurant")
    fun getQuizForRestaurant(@Query("quizMode") quizMode: Int?): Observable<Result<Quiz>>

    /**
     * Unlike the quiz calls above, quizMode and certificationId are non-null Int, so both
     * parameters are always present in the URL.
     */
    @GET("/api/Quiz/GetQuizForCertification")
    fun getQuizForCertification(@Query("quizMode") quizMode: Int, @Query("certificationId") certificationId: Int): Observable<Result<Quiz>>

    @GET("/api/Quiz/GetQuizAllWineItems")
    fun getQuizForAllWineItems(@Query("quizMode") quizMode: Int): Observable<Result<Quiz>>

    /**
     * A null etiquetteCategoryId is left out of the URL rather than sent as an empty value.
     */
    @GET("/api/Quiz/GetQuizByEtiquetteCategoryId")
    fun GetQuizByEtiquetteCategoryId(@Query("quizMode") quizMode: Int?, @Query(value = "etiquetteCategoryId") etiquetteCategoryId: Int?): Observable<Result<Quiz>>

    @GET("/api/Quiz/GetQuizCustomQuestionsByCategoryId")
    fun getQuizCustomQuestionsByCategoryId(@Query("quizMode") quizMode: Int?, @Query(value = "customCategoryId") customCategoryId: Int?): Observable<Result<Quiz>>

    /**
     * customQuestionType is sent as its raw Int value; the interface defines no mapping for it.
     */
    @GET("/api/Quiz/GetQuizCustomQuestionsByType")
    fun getQuizCustomQuestionsByType(@Query("quizMode") quizMode: Int?, @Query(value = "customQuestionType") customQuestionType: Int?): Observable<Result<Quiz>>

    @GET("/api/Quiz/GetQuizCustomQuestionsByEtiquetteId")
    fun getQuizCustomQuestionsByEtiquetteId(@Query("quizMode") quizMode: Int?, @Query(value = "etiquetteId") etiquetteId: Int?): Observable<Result<Quiz>>

    /**
     * The response is a bare JSON array decoded as a list of the nested QuizConstraints.Constraint
     * type, not a QuizConstraints wrapper.
     */
    @GET("/api/Quiz/GetQuizConstraints")
    fun GetQuizConstraints(@Query("restaurantId") restaurantId: Int?): Observable<Result<List<QuizConstraints.Constraint>>>

    /**
     * restaurantId travels in the URL while the constraint settings go as a free-form JsonObject
     * body, so this interface enforces no field names. The coverage and date variants share this
     * shape and return the resulting constraint list.
     */
    @POST("/api/Quiz/SaveQuizRestaurantConstraintsByCoverage")
    fun SaveQuizRestaurantConstraintsByCoverage(@Query("restaurantId") restaurantId: Int?, @Body params: JsonObject): Observable<Result<List<QuizConstraints.Constraint>>>

    @POST("/api/Quiz/SaveQuizRestaurantConstraintsByDate")
    fun SaveQuizRestaurantConstraintsByDate(@Query("restaurantId") restaurantId: Int?, @Body params: JsonObject): Observable<Result<List<QuizConstraints.Constraint>>>

    // user
    @GET("/api/User/GetCurrentUserInfo")
    fun GetCurrentUserInfo(): Observable<Result<UserInfo>>

    @POST("/api/User/SetLanguagePreference")
    fun SetLanguagePreference(@Query("language") language: String): Observable<Result<Void>>

    /**
     * The key is capitalized Id, as it is for the other Checklist and ChecklistStatistics
     * endpoints; most other delete calls use lowercase id.
     */
    @POST("/api/Checklist/Delete")
    fun deleteCheckLists(@Query("Id") id: Int): Observable<Result<Void>>

    /**
     * The emptyList() default lets Kotlin callers omit ids. An empty list produces no Ids
     * parameter, whereas listOf(4, 9) sends ?Ids=4&Ids=9.
     */
    @GET("/api/Checklist/Get")
    fun getCheckLists(@Query("Ids") ids: List<Int> = emptyList()): Observable<Result<Checklists>>

    /**
     * The IDs here are session Strings, not Int, and they expand into repeated Ids parameters in
     * the same way.
     */
    @GET("/api/ChecklistStatistics/Get")
    fun getCheckListsStatisticsBySessionIds(@Query("Ids") sessionIds: List<String> = emptyList()): Observable<Result<ChecklistStatisticItems>>

    /**
     * Post and FiltersPost below take the same ChecklistStatisticOutFilter body and decode the
     * same ChecklistStatisticItems type; only the path differs.
     */
    @POST("/api/ChecklistStatistics/Post")
    fun getCheckListsStatistics(@Body filter: ChecklistStatisticOutFilter): Observable<Result<ChecklistStatisticItems>>

    @POST("/api/ChecklistStatistics/FiltersPost")
    fun getCheckListsStatisticsFilters(@Body filter: ChecklistStatisticOutFilter): Observable<Result<ChecklistStatisticItems>>

    /**
     * The server answers with the updated ChecklistStatistic, which can replace the caller's copy
     * of that session.
     */
    @POST("/api/ChecklistSession/UpdateApprovalStatus")
    fun updateChecklistSessionApprovalStatus(@Body statusObject: UpdateApprovalStatusObject): Observable<Result<ChecklistStatistic>>

    /**
     * Each params entry becomes a form part named by its map key, and each element of mediaBody is
     * appended as-is. OkHttp cannot build a multipart body with zero parts, so an empty map
     * together with an empty list is not accepted.
     */
    @Multipart
    @POST("/api/Checklist/Upsert")
    fun upsertChecklist(@PartMap params: Map<String, RequestBody>, @Part mediaBody: List<MultipartBody.Part>): Observable<Result<Checklist>>

    /**
     * Even though the method is named upsert, it posts to the Insert path, with the same part
     * layout as upsertChecklist.
     */
    @Multipart
    @POST("/api/ChecklistSession/Insert")
    fun upsertChecklistSession(@PartMap params: Map<String, RequestBody>, @Part mediaBody: List<MultipartBody.Part>): Observable<Result<ChecklistSession>>

    /**
     * The Kotlin name drops the 2 that appears in the path GetWaiterProgress2.
     */
    @GET("/api/StatisticsV2/GetWaiterProgress2")
    fun GetWaiterProgress(@Query("quizMode") quizMode: Int?): Observable<Result<UserStatistics>>

    /**
     * Both parameters are nullable; a null userId leaves userId out of the query.
     */
    @GET("/api/StatisticsV2/GetUserStatistics")
    fun getUserStatistics(@Query("quizMode") quizMode: Int?, @Query("userId") userId: Int?): Observable<Result<UserStatistics>>

    /**
     * Bodyless POST; the response carries the UserStatistics returned after the reset.
     */
    @POST("/api/StatisticsV2/ResetWaiterPractice")
    fun resetWaiterPractice(): Observable<Result<UserStatistics>>

    /**
     * quizMode goes in the URL and the UserQuizStatistics object is the JSON body; the reply body
     * is ignored because it is typed Void.
     */
    @POST("/api/StatisticsV2/SaveUserStatistics")
    fun saveUserStatistics(@Query("quizMode") quizMode: Int?, @Body statistics: UserQuizStatistics): Observable<Result<Void>>

    /**
     * Any of the three nullable filters can be null, and each null one is omitted. For example,
     * getStatistics(1, null, 8) sends ?quizMode=1&categoryId=8.
     */
    @GET("/api/StatisticsV2/GetStatistics")
    fun getStatistics(@Query("quizMode") quizMode: Int?, @Query("categoryType") categoryType: Int?, @Query("categoryId") categoryId: Int?): Observable<Result<List<UserCommonStatistics>>>

    /**
     * The Long code and the Boolean are turned into text with toString, so the URL reads like
     * ?code=123456&onlyOthers=false.
     */
    @GET("/api/Account/GetUserRolesByInvitationCode")
    fun GetUserRolesByInvitationCode(@Query("code") code: Long, @Query("onlyOthers") onlyOthers: Boolean): Observable<Result<List<Role>>>

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path. The
     * slash-prefixed paths instead resolve against the host root. The two forms reach the same
     * place only when the base URL has no path segment.
     */
    @POST("api/Account/SignIn")
    fun SignIn(@Body params: JsonObject): Observable<Result<UserInfo>>

    /**
     * Unlike SignIn, this sends a typed RegistrationData body, and both calls return the resulting
     * UserInfo.
     */
    @POST("/api/Account/SignUp")
    fun SignUp(@Body params: RegistrationData): Observable<Result<UserInfo>>

    @POST("/api/Account/ForgotPassword")
    fun ForgotPassword(@Body params: JsonObject): Observable<Result<Void>>

    /**
     * The response body is a bare JSON boolean, which is decoded to Boolean. email and restoreCode
     * are both URL-encoded into the query.
     */
    @GET("/api/Account/ResetPasswordValidation")
    fun ResetPasswordValidation(@Query("email") email: String, @Query("restoreCode") restoreCode: String): Observable<Result<Boolean>>

    @POST("/api/Account/ResetPassword")
    fun ResetPassword(@Body params: JsonObject): Observable<Result<Void>>

    @POST("/api/User/AgreeWithTermsAndCondition")
    fun agreeWithTermsAndCondition(): Observable<Result<Void>>

    /**
     * The ChangePasswordOutputModel is sent as JSON; success can only be judged from the HTTP
     * status, since the body is typed Void.
     */
    @POST("/api/User/ChangePassword")
    fun changePassword(@Body params: ChangePasswordOutputModel): Observable<Result<Void>>

    @POST("/api/Feed/ClickPracticeReminder")
    fun clickPracticeReminder(@Query("feedItemId") feedItemId: Int?): Observable<Result<Void>>

    /**
     * The response body is a bare JSON number, which is decoded to Long, the same type
     * GetUserRolesByInvitationCode takes as its code.
     */
    @GET("/api/Waiter/GetWaiterCode")
    fun getWaiterCode(): Observable<Result<Long>>

    /**
     * The JsonObject body is passed through untouched, so its fields are defined entirely by the
     * caller.
     */
    @POST("/api/Feed/QuizFinished")
    fun onQuizFinished(@Body params: JsonObject): Observable<Result<Void>>

    // achievements
    @POST("/api/Achievement/AddReceivedAchievementStatItem")
    fun addReceivedAchievementStatItem(@Body item: LeaderBoardAchievement): Observable<Result<Void>>

    /**
     * Bodyless POST with no parameters; each subscription posts again, so re-subscribing repeats
     * the call.
     */
    @POST("/api/Achievement/AddGameUsageStatItem")
    fun addGameUsageStatItem(): Observable<Result<Void>>

    // certification
    @GET("/api/Certification/GetList")
    fun GetCertifications(): Observable<Result<CertificationItems>>

    /**
     * Kotlin names the argument certificationId, but it is sent under the query key id.
     */
    @GET("/api/Certification/GetById")
    fun getCertificationById(@Query("id") certificationId: Int): Observable<Result<CertificationItem>>

    /**
     * The same Upsert path handles both create and update, and the stored CertificationItem is
     * returned.
     */
    @POST("/api/Certification/Upsert")
    fun SaveCertification(@Body certificationItem: CertificationItem): Observable<Result<CertificationItem>>

    @POST("/api/Certification/Delete")
    fun DeleteCertification(@Query("id") certificationId: Int): Observable<Result<Void>>

    @GET("/api/Certification/GetListCertificationCategories")
    fun GetCertificationCategories(): Observable<Result<CertificationCategoriesItems>>

    // PERSONNEL
    @GET("/api/Personnel/GetPersonnel")
    fun GetPersonnel(): Observable<Result<List<PersonnelItem>>>

    @Multipart
    @POST("/api/Personnel/AddPersonnel")
    fun addPersonnel(@PartMap params: Map<String, RequestBody>, @Part imageBody: MultipartBody.Part?): Observable<Result<PersonnelItem>>

    @Multipart
    @POST("/api/Personnel/EditPersonnel")
    fun editPersonnel(@PartMap params: Map<String, RequestBody>, @Part imageBody: MultipartBody.Part?): Observable<Result<PersonnelItem>>

    /**
     * A null id omits the id parameter, so the POST then goes out with neither a query parameter
     * nor a body.
     */
    @POST("/api/Personnel/DeletePersonnel")
    fun DeletePersonnel(@Query("id") id: Int?): Observable<Result<Void>>

    /**
     * The single optional body part follows the params fields in the request, because Retrofit
     * writes parts in parameter order.
     */
    @Multipart
    @POST("/api/Restaurant/AddRestaurant")
    fun addRestaurant(@PartMap params: Map<String, RequestBody>, @Part body: MultipartBody.Part?): Observable<Result<RestaurantInfo>>

    @Multipart
    @POST("/api/Restaurant/EditRestaurant")
    fun editRestaurant(@PartMap params: Map<String, RequestBody>, @Part body: MultipartBody.Part?): Observable<Result<RestaurantInfo>>

    /**
     * This reads from GetImpersonateRestaurants and returns RestaurantSelection entries.
     * selectRestaurant below posts a RestaurantSelectionRequest to SetImpersonateRestaurant.
     */
    @GET("/api/Restaurant/GetImpersonateRestaurants")
    fun getAvailableRestaurants(): Observable<Result<List<RestaurantSelection>>>

    @GET("/api/Restaurant/GetRestaurants")
    fun getRestaurants(): Observable<Result<List<RestaurantInfo>>>

    @GET("/api/Restaurant/GetRestaurantInfo")
    fun GetRestaurantInfo(): Observable<Result<RestaurantInfo>>

    // PERMISSIONS
    @POST("/api/Permissions/SetImpersonateRestaurant")
    fun selectRestaurant(@Body restaurantSelectionRequest: RestaurantSelectionRequest): Observable<Result<Void>>

    /**
     * The role-specific, all-roles and default variants all decode into the same Permissions type
     * that SavePermissions takes as its body.
     */
    @GET("/api/Permissions/GetPermissionsForRole")
    fun GetPermissionsForRole(@Query("roleId") roleId: Int): Observable<Result<Permissions>>

    @GET("/api/Permissions/GetPermissionsForAllRoles")
    fun GetPermissionsForAllRoles(): Observable<Result<Permissions>>

    @GET("/api/Permissions/GetDefaultPermissionsForRole")
    fun GetDefaultPermissionsForRole(@Query("roleId") roleId: Int): Observable<Result<Permissions>>

    @POST("/api/Permissions/SavePermissions")
    fun SavePermissions(@Body permissions: Permissions): Observable<Result<Void>>


    // STANDARDS CONTROLLER: /api/EtiquetteCategory/
    @GET("/api/EtiquetteCategory/GetEtiquetteCategories")
    fun GetEtiquetteCategories(): Observable<Result<List<StandardCategory>>>

    /**
     * The standards methods use the server's Etiquette naming in their paths; the Kotlin return
     * type is StandardCategory.
     */
    @GET("/api/EtiquetteCategory/GetEtiquetteCategory")
    fun GetEtiquetteCategory(@Query("id") id: Int): Observable<Result<StandardCategory>>

    @Multipart
    @POST("/api/EtiquetteCategory/AddEtiquetteCategory")
    fun AddEtiquetteCategory(@PartMap params: Map<String, RequestBody>, @Part imageBody: MultipartBody.Part?): Observable<Result<StandardCategory>>

    /**
     * Two overloads map to EditEtiquetteCategory; this one can attach an optional image part.
     */
    @Multipart
    @POST("/api/EtiquetteCategory/EditEtiquetteCategory")
    fun EditEtiquetteCategory(@PartMap params: Map<String, RequestBody>, @Part imageBody: MultipartBody.Part?): Observable<Result<StandardCategory>>

    /**
     * This overload sends the params fields only, with no image part, to the same path.
     */
    @Multipart
    @POST("/api/EtiquetteCategory/EditEtiquetteCategory")
    fun EditEtiquetteCategory(@PartMap params: Map<String, RequestBody>): Observable<Result<StandardCategory>>

    /**
     * id is a non-null Int here, so it is always sent.
     */
    @POST("/api/EtiquetteCategory/DeleteEtiquetteCategory")
    fun DeleteEtiquetteCategory(@Query("id") id: Int): Observable<Result<Void>>

    // Etiquettes CONTROLLER: api/Etiquette
    @GET("/api/Etiquette/GetEtiquettes")
    fun getEtiquettes(): Observable<Result<List<StandardItem>>>

    /**
     * The category id is sent under the generic key id, not categoryId.
     */
    @GET("/api/Etiquette/GetEtiquettesByCategoryId")
    fun GetEtiquettesByCategoryId(@Query("id") id: Int): Observable<Result<List<StandardItem>>>

    @GET("/api/Etiquette/GetEtiquette")
    fun GetEtiquette(@Query("id") id: Int): Observable<Result<StandardItem>>

    /**
     * Every element of body becomes its own part, so several media files can be attached in one
     * call; an empty list adds none.
     */
    @Multipart
    @POST("/api/Etiquette/AddEtiquette")
    fun addEtiquetteItem(@PartMap params: Map<String, RequestBody>, @Part body: List<MultipartBody.Part>): Observable<Result<StandardItem>>

    @Multipart
    @POST("/api/Etiquette/EditEtiquette")
    fun editEtiquetteItem(@PartMap params: Map<String, RequestBody>, @Part body: List<MultipartBody.Part>): Observable<Result<StandardItem>>

    @POST("/api/Etiquette/DeleteEtiquette")
    fun deleteEtiquetteItem(@Query("id") id: Int?): Observable<Result<Void>>

    // MENU section CONTROLLER: /api/Menu/
    @GET("/api/Menu/GetMenuItem")
    fun GetMenuItem(@Query("id") id: Int): Observable<Result<DishMenuItem>>

    /**
     * GetMenu and GetMenuCategories below both decode into List<DishMenuCategory>, while
     * GetMenuItems returns a flat List<DishMenuItem>.
     */
    @GET("/api/Menu/GetMenu")
    fun GetMenu(): Observable<Result<List<DishMenuCategory>>>

    @GET("/api/Menu/GetMenuItems")
    fun GetMenuItems(): Observable<Result<List<DishMenuItem>>>

    @GET("/api/Menu/GetMenuItemsByMenuCategoryId")
    fun GetMenuItemsByMenuCategoryId(@Query("categoryId") categoryId: Int): Observable<Result<List<DishMenuItem>>>

    /**
     * getAlcoholicItemFeed further down decodes the same MenuItemFeedModel type for alcoholic
     * items.
     */
    @GET("/api/Menu/GetMenuItemFeed")
    fun GetMenuItemFeed(@Query("menuItemId") menuItemId: Int): Observable<Result<MenuItemFeedModel>>

    @Multipart
    @POST("/api/Menu/AddMenuItem")
    fun AddMenuItem(@PartMap params: Map<String, RequestBody>, @Part body: List<MultipartBody.Part>): Observable<Result<DishMenuItem>>

    @Multipart
    @POST("/api/Menu/EditMenuItem")
    fun EditMenuItem(@PartMap params: Map<String, RequestBody>, @Part body: List<MultipartBody.Part>): Observable<Result<DishMenuItem>>

    /**
     * A null id leaves the id key out of the request.
     */
    @POST("/api/Menu/DeleteMenuItem")
    fun DeleteMenuItem(@Query("id") id: Int?): Observable<Result<Void>>

    // MENU CATEGORY section CONTROLLER: /api/MenuCategory/
    @GET("/api/MenuCategory/GetMenuCategories")
    fun GetMenuCategories(): Observable<Result<List<DishMenuCategory>>>

    @Multipart
    @POST("/api/MenuCategory/AddMenuCategory")
    fun addMenuCategory(@PartMap params: Map<String, RequestBody>, @Part imageBody: MultipartBody.Part?): Observable<Result<DishMenuCategory>>

    /**
     * Parameter order decides part order, so in this overload the image part is written before the
     * params fields, the reverse of the other multipart methods.
     */
    @Multipart
    @POST("/api/MenuCategory/EditMenuCategory")
    fun editMenuCategory(@Part body: MultipartBody.Part?, @PartMap params: Map<String, RequestBody>): Observable<Result<DishMenuCategory>>

    /**
     * This is the no-image overload for the same EditMenuCategory path.
     */
    @Multipart
    @POST("/api/MenuCategory/EditMenuCategory")
    fun editMenuCategory(@PartMap params: Map<String, RequestBody>): Observable<Result<DishMenuCategory>>

    @POST("/api/MenuCategory/DeleteMenuCategory")
    fun deleteMenuCategory(@Query("id") id: Int?): Observable<Result<Void>>

    /**
     * skip and seed have defaults and count does not. For example, getFeedPrimaryInfinite(count =
     * 20) sends ?skip=0&count=20&seed=0. The response is left as a raw JsonObject for the caller
     * to interpret.
     */
    @GET("/api/Feed/GetFeedPrimaryInfinite")
    fun getFeedPrimaryInfinite(@Query("skip") skip: Int = 0,
                               @Query("count") count: Int,
                               @Query("seed") seed: Int = 0): Observable<Result<JsonObject>>

    /**
     * This uses the same paging parameters and defaults as the primary feed, but targets the
     * secondary feed path.
     */
    @GET("/api/Feed/GetFeedSecondaryInfinite")
    fun getFeedSecondaryInfinite(@Query("skip") skip: Int = 0,
                                 @Query("count") count: Int,
                                 @Query("seed") seed: Int = 0): Observable<Result<JsonObject>>

    /**
     * When called without an argument, id=0 is still sent, because a non-null default is always
     * included.
     */
    @GET("/api/Feed/GetCustomNews")
    fun getFeedCustomNews(@Query("id") id: Int = 0): Observable<Result<JsonObject>>

    /**
     * The comment text is placed in the URL query rather than a body, so it is percent-encoded.
     * The created Comment is returned.
     */
    @POST("/api/Feed/Comment")
    fun feedItemAddComment(@Query("feedItemId") feedItemId: Int, @Query("text") text: String): Observable<Result<Comment>>

    @POST("/api/Feed/DeleteComment")
    fun feedItemDeleteComment(@Query("feedItemId") feedItemId: Int, @Query("commentId") commentId: Int): Observable<Result<Void>>

    /**
     * DeleteComment2 takes the same two parameters as DeleteComment above; only the path differs.
     */
    @POST("/api/Feed/DeleteComment2")
    fun feedItemDeleteComment2(@Query("feedItemId") feedItemId: Int, @Query("commentId") commentId: Int): Observable<Result<Void>>

    /**
     * Either nullable argument can be null, and that key is then omitted from the URL.
     */
    @POST("/api/Feed/React")
    fun feedItemReact(@Query("feedItemId") feedItemId: Int?, @Query("reactionId") reactionId: Int?): Observable<Result<Void>>

    @POST("/api/Feed/AnswerPracticeQuestion")
    fun answerFeedQuestion(@Body params: JsonObject): Observable<Result<Void>>

    // security
    @POST("/api/Security/Add")
    fun addNetworkSecurityWiFiNetwork(@Body params: JsonObject): Observable<Result<Void>>

    /**
     * The body is typed Void and ignored, so only the HTTP status of the Result tells the caller
     * anything.
     */
    @GET("/api/Security/GetSecurityStatus")
    fun getSecurityStatus(): Observable<Result<Void>>

    @POST("/api/Security/UpdateWifiStatus")
    fun updateNetworkSecurityWifiStatus(@Body params: JsonObject): Observable<Result<Void>>

    /**
     * The UpdateNotification object is sent as the JSON body to EnablePushNotificationsForDevice;
     * no reply body is read.
     */
    @POST("/api/Notification/EnablePushNotificationsForDevice")
    fun UpdateNotificationsForDevice(@Body updateNotification: UpdateNotification): Observable<Result<Void>>

    /**
     * Network security status is read here as a typed object. Updates go through
     * updateRestaurantNetworkSecurity below as an untyped JsonObject.
     */
    @GET("/api/Security/GetRestaurantSecurity")
    fun getRestaurantSecurityNetworkStatus(): Observable<Result<RestaurantSecurityStatus>>

    @POST("/api/Security/UpdateRestaurantSecurity")
    fun updateRestaurantNetworkSecurity(@Body params: JsonObject): Observable<Result<Void>>

    /**
     * This path also lacks a leading slash, so it resolves relative to the base URL path, unlike
     * the slash-prefixed Ingredient paths that follow.
     */
    @GET("api/Ingredient/GetIngredients")
    fun getIngredients(@Query("ingredientType") ingredientType: Int): Observable<Result<List<Ingredient>>>

    /**
     * A null imageBody is skipped, so an ingredient can be added with fields only.
     */
    @Multipart
    @POST("/api/Ingredient/AddIngredient")
    fun addIngredient(@PartMap params: Map<String, RequestBody>, @Part imageBody: MultipartBody.Part?): Observable<Result<Ingredient>>

    @Multipart
    @POST("/api/Ingredient/EditIngredient")
    fun EditIngredient(@PartMap params: Map<String, RequestBody>, @Part imageBody: MultipartBody.Part?): Observable<Result<Ingredient>>

    @POST("/api/Ingredient/DeleteIngredient")
    fun DeleteIngredient(@Query("id") id: Int): Observable<Result<Void>>

    // Questions Custom
    @Multipart
    @POST("/api/CustomCategory/AddCategory")
    fun addCustomQuestionCategory(@PartMap params: Map<String, RequestBody>, @Part imageBody: MultipartBody.Part?): Observable<Result<CustomQuestionCategory>>

    /**
     * The add and edit calls for custom categories share the same part layout; only the path
     * differs.
     */
    @Multipart
    @POST("/api/CustomCategory/EditCategory")
    fun editCustomQuestionCategory(@PartMap params: Map<String, RequestBody>, @Part imageBody: MultipartBody.Part?): Observable<Result<CustomQuestionCategory>>

    @GET("/api/CustomCategory/GetCategories")
    fun getCustomQuestionsCategories(): Observable<Result<List<CustomQuestionCategory>>>

    @POST("/api/CustomCategory/DeleteCategory")
    fun deleteCustomQuestionCategory(@Query("id") id: Int): Observable<Result<Void>>

    /**
     * A null image part is dropped, and params alone must then supply at least one part.
     */
    @Multipart
    @POST("/api/CustomQuestion/Add")
    fun addCustomQuestion(@PartMap params: Map<String, RequestBody>, @Part imageBody: MultipartBody.Part?): Observable<Result<CustomQuestion>>

    @Multipart
    @POST("/api/CustomQuestion/Edit")
    fun editCustomQuestion(@PartMap params: Map<String, RequestBody>, @Part imageBody: MultipartBody.Part?): Observable<Result<CustomQuestion>>

    @GET("/api/CustomQuestion/GetQuestions")
    fun getCustomQuestions(): Observable<Result<List<CustomQuestion>>>

    @GET("/api/CustomQuestion/GetQuestion")
    fun getCustomQuestion(@Query("id") id: Int): Observable<Result<CustomQuestion>>

    /**
     * This overload of getCustomQuestions is selected by its Int argument; it hits a different
     * path than the no-argument version.
     */
    @GET("/api/CustomQuestion/GetQuestionsByCategory")
    fun getCustomQuestions(@Query("categoryId") categoryId: Int): Observable<Result<List<CustomQuestion>>>

    /**
     * The questions to delete are described by a caller-built JsonObject body, not by query ids.
     */
    @POST("/api/CustomQuestion/DeleteQuestions")
    fun deleteCustomQuestions(@Body jsonObject: JsonObject): Observable<Result<Void>>

    /**
     * This is a POST that fetches data, taking its restaurant selection as a JsonObject body.
     */
    @POST("/api/CustomQuestion/GetMaterials")
    fun getCustomQuestionMaterials(@Body restaurants: JsonObject): Observable<Result<List<CustomQuestionMaterialType>>>

    // Daily special
    @Multipart
    @POST("/api/DailySpecial/AddDailySpecial")
    fun addDailySpecial(@PartMap params: Map<String, RequestBody>, @Part body: List<MultipartBody.Part>): Observable<Result<DailySpecial>>

    /**
     * The list of media parts may be empty, in which case only the params fields are sent.
     */
    @Multipart
    @POST("/api/DailySpecial/EditDailySpecial")
    fun editDailySpecial(@PartMap params: Map<String, RequestBody>, @Part body: List<MultipartBody.Part>): Observable<Result<DailySpecial>>

    @GET("/api/DailySpecial/GetDailySpecial")
    fun getDailySpecial(@Query("id") id: Int): Observable<Result<DailySpecial>>

    /**
     * The list comes wrapped in a DailySpecials object, unlike the bare-list responses of the menu
     * endpoints.
     */
    @GET("/api/DailySpecial/GetDailySpecials")
    fun getDailySpecials(): Observable<Result<DailySpecials>>

    @POST("/api/DailySpecial/DeleteDailySpecial")
    fun deleteDailySpecial(@Query("id") id: Int?): Observable<Result<Void>>

    // Gamification
    @GET("/api/Leaderboard/GetRestaurantLeaderboard")
    fun getRestaurantLeaderBoard(@Query("restaurantId") restaurantId: Int, @Query("year") year: Int, @Query("month") month: Int): Observable<Result<LeaderBoard>>

    /**
     * year and month are sent as the plain Ints given; the interface does not validate the month
     * range.
     */
    @GET("/api/Leaderboard/GetUserProfile")
    fun getUserProfileLeaderBoard(@Query("userId") userId: Int, @Query("year") year: Int, @Query("month") month: Int): Observable<Result<LeaderBoardItem>>

    /**
     * Both values go in the query, and the share data comes back as LeaderBoardFacebookShareData.
     */
    @GET("/api/Leaderboard/GetFacebookPreview")
    fun getFacebookPreview(@Query("achievementType") achievementType: Int, @Query("value") value: Int): Observable<Result<LeaderBoardFacebookShareData>>

    /**
     * The request body is a JsonArray, the only array body in this interface, and the reply is the
     * same share-data type as the preview.
     */
    @POST("/api/Leaderboard/GetFacebookData")
    fun getFacebookShareData(@Body params: JsonArray): Observable<Result<LeaderBoardFacebookShareData>>

    // DASHBOARD
    @GET("/api/StatisticsV2/GetCategoriesList")
    fun GetCategoriesList(): Observable<Result<List<StatisticsCategorySimple>>>

    @GET("/api/StatisticsV2/GetCertificationUserList")
    fun GetCertificationUserList(): Observable<Result<CertificationUsersStatItems>>

    /**
     * userId is non-null and always sent. Its result type differs from the list returned by
     * GetCertificationUserList.
     */
    @GET("/api/StatisticsV2/GetCertificationUserDetails")
    fun GetCertificationUserDetails(@Query("userId") userId: Int): Observable<Result<CertificationUserDetailsStatisticItem>>

    /**
     * Most RestaurantAnalytics calls post a DashboardPeriodOutputModel. GetGeneralInformation
     * below posts a DashboardRestaurantsOutputModel instead.
     */
    @POST("/api/RestaurantAnalytics/GetTopUsers")
    fun getDashboardTopUsers(@Body period: DashboardPeriodOutputModel): Observable<Result<TopUsers>>

    @POST("/api/RestaurantAnalytics/GetGeneralInformation")
    fun getDashboardGeneralInformation(@Body restaurantIds: DashboardRestaurantsOutputModel): Observable<Result<GeneralInfo>>

    @POST("/api/RestaurantAnalytics/GetGeneralStatistics")
    fun getDashboardGeneralStatistics(@Body period: DashboardPeriodOutputModel): Observable<Result<DashboardGeneralStatisticsItems>>

    @POST("/api/RestaurantAnalytics/GetCertifications")
    fun getDashboardCertificationStatistics(@Body period: DashboardPeriodOutputModel): Observable<Result<DashboardCertificationAnalytic>>

    @POST("/api/RestaurantAnalytics/GetSpotChecker")
    fun getDashboardSpotCheckerStatistics(@Body period: DashboardPeriodOutputModel): Observable<Result<DashboardSpotCheckerAnalytic>>

    @POST("/api/RestaurantAnalytics/GetMostComplicatedQuestions")
    fun getDashboardMostComplicatedQuestionsStatistics(@Body period: DashboardPeriodOutputModel): Observable<Result<DashboardQuestionsAnalytic>>

    @POST("/api/MediaFile/UploadFile")
    @Multipart
    fun uploadFile(@Part params: MultipartBody.Part?): Observable<Result<MediaFileObject>>

    @Multipart
    @POST("/api/AlcoholicItem/Upsert")
    fun upsertAlcoholMenuItem(@PartMap params: Map<String, RequestBody>, @Part body: List<MultipartBody.Part>): Observable<Result<AlcoholMenuItem>>

    /**
     * Without an argument, id=0 is sent.
     */
    @GET("/api/AlcoholicItem/Get")
    fun getAlcoholicItemById(@Query("id") id: Int = 0): Observable<Result<AlcoholMenuItem>>

    /**
     * The default is an empty list, which sends no Ids parameter. For example, listOf(2, 5) sends
     * ?Ids=2&Ids=5.
     */
    @GET("/api/AlcoholicItem/GetList")
    fun getAlcoholicMenuItems(@Query("Ids") ids: List<Int> = listOf()): Observable<Result<AlcoholMenuItems>>

    /**
     * Without an argument, categoryId=0 is still sent.
     */
    @GET("/api/AlcoholicItem/GetAlcoholicByCategoryId")
    fun getAlcoholicByCategoryId(@Query("categoryId") categoryId: Int = 0): Observable<Result<AlcoholMenuItems>>

    @POST("/api/AlcoholicItem/Delete")
    fun deleteAlcoholicMenuItem(@Query("id") id: Int): Observable<Result<Void>>

    @GET("/api/WineCategory/Get")
    fun getWineMenuCategories(): Observable<Result<AlcoholCategories>>

    /**
     * Unlike AlcoholicItem/Upsert, which takes a list of parts, this upsert takes at most one
     * optional image part. The reply is decoded as WineCategoryFull.
     */
    @Multipart
    @POST("/api/WineCategory/Upsert")
    fun upsertWineMenuCategory(@PartMap params: Map<String, RequestBody>, @Part imageBody: MultipartBody.Part?): Observable<Result<WineCategoryFull>>

    @POST("/api/WineCategory/Delete")
    fun deleteWineCategory(@Query("id") id: Int): Observable<Result<Void>>

    @GET("/api/AlcoholicItem/GetAlcoholicItemFeed")
    fun getAlcoholicItemFeed(@Query("alcoholicItemId") alcoholicItemId: Int): Observable<Result<MenuItemFeedModel>>

    /**
     * The response is one AlcoholRegionsData object rather than a list.
     */
    @GET("/api/AlcoholicItem/GetCountries")
    fun getAlcoholicCountries(): Observable<Result<AlcoholRegionsData>>

    /**
     * Relative path without a leading slash; it resolves against the base URL path.
     */
    @GET("api/User/GetCurrencies")
    fun GetCurrencies(): Observable<Result<List<CurrenciesResp>>>

    /**
     * Reads from the Get2 path; the reply is a single Materials object.
     */
    @GET("/api/Materials/Get2")
    fun getMaterials(): Observable<Result<Materials>>

    @GET("/api/Security/GetRestaurantGeoSecurity")
    fun getRestaurantGeoSecurityStatus(): Observable<Result<RestaurantGeoSecurity>>

    /**
     * The same RestaurantGeoSecurity type is read by the GET above and sent here as the JSON body.
     */
    @POST("/api/Security/UpsertGeoSecurity")
    fun upsetGeoSecurityStatus(@Body param: RestaurantGeoSecurity): Observable<Result<Void>>

    /**
     * Bodyless POST with no parameters; only the HTTP status reports the outcome.
     */
    @POST("/api/Security/UpdateGeoSecurityStatus")
    fun updateRestaurantGeoSecurity(): Observable<Result<Void>>

    /**
     * News posts are created from form fields plus any number of media parts. The reply body is
     * ignored.
     */
    @POST("/api/Feed/CreateCustomNewsPost2")
    @Multipart
    fun createCustomNewsPost(@PartMap params: Map<String, RequestBody>, @Part mediaBody: List<MultipartBody.Part>): Observable<Result<Void>>

    /**
     * A null feedItemId drops the only parameter, so the request then identifies no item.
     */
    @POST("/api/Feed/RemoveCustomNewsPost2")
    fun removeCustomNewsPost(@Query("feedItemId") feedItemId: Int?): Observable<Result<Void>>

    /**
     * This has the same part layout as createCustomNewsPost but a different path.
     */
    @POST("/api/Feed/EditCustomNewsPost")
    @Multipart
    fun editCustomNewsPost(@PartMap params: Map<String, RequestBody>, @Part mediaBody: List<MultipartBody.Part>): Observable<Result<Void>>

    // Messenger
    @GET("/api/Messenger/GetContacts")
    fun MessengerGetContacts(): Observable<Result<MessengerContactsRest>>

    /**
     * The group fields and an optional image go in one multipart request, and the stored
     * MessengerChatGroupRest is returned.
     */
    @POST("/api/Messenger/UpsertChatGroupWithMembers")
    @Multipart
    fun MessengerUpsertChatGroup(@PartMap params: Map<String, RequestBody>, @Part imageBody: MultipartBody.Part?): Observable<Result<MessengerChatGroupRest>>

    /**
     * This mirrors uploadFile but posts to the Messenger path and decodes
     * MessengerMessageFileRest. A non-null part is needed for the body to build.
     */
    @POST("/api/Messenger/UploadFile")
    @Multipart
    fun uploadMessengerFile(@Part params: MultipartBody.Part?): Observable<Result<MessengerMessageFileRest>>
}
