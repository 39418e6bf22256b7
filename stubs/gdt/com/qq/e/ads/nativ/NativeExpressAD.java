// Stand-in for the GDT ad network SDK: loads native ads (placeholders) for a position id.
package com.qq.e.ads.nativ;

import android.app.Activity;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.Placeholder;
import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onNoAD(AdError error);
        void onADLoaded(List<NativeExpressADView> ads);
        void onRenderFail(NativeExpressADView ad);
        void onADExposure(NativeExpressADView ad);
        void onADClosed(NativeExpressADView ad);
        void onRenderSuccess(NativeExpressADView ad);
        void onADClicked(NativeExpressADView ad);
        void onADLeftApplication(NativeExpressADView ad);
    }

    private final Activity activity;
    private final ADSize size;
    private final String posId;
    private final NativeExpressADListener listener;

    public NativeExpressAD(Activity activity, ADSize size, String posId, NativeExpressADListener listener) {
        this.activity = activity;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Both setters are empty here, so neither the policy nor the video option changes the ads,
     * unlike the SDK, which applies them to the ads it loads.
     */
    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void setVideoOption(VideoOption option) {
    }

    public void loadAD(int count) {
        Placeholder.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(Placeholder.noAd(posId));
                return;
            }
            List<NativeExpressADView> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) ads.add(new NativeExpressADView(activity, size, listener));
            listener.onADLoaded(ads);
        });
    }
}
