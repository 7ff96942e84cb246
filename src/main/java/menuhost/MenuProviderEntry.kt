/*
 * Holds a host whose single method returns a Boolean for item selection.
 */
package menuhost

class MenuProviderEntry(val host: Host) {
    fun interface Host {
        fun handleItemSelected(): Boolean
    }
}
