/*
 * Fixed compile-time settings: debug and test-server switches, the game page address, channel and
 * app identifiers, and a relative preload directory, so changing any of them needs a rebuild.
 */
package com.evmevex.tm.and;

final public class Constants {
    private Constants() {
    }

    public static final boolean DEBUG = false;  // 打印日志
    public static final boolean isTestServer = false;   // 测试服
    public static final String gameUrl = "http://cdn.game.example/and2/index.html";
    public static final String sdk = "MGBAnd";
    public static final String gchn = "mbgAnd";
    public static final String app_id = "101";
    public static final String zoc_id = "102";
    public static final boolean isMiniWeb = false;
    public static final String preLoadPath = "g7v2/.nomedia/";  //预加载路径

}
