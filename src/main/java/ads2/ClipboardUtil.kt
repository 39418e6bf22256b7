/*
 * Copies text to the system clipboard as plain text under the label "text", and optionally
 * confirms with a short toast.
 */
package ads2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

fun copyToClipboard(context: Context, value: String, showToast: Boolean = true) {
    logger.log { "copyToClipboard $value" }
    val cmb = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val mClipData = ClipData.newPlainText("text", value)
    cmb.setPrimaryClip(mClipData)
    if (showToast) {
        Toast.makeText(context, "$value copy succeed", Toast.LENGTH_SHORT).show()
    }
}
