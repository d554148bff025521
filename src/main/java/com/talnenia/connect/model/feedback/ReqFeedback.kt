/*
 * Carries a feedback submission whose fields are all mutable and nullable, so callers can fill
 * them after construction.
 */
package com.talnenia.connect.model.feedback

data class ReqFeedback(
        var rating: String? = null,
        var comment: String? = null,
        var source: String? = null,
        var feedbackType: String? = null,
        var resolution: String? = null,
        var orgId: String? = null,
        var feedbackableId: String? = null)
