/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package e2

import java.io.File

class c_2 {
    val a: String? get() = TODO()
    val c: String? get() = TODO()
    val d: String? get() = TODO()
}

class a_2(val shape: IntArray) {
    val c: FloatArray get() = TODO()
}

class f_2 {
    companion object {
        fun b(): File? = TODO()
    }
}

class b_2(val weights: HashMap<String, a_2>) {
    companion object {
        val m: Map<String, String?>? get() = TODO()
    }
}
