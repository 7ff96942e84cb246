/*
 * Receives a future's outcome: either the success value or the failure's throwable.
 */
package futures

interface FutureCallback {
    fun handleMessage(result: Any?)
    fun onFailure(error: Throwable?)
}
