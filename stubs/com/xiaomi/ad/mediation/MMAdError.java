// Stand-in for Xiaomi's ad mediation SDK: an ad that failed, by its code.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public final int errorCode;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + "}";
    }
}
