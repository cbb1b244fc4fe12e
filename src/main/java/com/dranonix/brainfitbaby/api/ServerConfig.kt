package com.dranonix.brainfitbaby.api

object ServerConfig {
    /**
     * Every service in APIUtils is built against this base URL. Keep the trailing slash so
     * relative request paths resolve under it.
     */
    const val SERVER_URL = "https://api.kidsapp.example/api/baby/"
}
