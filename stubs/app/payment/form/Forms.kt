/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package app.payment.form

import android.widget.EditText

class OtpFormHolder {
    val otpInput: EditText? get() = TODO()

    fun refresh(): Unit = TODO()
}

class OtpController {
    fun reset(): Unit = TODO()
}

class CardFormHolder {
    val passwordField: EditText? get() = TODO()

    fun refresh(): Unit = TODO()
}
