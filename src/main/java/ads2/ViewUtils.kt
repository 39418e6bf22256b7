/*
 * Small helpers that check for the main thread and that hide or remove a view by way of its
 * parent.
 */
package ads2

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

fun isMainThread(): Boolean {
    return Looper.myLooper() == Looper.getMainLooper()
}

// 设置 view 父容器的可见性
fun setVisible(view: View?, visible: Boolean) {
    view?.parent?.let { parent ->
        if (parent is View) {
            parent.visibility = if (visible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}

/**
 * 获取某个view的容器，并从容器中移除view自身
 * @param view 需要寻找容器和移除范围的view
 */
fun detach(view: View?) {
    // Nothing happens when the view is null or its parent is not a ViewGroup.
    when (val parent: ViewParent? = view?.parent) {
        is ViewGroup -> {
            parent.removeView(view)
        }
    }
}
