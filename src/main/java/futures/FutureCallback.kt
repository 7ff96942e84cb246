package futures

interface FutureCallback {
    fun handleMessage(m: Any?)
    fun onFailure(l: Throwable?)
}
