/*
 * Declares an empty DialogFragment that adds nothing to the base class.
 */
package com.talnenia.connect.customviews

import androidx.fragment.app.DialogFragment

class InstructionDialog : DialogFragment()
