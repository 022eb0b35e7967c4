// Stand-in for the emoji library's font loader (outside code); the font provider is a host, so
// the loader only runs the load callback that it was given.
package androidx.emoji2.text

class k_2 {
    class b_2(private val loadCallback: Runnable) {
        fun c() {
            loadCallback.run()
        }
    }
}
