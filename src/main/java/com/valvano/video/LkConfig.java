/*
 * Holds process-wide static settings, and checks an account's crc and version code against the
 * stored crc and the highest version seen.
 */
package com.valvano.video;

public class LkConfig {
    /**
     * 是否使用UDP TCP
     */
    public static final boolean udp = true;
    public static final boolean debug = false;

    public static final boolean dhcp = false;
    public static final String socketPort = "socketPort:";
    public static boolean networkConnect = false;
    public static String filePath = "";

    /**
     * 是否需要密码
     */
    public static int crc = 0;
    public static int windowWidth = 2800;
    public static int windowHeight = 1080;

    public static int accountVersion = 0;

    /**
     * Only ever raises the stored version.
     */
    public static void setAccountVersion(int versionCode){
        if(accountVersion < versionCode){
            accountVersion = versionCode;
        }
    }

    /**
     * True when the crcs match and either crc is 0 or wCode is at most accountVersion; e.g. with
     * crc 5 and accountVersion 4, (5,3) passes, while (5,6) and (7,1) fail.
     */
    public static boolean checkAccount(int wCrc,int wCode){
        if(crc==wCrc){
            if(crc==0){
                return true;
            }
            if(wCode<=accountVersion){
                return true;
            }
        }
        return false;
    }
}
