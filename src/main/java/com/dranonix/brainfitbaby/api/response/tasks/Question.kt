/*
 * Holds one question that points to its task through task_id, is filled from JSON by Gson and is
 * carried as a Parcelable. The parcel constructor reads id, task_id and content in the order
 * writeToParcel writes them. Task uses this CREATOR to rebuild its question list.
 */
package com.dranonix.brainfitbaby.api.response.tasks

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Question(
    // Id of question
    @Expose
    @SerializedName("id")
    var id: Int = 0,

    @Expose
    @SerializedName("task_id")
    var task_id: Int = 0,

    // Content of question
    @Expose
    @SerializedName("content")
    var content: String? = null
) : Parcelable {

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        task_id = parcel.readInt()
        content = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(task_id)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Question> {
        override fun createFromParcel(parcel: Parcel): Question {
            return Question(parcel)
        }

        override fun newArray(size: Int): Array<Question?> {
            return arrayOfNulls(size)
        }
    }

}
