package debug.logging

import com.ixtafen.debugger.util.LogHelper

object DebugLogger {
    var logger: LogHelper? = null

    // Returns this logger only while the helper's info output is available.
    inline val ifEnabled: DebugLogger? get() = if (logger?.i != null) this else null

    /**
     * When called as ifEnabled?.info(...), the arguments aren't even evaluated while output is
     * off.
     */
    fun info(msg: String, vararg outs: Any?) { logger?.info(msg, *outs) }
}
