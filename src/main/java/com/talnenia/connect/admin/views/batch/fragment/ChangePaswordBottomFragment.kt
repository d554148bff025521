/*
 * Bottom sheet that takes a new password twice and a notify checkbox, and hands a matching pair to
 * the static studentProfileInterface of BatchStudentProfileActivity. On tap, both fields must be
 * non-blank, or an error is set on each blank one. They must then be equal, or a toast is shown.
 * On success it calls onChangePassword with the password and checkbox state, then closes.
 */
package com.talnenia.connect.admin.views.batch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.alvalix.talnenia.R
import com.deishelon.roundedbottomsheet.RoundedBottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.talnenia.connect.admin.views.batch.activity.BatchStudentProfileActivity

class ChangePaswordBottomFragment : RoundedBottomSheetDialogFragment() {
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            return inflater.inflate(R.layout.fragment_change_password,
                container,false)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.ivClose)
            .setOnClickListener {
                dismiss()
            }

        requireView().findViewById<MaterialButton>(R.id.btnChange)
            .setOnClickListener {
                // Values are read at tap time, so edits made up to the tap are used.
                val pass1 = requireView().findViewById<TextInputEditText>(R.id.etNewPass).text.toString()
                val pass2 = requireView().findViewById<TextInputEditText>(R.id.etConfirmPass).text.toString()
                val sendNotif = requireView().findViewById<MaterialCheckBox>(R.id.cbSendNotif).isChecked
                // isBlank also treats whitespace-only input, such as "  ", as empty.
                if (pass1.isBlank() || pass2.isBlank())  {
                    if (pass1.isBlank()) requireView().findViewById<TextInputEditText>(R.id.etNewPass).error = "Enter password"
                    if (pass2.isBlank()) requireView().findViewById<TextInputEditText>(R.id.etConfirmPass).error = "Enter password"
                } else {
                    // Comparison is exact, so "Abc" and "abc " do not match.
                    if (pass1 == pass2) {
                        // studentProfileInterface must be set before this tap; the sheet itself
                        // sends no request.
                        BatchStudentProfileActivity.studentProfileInterface.onChangePassword(pass1, sendNotif)
                        dismiss()
                    } else {
                        Toast.makeText(context, "The passwords should match",
                            Toast.LENGTH_SHORT).show()
                    }
                }
            }
    }
    }
