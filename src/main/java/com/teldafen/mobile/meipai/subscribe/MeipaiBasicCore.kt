/*
 * Wraps a string HTTP query in an RxJava Single that succeeds with true only when the response
 * body is non-empty, parses as a JSON object and carries a code of 0. Empty, unparsable or
 * nonzero-code replies end the Single with a RuntimeException whose message starts with the
 * caller's tag.
 */
package com.teldafen.mobile.meipai.subscribe

import com.yy.mobile.http.RequestError
import com.yy.mobile.http.RequestManager
import com.yy.mobile.http.RequestParam
import com.yy.mobile.http.ResponseErrorListener
import com.yy.mobile.http.ResponseListener
import io.reactivex.Single
import org.json.JSONException
import org.json.JSONObject

object MeipaiBasicCore {
    fun basicRequest(tag: String, url: String, params: RequestParam): Single<Boolean> {
        return Single.create<Boolean> { emitter ->
            RequestManager.instance().submitStringQueryRequest(url, params,
                object : ResponseListener<String> {
                    override fun onResponse(jsonString: String) {
                        if (jsonString.isEmpty()) {
                            emitter.onError(RuntimeException("$tag error: jsonString = empty"))
                            // Each failing branch returns right after onError, so onSuccess is
                            // never also signalled on the same emitter.
                            return
                        }
                        val jsonObj = try {
                            JSONObject(jsonString)
                        } catch (e: JSONException) {
                            emitter.onError(RuntimeException("$tag error: invalid json, jsonString = $jsonString", e))
                            return
                        }
                        // optInt gives 0 when code is missing or cannot be read as a number, so a
                        // reply of {} counts as success, while {"code":1} fails.
                        val errorCode = jsonObj.optInt("code")
                        if (errorCode != 0) {
                            emitter.onError(RuntimeException("$tag error: code != 0, jsonString = $jsonString"))
                            return
                        }
                        emitter.onSuccess(true)
                    }
                },
                object : ResponseErrorListener {
                    override fun onErrorResponse(error: RequestError) {
                        // Transport failures are passed on as the RequestError itself, without the
                        // tag.
                        emitter.onError(error)
                    }
                },
                false)
        }
    }
}
