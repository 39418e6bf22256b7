package config

import com.lanmetec.component.NativeService

/**
 * The app's NativeService; NativeService has no members.
 */
class UserConfig : NativeService
