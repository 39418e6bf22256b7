/*
 * Shared top-level app and logger, both delegated to ServiceLocator and used across the ads2
 * files.
 */
package ads2

import android.app.Application
import com.lanmetec.component.ServiceLocator

val app: Application by ServiceLocator.app()

val logger by ServiceLocator.logger("ads2")
