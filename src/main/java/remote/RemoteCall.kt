/*
 * Two interfaces: one accepts a client and a completion, and one handles an item.
 */
package remote

interface RemoteCall {
    fun accept(client: Any?, completion: Any?)
}

interface RemoteCallback {
    fun handleItem(item: Any?)
}
