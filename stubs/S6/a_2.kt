/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package S6

import java.nio.charset.Charset

class a_2 {
    companion object {
        val a: Charset get() = TODO()
    }
}
