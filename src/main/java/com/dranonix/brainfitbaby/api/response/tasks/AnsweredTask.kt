/*
 * Holds one answered task that Gson fills from JSON and that Android components pass around as a
 * Parcelable. The parcel constructor reads the fields in the same order that writeToParcel writes
 * them, so the two must change together. The age helpers test an age against the closed range from
 * age_from to age_to, and they print each bound without a trailing .0 when it is a whole number.
 */
package com.dranonix.brainfitbaby.api.response.tasks

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AnsweredTask(
    // Id of task
    @Expose
    @SerializedName("id")
    var id: Int = 0,

    // Title of task
    @Expose
    @SerializedName("task")
    var task: String? = null,

    // Content of task
    @Expose
    @SerializedName("content")
    var content: String? = null,

    // Description of task
    @Expose
    @SerializedName("description")
    var description: String? = null,

    // Suggested activities
    @Expose
    @SerializedName("suggest_activities")
    var suggest_activities: String? = null,

    // Image of task
    @Expose
    @SerializedName("image")
    var image: String? = null,

    // Creation time
    @Expose
    @SerializedName("created_at")
    var created_at: String? = null,

    // Lowest age the task applies to
    @Expose
    @SerializedName("age_from")
    var age_from: Double = 0.0,

    // Highest age the task applies to
    @Expose
    @SerializedName("age_to")
    var age_to: Double = 0.0
) : Parcelable {

    /**
     * Starts from the default constructor and then overwrites each field. If the order changes
     * here or in writeToParcel, every later read lands on the wrong field.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        task = parcel.readString()
        content = parcel.readString()
        description = parcel.readString()
        suggest_activities = parcel.readString()
        image = parcel.readString()
        created_at = parcel.readString()
        age_from = parcel.readDouble()
        age_to = parcel.readDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(task)
        parcel.writeString(content)
        parcel.writeString(description)
        parcel.writeString(suggest_activities)
        parcel.writeString(image)
        parcel.writeString(created_at)
        parcel.writeDouble(age_from)
        parcel.writeDouble(age_to)
    }

    /**
     * Both bounds are inclusive. With age_from 1.0 and age_to 2.5, the ages 1.0 and 2.5 pass and
     * 2.6 fails. With the default bounds of 0.0, only age 0.0 passes.
     */
    fun checkAgeInRange(age: Double): Boolean {
        if (age_from <= age && age <= age_to) {
            return true
        }
        return false
    }

    /**
     * A whole value such as 3.0 gives "3", while 1.5 keeps its fraction and gives "1.5".
     */
    fun ageFromInString(): String {
        if (age_from % 1 == 0.0) {
            return age_from.toInt().toString()
        }
        return age_from.toString()
    }

    fun ageToInString(): String {
        if (age_to % 1 == 0.0) {
            return age_to.toInt().toString()
        }
        return age_to.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Android Parcelable mechanism looks this companion up under the name CREATOR to rebuild
     * instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<AnsweredTask> {
        override fun createFromParcel(parcel: Parcel): AnsweredTask {
            return AnsweredTask(parcel)
        }

        override fun newArray(size: Int): Array<AnsweredTask?> {
            return arrayOfNulls(size)
        }
    }

}
