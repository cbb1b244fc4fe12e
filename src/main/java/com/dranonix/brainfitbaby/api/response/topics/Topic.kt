package com.dranonix.brainfitbaby.api.response.topics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Topic(
    // Id of topic
    @Expose
    @SerializedName("id")
    var id: Int? = 0,

    // Title of topic
    @Expose
    @SerializedName("title")
    var title: String? = null,

    // Filled from the topic's own report request
    var report: TopicReport.Report? = null
)
