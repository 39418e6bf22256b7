// Stand-in for the GDT ad network SDK: a splash that shows the placeholder for three seconds.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.SystemClock;
import android.view.ViewGroup;
import com.qq.e.comm.util.Placeholder;

public class SplashAD {
    static final long SHOW_MS = 3000;
    private final String posId;
    private final SplashADListener listener;
    private boolean valid;

    /**
     * fetchDelay is ignored here; the SDK uses it as the longest wait for an ad before giving up.
     */
    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        Placeholder.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(Placeholder.noAd(posId));
                return;
            }
            valid = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
        });
    }

    public boolean isValid() {
        return valid;
    }

    public void showAd(ViewGroup container) {
        valid = false;
        container.removeAllViews();
        container.addView(Placeholder.label(container.getContext()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADPresent();
        listener.onADExposure();
        listener.onADTick(SHOW_MS);
        Placeholder.postDelayed(() -> {
            container.removeAllViews();
            listener.onADDismissed();
        }, SHOW_MS);
    }
}
