/*
 * Supplies the PrivateActivity base with an intent that targets MainActivity.
 */
package com.velvono.miniworld

import android.content.Intent
import com.velvono.ui.PrivateActivity

class PrivateActivityImpl : PrivateActivity() {

    override fun createIntent(): Intent {
        return Intent(this, MainActivity::class.java)
    }

}
