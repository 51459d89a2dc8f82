package callback

/** A callback without arguments; Java callers implement invoke(). */
interface Initializer<R> : () -> R
