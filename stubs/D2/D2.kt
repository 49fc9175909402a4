/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package D2

class a_2

enum class c_2 {
    MESSAGE_TOO_OLD
}
