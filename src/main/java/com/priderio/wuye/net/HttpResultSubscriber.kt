/*
 * Handles a single typed result in the same way HttpListResultSubscriber handles lists. The
 * Observer is declared on HttpResult<T>, so no cast is needed. Stream errors map to the same
 * codes: -9999 for connection or timeout failures, the exception's own code for ResultException,
 * no callback for token exceptions, and 404 for everything else.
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

abstract class HttpResultSubscriber<T> : Observer<HttpResult<T>> {
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: HttpResult<T>) {
        if (t.code == 1000) {
            // Unlike the list subscriber, this passes result through without a null check, so a
            // 1000 response with no result still reaches onSuccess with null.
            onSuccess(t.result,t.msg)
        } else {
            try{
                _onError(t.code, t.msg)
            }catch (exception: NumberFormatException){
                exception.printStackTrace()
            }
        }
    }

    abstract fun onSuccess(t: T?,msg: String?)

    override fun onError(e: Throwable) {
        e.printStackTrace()
       if(e is ConnectException || e is SocketTimeoutException|| e is TimeoutException){
            ToastUtils.showShort("网络链接超时,请稍后重试")
            _onError(-9999, "网络链接超时,请稍后重试")
        } else if (e is ResultException) {
            _onError(e.errCode, e.msg)
       } else if (e is RefreshTokenException||e is TokenException) {
           // token errors are not reported to the subscriber
       } else{
            ToastUtils.showShort("网络链接超时,请稍后重试")
           _onError(404, "网络链接超时,请稍后重试")
       }
    }

    abstract fun _onError(status: Int, msg: String?)

}
