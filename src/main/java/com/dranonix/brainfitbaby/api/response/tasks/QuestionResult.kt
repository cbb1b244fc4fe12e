package com.dranonix.brainfitbaby.api.response.tasks

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class QuestionResult(
    // Id of question result
    @Expose
    @SerializedName("id")
    var id: Int? = 0,

    // "Y" when the result fits a kid whose age is within the task's range, "N" otherwise
    @Expose
    @SerializedName("within")
    var within: String? = null,

    // What the therapist says
    @Expose
    @SerializedName("description")
    var description: String? = null,

    // Suggested activities (HTML)
    @Expose
    @SerializedName("suggest_activities")
    var suggest_activities: String? = null
)
