/*
 * Builds one Retrofit client for the app's backend and wraps each endpoint call in the session's
 * ApiRequestProcessor, so every method returns an Rx stream of ApiResult or Optional. An OkHttp
 * interceptor stamps each request with the auth cookie and the headers from authHeaders, which are
 * recomputed from Session and ConnectionService on every call. Restaurant add and edit methods
 * build multipart forms off the calling thread. A picked image is first re-encoded into a tmp_
 * file in the app cache, and removeTempUris deletes that copy once the upload returns a result.
 * The class also caches the user's selectable restaurants for later selection updates.
 */
package com.zaltador.mrtomato.api

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.zaltador.mrtomato.TomatoApp
import com.zaltador.mrtomato.api.dao.RestaurantInfo
import com.zaltador.mrtomato.api.dao.RestaurantSelection
import com.zaltador.mrtomato.api.dao.RestaurantSelectionRequest
import com.zaltador.mrtomato.api.dao.UserInfo
import com.zaltador.mrtomato.api.dao.leaderboard.LeaderBoardAchievement
import com.zaltador.mrtomato.api.dao.leaderboard.share.LeaderBoardFacebookShareData
import com.zaltador.mrtomato.api.dao.materials.Materials
import com.zaltador.mrtomato.api.dao.permissions.Role
import com.zaltador.mrtomato.model.ConnectionService
import com.zaltador.mrtomato.model.RegistrationData
import com.zaltador.mrtomato.model.Session
import com.zaltador.mrtomato.utils.Logger
import com.zaltador.mrtomato.utils.MimeTypeUtils
import com.zaltador.mrtomato.utils.video.compression.Compressor
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.CookieManager
import java.net.CookiePolicy
import java.net.URI
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import okhttp3.JavaNetCookieJar
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.Result
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class NetworkService(private val session: Session,
                     private val connectionService: ConnectionService) {

    /**
     * Callback contract for observers of user info; nothing in this class calls it, so whoever
     * sets the listener decides when it fires.
     */
    interface OnUserInfoChangedListener {
        fun onSessionDataChanged(userInfo: UserInfo)
    }

    var onUserInfoChangedListener: OnUserInfoChangedListener? = null

    /**
     * Backs the OkHttp cookie jar, so cookies the server sets are kept here and replayed;
     * clearAuthCookies empties it for the server host.
     */
    internal var cookieManager: CookieManager = CookieManager()
    /**
     * Shared backing map that authHeaders rewrites in place on every read, so callers all see the
     * same instance.
     */
    private val mHeaders = mutableMapOf<String, String>()
    private val requestProcessor: ApiRequestProcessor
    private var compressionRatio: Int = 50

    /**
     * Local copy of the last non-null list from getAvailableRestaurants; selectRestaurant flips
     * isSelected on these same objects.
     */
    val userAvailableRestaurants = mutableListOf<RestaurantSelection>()

    /**
     * Built lazily on first access, which happens inside createApi during init, after the cookie
     * policy has been set. Redirects are not followed, so a 3xx reaches the caller as a plain
     * response.
     */
    val mrTomatoOkHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(120, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .socketFactory(RestrictedSocketFactory(1024 * 256))
                .followRedirects(false)
                .addInterceptor { chain ->
                    val original = chain.request()
                    val httpUrl = original.url.newBuilder().build()
                    val requestBuilder = original.newBuilder()
                    // authHeaders also contains a Cookie entry, and header() below replaces every
                    // earlier value of a name, so the request ends up with a single Cookie header
                    // carrying the session value.
                    requestBuilder.addHeader(HEADER_NAME_AUTH_COOKIE, cookie)

                    requestBuilder.header("Accept", "application/json")
                    requestBuilder.header("Connection", "Keep-Alive")

                    // Reading authHeaders here recomputes it, so each request carries the current
                    // Wi-Fi id, locale, role key and location rather than values captured when the
                    // client was built.
                    authHeaders.entries.forEach {
                        requestBuilder.header(it.key, it.value)
                    }

                    // Method, body and URL are copied unchanged; only the headers differ from the
                    // original request.
                    requestBuilder
                            .method(original.method, original.body)
                            .url(httpUrl)
                    chain.proceed(requestBuilder.build())
                }
                .cookieJar(JavaNetCookieJar(cookieManager))
                .build()
    }

    val api: TomatoApi

    init {
        // Installs a process-wide RxJava handler, so errors that have no subscriber left to
        // receive them are logged instead of reaching RxJava's default handler, which rethrows
        // them.
        RxJavaPlugins.setErrorHandler { e ->
            Logger.logErrorMessage(e.message, e)
        }

        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL)

        // Must be assigned in init before any endpoint wrapper runs, since every public call goes
        // through process().
        requestProcessor = ApiRequestProcessor(session)
        api = createApi()
    }

    private fun createApi(): TomatoApi {
        val gsonBuilder = GsonBuilder()
        // Responses are parsed by a default Gson, and every Rx call is subscribed on the io
        // scheduler, so callers get results off the main thread unless they observe elsewhere.
        val retrofit = Retrofit.Builder()
                .client(mrTomatoOkHttpClient)
                .baseUrl(ServerHost.url(serverUrl))
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()

        return retrofit.create(TomatoApi::class.java)
    }

    val authHeaders: Map<String, String>
        /**
         * Synchronized because the interceptor may read this from several OkHttp threads at once
         * while it mutates the shared map. Example geo value: latitude 1.5 and longitude 2.5 give
         * "latitude=1.5, longitude=2.5". A missing role gives an empty permissions_key header, not
         * a missing one.
         */
        @Synchronized get() {
            mHeaders[HEADER_NAME_AUTH_COOKIE] = cookie
            mHeaders[HEADER_NAME_API_VERSION] = API_VERSION.toString()
            mHeaders[HEADER_NAME_CLIENT] = CLIENT
            mHeaders[HEADER_NAME_CLIENT_VERSION] = CLIENT_VERSION.toString()
            mHeaders[HEADER_NAME_BUILD_VERSION] = 210010191.toString()
            mHeaders[HEADER_NAME_WIFI_ID] = connectionService.getCurrentWiFiNetworkData().id

            mHeaders[HEADER_NAME_PERMISSIONS_KEY] = session.sessionData.permissions?.role?.permissionsKey ?: ""
            mHeaders[HEADER_NAME_LANGUAGE_KEY] = session.localeService.getAppLocale()
            mHeaders[HEADER_GEO_LOCATION] = ("latitude=" + session.geoLocationService.currentLatitude
                    + ", longitude=" + session.geoLocationService.currentLongitude)
            return mHeaders
        }

    val cookie: String
        get() {
            // Formats as NAME=value; with a trailing semicolon; if the session cookie is null, the
            // string template inserts the text "null".
            return "$AUTH_COOKIE_NAME=${session.sessionData.cookie};"
        }

    fun clearAuthCookies() {
        // Only cookies stored under the server's base URI are removed; the session's own cookie,
        // which the interceptor sends, is left untouched.
        val uri = URI.create(ServerHost.url(serverUrl))
        cookieManager.cookieStore.get(uri).forEach {
            cookieManager.cookieStore.remove(uri, it)
        }
    }

    /**
     * Single funnel that hands every raw Retrofit Result stream to ApiRequestProcessor.
     */
    fun <T : Any> process(stream: Observable<Result<T>>): Observable<ApiResult<T>> {
        return requestProcessor.process(stream)
    }

    fun loginUserWith(email: String, password: String): Observable<ApiResult<UserInfo>> {
        // The email is sent under the key userName, and the password goes in the same JSON body.
        val accountInfo = JsonObject()
        accountInfo.addProperty("userName", email)
        accountInfo.addProperty("password", password)
        return process(api.SignIn(accountInfo))
    }

    fun signUp(registrationData: RegistrationData): Observable<ApiResult<UserInfo>> {
        return process(api.SignUp(registrationData))
    }

    fun forgotPassword(email: String): Observable<ApiResult<Void>> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("email", email)

        return process(api.ForgotPassword(jsonObject))
    }

    fun resetPasswordValidation(email: String, restoreCode: String): Observable<ApiResult<Boolean>> {
        return process(api.ResetPasswordValidation(email, restoreCode))
    }

    fun resetPassword(email: String, newPassword: String, restoreCode: String): Observable<ApiResult<Void>> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("email", email)
        jsonObject.addProperty("newPassword", newPassword)
        jsonObject.addProperty("restoreCode", restoreCode)

        return process(api.ResetPassword(jsonObject))
    }

    fun getUserRolesByInvitationCode(invitationCode: Long, hasCurrentUser: Boolean): Observable<Optional<List<Role>>> {
        return process(api.GetUserRolesByInvitationCode(invitationCode, hasCurrentUser))
                .map { it.optional }
    }

    fun getUserInfo(): Observable<ApiResult<UserInfo>> {
        return process(api.GetCurrentUserInfo())
    }

    fun setLanguagePreference(language: String): Observable<ApiResult<Void>> {
        return process(api.SetLanguagePreference(language))
    }

    fun getRestaurantInfo(): Observable<ApiResult<RestaurantInfo>> {
        return process(api.GetRestaurantInfo())
    }

    fun getRestaurants(): Observable<ApiResult<List<RestaurantInfo>>> {
        return process(api.getRestaurants())
    }

    fun getAvailableRestaurants(): Observable<Optional<List<RestaurantSelection>>> {
        return process(api.getAvailableRestaurants())
                .map {
                    // The cache is replaced only when the result carries a list; a failed or empty
                    // result leaves the previous entries in place.
                    it.optional.value?.apply {
                        userAvailableRestaurants.clear()
                        userAvailableRestaurants.addAll(this)
                    }
                    it.optional
                }
    }

    fun selectRestaurant(restaurantId: Int): Observable<Optional<Boolean>> {
        return process(api.selectRestaurant(RestaurantSelectionRequest(restaurantId)))
                .map {
                    // On success, exactly the cached entry whose id matches is marked selected and
                    // all others are cleared; on failure the cache is untouched. Only success or
                    // failure reaches the caller.
                    if (it.isSuccess) {
                        userAvailableRestaurants.forEach {
                            it.isSelected = it.id == restaurantId
                        }
                    }

                    Optional(it.isSuccess)
                }
    }

    fun addRestaurant(info: RestaurantInfo, imageUri: Uri?): Observable<ApiResult<RestaurantInfo>> {
        // fromCallable defers building the form until subscription, so the image decoding and
        // compression below run on the subscriber's thread, not the caller's.
        return Observable.fromCallable {
            val fields = mutableMapOf<String, RequestBody>()

            // Null fields are omitted from the form rather than sent empty.
            info.name?.let {
                val v = it.toRequestBody(MEDIA_TYPE_MULTIPART_FORM_DATA)
                fields["name"] = v
            }
            info.description?.let {
                val v = it.toRequestBody(MEDIA_TYPE_MULTIPART_FORM_DATA)
                fields["description"] = v
            }
            info.website?.let {
                val v = it.toRequestBody(MEDIA_TYPE_MULTIPART_FORM_DATA)
                fields["website"] = v
            }
            info.address?.let {
                val v = it.toRequestBody(MEDIA_TYPE_MULTIPART_FORM_DATA)
                fields["address"] = v
            }
            info.social?.let {
                val v = it.toRequestBody(MEDIA_TYPE_MULTIPART_FORM_DATA)
                fields["social"] = v
            }
            info.currency?.let {
                val v = it.toRequestBody(MEDIA_TYPE_MULTIPART_FORM_DATA)
                fields["currency"] = v
            }

            var imageToSend: MultipartBody.Part? = null

            // A new picked image wins and is sent as a file part. Without one, the existing
            // info.image value is sent as a plain text field, and the file part stays null.
            imageUri?.let {
                imageToSend = prepareBodyForImage(it, "image")
            } ?: run {
                info.image?.let {
                    val v = it.toRequestBody(MEDIA_TYPE_MULTIPART_FORM_DATA)
                    fields["image"] = v
                }
            }

            Pair(fields, imageToSend)
        }
                .switchMap { pair ->
                    process(api.addRestaurant(pair.first,  pair.second))
                            .map {
                                // Runs for every emitted ApiResult, successful or not, so the
                                // cached tmp_ copy is removed once the server answers.
                                imageUri?.let {
                                    removeTempUris(listOf(it))
                                }

                                it
                            }

                }
    }

    fun editRestaurantInfo(info: RestaurantInfo, imageUri: Uri?): Observable<ApiResult<RestaurantInfo>> {
        // id of restaurant has to be always present
        return Observable.fromCallable {
                    val fields = mutableMapOf<String, RequestBody>()
                    // Sent unconditionally; a null id would go out as the text "null".
                    fields["id"] = "${info.id}".toRequestBody(MEDIA_TYPE_MULTIPART_FORM_DATA)

                    info.name?.let {
                        val v = it.toRequestBody(MEDIA_TYPE_MULTIPART_FORM_DATA)
                        fields["name"] = v
                    }
                    info.description?.let {
                        val v = it.toRequestBody(MEDIA_TYPE_MULTIPART_FORM_DATA)
                        fields["description"] = v
                    }
                    info.website?.let {
                        val v = it.toRequestBody(MEDIA_TYPE_MULTIPART_FORM_DATA)
                        fields["website"] = v
                    }
                    info.address?.let {
                        val v = it.toRequestBody(MEDIA_TYPE_MULTIPART_FORM_DATA)
                        fields["address"] = v
                    }
                    info.social?.let {
                        val v = it.toRequestBody(MEDIA_TYPE_MULTIPART_FORM_DATA)
                        fields["social"] = v
                    }
                    info.currency?.let {
                        val v = it.toRequestBody(MEDIA_TYPE_MULTIPART_FORM_DATA)
                        fields["currency"] = v
                    }

                    var imageToSend: MultipartBody.Part? = null

                    // Same rule as addRestaurant: a new picked image replaces the stored image
                    // value, which otherwise is sent as text.
                    imageUri?.let {
                        imageToSend = prepareBodyForImage(it, "image")
                    } ?: run {
                        info.image?.let {
                            val v = it.toRequestBody(MEDIA_TYPE_MULTIPART_FORM_DATA)
                            fields["image"] = v
                        }
                    }

                    Pair(fields, imageToSend)
                }
                .switchMap { pair ->
                    process(api.editRestaurant(pair.first,  pair.second))
                            .map {
                                imageUri?.let {
                                    removeTempUris(listOf(it))
                                }

                                it
                            }

                }
    }

    fun getFacebookShareData(achievements: List<LeaderBoardAchievement>?): Observable<ApiResult<LeaderBoardFacebookShareData>> {
        val items = JsonArray()

        // A null or empty list still sends a request, with an empty JSON array.
        if (!achievements.isNullOrEmpty()) {
            achievements.forEach {
                // Each achievement becomes one object with type, value, isActive, points and date,
                // in input order.
                with(JsonObject()) {
                    addProperty("type", it.type)
                    addProperty("value", it.value)
                    addProperty("isActive", it.isActive)
                    addProperty("points", it.points)
                    addProperty("date", it.date)
                    items.add(this)
                }
            }
        }
        return process(api.getFacebookShareData(items))
    }

    fun getFacebookPreview(achievementType: Int, value: Int)
            : Observable<ApiResult<LeaderBoardFacebookShareData>> {
        return process(api.getFacebookPreview(achievementType, value))
    }

    fun getMaterials(): Observable<ApiResult<Materials>> {
        return process(api.getMaterials())
    }

    /**
     * Decodes the image, caps its longer side at MAX_IMAGE_SIZE_PX, re-encodes it as JPEG at
     * quality 95 into cacheDir/tmp_<name>, restores its orientation tag and returns it as a form
     * part. removeTempUris later rebuilds that same path to delete it.
     */
    fun prepareBodyForImage(imageUri: Uri?, name: String): MultipartBody.Part? {
        if (imageUri == null) {
            return null
        }

        var photoBody: MultipartBody.Part? = null

        // getPathFromUri falls back to the URI's own path when no data column is found, so content
        // URIs without one are read as plain file paths.
        val imageFile = File(getPathFromUri(imageUri))
        var compressedImagePath = "tmp_${imageFile.name}"
        val cachedImageFullPath = TomatoApp.getInstance().cacheDir.absolutePath + "/" + compressedImagePath
        compressedImagePath = cachedImageFullPath

        try {
            val oldOrientation = ExifInterface(imageFile).getAttribute(ExifInterface.TAG_ORIENTATION)
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = false
            // Decodes the full bitmap; with inJustDecodeBounds false, outWidth and outHeight are
            // filled in as a side effect of this decode.
            var bitmap = BitmapFactory.decodeFile(imageFile.path, options)
            val imgWidth = options.outWidth
            val imgHeight = options.outHeight

            if ((imgWidth > MAX_IMAGE_SIZE_PX) || (imgHeight > MAX_IMAGE_SIZE_PX)) {

                var width = 0
                var height = 0

                // Scales to keep the aspect ratio. For example, 4000x3000 gives 1000x750,
                // 3000x4000 gives 750x1000, and a square 1200x1200 gives 1000x1000. An image with
                // both sides at most 1000 keeps its size but is still re-encoded.
                when {
                    imgWidth > imgHeight -> {
                        width = MAX_IMAGE_SIZE_PX
                        height = (width * (imgHeight.toDouble() / imgWidth)).roundToInt()
                    }
                    imgWidth < imgHeight -> {
                        height = MAX_IMAGE_SIZE_PX
                        width = (height * (imgWidth.toDouble() / imgHeight)).roundToInt()
                    }
                    else -> {
                        width = MAX_IMAGE_SIZE_PX
                        height = MAX_IMAGE_SIZE_PX
                    }
                }

                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
            }

            val bytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, bytes)

            // saveTempFile logs write errors and does not rethrow them, so a failed write surfaces
            // at the EXIF or read step below.
            saveTempFile(compressedImagePath, bytes)

            // re-encoding drops the EXIF orientation, so copy it over from the source file
            val newExif = ExifInterface(compressedImagePath)
            val newOrientation = newExif.getAttribute(ExifInterface.TAG_ORIENTATION)
            // The tag is written only when the source has one and it differs from the new file's,
            // so files that already match are not rewritten.
            if (oldOrientation != newOrientation && oldOrientation != null) {
                newExif.setAttribute(ExifInterface.TAG_ORIENTATION, oldOrientation)
                newExif.saveAttributes()
            }

            val mediaType = MEDIA_TYPE_IMAGE_JPEG

            val buf = readFileToBytes(compressedImagePath)
            val photoRequestBody = buf.toRequestBody(mediaType)

            // The part's file name is the source file's name, while the body is always JPEG bytes.
            photoBody = MultipartBody.Part.createFormData(name, imageFile.name, photoRequestBody)
        } catch (t: Throwable) {
            Log.e("ERROR", "Error compressing file." + t)
            t.printStackTrace()
            // The caller's request fails with it, rather than saving without the picked image.
            throw t
        }

        return photoBody
    }

    /**
     * Returns null when the URI is null, no path resolves, or the file does not exist. Otherwise
     * it always returns a part, preferring a compressed copy at medium quality in
     * cacheDir/tmp_<name>.
     */
    fun prepareBodyForVideo(videoUri: Uri?, name: String): MultipartBody.Part? {
        var videoBody: MultipartBody.Part? = null

        videoUri?.let {
            getPathFromUri(videoUri)?.let {
                val videoFile = File(it)
                if (videoFile.exists()) {
                    try {
                        val mediaType = MEDIA_TYPE_VIDEO

                        val compressedVideoPath = "tmp_${videoFile.name}"
                        val stuff = TomatoApp.getInstance().cacheDir.absolutePath + "/" + compressedVideoPath

                        val uriOfVideoForUse = Compressor.compressVideo(
                            videoFile.absolutePath,
                            stuff,
                            VideoQuality.MEDIUM,
                            true,
                            false,
                            null
                        )

                        val fileToUse = File(stuff)

                        // fall back to the original file when compression produced nothing usable
                        if (uriOfVideoForUse.success && fileToUse.exists() && fileToUse.length() > 0) {
                            val photoRequestBody = fileToUse.asRequestBody(mediaType)
                            videoBody = MultipartBody.Part.createFormData(name, videoFile.name, photoRequestBody)
                        } else {
                            val photoRequestBody = videoFile.asRequestBody(mediaType)
                            videoBody = MultipartBody.Part.createFormData(name, videoFile.name, photoRequestBody)
                        }

                    } catch (t: Throwable){
                        val photoRequestBody = videoFile.asRequestBody(MEDIA_TYPE_VIDEO)
                        videoBody = MultipartBody.Part.createFormData(name, videoFile.name, photoRequestBody)
                    }


                }

            }
        }
        return videoBody
    }

    /**
     * Reads the data column from the first row the content resolver returns for the URI, and
     * closes the cursor in every case. A missing cursor, an empty result or an absent column all
     * yield the URI's path instead.
     */
    private fun getPathFromUri(contentUri: Uri): String? {
        var res: String? = null
        val cursor = TomatoApp.getInstance().contentResolver.query(contentUri, null, null, null, null)
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    val column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                    if (column_index >= 0) {
                        res = cursor.getString(column_index)
                    }
                }
            } finally {
                cursor.close()
            }
        }
        return res ?: contentUri.path
    }

    @Throws(IOException::class)
    private fun readFileToBytes(filePath: String): ByteArray {
        // Reads the whole file into memory one byte at a time; a missing file throws from here
        // before the try block.
        val fis = FileInputStream(filePath)
        val bos = ByteArrayOutputStream()

        try {
            var i: Int = fis.read()
            while (i != -1) {
                bos.write(i)
                i = fis.read()
            }
            return bos.toByteArray()
        } finally {
            try {
                fis.close()
                bos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun saveTempFile(filePath: String, bos: ByteArrayOutputStream) {
        try {
            FileOutputStream(filePath).use { fos ->
                bos.writeTo(fos)
                // Forces the bytes to storage before the file is reopened for EXIF editing and
                // reading.
                fos.fd.sync()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // Closes the caller's buffer too, so the stream passed in must not be reused after
                // this call.
                bos.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    private fun removeTempFile(filePath: String): Boolean {
        val tmpFile = File(filePath)
        return tmpFile.delete()
    }

    /**
     * Rebuilds the cacheDir/tmp_<name> path that prepareBodyForImage and prepareBodyForVideo
     * write, and deletes that copy; the user's original file is never touched. A null list does
     * nothing.
     */
    fun removeTempUris(uris: List<Uri>?) {
        uris?.forEach { uri ->
            getPathFromUri(uri)?.let {
                val fileToDelete = File(it)

                // delete the cached tmp_ copy made for the upload, if there is one
                if (MimeTypeUtils.getFileExtension(it) != null) {
                    val compressedVideoPath = "tmp_${fileToDelete.name}"
                    val stuff = TomatoApp.getInstance().cacheDir.absolutePath + "/" + compressedVideoPath

                    val tmpFile = File(stuff)

                    // Empty tmp_ files are left in place, since only copies with a non-zero length
                    // are deleted.
                    if (tmpFile.exists() && tmpFile.length() > 0) {
                        val result = removeTempFile(stuff)
                        Logger.logDebugMessage("Temp file deleted: $result  path: $stuff ")
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Upper bound, in pixels, for the longer side of an uploaded image.
         */
        const val MAX_IMAGE_SIZE_PX = 1000

        private const val API_VERSION = 3
        private const val CLIENT = "android"
        private const val CLIENT_VERSION = 15.0


        private const val HEADER_NAME_API_VERSION = "api-version"
        private const val HEADER_NAME_CLIENT = "client"
        private const val HEADER_NAME_CLIENT_VERSION = "client_version"
        private const val HEADER_NAME_AUTH_COOKIE = "Cookie"
        private const val HEADER_NAME_MVER = "mver"
        private const val HEADER_NAME_BUILD_VERSION = "build_version"
        private const val HEADER_NAME_WIFI_ID = "wifi_id"

        private const val HEADER_NAME_PERMISSIONS_KEY = "permissions_key"

        private const val HEADER_NAME_LANGUAGE_KEY = "language"

        private const val HEADER_GEO_LOCATION = "geo_location"

        const val serverUrl = "https://backend.example/"

        const val serverImagesUploadUrl = serverUrl + "uploads/"
        const val serverSizedImagesUrl = serverUrl + "api/Images/GetImage"

        const val messengerPath = serverUrl + "messenger"
        const val applicationHubPath = serverUrl + "applicationHub"

        /**
         * Name paired with the session cookie value by the cookie property.
         */
        private const val AUTH_COOKIE_NAME = ".AspNetCore.Identity.Application"

        /**
         * Used for each text field in the restaurant forms.
         */
        val MEDIA_TYPE_MULTIPART_FORM_DATA: MediaType = "multipart/form-data".toMediaType()
        val MEDIA_TYPE_TEXT_PLAIN: MediaType = "text/plain".toMediaType()
        val MEDIA_TYPE_IMAGE_JPEG: MediaType = "image/jpeg".toMediaType()

        /**
         * Wildcard subtype used for video uploads, whether the original file or a compressed copy
         * is sent.
         */
        val MEDIA_TYPE_VIDEO: MediaType = "video/*".toMediaType()

    }
}
