/*
 * Rewrites each request in an OkHttp chain to carry the app-wide parameters from
 * NetConfig.getCommonParams(). intercept hands it to rebuildRequest, which appends them to the URL
 * query for GET or merges them into a form or JSON body for POST, adds fixed User-Agent,
 * Content-Type and Accept-Language headers, and passes the rebuilt request on down the chain.
 */
package com.cyvonex.appengine.network

import com.cyvonex.appengine.network.config.NetConfig
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject
import java.io.IOException

class ComInterceptor : Interceptor {

    /**
     * Copies the body into an in-memory okio Buffer and reads it back as UTF-8; a null body gives
     * an empty string.
     */
    private fun getParamContent(body: RequestBody?): String {
        val buffer = Buffer()
        body?.writeTo(buffer)
        return buffer.readUtf8()
    }

    private fun rebuildGetRequest(request: Request): Request {
        // when append App additional params for Get request, we need to judge whether there is '?' mark
        // if not, add a '?' first; each param is then appended like "&k=v"
        val url = request.url().toString()
        val qPos = url.indexOf("?")
        val newUrl = StringBuilder(url)
        if (NetConfig.getCommonParams().isNotEmpty() && NetConfig.getCommonParams().size > 0) {
            // add App common params
            if (qPos == -1) {
                newUrl.append("?")
            }
            // 在 url 上逐个拼接公共参数
            for (key in NetConfig.getCommonParams().keys) {
                newUrl.append("&")
                newUrl.append(key).append("=").append(NetConfig.getCommonParams()[key])
            }
        }
        // addHeader adds a value next to any header of the same name already on the request,
        // unlike the POST path, which uses header() and replaces it.
        val newRequest = request.newBuilder()
                .url(newUrl.toString())
                .addHeader("User-Agent", "Android/" + NetConfig.getCommonParams()["app"])
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("Accept-Language", "zh-Hans-CN;q=1")
                .build()
        return newRequest
    }

    private fun rebuildPostRequest(request: Request): Request {
        // rebuild new Post request, add App common params into the post request
        var rquestbody: RequestBody? = request.body()
        // A form body is copied field by field in its original order, then the common parameters
        // are added after it, so a name already in the form ends up sent twice.
        if (rquestbody is FormBody) {
            // rebuild the original POST request
            val formBodyBuilder = FormBody.Builder()
            for (i in 0 until rquestbody.size()) {
                formBodyBuilder.add(rquestbody.name(i), rquestbody.value(i))
            }
            // add common App params
            if (NetConfig.getCommonParams().isNotEmpty()) {
                for (key in NetConfig.getCommonParams().keys) {
                    val value = NetConfig.getCommonParams()[key]
                    if (value != null) {
                        formBodyBuilder.add(key, value)
                    }
                }
            }
            rquestbody = formBodyBuilder.build()
        } else {
            try {
                // A body reporting length 0 starts as an empty object; a null body, or text that
                // is not a JSON object, makes JSONObject throw and the catch below keeps the
                // original body.
                val jsonObject = if (rquestbody != null && rquestbody.contentLength() == 0L) {
                    JSONObject()
                } else {
                    JSONObject(getParamContent(rquestbody))
                }
                if (NetConfig.getCommonParams().isNotEmpty()) {
                    for (key in NetConfig.getCommonParams().keys) {
                        // Common keys overwrite body fields of the same name; with org.json,
                        // putting a null value removes the key instead.
                        jsonObject.put(key, NetConfig.getCommonParams()[key])
                    }
                }
                rquestbody = RequestBody.create(rquestbody?.contentType(), jsonObject.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        val newRequest = request.newBuilder()
                .header("User-Agent", "Android/" + NetConfig.getCommonParams()["app"])
                .header("Content-Type", "application/json;charset=UTF-8")
                .header("Accept-Language", "zh-Hans-CN;q=1")
                .method(request.method(), rquestbody)
                .build()
        return newRequest
    }

    private fun rebuildRequest(request: Request): Request {
        var newRequest = request
        // Only exact POST and GET are rewritten; PUT, DELETE and other methods pass through
        // untouched.
        if ("POST" == newRequest.method()) {
            newRequest = rebuildPostRequest(newRequest)
        } else if ("GET" == newRequest.method()) {
            newRequest = rebuildGetRequest(newRequest)
        }
        return newRequest
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        request = rebuildRequest(request)
        return chain.proceed(request)
    }

}
