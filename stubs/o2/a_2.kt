/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package o2

class a_2 {
    companion object {
        fun b(type: Class<*>): Boolean = TODO()

        fun a(error: Throwable, type: Class<*>): Unit = TODO()
    }
}
