/*
 * Declares the marketplace HTTP endpoints for Retrofit, each returning an RxJava Single that emits
 * one parsed response or an error. Authenticated calls take the Authorization value as an explicit
 * argument, and most scope the request with an orgId query. The pinned, quiz preview, public
 * package, public webinar and pre-check calls send no header. MarketPlaceRepository wraps these
 * and supplies its stored token.
 */
package com.talnenia.connect.data.remote

import com.talnenia.connect.model.marketplace.ReqAddToCart
import com.talnenia.connect.model.marketplace.ReqAttemptQuiz
import com.talnenia.connect.model.marketplace.ReqCheckoutCart
import com.talnenia.connect.model.marketplace.ReqCommitCart
import com.talnenia.connect.model.marketplace.ReqPostReview
import com.talnenia.connect.model.marketplace.RespAddToCart
import com.talnenia.connect.model.marketplace.RespAttemptQuiz
import com.talnenia.connect.model.marketplace.RespCart
import com.talnenia.connect.model.marketplace.RespCommitCart
import com.talnenia.connect.model.marketplace.RespContentProgress
import com.talnenia.connect.model.marketplace.RespMarketPlaceProducts
import com.talnenia.connect.model.marketplace.RespMyCourse
import com.talnenia.connect.model.marketplace.RespPackage
import com.talnenia.connect.model.marketplace.RespPackageDetails
import com.talnenia.connect.model.marketplace.RespReview
import com.talnenia.connect.model.marketplace.RespWebinarDetails
import com.talnenia.connect.model.quiz.QuizPreview
import com.talnenia.connect.model.selfonboarding.RespVerifyUser

import io.reactivex.Single

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MarketApiInterface {

    /**
     * Unauthenticated; returns pinned packages for one organisation in the same response type as
     * the paged package list.
     */
    @GET("mkt/v1/packages/pin")
    fun getPinnedProduct(@Query("orgId") orgId: String): Single<RespMarketPlaceProducts>

    @GET("mkt/v1/quiz_preview")
    fun getQuizPreviewById(@Query("quiz_id") quizId: String): Single<QuizPreview>

    /**
     * Public counterpart of fetchWebinarDetails: same path shape under public/ and same response
     * type, but no Authorization header.
     */
    @GET("mkt/v1/public/package/{id}")
    fun fetchPublicWebinarDetails(
            @Path("id") id: String,
            @Query("orgId") orgId: String
    ): Single<RespWebinarDetails>

    @GET("mkt/v1/package/{id}")
    fun fetchWebinarDetails(
            @Header("Authorization") header: String,
            @Path("id") id: String,
            @Query("orgId") orgId: String
    ): Single<RespWebinarDetails>

    /**
     * Kotlin callers that leave out all send all=true, so Retrofit always sees an explicit value.
     */
    @GET("mkt/v1/inventory")
    fun getMyCourses(
            @Header("Authorization") header: String,
            @Query("orgId") orgId: String,
            @Query("all") all: Boolean = true
    ): Single<RespMyCourse>

    /**
     * next is filled from lastItemId and limit from the caller's page size, so paging state lives
     * entirely with the caller.
     */
    @GET("mkt/v1/packages")
    fun getPackages(
            @Header("Authorization") header: String,
            @Query("orgId") orgId: String,
            @Query("next") lastItemId: String,
            @Query("limit") defultPageLimit: Int
    ): Single<RespMarketPlaceProducts>

    @GET("mkt/v1/package/{packageId}/content")
    fun getPackageContent(
            @Header("Authorization") header: String,
            @Path("packageId") packageId: String,
            @Query("orgId") orgId: String
    ): Single<RespPackage>

    @GET("mkt/v1/package/{packageId}")
    fun getPackageDetails(
            @Header("Authorization") header: String,
            @Path("packageId") packageId: String,
            @Query("orgId") orgId: String
    ): Single<RespPackageDetails>

    /**
     * Unlike getPackageDetails, this public form carries neither an Authorization header nor
     * orgId, yet both decode to RespPackageDetails.
     */
    @GET("mkt/v1/public/package/{packageId}")
    fun getPublicPackageDetails(
            @Path("packageId") packageId: String
    ): Single<RespPackageDetails>

    /**
     * Posts the caller's string map as the request body with orgId in the query and no
     * Authorization header, so it needs no token.
     */
    @POST("mkt/v1/pre-check")
    fun verifyUserByPhone(
            @Body body: HashMap<String, String>,
            @Query("orgId") orgId: String
    ): Single<RespVerifyUser>

    @GET("mkt/v1/cart")
    fun getCart(
            @Header("Authorization") header: String,
            @Query("orgId") orgId: String
    ): Single<RespCart>

    @POST("mkt/v1/cart/add")
    fun addToCart(
            @Header("Authorization") header: String,
            @Query("orgId") orgId: String,
            @Body body: ReqAddToCart
    ): Single<RespAddToCart>

    /**
     * The empty flag is sent on every call and the ReqAddToCart body is still required when
     * emptyCart is true; the reply is the whole cart, not RespAddToCart.
     */
    @POST("mkt/v1/cart/remove")
    fun removeFromCart(
            @Header("Authorization") header: String,
            @Query("orgId") orgId: String,
            @Query("empty") emptyCart: Boolean,
            @Body body: ReqAddToCart
    ): Single<RespCart>

    /**
     * Sends the address as a ReqCheckoutCart body and answers with RespCart, like getCart and
     * removeFromCart.
     */
    @POST("mkt/v1/cart/checkout")
    fun checkOutCart(
            @Header("Authorization") header: String,
            @Query("orgId") orgId: String,
            @Body reqAddress: ReqCheckoutCart
    ): Single<RespCart>

    @POST("mkt/v1/cart/commit")
    fun commitCart(
            @Header("Authorization") header: String,
            @Query("orgId") orgId: String,
            @Body body: ReqCommitCart
    ): Single<RespCommitCart>

    @POST("mkt/v1/quiz/attempt/begin")
    fun attemptMarketplaceQuiz(@Header("Authorization") header: String,
                               @Query("orgId") orgId: String, @Body body: ReqAttemptQuiz
    ): Single<RespAttemptQuiz>

    @PUT("mkt/v1/package/{packageId}/update-status/{contentId}")
    fun updateContentProgress(
            @Header("Authorization") defaultTocken: String,
            @Path("packageId") packageId: String, @Path("contentId") contentId: String,
            @Query("orgId") orgId: String
    ): Single<RespContentProgress>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike the relative paths above; it sits under public/ yet still
     * sends Authorization.
     */
    @GET("/mkt/v1/public/package/{packageId}/reviews")
    fun getPackageReview( @Header("Authorization") defaultTocken: String,
            @Path("packageId") packageId: String,
                          @Query("orgId") orgId: String): Single<RespReview>

    /**
     * Also root-relative; a v2 PUT keyed by the inventory item rather than the package, whose
     * reply decodes as RespMyCourse.
     */
    @PUT("/mkt/v2/inventory/{inventoryItemId}/review")
    fun postReview( @Header("Authorization") header: String,
            @Body reqPostReview: ReqPostReview,
                    @Path("inventoryItemId") inventoryItemId: String,
                    @Query("orgId") orgId: String
    ):
            Single<RespMyCourse>
}
