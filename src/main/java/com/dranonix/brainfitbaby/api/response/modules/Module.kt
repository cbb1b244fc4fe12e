package com.dranonix.brainfitbaby.api.response.modules

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Module(
    // Id of module
    @Expose
    @SerializedName("id")
    var id: Int = 0,

    // Title of module
    @Expose
    @SerializedName("title")
    var title: String? = null,

    // Description of module
    @Expose
    @SerializedName("description")
    var description: String? = null,

    // Lowest age in months the module applies to
    @Expose
    @SerializedName("age_from")
    var age_from: Double? = 0.0,

    // Highest age in months the module applies to
    @Expose
    @SerializedName("age_to")
    var age_to: Double? = 0.0
)
