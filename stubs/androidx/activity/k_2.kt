// Stand-in for a library's runnable (outside code): mode 10 closes an encoded output.
package androidx.activity

import encoder.EncodedOutput

class k_2(private val obj: Any, private val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            10 -> (obj as EncodedOutput).close()
        }
    }
}
