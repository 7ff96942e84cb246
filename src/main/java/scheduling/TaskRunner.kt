/*
 * Task runner with one shared INSTANCE, exposed to Java as a static field.
 */
package scheduling

class TaskRunner {
    companion object {
        @JvmField val INSTANCE = TaskRunner()
    }
}
