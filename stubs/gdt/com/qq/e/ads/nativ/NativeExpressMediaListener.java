// Stand-in for the GDT ad network SDK: video callbacks of a native ad (the placeholder has no video).
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeExpressMediaListener {
    void onVideoInit(NativeExpressADView view);
    void onVideoStart(NativeExpressADView view);
    void onVideoCached(NativeExpressADView view);
    void onVideoError(NativeExpressADView view, AdError error);
    void onVideoPageClose(NativeExpressADView view);
    void onVideoLoading(NativeExpressADView view);
    void onVideoPageOpen(NativeExpressADView view);
    void onVideoPause(NativeExpressADView view);
    void onVideoReady(NativeExpressADView view, long duration);
    void onVideoComplete(NativeExpressADView view);
}
