/*
 * Mutable record of two ids, an option value and id, and an integer status, defaulting to empty
 * strings and zero; Serializable lets it pass through Java object streams.
 */
package com.talnenia.connect.data.model.quiz

import java.io.Serializable

data class QuizUserResponse(var ques_id: String ="",
                            var passage_id: String ="",
                            var optionValue: String ="",
                            var optionId: String ="",
                            var ques_status: Int =0):Serializable
