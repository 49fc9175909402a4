/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package Z

class c_2 {
    fun invoke(value: Any?): Unit = TODO()
}
