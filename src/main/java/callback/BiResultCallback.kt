package callback

/** A two-argument callback; Java callers implement invoke(a, b). */
interface BiResultCallback<A, B, R> : (A, B) -> R
