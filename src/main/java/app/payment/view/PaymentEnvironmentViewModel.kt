/*
 * Creates the PaymentClient once, while the ViewModel is built, from the application's manifest
 * metadata. The "com.obsaria.googleEnvironment" entry selects environment 1 when it equals
 * "production" in any letter case; any other value, including a missing one, selects 3.
 */
package app.payment.view

import android.app.Application
import android.content.pm.PackageManager
import app.client.ClientConstants
import app.client.ClientSettings
import app.client.ClientSettingsBuilder
import app.client.PaymentClient
import app.ui.StringFormatter

/**
 * ViewModel that creates the PaymentClient for the environment named in the app's metadata.
 */
class PaymentEnvironmentViewModel(application: Application) : androidx.lifecycle.AndroidViewModel(application) {

    /**
     * The PaymentClient instance for making API requests.
     * Initialized based on the app's Google environment metadata.
     */
    @JvmField
    val client: PaymentClient

    init {
        val packageManager = application.packageManager
        // The checked NameNotFoundException is rethrown unchecked, so construction fails instead
        // of continuing without metadata.
        val appInfo = try {
            packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            throw RuntimeException(e)
        }

        // metaData is null when the manifest declares no meta-data, and the !! then throws.
        val googleEnvironment = appInfo.metaData!!.getString("com.obsaria.googleEnvironment")
        val isProduction = "production".equals(googleEnvironment, ignoreCase = true)
        val environmentMode: Int = if (isProduction) 1 else 3

        val settingsBuilder = ClientSettingsBuilder(6)

        // Only 0, 1, 2, 3 and 23 pass; environmentMode here is always 1 or 3, so the else branch
        // is not reached.
        when (environmentMode) {
            0, 1, 2, 3, 23 -> {
                // Accepted environment values
            }
            else -> {
                throw IllegalArgumentException(
                    StringFormatter.format(environmentMode, "Invalid environment value ")
                )
            }
        }

        settingsBuilder.environment = environmentMode
        val settings = ClientSettings(settingsBuilder)

        this.client = PaymentClient(
            application,
            null,
            ClientConstants.API,
            settings,
            ClientConstants.DEFAULT_SETTINGS
        )
    }
}
