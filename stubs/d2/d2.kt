/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package d2

import java.io.File

interface k {
    fun a(file: File)
}

class l(val url: String, val file: File, val callback: G2.j_2) {
    fun execute(): Unit = TODO()
}
