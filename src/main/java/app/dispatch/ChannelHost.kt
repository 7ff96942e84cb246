package app.dispatch

import messaging.BinaryMessenger

/** The engine's messenger: every call goes on through a TypedHandler to the router. */
class ChannelHost(router: MessageRouter) : BinaryMessenger by TypedHandler(0, router)
