/*
 * Presenter contract that binds to a BaseView through attachView and releases it through
 * detachView.
 */
package com.dranonix.brainfitbaby.base

interface BasePresenter {

    fun attachView(view: BaseView)

    fun detachView()
}
