/*
 * Wraps ApiInterface calls for device-lock screens, adding the token from Utils and, where needed,
 * the organization id saved in Prefs under "my_organization". Each method returns the API's Single
 * unchanged, so nothing runs until a caller subscribes, and callers choose threads and handle
 * errors.
 */
package com.talnenia.connect.devicelock.repository

import com.pixplicity.easyprefs.library.Prefs
import com.talnenia.connect.data.remote.ApiInterface
import com.talnenia.connect.devicelock.model.ReqRemoveDevice
import com.talnenia.connect.devicelock.model.RespAllDevices
import com.talnenia.connect.devicelock.model.RespOrgDeviceLimit
import com.talnenia.connect.devicelock.model.RespRemoveDevice
import com.talnenia.connect.devicelock.model.ResponseItem
import com.talnenia.connect.utils.Utils
import io.reactivex.Single

class DevicelockRepository(
    private val apiInterface: ApiInterface,
    private val utils: Utils
) {

    fun fetchAllDevicesInOrg(batchId:String): Single<List<RespAllDevices>> {
        // The organization id is read from Prefs on each call, so a newly saved organization
        // applies to the next request.
        return apiInterface.getAllDevicesInOrg(utils.getToken(),Prefs.getString("my_organization",""),batchId)
    }

    fun fetchIndividualDeviceDetails(studentId:String): Single<List<ResponseItem>> {
        return apiInterface.getIndividualDeviceDetails(utils.getToken(),Prefs.getString("my_organization",""),studentId)
    }

    fun removeUserDevice(reqRemoveDevice: ReqRemoveDevice): Single<RespRemoveDevice> {
        // No organization id is added here; the request object alone identifies the device.
        return apiInterface.removeDevice(utils.getToken(),reqRemoveDevice)
    }

    fun updateUserDeviceLimit(map:HashMap<String,Any>): Single<RespRemoveDevice> {
        // The map is forwarded unchecked as the request payload; its keys must match what the
        // endpoint expects.
        return apiInterface.updateDeviceLimit(utils.getToken(),map)
    }

    fun getOrgDeviceLimit(): Single<RespOrgDeviceLimit> {
        return apiInterface.getDeviceLimitOfOrg(utils.getToken(),Prefs.getString("my_organization",""))
    }

}
