/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package app.payment.fragment

import android.app.Dialog
import android.view.View

class PaymentFragment {
    val dialog: Dialog? get() = TODO()
    val callback: Any? get() = TODO()

    fun buildView(withCallback: Boolean): View = TODO()

    fun bindCallback(callback: Any): Unit = TODO()

    fun dismissPayment(): Unit = TODO()
}
