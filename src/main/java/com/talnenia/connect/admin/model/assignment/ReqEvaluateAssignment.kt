/*
 * Carries one submission's evaluation (marks, notes, remarks, evaluated flag) plus orgId. Gson
 * maps each field to a JSON key equal to its name, and every field starts null until a caller sets
 * it.
 */
package com.talnenia.connect.admin.model.assignment

import com.google.gson.annotations.SerializedName

data class ReqEvaluateAssignment(

    @SerializedName("submissionId")
	var submissionId: String? = null,

    @SerializedName("notes")
	var notes: String? = null,

    @SerializedName("marks")
	var marks: Int? = null,

    @SerializedName("orgId")
	var orgId: String? = null,

    @SerializedName("remarks")
	var remarks: String? = null,

    @SerializedName("evaluated")
	var evaluated: Boolean? = null
) {
	@JvmName("setSubmissionIdValue") fun setSubmissionId(submissionId: String?) { this.submissionId = submissionId }
	@JvmName("setMarksValue") fun setMarks(marks: Int?) { this.marks = marks }
	@JvmName("setNotesValue") fun setNotes(notes: String?) { this.notes = notes }
	@JvmName("setRemarksValue") fun setRemarks(remarks: String?) { this.remarks = remarks }
	@JvmName("setOrgIdValue") fun setOrgId(orgId: String?) { this.orgId = orgId }
	@JvmName("setEvaluatedValue") fun setEvaluated(evaluated: Boolean?) { this.evaluated = evaluated }
}
