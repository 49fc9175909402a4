/*
 * Compile-only stand-in: a type that only code that no job reaches names. Only the members named;
 * nothing a job relies on. See README.md.
 */
package com.pritanor.android.j

import android.view.View
import app.netcore.NetcoreCallback

class e_2 {
    companion object {
        fun b(callback: NetcoreCallback, view: View?): Unit = TODO()
    }
}
