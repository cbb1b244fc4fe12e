/*
 * Gson model of a topic report response, where the JSON "reports" object fills the nested Report
 * counters. topicId has no serialization annotations, so its value depends on its plain field name
 * or on a caller setting it.
 */
package com.dranonix.brainfitbaby.api.response.topics

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TopicReport(
    @Expose
    @SerializedName("reports")
    var report: Report? = null,
    var topicId: Int = 0
) {

    /**
     * Holds one count per answer outcome. Total is read from its own JSON key and is not computed
     * here from the other three counts.
     */
    class Report {
        @Expose
        @SerializedName("number_of_achieved")
        var number_of_achieved = 0

        @Expose
        @SerializedName("number_of_not_achieved")
        var number_of_not_achieved = 0

        @Expose
        @SerializedName("number_of_not_attempted")
        var number_of_not_attempted = 0

        @Expose
        @SerializedName("total")
        var total = 0
    }
}
