/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package q3

class r_2 {
    val a: Response get() = TODO()

    class Response {
        val b: States? get() = TODO()
    }

    class States {
        val a: Boolean get() = TODO()
        val b: Boolean get() = TODO()
    }
}
