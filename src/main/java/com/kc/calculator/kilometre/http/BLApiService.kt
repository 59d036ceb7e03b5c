/*
 * Retrofit interface whose calls are all suspend functions, so each must run inside a coroutine.
 * Gson, which RetrofitClientBL plugs in, turns JSON bodies into the data classes.
 */
package com.kc.calculator.kilometre.http

import com.kc.calculator.kilometre.bean.BLFeedbackBean
import com.kc.calculator.kilometre.bean.BLUpdateBean
import com.kc.calculator.kilometre.bean.BLUpdateRequest
import com.kc.calculator.kilometre.ui.translate.BLTokenResponse
import com.kc.calculator.kilometre.ui.translate.TranslationResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

/** Type 1 (app server): feedback, update. Type 6 (translation server): token, translation. */
interface BLApiService {
    /**
     * Sends content and contact as a JSON body; the answer's data is a plain String.
     */
    @POST("app/feedback")
    suspend fun getFeedResult(@Body body: BLFeedbackBean): BLApiResult<String>

    /**
     * The answer's update flag decides whether url should be offered.
     */
    @POST("app/update")
    suspend fun getUpdate(@Body body: BLUpdateRequest): BLApiResult<BLUpdateBean>

    /**
     * Returns the token object directly, not wrapped in BLApiResult, so its access_token may be
     * null. getTranslation sends that token as a query parameter, the text fields as a part map
     * and the photo as its own part.
     */
    @GET("oauth/token")
    suspend fun getToken(): BLTokenResponse

    /** Only a token that getToken issued is accepted; code 0 means translated. */
    @Multipart
    @POST("translate")
    suspend fun getTranslation(
        @Query("access_token") token: String,
        @PartMap parts: HashMap<String, RequestBody>,
        @Part image: MultipartBody.Part
    ): BLApiResult<TranslationResponse>
}
