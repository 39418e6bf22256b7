// Stand-in for the GDT ad network SDK: a full-screen placeholder ad, closed by a tap.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import com.qq.e.comm.util.Placeholder;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private boolean valid;
    private Dialog shown;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadFullScreenAD() {
        Placeholder.post(() -> {
            // Only a missing position id fails in this stub, whereas the SDK's request for a real
            // ad can also go unfilled.
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(Placeholder.noAd(posId));
                return;
            }
            valid = true;
            listener.onADReceive();
            listener.onRenderSuccess();
        });
    }

    public boolean isValid() {
        return valid;
    }

    public void showFullScreenAD(Activity activity) {
        valid = false;
        shown = Placeholder.fullScreen(activity, listener::onADClosed);
        listener.onADOpened();
        listener.onADExposure();
    }

    public void destroy() {
        valid = false;
        if (shown != null && shown.isShowing()) shown.dismiss();
    }
}
