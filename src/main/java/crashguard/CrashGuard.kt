/*
 * Keeps a shared, synchronized set of classes that crashed: report logs the error and flags the
 * class, and isCrashing checks for the flag.
 */
package crashguard

import android.util.Log

import java.util.Collections

/**
 * Once a class has crashed it is flagged, and callers skip its work from then on.
 */
object CrashGuard {
    private val crashingClasses: MutableSet<Class<*>> = Collections.synchronizedSet(HashSet())

    fun isCrashing(cls: Class<*>) = cls in crashingClasses

    fun report(cls: Class<*>, throwable: Throwable) {
        Log.e("CrashGuard", "Disabling ${cls.name} after a crash", throwable)
        // Reporting the same class twice is harmless, since the set keeps one entry per class.
        crashingClasses.add(cls)
    }
}
