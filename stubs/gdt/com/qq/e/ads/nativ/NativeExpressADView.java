// Stand-in for the GDT ad network SDK: one native ad, as wide as asked (in dp); render() shows the placeholder.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;
import com.qq.e.comm.util.Placeholder;

public class NativeExpressADView extends FrameLayout {
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        if (size.getWidth() > 0) setMinimumWidth((int) (size.getWidth() * context.getResources().getDisplayMetrics().density));
    }

    /**
     * This stub stores the listener but never calls it; the SDK reports a video ad's playback to
     * it.
     */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void render() {
        Placeholder.fill(this);
        Placeholder.post(() -> {
            listener.onRenderSuccess(this);
            listener.onADExposure(this);
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
