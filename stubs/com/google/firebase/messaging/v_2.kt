/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package com.google.firebase.messaging

class v_2(kind: Int, flag: Boolean) {
    var b: Any? = null
    var c: Any? = null
    var d: Any? = null
    var e: Any? = null
}
