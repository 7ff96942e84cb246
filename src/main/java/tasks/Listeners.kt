package tasks

interface SuccessListener {
    fun handleMessage(m: Any?)
}

interface FailureListener {
    fun onTaskFailure(e: Exception)
}

interface CanceledListener {
    fun onCanceled()
}
