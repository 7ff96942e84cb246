/*
 * Records one task outcome, a value or an exception, under the instance lock; any second
 * completion of either kind throws IllegalStateException.
 */
package tasks

/** A task that completes once, with a result or an exception. */
class CompletableTask {
    var isComplete = false
        private set
    var value: Any? = null
        private set
    var exception: Exception? = null
        private set

    @Synchronized
    fun setResult(result: Any?) {
        // Completing first means a rejected repeat call never overwrites the stored value.
        complete()
        value = result
    }

    @Synchronized
    fun setException(e: Exception) {
        complete()
        exception = e
    }

    private fun complete() {
        check(!isComplete) { "Task is already complete" }
        isComplete = true
    }
}

typealias TaskCompletion = CompletableTask
