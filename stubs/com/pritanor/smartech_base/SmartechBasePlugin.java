/*
 * Stand-in for the engagement SDK's engine plug-in (not served). It keeps what it is given where a
 * run can read it. See README.md.
 */
package com.pritanor.smartech_base;

import android.content.Context;

public class SmartechBasePlugin {
    public static final SmartechBasePlugin instance = new SmartechBasePlugin();

    public Context context;

    public void initialize(Context context) {
        this.context = context;
    }
}
