package expo.modules.streampatcher

/** What `stripAndCopy` rejects with; its message is the rejection's message. */
class StreamPatcherException(message: String, cause: Throwable? = null) : Exception(message, cause)
