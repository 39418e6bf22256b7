// Stand-in for the GDT ad network SDK: what the stand-in's ads show (the word "广告" on a plain box),
// and its callbacks, which arrive later on the main thread as the real SDK's do.
package com.qq.e.comm.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Placeholder {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    public static void postDelayed(Runnable r, long ms) {
        MAIN.postDelayed(r, ms);
    }

    public static AdError noAd(String posId) {
        return new AdError(5004, "no ad for position id '" + posId + "'");
    }

    public static TextView label(Context context) {
        TextView text = new TextView(context);
        text.setText("广告");
        text.setTextColor(Color.WHITE);
        text.setTextSize(18);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.rgb(0x45, 0x5A, 0x64));
        text.setMinHeight(150);
        return text;
    }

    public static void fill(FrameLayout box) {
        box.removeAllViews();
        TextView text = label(box.getContext());
        text.setMinWidth(box.getMinimumWidth());
        box.addView(text, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** A full-screen placeholder ad; a tap closes it and onClosed runs. */
    public static Dialog fullScreen(Context context, Runnable onClosed) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = label(context);
        text.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(text);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
        return dialog;
    }
}
