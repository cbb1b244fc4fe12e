/*
 * View contract: show or hide progress, run the initData and setEvents setup, and report errors
 * with or without a code.
 */
package com.dranonix.brainfitbaby.base

interface BaseView {

    fun showProgress()

    fun hideProgress()

    fun initData()

    fun setEvents()

    fun showErrorMessage(error: String?)

    fun showErrorMessageWithCode(error: String?, errorCode: Int)

}
