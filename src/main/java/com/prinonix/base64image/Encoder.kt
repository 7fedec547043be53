/*
 * Converts a Bitmap into a Base64 string on a pool thread. The bitmap is first compressed to PNG
 * bytes, and then encoding is tried up to three times. The resulting string is posted to the
 * listener on the main thread; it is null if every attempt failed or the thread was interrupted.
 */
package com.prinonix.base64image

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.util.Base64

import java.io.ByteArrayOutputStream
import java.io.IOException

class Encoder(private val bitmap: Bitmap, private val listener: Listener<String>) : Runnable {
    override fun run() {
        var base64: String? = null
        val byteArrayOutputStream = ByteArrayOutputStream()
        // PNG is lossless, so the quality value of 100 has no effect. This runs before the try
        // block, so an exception here skips the finally and no result is posted.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream)
        val bytes = byteArrayOutputStream.toByteArray()
        try { //sure that close will be called
            listener.onStart()
            if (Thread.interrupted()) {
                return
            }
            for (i in 0 until NUMBER_OF_TRIES) {
                if (i != 0) {
                    listener.onRetry(i)
                }
                try {
                    // Waits 500 ms before every attempt, so even a successful encode arrives no
                    // sooner than half a second after the start.
                    Thread.sleep(SLEEP_TIME)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    return
                }
                try {
                    // Base64.DEFAULT wraps output into lines, so the string contains newlines.
                    base64 = Base64.encodeToString(bytes, Base64.DEFAULT)
                    break
                } catch (e: Throwable) {
                    System.gc()
                    if (Thread.interrupted()) {
                        return
                    }
                    try {
                        Thread.sleep(SLEEP_TIME)
                    } catch (e1: InterruptedException) {
                        e1.printStackTrace()
                        return
                    }
                }
            }
        } finally {
            try {
                byteArrayOutputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Deliver the result on the main thread
            val handler = Handler(Looper.getMainLooper())
            handler.post { listener.onCompleted(base64) }
            // Clears any interrupt flag left by an early return, so the pool thread is not handed
            // its next task already interrupted.
            Thread.interrupted()
        }
    }

    companion object {
        private const val SLEEP_TIME: Long = 500
        private const val NUMBER_OF_TRIES = 3
    }

}
