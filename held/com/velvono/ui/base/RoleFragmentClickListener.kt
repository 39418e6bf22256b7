/*
 * Shared click listener: any click, on any view, runs ViewActions.execute().
 */
package com.velvono.ui.base

import android.view.View
import com.velvono.util.ViewActions

internal object RoleFragmentClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        ViewActions.execute()
    }
}
