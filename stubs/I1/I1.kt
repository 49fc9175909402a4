/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package I1

import android.location.Location

class c_2 {
    fun a(location: Location): Unit = TODO()

    fun b(code: Int): Unit = TODO()
}

class b_2 {
    fun invoke(value: Any?): Unit = TODO()
}
