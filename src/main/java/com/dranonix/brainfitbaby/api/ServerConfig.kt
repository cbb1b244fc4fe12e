package com.dranonix.brainfitbaby.api

object ServerConfig {
    /**
     * Every service in APIUtils is built against this base URL. Keep the trailing slash so
     * relative request paths resolve under it. The system property "brainfitbaby.server.url"
     * points the app at another server, such as a local one.
     */
    val SERVER_URL: String
        get() = System.getProperty("brainfitbaby.server.url") ?: "https://api.kidsapp.example/api/baby/"
}
