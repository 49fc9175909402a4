/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package H2

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

interface g_2 {
    fun c(): Any?
}

class i_2 {
    val b: Clock get() = TODO()
    val d: Retention get() = TODO()

    fun a(): SQLiteDatabase = TODO()

    fun f(count: Long, reason: D2.c_2, transportName: String): Unit = TODO()

    fun d(query: A2.s_2): Iterable<A2.j_2> = TODO()

    class Clock {
        fun d(): Long = TODO()
    }

    class Retention {
        val d: Long get() = TODO()
    }

    companion object {
        fun j(cursor: Cursor, callback: Any): Any? = TODO()
    }
}
