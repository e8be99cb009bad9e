/*
 * Adapts an RxJava Observer of untyped items to list responses. Each item is cast to HttpResult of
 * a list, and code 1000 counts as success. Any other code goes to _onError with the server
 * message. Stream failures are sorted in onError into a timeout code, a server-supplied code, no
 * callback for token exceptions, or a fallback 404. Subclasses implement onSuccess and _onError,
 * and may override onSubscribe to keep the Disposable.
 */
package com.priderio.wuye.net

import com.blankj.utilcode.util.ToastUtils
import com.priderio.wuye.mvp.model.bean.HttpResult
import com.priderio.wuye.net.exception.RefreshTokenException
import com.priderio.wuye.net.exception.ResultException
import com.priderio.wuye.net.exception.TokenException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

abstract class HttpListResultSubscriber<T>: Observer<Any> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(o: Any) {
        onNext(o as HttpResult<List<T>>)
    }

    fun onNext(t: HttpResult<List<T>>) {
        if (t.code == 1000) {
            // A 1000 response whose result is null calls neither callback.
            if (t.result != null) onSuccess(t.result!!,t.msg)
        } else {
            try {
                _onError(t.code, t.msg)
            } catch (exception: NumberFormatException) {
                exception.printStackTrace()
            }
        }
    }

    abstract fun onSuccess(t: List<T>,msg: String?)

    override fun onError(e: Throwable) {
        e.printStackTrace()
        // For example, a SocketTimeoutException shows a toast and then calls _onError(-9999, …).
        if (e is ConnectException || e is SocketTimeoutException || e is TimeoutException) {
            ToastUtils.showShort("网络链接超时,请稍后重试")
            _onError(-9999, "网络链接超时,请稍后重试")
        } else if (e is ResultException) {
            _onError(e.errCode, e.msg)
        } else if (e is RefreshTokenException||e is TokenException) {
            // token errors are not reported to the subscriber
        } else {
            ToastUtils.showShort("网络链接超时,请稍后重试")
            _onError(404, "网络链接超时,请稍后重试")
        }
    }

    abstract fun _onError(status: Int, msg: String?)

}
