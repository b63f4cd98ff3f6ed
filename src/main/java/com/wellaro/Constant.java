package com.wellaro;

import com.baidu.mapapi.model.LatLng;

/**
 * 全局常量与共享状态
 */
public class Constant {

    /**
     * WeChat open-platform app id (placeholder: no WeChat app answers it here).
     */
    public static final String WXAppID = "wx0000000000000000";

    /**
     * Name of the SharedPreferences file that holds the session.
     */
    public static final String cfgFileName = "wobai_cfg";

    /**
     * Centre of the last finished map move; null until the first one.
     */
    public static LatLng latLng;

    /**
     * Home map tab: 1 stations, 2 nearby bikes.
     */
    public static int type = 1;

    /**
     * Selected home map tab, as type.
     */
    public static int tab_selected = 1;
}
