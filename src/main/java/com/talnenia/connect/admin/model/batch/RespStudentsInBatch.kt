/*
 * Models a list of students in a batch, where each entry carries nested user details, extras and
 * organisation memberships that can be passed through Android parcels. Each Parcelable type writes
 * its fields in a fixed order in writeToParcel, and its CREATOR reads them back in exactly that
 * order. Nested objects are written by calling their own writeToParcel and read by calling their
 * own CREATOR, so User uses Users, and Users uses Extras and Organisation. Any change to a field
 * list must be made in both the writer and the reader, or every later read in the parcel shifts.
 */
package com.talnenia.connect.admin.model.batch

import android.os.Parcel
import android.os.Parcelable

/**
 * Only the nested types implement Parcelable; this wrapper and its users list are not parcelable
 * themselves.
 */
data class RespStudentsInBatch(
    var users: List<User?>? = listOf()
) {
    // Nullable values in the parcels below are written behind a 1/0 presence flag.
    data class User(
        var _id: String? = "",
        var users: Users? = Users()
    ): Parcelable {
        /**
         * Writes _id and then the optional Users body, which is the order createFromParcel at 32
         * reads them back.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_id)
            val currentUsers = users
            if (currentUsers != null) {
                parcel.writeInt(1)
                currentUsers.writeToParcel(parcel, 0)
            } else {
                parcel.writeInt(0)
            }
        }

        /**
         * Returns 0 because none of these types writes a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives User a static field of that name, which the Android
         * parcel machinery looks up.
         */
        companion object CREATOR : Parcelable.Creator<User> {
            override fun createFromParcel(parcel: Parcel): User {
                // Kotlin evaluates the arguments left to right, so the string is read before the
                // flag, matching the write order.
                return User(
                    parcel.readString(),
                    if (parcel.readInt() != 0) Users.CREATOR.createFromParcel(parcel) else null
                )
            }

            /**
             * Supplies the typed array the Parcelable.Creator contract asks for, filled with
             * nulls.
             */
            override fun newArray(size: Int): Array<User?> {
                return arrayOfNulls(size)
            }
        }

        data class Users(
            var _id: String? = "",
            var created_at: String? = "",
            var deletedAt: String? = "",
            var extras: Extras? = Extras(),
            var name: String? = "",
            var organisations: List<Organisation?>? = listOf(),
            var phone: String? = ""
        ): Parcelable {
            /**
             * The order is _id, created_at, deletedAt, extras, name, organisations and phone, and
             * createFromParcel at 87 must read them in the same order.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(_id)
                parcel.writeString(created_at)
                parcel.writeString(deletedAt)
                val currentExtras = extras
                if (currentExtras != null) {
                    parcel.writeInt(1)
                    currentExtras.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
                parcel.writeString(name)
                val currentOrganisations = organisations
                if (currentOrganisations != null) {
                    parcel.writeInt(1)
                    // The element count is written after the presence flag so the reader knows how
                    // many entries follow. For example, [orgA, null] writes 1, 2, 1, then orgA's
                    // fields, then 0.
                    parcel.writeInt(currentOrganisations.size)
                    for (organisation in currentOrganisations) {
                        if (organisation != null) {
                            parcel.writeInt(1)
                            organisation.writeToParcel(parcel, 0)
                        } else {
                            parcel.writeInt(0)
                        }
                    }
                } else {
                    parcel.writeInt(0)
                }
                parcel.writeString(phone)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Users> {
                override fun createFromParcel(parcel: Parcel): Users {
                    // Each field goes into its own local in write order, so the reads stay
                    // sequential before the constructor call.
                    val id = parcel.readString()
                    val createdAt = parcel.readString()
                    val deletedAt = parcel.readString()
                    val extras = if (parcel.readInt() != 0) Extras.CREATOR.createFromParcel(parcel) else null
                    val name = parcel.readString()
                    val organisations: ArrayList<Organisation?>?
                    if (parcel.readInt() != 0) {
                        // Reads exactly count entries, and each entry has its own presence flag,
                        // so null elements keep their positions.
                        var count = parcel.readInt()
                        organisations = ArrayList(count)
                        while (count != 0) {
                            organisations.add(
                                if (parcel.readInt() != 0) Organisation.CREATOR.createFromParcel(parcel) else null
                            )
                            count--
                        }
                    } else {
                        // A list that was written as absent comes back as null rather than empty,
                        // so the difference between null and [] survives the round trip.
                        organisations = null
                    }
                    val phone = parcel.readString()
                    return Users(id, createdAt, deletedAt, extras, name, organisations, phone)
                }

                override fun newArray(size: Int): Array<Users?> {
                    return arrayOfNulls(size)
                }
            }

            /**
             * Every field is a String, and writeString and readString carry null on their own, so
             * Extras needs no presence flags.
             */
            data class Extras(
                var address: String? = "",
                var avatar: String? = "",
                var city: String? = "",
                var email: String? = "",
                var fathersName: String? = "",
                var instituteName: String? = "",
                var parentPhone: String? = "",
                var school: String? = "",
                var state: String? = ""
            ): Parcelable {
                /**
                 * The nine strings are written in declaration order, and the positional
                 * constructor call at 144 relies on that order.
                 */
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    parcel.writeString(address)
                    parcel.writeString(avatar)
                    parcel.writeString(city)
                    parcel.writeString(email)
                    parcel.writeString(fathersName)
                    parcel.writeString(instituteName)
                    parcel.writeString(parentPhone)
                    parcel.writeString(school)
                    parcel.writeString(state)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<Extras> {
                    override fun createFromParcel(parcel: Parcel): Extras {
                        return Extras(
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString(),
                            parcel.readString()
                        )
                    }

                    override fun newArray(size: Int): Array<Extras?> {
                        return arrayOfNulls(size)
                    }
                }
            }

            /**
             * The Boolean and Int fields are nullable but are written with writeInt, which has no
             * null value, so each one gets a presence flag first.
             */
            data class Organisation(
                var active: Boolean? = false,
                var isSelfRegistered: Boolean? = false,
                var orgId: String? = "",
                var role: Int? = 0,
                var rollNumber: String? = ""
            ): Parcelable {
                override fun writeToParcel(parcel: Parcel, flags: Int) {
                    val currentActive = active
                    if (currentActive != null) {
                        parcel.writeInt(1)
                        // A Boolean is stored as an int. For example, active = true writes 1 then
                        // 1, while null writes only 0.
                        parcel.writeInt(if (currentActive) 1 else 0)
                    } else {
                        parcel.writeInt(0)
                    }
                    val currentSelfRegistered = isSelfRegistered
                    if (currentSelfRegistered != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(if (currentSelfRegistered) 1 else 0)
                    } else {
                        parcel.writeInt(0)
                    }
                    parcel.writeString(orgId)
                    val currentRole = role
                    if (currentRole != null) {
                        parcel.writeInt(1)
                        parcel.writeInt(currentRole)
                    } else {
                        parcel.writeInt(0)
                    }
                    parcel.writeString(rollNumber)
                }

                override fun describeContents(): Int {
                    return 0
                }

                companion object CREATOR : Parcelable.Creator<Organisation> {
                    override fun createFromParcel(parcel: Parcel): Organisation {
                        // In each conditional argument the presence flag is read first, and the
                        // value is read only when the flag is nonzero, which mirrors
                        // writeToParcel.
                        return Organisation(
                            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                            if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                            parcel.readString(),
                            if (parcel.readInt() != 0) parcel.readInt() else null,
                            parcel.readString()
                        )
                    }

                    /**
                     * Like the other creators, this returns an all-null array of the requested
                     * size.
                     */
                    override fun newArray(size: Int): Array<Organisation?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }
}
