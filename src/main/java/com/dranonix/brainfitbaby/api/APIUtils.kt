package com.dranonix.brainfitbaby.api

import com.dranonix.brainfitbaby.api.service.ModuleService
import com.dranonix.brainfitbaby.api.service.TaskService
import com.dranonix.brainfitbaby.api.service.TopicService
import com.dranonix.brainfitbaby.api.service.UserService

/**
 * Each getter runs on every access, so every read asks getClient for a client and creates a new
 * service from it; the !! throws if getClient returns null.
 */
object APIUtils {
    // Api client to call the user service requests
    fun getUserService(): UserService =
        RetrofitClient.getClient(ServerConfig.SERVER_URL)!!.create(UserService::class.java)


    // Api client to call the topic service requests
    fun getTopicService(): TopicService =
        RetrofitClient.getClient(ServerConfig.SERVER_URL)!!.create(TopicService::class.java)


    // Api client to call the task service requests
    fun getTaskService(): TaskService =
        RetrofitClient.getClient(ServerConfig.SERVER_URL)!!.create(TaskService::class.java)


    // Api client to call the module service requests
    fun getModuleService(): ModuleService =
        RetrofitClient.getClient(ServerConfig.SERVER_URL)!!.create(ModuleService::class.java)

}
