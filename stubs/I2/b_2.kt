/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package I2

interface b_2 {
    fun f(reply: Any?)
}
