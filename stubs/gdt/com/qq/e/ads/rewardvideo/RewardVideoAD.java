// Stand-in for the GDT ad network SDK: a reward "video" that is the full-screen placeholder.
// It grants no reward by itself: closing it never calls onReward or onVideoComplete.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import com.qq.e.comm.util.Placeholder;

public class RewardVideoAD {
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean valid;

    public RewardVideoAD(Activity activity, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        Placeholder.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onError(Placeholder.noAd(posId));
                return;
            }
            valid = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return valid;
    }

    public void showAD(Activity activity) {
        valid = false;
        Placeholder.fullScreen(activity, listener::onADClose);
        listener.onADShow();
        listener.onADExpose();
    }
}
