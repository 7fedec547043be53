/*
 * Runs Base64 encoding and decoding of bitmaps away from the calling thread, through one shared
 * singleton and its fixed-size thread pool. encode and decode each wrap the caller's function in a
 * Listener that passes on only the final result and ignores start and retry events. They then
 * submit an Encoder or Decoder task. Those tasks post the result to the main looper, so the
 * function runs on the main thread.
 */
package com.prinonix.base64image

import android.graphics.Bitmap
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class Base64Image private constructor() {
    private val service: ThreadPoolExecutor
    fun encode(bitmap: Bitmap, function: (String?) -> Unit) {
        val encoder = Encoder(bitmap, object : Listener<String> {
            override fun onCompleted(result: String?) {
                function(result)
            }

            override fun onRetry(attempt: Int) {}
            override fun onStart() {}
        })
        service.submit(encoder)
    }

    fun decode(base64: String, function: (Bitmap?) -> Unit) {
        val decoder = Decoder(base64, object : Listener<Bitmap> {
            override fun onCompleted(result: Bitmap?) {
                function(result)
            }

            override fun onRetry(attempt: Int) {}
            override fun onStart() {}
        })
        service.submit(decoder)
    }

    private object Holder {
        val INSTANCE = Base64Image()
    }

    companion object {
        private const val SCALE = 0.5f
        private const val KEEP_ALIVE_TIME: Long = 60 //seconds

        /**
         * You make it init when your app use it the first time if you don't want to make it init when your app launch.
         * */
        val instance: Base64Image by lazy { Holder.INSTANCE }
    }

    init {
        // The thread count is half the processor count, truncated. For example, 8 cores give 4
        // threads, while 1 core gives 0.5, which truncates to 0 and is raised to 1 below.
        var threads = (Runtime.getRuntime().availableProcessors() * SCALE).toInt()
        if (threads <= 0) {
            threads = 1
        }
        service = ThreadPoolExecutor(
            threads,
            threads,
            KEEP_ALIVE_TIME,
            TimeUnit.SECONDS,
            LinkedBlockingDeque<Runnable>(),
            ThreadPoolExecutor.CallerRunsPolicy()
        )
    }
}
