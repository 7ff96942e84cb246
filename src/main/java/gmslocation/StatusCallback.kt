/*
 * Binder that completes a task from the status int that the remote side sends.
 */
package gmslocation

import android.os.Binder
import android.os.Parcel
import tasks.TaskCompletion

/** The binder on which the location service sends its status: 0 is success. */
class StatusCallback(val kind: Int, private val completion: TaskCompletion) : Binder() {
    /**
     * Reads one int whatever the code and always returns true. For example, status 7 fails the
     * task with "status 7" in its message.
     */
    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        val status = data.readInt()
        if (status == 0) completion.setResult(null) else completion.setException(Exception("Location request failed with status $status"))
        return true
    }
}
