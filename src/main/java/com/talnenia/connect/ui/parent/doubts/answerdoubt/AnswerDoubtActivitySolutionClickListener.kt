/*
 * Solution tap handler passed to each SolutionAdapter; it ignores the solution.
 */
package com.talnenia.connect.ui.parent.doubts.answerdoubt

import com.talnenia.connect.data.model.doubts.Solution

internal object AnswerDoubtActivitySolutionClickListener: (Solution) -> Unit {
    override fun invoke(doubt: Solution) {
    }
}
