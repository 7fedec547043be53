package com.prinonix.base64image

/**
 * Progress of one Encoder or Decoder run; onCompleted gets null when the work failed.
 */
interface Listener<T> {
    fun onStart()
    fun onRetry(attempt: Int)
    fun onCompleted(result: T?)
}
