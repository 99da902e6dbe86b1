/* Stand-in for the Tencent GDT SDK's error. */
package com.qq.e.comm.util;

public interface AdError {
    int getErrorCode();

    String getErrorMsg();
}
