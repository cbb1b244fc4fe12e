/*
 * Holds one task with its age range, media link, image, three outcome flags and its questions,
 * filled from JSON by Gson and carried as a Parcelable. listQuestion has no Gson annotations,
 * unlike every other field. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them. The age helpers work the same way as in AnsweredTask.
 */
package com.dranonix.brainfitbaby.api.response.tasks

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Task(
    // Id of task
    @Expose
    @SerializedName("id")
    var id: Int = 0,

    // Title of task
    @Expose
    @SerializedName("title")
    var title: String? = null,

    // Description of task
    @Expose
    @SerializedName("description")
    var description: String? = null,

    // Help of task
    @Expose
    @SerializedName("help")
    var help: String? = null,

    // note of task
    @Expose
    @SerializedName("note")
    var note: String? = null,

    // Lowest age the task applies to
    @Expose
    @SerializedName("age_from")
    var age_from: Double = 0.0,

    // Highest age the task applies to
    @Expose
    @SerializedName("age_to")
    var age_to: Double = 0.0,

    // Media link of task
    @Expose
    @SerializedName("media_link")
    var media_link: String? = null,

    @Expose
    @SerializedName("achieved")
    var achieved: Boolean? = false,

    @Expose
    @SerializedName("not_achieved")
    var not_achieved: Boolean? = false,

    @Expose
    @SerializedName("not_attempted")
    var not_attempted: Boolean? = false,

    @Expose
    @SerializedName("image")
    var image_url: String? = null,

    var listQuestion: List<Question>? = null
) : Parcelable {

    /**
     * Fields come back in the order writeToParcel wrote them. The three flags are read as nullable
     * values, so a flag written as null comes back as null rather than false.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        title = parcel.readString()
        description = parcel.readString()
        help = parcel.readString()
        note = parcel.readString()
        age_from = parcel.readDouble()
        age_to = parcel.readDouble()
        media_link = parcel.readString()
        achieved = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        not_achieved = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        not_attempted = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        image_url = parcel.readString()
        // Rebuilds each element with the Question CREATOR. A null list written by writeTypedList
        // comes back as null, not as an empty list.
        listQuestion = parcel.createTypedArrayList(Question)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(help)
        parcel.writeString(note)
        parcel.writeDouble(age_from)
        parcel.writeDouble(age_to)
        parcel.writeString(media_link)
        // writeValue keeps the Boolean? type nullable, which a plain int or byte write would not
        // do.
        parcel.writeValue(achieved)
        parcel.writeValue(not_achieved)
        parcel.writeValue(not_attempted)
        parcel.writeString(image_url)
        parcel.writeTypedList(listQuestion)
    }

    /**
     * This is an inclusive range test. With age_from 0.5 and age_to 1.0, it accepts 0.5 and 1.0
     * and rejects 1.01.
     */
    fun checkAgeInRange(age: Double): Boolean {
        if (age_from <= age && age <= age_to) {
            return true
        }
        return false
    }

    /**
     * 4.0 gives "4", and 0.5 gives "0.5".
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

    companion object CREATOR : Parcelable.Creator<Task> {
        override fun createFromParcel(parcel: Parcel): Task {
            return Task(parcel)
        }

        override fun newArray(size: Int): Array<Task?> {
            return arrayOfNulls(size)
        }
    }

}
