/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package y0

class a_2 {
    companion object {
        fun b(code: Int): String = TODO()

        fun a(code: Int): String = TODO()
    }
}
