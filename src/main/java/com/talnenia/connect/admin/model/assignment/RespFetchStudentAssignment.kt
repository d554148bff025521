/*
 * Holds a student assignment response split into completed, ongoing and upcoming lists, and lets
 * each item travel through an Android Parcel. RespFetchStudentAssignment itself is not Parcelable;
 * only its nested Completed, Ongoing and Upcoming items, and the Attachement types inside
 * Completed and Ongoing, implement writeToParcel with a matching CREATOR. Each writeToParcel emits
 * fields in a fixed order, and the paired createFromParcel reads them back in exactly that order,
 * so the two must change together. Nested attachments and submissions are written by calling their
 * own writeToParcel and are read back through their CREATOR, all within the same Parcel stream.
 */
package com.talnenia.connect.admin.model.assignment

import android.os.Parcel
import android.os.Parcelable

/**
 * Each list defaults to empty when the argument is omitted, but each is nullable, so callers must
 * handle null as well as empty; this outer type carries no parcel logic of its own.
 */
data class RespFetchStudentAssignment(
    var completed: List<Completed>? = emptyList(),
    var ongoing: List<Ongoing>? = emptyList(),
    var upcoming: List<Upcoming>? = emptyList()
) {
    /**
     * Completed and Ongoing declare the same fields with the same parcel layout, yet each declares
     * its own nested Attachement, so Completed.Attachement and Ongoing.Attachement are distinct
     * types that cannot be swapped even though their contents match.
     */
    data class Completed(
        var assignmentId: String? = "",
        var attachements: List<Attachement?>? = emptyList(),
        var deletedAt: String? = "",
        var description: String? = "",
        var endDate: String? = "",
        var marks: Float? = 0f,
        var startDate: String? = "",
        var submissions: List<Submission?>? = emptyList(),
        var title: String? = "",
    ) : Parcelable {

        // Nullable values and lists are written with a leading 1/0 presence flag
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Strings go through writeString with no extra flag because Parcel encodes null
            // strings itself; readString in createFromParcel returns them as null again.
            parcel.writeString(assignmentId)
            // Copied into a local because the property is a var, so the null check and the loop
            // see one stable reference. A list [a, null] is written as 1, 2, 1, a's fields, 0; a
            // null list as just 0; an empty list as 1, 0, so empty and null stay distinct after
            // reading.
            val attachements = this.attachements
            if (attachements != null) {
                parcel.writeInt(1)
                parcel.writeInt(attachements.size)
                for (attachement in attachements) {
                    if (attachement != null) {
                        parcel.writeInt(1)
                        // Nested items receive flags 0 rather than the caller's flags. Their
                        // fields are laid out inline, so the reader must consume them through
                        // Attachement.CREATOR before it reads the next element's flag.
                        attachement.writeToParcel(parcel, 0)
                    } else {
                        parcel.writeInt(0)
                    }
                }
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(deletedAt)
            parcel.writeString(description)
            parcel.writeString(endDate)
            // A null mark writes only 0; a mark of 7.5 writes 1 followed by the float 7.5. The
            // reader takes the float only when the flag is non-zero.
            val marks = this.marks
            if (marks != null) {
                parcel.writeInt(1)
                parcel.writeFloat(marks)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(startDate)
            // Submissions use the same flag, count and per-element flag layout as attachments,
            // with each present element encoded by Submission's own writeToParcel.
            val submissions = this.submissions
            if (submissions != null) {
                parcel.writeInt(1)
                parcel.writeInt(submissions.size)
                for (submission in submissions) {
                    if (submission != null) {
                        parcel.writeInt(1)
                        submission.writeToParcel(parcel, 0)
                    } else {
                        parcel.writeInt(0)
                    }
                }
            } else {
                parcel.writeInt(0)
            }
            // title must stay last because createFromParcel reads it after submissions; any field
            // added here needs its matching read at the same position.
            parcel.writeString(title)
        }

        /**
         * Returns 0, so the bitmask marks no special contents such as file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so the Android framework finds it as the static field that Parcelable
         * requires to rebuild Completed.
         */
        companion object CREATOR : Parcelable.Creator<Completed> {
            override fun createFromParcel(parcel: Parcel): Completed {
                val assignmentId = parcel.readString()
                // The reader mirrors writeToParcel step by step: presence flag, then count, then a
                // flag before each element. The count sets both the ArrayList capacity and how
                // many elements are read.
                val attachements: ArrayList<Attachement?>?
                if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    attachements = ArrayList(count)
                    repeat(count) {
                        // A zero element flag yields a null entry, so nulls inside the list
                        // survive the round trip at their original positions.
                        attachements.add(if (parcel.readInt() != 0) Attachement.CREATOR.createFromParcel(parcel) else null)
                    }
                } else {
                    attachements = null
                }
                val deletedAt = parcel.readString()
                val description = parcel.readString()
                val endDate = parcel.readString()
                val marks = if (parcel.readInt() != 0) parcel.readFloat() else null
                val startDate = parcel.readString()
                val submissions: ArrayList<Submission?>?
                if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    submissions = ArrayList(count)
                    repeat(count) {
                        submissions.add(if (parcel.readInt() != 0) Submission.CREATOR.createFromParcel(parcel) else null)
                    }
                } else {
                    submissions = null
                }
                val title = parcel.readString()
                // All nine values are passed explicitly, so constructor defaults never apply here:
                // a null read stays null instead of becoming an empty string, 0f or an empty list.
                return Completed(assignmentId, attachements, deletedAt, description, endDate, marks, startDate, submissions, title)
            }

            /**
             * Returns a typed array of nulls of the requested size, which the framework uses when
             * it reads arrays of Completed.
             */
            override fun newArray(size: Int): Array<Completed?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Only __v is a non-string value, so it is the only field here that needs a presence flag;
         * the eight strings rely on writeString's own null handling.
         */
        data class Attachement(
            var __v: Int? = 0,
            var _id: String? = "",
            var created_at: String? = "",
            var deletedAt: String? = "",
            var name: String? = "",
            var orgId: String? = "",
            var size: String? = "",
            var updated_at: String? = "",
            var url: String? = ""
        ) : Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // A __v of 3 is written as 1, 3; a null __v is written as a single 0.
                val version = __v
                if (version != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(version)
                } else {
                    parcel.writeInt(0)
                }
                parcel.writeString(_id)
                parcel.writeString(created_at)
                parcel.writeString(deletedAt)
                parcel.writeString(name)
                parcel.writeString(orgId)
                parcel.writeString(size)
                parcel.writeString(updated_at)
                parcel.writeString(url)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Attachement> {
                override fun createFromParcel(parcel: Parcel): Attachement {
                    // Kotlin evaluates arguments left to right, so the reads run in the same order
                    // the fields were written: the flag and __v first, then the eight strings from
                    // _id to url.
                    return Attachement(
                        if (parcel.readInt() != 0) parcel.readInt() else null,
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

                override fun newArray(size: Int): Array<Attachement?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Field order and encoding match Completed exactly: assignmentId, attachments block, three
     * strings, marks block, startDate, submissions block, title. Changing one class without the
     * other makes their parcel layouts diverge.
     */
    data class Ongoing(
        var assignmentId: String? = "",
        var attachements: List<Attachement?>? = emptyList(),
        var deletedAt: String? = "",
        var description: String? = "",
        var endDate: String? = "",
        var marks: Float? = 0f,
        var startDate: String? = "",
        var submissions: List<Submission?>? = emptyList(),
        var title: String? = "",
    ) : Parcelable {

        // Nullable values and lists are written with a leading 1/0 presence flag
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(assignmentId)
            // Same local copy and flag, count and element-flag encoding as in Completed;
            // createFromParcel below relies on this exact sequence.
            val attachements = this.attachements
            if (attachements != null) {
                parcel.writeInt(1)
                parcel.writeInt(attachements.size)
                for (attachement in attachements) {
                    if (attachement != null) {
                        parcel.writeInt(1)
                        attachement.writeToParcel(parcel, 0)
                    } else {
                        parcel.writeInt(0)
                    }
                }
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(deletedAt)
            parcel.writeString(description)
            parcel.writeString(endDate)
            val marks = this.marks
            if (marks != null) {
                parcel.writeInt(1)
                parcel.writeFloat(marks)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(startDate)
            val submissions = this.submissions
            if (submissions != null) {
                parcel.writeInt(1)
                parcel.writeInt(submissions.size)
                for (submission in submissions) {
                    if (submission != null) {
                        parcel.writeInt(1)
                        submission.writeToParcel(parcel, 0)
                    } else {
                        parcel.writeInt(0)
                    }
                }
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Ongoing> {
            override fun createFromParcel(parcel: Parcel): Ongoing {
                val assignmentId = parcel.readString()
                val attachements: ArrayList<Attachement?>?
                if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    attachements = ArrayList(count)
                    repeat(count) {
                        attachements.add(if (parcel.readInt() != 0) Attachement.CREATOR.createFromParcel(parcel) else null)
                    }
                } else {
                    attachements = null
                }
                val deletedAt = parcel.readString()
                val description = parcel.readString()
                val endDate = parcel.readString()
                // marks is read between endDate and startDate to match its write position; reading
                // it anywhere else would shift every later value.
                val marks = if (parcel.readInt() != 0) parcel.readFloat() else null
                val startDate = parcel.readString()
                val submissions: ArrayList<Submission?>?
                if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    submissions = ArrayList(count)
                    repeat(count) {
                        submissions.add(if (parcel.readInt() != 0) Submission.CREATOR.createFromParcel(parcel) else null)
                    }
                } else {
                    submissions = null
                }
                val title = parcel.readString()
                // Values are passed by position, so reordering constructor parameters without
                // updating this call would put strings into the wrong fields without any error.
                return Ongoing(assignmentId, attachements, deletedAt, description, endDate, marks, startDate, submissions, title)
            }

            override fun newArray(size: Int): Array<Ongoing?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A separate class with the same nine fields and the same encoding as
         * Completed.Attachement; edits to one should be repeated in the other to keep the layouts
         * equal.
         */
        data class Attachement(
            var __v: Int? = 0,
            var _id: String? = "",
            var created_at: String? = "",
            var deletedAt: String? = "",
            var name: String? = "",
            var orgId: String? = "",
            var size: String? = "",
            var updated_at: String? = "",
            var url: String? = ""
        ) : Parcelable {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                val version = __v
                if (version != null) {
                    parcel.writeInt(1)
                    parcel.writeInt(version)
                } else {
                    parcel.writeInt(0)
                }
                parcel.writeString(_id)
                parcel.writeString(created_at)
                parcel.writeString(deletedAt)
                parcel.writeString(name)
                parcel.writeString(orgId)
                parcel.writeString(size)
                parcel.writeString(updated_at)
                parcel.writeString(url)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Attachement> {
                override fun createFromParcel(parcel: Parcel): Attachement {
                    return Attachement(
                        if (parcel.readInt() != 0) parcel.readInt() else null,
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

                override fun newArray(size: Int): Array<Attachement?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }


    /**
     * Upcoming has no attachements field, so its layout has no attachment block, and the marks
     * block follows endDate directly after four strings.
     */
    data class Upcoming(
        var assignmentId: String? = "",
        var deletedAt: String? = "",
        var description: String? = "",
        var endDate: String? = "",
        var marks: Float? = 0f,
        var startDate: String? = "",
        var submissions: List<Submission?>? = emptyList(),
        var title: String? = "",
    ) : Parcelable {

        // Nullable values and lists are written with a leading 1/0 presence flag
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes assignmentId, deletedAt, description, endDate, marks block, startDate,
            // submissions block and title, in that order; createFromParcel reads the same
            // sequence.
            parcel.writeString(assignmentId)
            parcel.writeString(deletedAt)
            parcel.writeString(description)
            parcel.writeString(endDate)
            val marks = this.marks
            if (marks != null) {
                parcel.writeInt(1)
                parcel.writeFloat(marks)
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(startDate)
            val submissions = this.submissions
            if (submissions != null) {
                parcel.writeInt(1)
                parcel.writeInt(submissions.size)
                for (submission in submissions) {
                    if (submission != null) {
                        parcel.writeInt(1)
                        submission.writeToParcel(parcel, 0)
                    } else {
                        parcel.writeInt(0)
                    }
                }
            } else {
                parcel.writeInt(0)
            }
            parcel.writeString(title)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Upcoming> {
            override fun createFromParcel(parcel: Parcel): Upcoming {
                val assignmentId = parcel.readString()
                val deletedAt = parcel.readString()
                val description = parcel.readString()
                val endDate = parcel.readString()
                val marks = if (parcel.readInt() != 0) parcel.readFloat() else null
                val startDate = parcel.readString()
                val submissions: ArrayList<Submission?>?
                if (parcel.readInt() != 0) {
                    val count = parcel.readInt()
                    submissions = ArrayList(count)
                    repeat(count) {
                        // Each element flag chooses between Submission.CREATOR and a null entry,
                        // as in the other two item types.
                        submissions.add(if (parcel.readInt() != 0) Submission.CREATOR.createFromParcel(parcel) else null)
                    }
                } else {
                    submissions = null
                }
                val title = parcel.readString()
                // The eight positional arguments follow the constructor's parameter order; a null
                // read for marks or submissions stays null rather than taking the default.
                return Upcoming(assignmentId, deletedAt, description, endDate, marks, startDate, submissions, title)
            }

            override fun newArray(size: Int): Array<Upcoming?> {
                return arrayOfNulls(size)
            }
        }
    }

}
