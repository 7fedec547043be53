/*
 * Runs posted Runnables one at a time, in posting order, on this thread's own looper instead of
 * the caller's thread.
 */
package com.galtevik.walkinportal.Model

import android.os.Handler
import android.os.HandlerThread

class DbWorkerThread(threadName: String) : HandlerThread(threadName) {
    private lateinit var mWorkerHandler: Handler

    override fun onLooperPrepared() {
        super.onLooperPrepared()

        mWorkerHandler = Handler(looper)
    }


    fun postTask(task:Runnable){
        // Builds the handler here if postTask runs before onLooperPrepared has set it.
        if (!this::mWorkerHandler.isInitialized) {
            mWorkerHandler = Handler(looper)
        }
        mWorkerHandler.post(task)

    }
}
