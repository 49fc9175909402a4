/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package androidx.fragment.app

class V_2 {
    var h: BackHandler? = null
    val m: List<Any> get() = TODO()

    fun A(force: Boolean): Unit = TODO()

    fun E(): Unit = TODO()

    class BackHandler {
        var q: Boolean = false

        fun d(enabled: Boolean): Unit = TODO()
    }
}
