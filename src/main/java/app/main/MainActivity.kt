/*
 * Hosts the app's Compose screen and hands activity lifecycle events to the shared ad component
 * once the user has agreed. onCreate installs a themed content tree: WrappedScreen gets the list
 * from getRequiredPermissions and an initSDKAfterAgree callback. That callback calls initSdk,
 * stores component in lifecycleListener, loads ad keys and then starts the component. Until then
 * lifecycleListener is null, so the lifecycle overrides only run the platform code. Subclasses
 * supply content and may change the bar color and icon choice.
 */
package app.main

import ads.splash
import ads2.AdConfigure
import ads2.AssetReader
import ads2.runInDuration
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.luminance
import com.lanmetec.component.AdComponent
import com.lanmetec.component.AdSdkImpl
import com.lanmetec.ui.utils.PermissionLists
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import app.theme.AppTheme
import app.theme.ThemeTokens
import app.theme.getColors

@ExperimentalMaterialApi
@Suppress("DEPRECATION")
abstract class MainActivity : ComponentActivity() {

    @Composable
    open fun isDarkIcon(): Boolean {
        // A luminance above 0.5 means a light bar color, so dark icons are chosen for contrast;
        // white (1.0) gives true and black (0.0) gives false.
        return getSystemBarsColor().luminance() > 0.5f
    }

    /**
     * Starts from PermissionLists.permissions() and swaps in an empty array if the runInDuration
     * block runs under key "permission" with freezeSecond 600 (10 * 60).
     */
    open fun getRequiredPermissions(): Array<String> {
        var result: Array<String> = PermissionLists.permissions()
        val duration = 10 * 60L
        runInDuration(inKey = "permission", freezeSecond = duration) {
            result = arrayOf()
        }
        val mAd = AdConfigure.adManager

        // This check comes after runInDuration, so an AdSdkImpl manager empties the result
        // whatever that block did.
        if (mAd is AdSdkImpl) {
            logger.log { "no need permission AdConfigure.mAd is DefAdMgr" }
            result = arrayOf()
        }
        logger.log { "isChannel = result=" + result.size }
        return result
    }

    var initialized = false
        private set

    /**
     * Stays null until the initSDKAfterAgree callback assigns component, so the ?. calls in the
     * lifecycle overrides do nothing before agreement.
     */
    var lifecycleListener: AdComponent? = null
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // The hardware acceleration flag is set only on API 24 (N) and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            window.setFlags(
                android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }
        // Set the content of the activity using Jetpack Compose
        setContent {
            AppTheme {
                val systemUiController = rememberSystemUiController()
                val darkIcons = isDarkIcon()
                systemUiController.setSystemBarsColor(
                    getSystemBarsColor(),
                    darkIcons
                )
                // Define the main content and pass it to WrappedScreen
                WrappedScreen(
                    initSDKAfterAgree = {
                        initSdk()
                        lifecycleListener = component
                        AdConfigure.clearSplashFreeze()
                        lifecycleListener?.apply {
                            // Inside apply, `this` is the component, so the activity must be
                            // passed as this@MainActivity. Ad keys are loaded from the asset
                            // before onActivityCreate and initialize run.
                            mAdKeyInfo.load(
                                AssetReader().setOverridePath(
                                    "config/ad_keys.json"
                                ).readAssets(null)
                            )
                            onActivityCreate(this@MainActivity)
                            initialize(application)
                        }
                    },
                    permissions = getRequiredPermissions()
                ) {
                    // Main content starts here
                    Box(modifier = Modifier.fillMaxSize()) {
                        splash(initialized) {
                            content()
                        }
                    }
                }
            }
        }
    }

    @Composable
    open fun getSystemBarsColor() = ThemeTokens.getColors().primary

    /**
     * Each lifecycle override calls super first and then hands this activity to the listener.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        lifecycleListener?.onActivityBackpress(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleListener?.onActivityDestroy(this)
    }

    override fun onPause() {
        super.onPause()
        lifecycleListener?.onActivityPause(this)
    }

    override fun onRestart() {
        super.onRestart()
        lifecycleListener?.onActivityRestart(this)
    }

    override fun onResume() {
        super.onResume()
        lifecycleListener?.onActivityResume(this)
    }

    override fun onStart() {
        super.onStart()
        lifecycleListener?.onActivityStart(this)
    }

    override fun onStop() {
        super.onStop()
        lifecycleListener?.onActivityStop(this)
    }

    // The default content to show if no other content is provided
    var content: @Composable () -> Unit = {}
}
