/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package g5

class O_2

class P_2 {
    class Encoder {
        fun o(event: O_2): String = TODO()
    }

    companion object {
        val b: Encoder get() = TODO()
    }
}
