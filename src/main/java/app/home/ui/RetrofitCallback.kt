/*
 * Handles the result of an HTTP call in a way chosen by kind. Kind 0 saves the body as an audio
 * file in the cache and reports its path, or reports an empty string when there is no body or the
 * call fails. Kind 1 stops a trace and publishes art to an edit view model. Kinds 2 and 3 complete
 * a CompletableFuture target. Any other kind re-posts the outcome to the payload call's callback
 * executor.
 */
package app.home.ui

import android.content.Context
import com.example.photoapp.model.DataArt
import com.google.firebase.perf.metrics.Trace
import com.google.android.material.datepicker.d
import com.appsflyer.internal.b
import app.edit.listeners.EditViewModel
import http.ExecutorCall
import http.HttpCall
import http.HttpCallback
import http.HttpResponse
import okhttp3.ResponseBody
import retrofit2.HttpException
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CompletableFuture
import kotlin.jvm.functions.Function1

class RetrofitCallback : HttpCallback<Any?> {
    val kind: Int
    val target: Any
    val payload: Any

    constructor(target: Any, payload: Any, kind: Int) {
        this.kind = kind
        this.target = target
        this.payload = payload
    }

    /**
     * Sets the same fields but takes payload first; the trailing Int only tells this overload
     * apart from the first.
     */
    constructor(payload: Any, target: Any, kind: Int, unused: Int) {
        this.kind = kind
        this.payload = payload
        this.target = target
    }

    override fun onFailure(call: HttpCall<Any?>, t: Throwable) {
        when (kind) {
            0 -> (payload as Function1<String, Unit>)("")
            1 -> (payload as EditViewModel).artResult?.value = null
            2 -> d.r(target as CompletableFuture<*>, t)
            3 -> d.r(target as CompletableFuture<*>, t)
            else -> {
                val executor = (payload as ExecutorCall).callbackExecutor
                executor.execute(b(this, 19, target as HttpCallback<*>, t))
            }
        }
    }

    override fun onResponse(call: HttpCall<Any?>, response: HttpResponse<Any?>) {
        when (kind) {
            0 -> {
                val body = response.body as ResponseBody?
                if (body == null) {
                    (payload as Function1<String, Unit>)("")
                    return
                }
                // Every successful response writes the same output.mp3, so a later call replaces
                // the earlier file.
                val file = File((target as Context).cacheDir, "output.mp3")
                FileOutputStream(file.path).use { fileOutputStream ->
                    fileOutputStream.write(body.bytes())
                    file.toString()
                    fileOutputStream.flush()
                    fileOutputStream.close()
                }
                (payload as Function1<String, Unit>)(file.path)
            }

            1 -> {
                (target as Trace).stop()
                val artD = response.body as DataArt?
                artD?.let { (payload as EditViewModel).artResult?.value = artD.art }
            }

            2 -> {
                // An unsuccessful response completes with an HttpException built from it, while
                // kind 3 passes the raw response whatever its status.
                if (response.isSuccessful()) {
                    d.q(target as CompletableFuture<*>, response.body)
                } else {
                    d.s(target as CompletableFuture<*>, HttpException(response))
                }
            }

            3 -> d.q(target as CompletableFuture<*>, response)
            else -> {
                val executor = (payload as ExecutorCall).callbackExecutor
                executor.execute(b(this, 18, target as HttpCallback<*>, response))
            }
        }
    }
}
