/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package B1

class f_2(val store: Any?, val metrics: Any?, val builder: Any?, val kind: Int)

class c_2 {
    val b: Any? get() = TODO()
}

class h_2 {
    val f: Any? get() = TODO()

    fun h(value: Any?): Unit = TODO()
}
