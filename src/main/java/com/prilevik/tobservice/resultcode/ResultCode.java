/*
 * Integer result codes for service operations: 0 for success, 1 for a generic failure, and higher
 * values for specific Wi-Fi, OTA and timing failures.
 */
package com.prilevik.tobservice.resultcode;

public class ResultCode {
    public final static int SUCCESS_CODE = 0;
    public final static int FAIL_CODE = 1;
    public final static int NO_AUTHORITY = 2;
    /**
     * 密码错误
     * */
    public final static int WIFI_CONNECT_PASSWORD_ERROR = 3;
    /**
     * 连接错误原因未知
     */
    public final static int WIFI_CONNECT_UNKNOWN_ERROR = 4;
    /**
     * ota 升级时 包版本过低
     */
    public final static int OTA_PACKAGE_VERSION_LOW = 21;

    /**
     * The codes jump from 4 to 10, then to 21.
     */
    public final static int SCREEN_OFF_DELAY_TIME_GREAT_THAN_SYSTEM_SLEEP_TIME = 10;
    public final static int POWER_LONG_PRESS_TIME_GREAT_THAN_5000 = 11;
}
