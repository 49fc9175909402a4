/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package com.pritanor.android.d

class h_2 {
    companion object {
        fun c(target: h_2, error: Exception): Unit = TODO()
    }
}
