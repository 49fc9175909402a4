/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package A2

class s_2(val kind: Int)

class j_2
