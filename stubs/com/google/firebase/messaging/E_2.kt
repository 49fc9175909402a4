/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package com.google.firebase.messaging

import android.content.Intent
import com.google.android.gms.tasks.TaskCompletionSource

class E_2 {
    companion object {
        fun b(intent: Intent): Unit = TODO()
    }
}

class G_2 {
    val b: TaskCompletionSource<Any?> get() = TODO()
}
