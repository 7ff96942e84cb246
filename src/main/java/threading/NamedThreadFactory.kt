/*
 * Thread factory that gives every new thread the same fixed name.
 */
package threading

import java.util.concurrent.ThreadFactory

class NamedThreadFactory(private val name: String) : ThreadFactory {
    override fun newThread(r: Runnable) = Thread(r, name)
}
