/*
 * Gson request body naming a device, organisation and student, with extra setter methods for Java
 * callers.
 */
package com.talnenia.connect.devicelock.model

import com.google.gson.annotations.SerializedName

data class ReqRemoveDevice(

    @SerializedName("deviceName") var deviceName: String? = null,
    @SerializedName("orgId") var orgId: String? = null,
    @SerializedName("studentId") var studentId: String? = null


) {
	/**
	 * Each property already generates a JVM setter such as setOrgId, so these explicit setters
	 * need a different JVM name to avoid a clash. Java sees them as setOrgIdValue and the like.
	 */
	@JvmName("setOrgIdValue") fun setOrgId(orgId: String?) { this.orgId = orgId }
	@JvmName("setDeviceNameValue") fun setDeviceName(deviceName: String?) { this.deviceName = deviceName }
	@JvmName("setStudentIdValue") fun setStudentId(studentId: String?) { this.studentId = studentId }
}
