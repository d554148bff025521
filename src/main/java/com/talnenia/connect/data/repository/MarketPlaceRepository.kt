/*
 * Forwards marketplace requests to MarketApiInterface, passing defaultTocken as the Authorization
 * value and rearranging arguments into the interface's order. The token is read from Utils once,
 * when the repository is built, and every authenticated call reuses it; because it is a public
 * var, a newer token takes effect only if someone assigns it. Two methods branch on input:
 * getAllPackages substitutes a fixed orgId when none is given, and getPackageDetails falls back to
 * the public endpoint when the token is empty.
 */
package com.talnenia.connect.data.repository

import com.talnenia.connect.data.remote.MarketApiInterface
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
import com.talnenia.connect.utils.Constants
import com.talnenia.connect.utils.Utils

import io.reactivex.Single

class MarketPlaceRepository constructor(
        private val apiInterface: MarketApiInterface,
        private val utils: Utils
) {
    /**
     * Sent as-is even when empty; only getPackageDetails switches endpoint based on it.
     */
    var defaultTocken: String = utils.getToken()

    //Marketplace

    fun getMyCourses(orgId: String): Single<RespMyCourse> {
        // Relies on the interface default, so this always requests all=true.
        return apiInterface.getMyCourses(defaultTocken, orgId)
    }

    fun getPackageContent(orgId: String, packageId: String): Single<RespPackage> {
        // Argument order differs: the interface takes packageId before orgId.
        return apiInterface.getPackageContent(defaultTocken, packageId, orgId)
    }

    fun getAllPackages(orgId: String, lastItemId: String): Single<RespMarketPlaceProducts> {
        if (defaultTocken.isEmpty())
            defaultTocken = ""
        // Example: getAllPackages("", x) requests with the fixed literal orgId, while
        // getAllPackages("org1", x) uses org1; lastItemId and DEFULT_PAGE_LIMIT pass through
        // either way.
        return if (orgId.isEmpty()) {
            apiInterface.getPackages(defaultTocken, "5d8e09a892a3f1273fdd8675", lastItemId, Constants.DEFULT_PAGE_LIMIT)
        } else {
            apiInterface.getPackages(defaultTocken, orgId, lastItemId, Constants.DEFULT_PAGE_LIMIT)
        }
    }

    fun getPackageDetails(
            orgId: String,
            packageId: String
    ): Single<RespPackageDetails> {
        // orgId is ignored on the public branch because getPublicPackageDetails takes only the
        // package id.
        if (defaultTocken.isEmpty())
            return apiInterface.getPublicPackageDetails(packageId)
        else
            return apiInterface.getPackageDetails(defaultTocken, packageId, orgId)
    }

    //CART API

    fun getCart(orgId: String): Single<RespCart> {

        return apiInterface.getCart(defaultTocken, orgId)
    }

    fun addToCart(
            orgId: String,
            body: ReqAddToCart
    ): Single<RespAddToCart> {

        return apiInterface.addToCart(defaultTocken, orgId, body)
    }

    fun removeFromCart(orgId: String, body: ReqAddToCart, emptyCart: Boolean = false): Single<RespCart> {

        // emptyCart defaults to false and is moved ahead of the body to match the interface's
        // parameter order.
        return apiInterface.removeFromCart(defaultTocken, orgId, emptyCart, body)
    }

    fun checkoutCart(orgId: String, reqAddress: ReqCheckoutCart): Single<RespCart> {
        return apiInterface.checkOutCart(defaultTocken, orgId, reqAddress)
    }

    fun commitCart(orgId: String, body: ReqCommitCart): Single<RespCommitCart> {
        return apiInterface.commitCart(defaultTocken, orgId, body)
    }

    fun attemptQuiz(orgId: String, body: ReqAttemptQuiz): Single<RespAttemptQuiz> {

        return apiInterface.attemptMarketplaceQuiz(defaultTocken, orgId, body)
    }

    fun updateProgress(
            orgId: String,
            packageId: String, contentId: String
    ): Single<RespContentProgress> {

        // Reorders arguments: packageId and contentId go first as path values, and orgId goes last
        // as the query.
        return apiInterface.updateContentProgress(defaultTocken, packageId, contentId, orgId)
    }

    fun getQuizPreview(quizId: String): Single<QuizPreview> {

        // Sends no token; quiz previews are fetched without authentication.
        return apiInterface.getQuizPreviewById(quizId)
    }

    fun fetchWebinarDetails(id: String, orgId: String): Single<RespWebinarDetails> {

        return apiInterface.fetchWebinarDetails(defaultTocken, id, orgId)
    }

    fun fetchPublicWebinarDetails(id: String, orgId: String): Single<RespWebinarDetails> {

        // Public variant; unlike fetchWebinarDetails, it ignores defaultTocken entirely.
        return apiInterface.fetchPublicWebinarDetails(id, orgId)
    }

    fun fetchPinnedProducts(orgId: String): Single<RespMarketPlaceProducts> {
        return apiInterface.getPinnedProduct(orgId)
    }

    fun postReview(
            reqPostReview: ReqPostReview,
            inventoryItemId: String,
            orgId: String
    ): Single<RespMyCourse> {
        // Passes the review body before the inventory item id, matching the interface order.
        return apiInterface.postReview(defaultTocken, reqPostReview, inventoryItemId, orgId)
    }

    fun getReviews(packageId: String, orgId: String): Single<RespReview> {
        // Still sends defaultTocken, even though the endpoint path is under public/.
        return apiInterface.getPackageReview(defaultTocken, packageId, orgId)
    }


}
