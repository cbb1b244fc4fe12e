/*
 * Declares the asynchronous task operations a repository must provide: listing answered tasks for
 * a module, listing a task's questions, submitting an answer and fetching question results. Each
 * operation takes a nullable auth token, the kid id, the relevant ids and a callback, and reports
 * its outcome only through that callback's success or fail, not through a return value.
 */
package com.dranonix.brainfitbaby.model.task

import com.dranonix.brainfitbaby.api.response.tasks.AnsweredTask
import com.dranonix.brainfitbaby.api.response.tasks.Question
import com.dranonix.brainfitbaby.api.response.tasks.QuestionResult
import com.dranonix.brainfitbaby.api.response.tasks.Task

interface TaskInterface {

    /**
     * Every callback pairs success with fail(error, errorCode), where error is a readable message
     * and errorCode is one of the ERROR_REQUEST constants that TaskRepo passes in.
     */
    interface ListTaskCallback {
        fun success(taskList: List<Task>)
        fun fail(error: String, errorCode: Int)
    }

    interface ListAnsweredTaskCallback {
        fun success(taskList: List<AnsweredTask>)
        fun fail(error: String, errorCode: Int)
    }

    interface ListQuestionCallback {
        fun success(list: List<Question>)
        fun fail(error: String, errorCode: Int)
    }

    interface SubmitQuestionCallback {
        fun success()
        fun fail(error: String, errorCode: Int)
    }

    interface QuestionResultCallback {
        fun success(list: List<QuestionResult>)
        fun fail(error: String, errorCode: Int)
    }

    fun getListAnsweredTask(
        token: String?,
        kidId: Int,
        moduleId: Int,
        callback: ListAnsweredTaskCallback?
    )

    fun getListQuestion(
        token: String?,
        kidId: Int,
        taskId: Int,
        callback: ListQuestionCallback?
    )

    fun submitQuestion(
        token: String?,
        kidId: Int,
        taskId: Int,
        questionId: Int,
        callback: SubmitQuestionCallback?
    )

    fun getQuestionResult(
        token: String?,
        kidId: Int,
        questionId: Int,
        callback: QuestionResultCallback?
    )

}
