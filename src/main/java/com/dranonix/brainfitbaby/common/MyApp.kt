/*
 * Sets up the application object, which keeps static references to itself and its context, tracks
 * whether the chat screen is visible and holds a chat room id. It also builds the ExoPlayer data
 * source factories. onCreate must run first because it stores the instance, the context and the
 * user agent that the HTTP factory reads. buildDataSourceFactory wraps the HTTP source in a
 * read-only cache. That cache is a SimpleCache, created once on demand, inside a "downloads"
 * folder under the external files directory, or under internal storage if there is none. A shared
 * Gson is also created on first use.
 */
package com.dranonix.brainfitbaby.common

import android.app.Application
import android.content.Context

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.FileDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dranonix.brainfitbaby.BuildConfig
import com.dranonix.brainfitbaby.common.Constants.APP_NAME_EXOPLAYER

import java.io.File

class MyApp : Application() {

    var currentChatRoomId: Int = -1
    /**
     * These two methods set the flag in the companion object, so the flag is shared across the
     * whole process and holds the value set by the last call to either method.
     */
    fun chatActivityResumed() {
        isChatActivityVisible = true
    }

    fun chatActivityPaused() {
        isChatActivityVisible = false
    }

    private var downloadDirectory: File? = null
    private var downloadCache: Cache? = null

    /**
     * getExternalFilesDir returns null when external storage is unavailable, so internal filesDir
     * is used instead. The first result is kept, and later calls reuse it.
     */
    private fun getDownloadDirectory(): File {
        if (downloadDirectory == null) {
            downloadDirectory = getExternalFilesDir(null)
            if (downloadDirectory == null) {
                downloadDirectory = filesDir
            }
        }
        return downloadDirectory!!
    }

    /**
     * The method is synchronized so concurrent callers cannot each build a SimpleCache on the same
     * folder, since SimpleCache locks its folder to a single instance.
     */
    @Synchronized
    private fun getDownloadCache(): Cache {
        if (downloadCache == null) {
            val downloadContentDirectory =
                File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY)
            downloadCache =
                SimpleCache(downloadContentDirectory, NoOpCacheEvictor())
        }
        return downloadCache!!
    }

    override fun onCreate() {
        // The instance is published before super.onCreate, so getInstance returns it during and
        // after startup.
        appInstance = this
        super.onCreate()
        appContext = applicationContext
        // buildHttpDataSourceFactory reads this user agent, so calling it before onCreate passes a
        // null user agent.
        userAgent = Util.getUserAgent(this, APP_NAME_EXOPLAYER)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
    }

    /** Returns the shared [DataSource.Factory] for the app.  */
    fun buildDataSourceFactory(): DataSource.Factory {
        // DefaultDataSourceFactory serves local schemes such as files and assets itself and sends
        // http(s) URIs to the HTTP factory.
        val upstreamFactory = DefaultDataSourceFactory(this, buildHttpDataSourceFactory())
        return buildReadOnlyCacheDataSource(upstreamFactory, getDownloadCache())
    }

    fun buildHttpDataSourceFactory(): HttpDataSource.Factory {
        return DefaultHttpDataSourceFactory(userAgent)
    }


    fun useExtensionRenderers(): Boolean {
        // This returns true only for builds whose product flavor is named exactly
        // "withExtensions".
        return "withExtensions" == BuildConfig.FLAVOR
    }

    protected var userAgent: String? = null

    companion object {


        /**
         * Maximum number of simultaneous downloads to allow.
         */
        private val MAX_SIMULTANEOUS_DOWNLOADS = 2

        /**
         * Name of the subdirectory in which downloads should be placed.
         */
        private val DOWNLOAD_CONTENT_DIRECTORY = "downloads"

        private val DOWNLOAD_ACTION_FILE = "actions"
        private val DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions"

        private fun buildReadOnlyCacheDataSource(
            upstreamFactory: DefaultDataSourceFactory,
            cache: Cache
        ): CacheDataSourceFactory {
            // The write sink is null, so network reads are never stored; only content already in
            // the cache is served from it, through FileDataSourceFactory.
            // FLAG_IGNORE_CACHE_ON_ERROR falls back to upstream when a cache read fails.
            return CacheDataSourceFactory(
                cache,
                upstreamFactory,
                FileDataSourceFactory(),  /* cacheWriteDataSinkFactory= */
                null,
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,  /* eventListener= */
                null
            )
        }

        @get:Synchronized
        var appInstance: MyApp? = null

        var appContext: Context? = null
        private var gson: Gson? = null
        /**
         * On the first call this builds a Gson with default settings, and later calls reuse that
         * same Gson.
         */
        fun getGSon(): Gson {
                if (gson == null) {
                    val gsonBuilder = GsonBuilder()
                    gson = gsonBuilder.create()
                }
                return gson!!
            }

        var isChatActivityVisible = false

        /**
         * This returns the same value as appInstance, which is null until onCreate has run.
         */
        @Synchronized
        fun getInstance(): MyApp? {
            return appInstance
        }
    }
}
