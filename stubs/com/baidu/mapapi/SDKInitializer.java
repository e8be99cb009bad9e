// Stand-in for the Baidu Map SDK (not served): SDK start-up settings, only kept.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static boolean agreePrivacy;
    private static boolean httpsEnable;
    private static CoordType coordType = CoordType.BD09LL;
    private static boolean initialized;

    private SDKInitializer() {
    }

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    public static void setHttpsEnable(boolean enable) {
        httpsEnable = enable;
    }

    public static void setCoordType(CoordType type) {
        coordType = type;
    }

    public static CoordType getCoordType() {
        return coordType;
    }

    /**
     * Only sets a flag; the Baidu SDK starts its map engine here.
     */
    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
