/* Stand-in for the Tencent GDT SDK's banner size. */
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
