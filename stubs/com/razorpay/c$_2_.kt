// Plain stand-in for the payment library's checkout (outside code: a payment service).
package com.razorpay

import android.content.Context

class `c$_2_` {
    var context: Context? = null
        private set

    companion object {
        fun c(checkout: `c$_2_`, context: Context) {
            checkout.context = context
        }
    }
}
