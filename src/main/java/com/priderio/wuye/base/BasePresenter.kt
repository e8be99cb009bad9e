package com.priderio.wuye.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Holds the attached view and the requests started for it; detachView drops the view and disposes
 * every subscription added through addSubscription. Some presenters name the view type nullable
 * (e.g. BasePresenter<QRTaskMapContract.View?>), so T may be nullable while the attached view
 * itself never is.
 */
open class BasePresenter<T : IBaseView?> : IPresenter<T & Any> {

    var mRootView: T? = null
        private set

    private val compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: T & Any) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        mRootView = null
        compositeDisposable.clear()
    }

    private val isViewAttached: Boolean
        get() = mRootView != null

    /**
     * Throws when no view is attached, so a request is not started for a closed screen.
     */
    fun checkViewAttached() {
        if (!isViewAttached) throw MvpViewNotAttachedException()
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    private class MvpViewNotAttachedException :
        RuntimeException("Please call IPresenter.attachView(IBaseView) before requesting data to the IPresenter")
}
