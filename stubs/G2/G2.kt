/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package G2

import java.io.File

class l {
    val i: Any? get() = TODO()
}

class n_2 {
    val b: Any? get() = TODO()
    val c: Scheduler get() = TODO()

    class Scheduler {
        fun a(context: Any?, attempt: Int, force: Boolean): Unit = TODO()
    }
}

class j_2(val kind: Int, val rule: Any?, val model: Any?) {
    fun a(file: File): Unit = TODO()
}
