// Stand-in for the GDT ad network SDK: download confirmation policy (no effect here).
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default
}
