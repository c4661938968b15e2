/*
 * Turns an Rx stream of BaseModel responses and its errors into three callbacks that subclasses
 * implement. onSuccess receives the payload and onFailure a code and message. onHttpException is
 * used when an HTTP error body gives no usable code.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

import com.cyvonex.vkradio.account.net.BaseModel

import cn.com.cyvonex.engine.suits.vklogincore.gt3.CaptchaCheckException
import com.google.gson.Gson
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.io.IOException
import retrofit2.HttpException

abstract class BaseProccessor<T> : Observer<BaseModel<T>> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable?) {
    }

    override fun onNext(model: BaseModel<T>?) {
        if (model?.isOK() == true) {
            onSuccess(model.data)
        } else {
            // A null model, or a non-OK one without a code, falls back to -102 and an empty
            // message.
            onFailure(model?.code ?: -102, model?.desc ?: "")
        }
    }

    override fun onError(e: Throwable?) {
        when (e) {
            is IOException -> {
                // Network and I/O failures report -101 with the exception message.
                onFailure(-101, e.message)
            }
            is HttpException -> {
                val code: Int = e.code()
                try {
                    // Tries to read the server's own code and desc from the error body. A missing
                    // body or JSON that cannot be parsed throws and ends in onHttpException with
                    // the HTTP status.
                    val errorBean: BaseModel<Any>? =
                        Gson().fromJson(
                            e.response()!!.errorBody()!!.string(),
                            BaseModel::class.java
                        ) as BaseModel<Any>?
                    errorBean?.code?.let {
                        onFailure(it, errorBean?.desc)
                    } ?: onHttpException(code, e)
                } catch (ex: Exception) {
                    onHttpException(code, e)
                }
            }
            is CaptchaCheckException -> {
                //如果返回极验错误，显示错误信息
                onFailure(413333, "")
            }
            else -> {
                onFailure(-102, "")
            }
        }
    }

    abstract fun onSuccess(data : T?)
    abstract fun onFailure(code: Int, msg: String?)
    abstract fun onHttpException(code: Int, e: Throwable)
}
