/*
 * Static table of ten named device commands, where names, types and datas share one index, so
 * entry i of each describes the same command.
 */
package com.valvano.matrix.test2;

public class A {

    public static String[] names = {"232灯 播放", "232灯 暂停", "232灯 停止", "485灯 爆闪", "485灯 慢闪", "485灯 常亮", "485灯 关闭",

            "485 摄像头 上转 ", "485 摄像头 下转", "485 摄像头 停止"};

    public static int[] types = {1, 1, 1, 2, 2, 2, 2, 2, 2, 2};

    /**
     * Narrows each int literal with a byte cast, so values above 0x7F become negative bytes, and
     * returns a new array of ten arrays on each call; the loop bound of 10 must match the row
     * count of cmds.
     */
    public static byte[][] datas() {
        int[][] cmds = {{0xAA, 0x02, 0x00, 0xAC}, {0xAA, 0x03, 0x00, 0xAD}, {0xAA, 0x04, 0x00, 0xAE},

                {0x7E, 0xFF, 0x06, 0xC2, 0x00, 0x00, 0x03, 0xEF},
                {0x7E, 0xFF, 0x06, 0xC2, 0x00, 0x00, 0x04, 0xEF},
                {0x7E, 0xFF, 0x06, 0xC2, 0x00, 0x00, 0x05, 0xEF},
                {0x7E, 0xFF, 0x06, 0xC2, 0x00, 0x00, 0x06, 0xEF},

                {0x81, 0x01, 0x06, 0x01, 0x18, 0x03, 0x03, 0x01, 0xFF},
                {0x81, 0x01, 0x06, 0x01, 0x18, 0x02, 0x03, 0x02, 0xFF},
                {0x81, 0x01, 0x06, 0x01, 0x01, 0x01, 0x03, 0x03, 0xFF},
        };
        byte[][] data = new byte[10][];
        for (int i = 0; i < 10; i++) {
            data[i] = new byte[cmds[i].length];
            for (int j = 0; j < cmds[i].length; j++) {
                data[i][j] = (byte) cmds[i][j];
            }
        }
        return data;
    }

}
