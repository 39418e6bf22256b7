// Stand-in for the GDT ad network SDK: a banner that shows the placeholder once loaded.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;
import com.qq.e.comm.util.Placeholder;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.post(() -> {
            if (destroyed) return;
            // Here only a missing position id fails; the SDK's network request can also come back
            // unfilled.
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(Placeholder.noAd(posId));
                return;
            }
            Placeholder.fill(this);
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
