/*
 * Turns a Base64 string into a Bitmap on a pool thread and retries the bitmap decode up to three
 * times. Its finally block posts the outcome, possibly null, to the listener on the main thread.
 */
package com.prinonix.base64image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Base64

class Decoder(private val base64: String, private val listener: Listener<Bitmap>) : Runnable {
    override fun run() {
        var bitmap: Bitmap? = null
        try {
            // Input that is not Base64 throws here, and the finally block still posts onCompleted
            // with a null bitmap.
            val bytes = Base64.decode(base64.toByteArray(), Base64.DEFAULT)
            listener.onStart()
            if(Thread.interrupted()) {
                return
            }
            // Each pass waits 500 ms before decoding, so even a first-try success takes half a
            // second. A decode that throws, such as on running out of memory, triggers a GC and a
            // second 500 ms wait. Retries are reported as attempts 1 and 2.
            for (i in 0 until NUMBER_OF_TRIES) {
                if (i != 0) {
                    listener.onRetry(i)
                }

                try {
                    Thread.sleep(SLEEP_TIME)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    return
                }

                try {
                    // BitmapFactory returns null for bytes it cannot decode instead of throwing,
                    // so that case ends the loop with a null bitmap rather than retrying.
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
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
            // Deliver the result on the main thread
            val handler = Handler(Looper.getMainLooper())
            handler.post { listener.onCompleted(bitmap) }
            // Clears any interrupt flag so the reused pool thread does not start its next task
            // already interrupted.
            Thread.interrupted()
        }
    }

    companion object {
        private const val SLEEP_TIME: Long = 500
        private const val NUMBER_OF_TRIES = 3
    }

}
