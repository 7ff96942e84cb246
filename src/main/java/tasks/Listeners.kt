/*
 * Callback contracts for a task's success result, failure exception and cancellation.
 */
package tasks

interface SuccessListener {
    fun handleMessage(result: Any?)
}

interface FailureListener {
    fun onTaskFailure(e: Exception)
}

interface CanceledListener {
    fun onCanceled()
}
