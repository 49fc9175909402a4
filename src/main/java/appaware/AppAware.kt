package appaware

import android.app.Application

/** Whatever can give the adapter the application that the engagement SDK is initialized with. */
interface AppAware {
    fun getApplication(): Application
}
