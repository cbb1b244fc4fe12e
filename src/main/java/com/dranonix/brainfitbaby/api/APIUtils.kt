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
    val userService: UserService
        get() = RetrofitClient.getClient(ServerConfig.SERVER_URL)!!.create(UserService::class.java)


    // Api client to call the topic service requests
    val topicService: TopicService
        get() = RetrofitClient.getClient(ServerConfig.SERVER_URL)!!.create(TopicService::class.java)


    // Api client to call the task service requests
    val taskService: TaskService
        get() = RetrofitClient.getClient(ServerConfig.SERVER_URL)!!.create(TaskService::class.java)


    // Api client to call the module service requests
    val moduleService: ModuleService
        get() = RetrofitClient.getClient(ServerConfig.SERVER_URL)!!.create(ModuleService::class.java)

}
