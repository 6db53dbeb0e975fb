/*
 * Ad hoc diagnostic routines that print to standard output. test looks up xcrash.XCrash by
 * reflection and prints the name and static value of every declared field. aesTest builds two
 * fixed 80-byte buffers and runs one through AesUtil encryption and the other through decryption.
 * printBytes then dumps each result as uppercase hex.
 */
package com.valvano.matrix.test2;

import com.valvano.video.util.AesUtil;

import java.util.stream.Stream;

public class Test {

    int mod = 1000000007;

    public static void test() {
        System.out.println("xcrash:");
        // If the class is absent, the ClassNotFoundException is printed and nothing else happens.
        try {
            Stream.of(Class.forName("xcrash.XCrash").getDeclaredFields()).forEach(field -> {
                // setAccessible lets private fields be read, and passing null to get is valid only
                // for static fields.
                field.setAccessible(true);
                String key = field.getName();
                try {
                    Object value = field.get(null);
                    System.out.println("xcrash:" + key + ":" + value);
                } catch (IllegalAccessException ex) {
                    ex.printStackTrace();
                }
            });
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void aesTest() {
        int[] encrypted = {0x83, 0xfa, 0xc6, 0xa4, 0xe1, 0xa5, 0xba, 0x18, 0xf8, 0x3c, 0xa5, 0xc8, 0xab, 0x81, 0x73, 0x50, 0xaa, 0xc1, 0xe1, 0x70, 0x5a, 0x19, 0x08, 0x2f, 0x11, 0xa2, 0xe2, 0x88, 0xba, 0xed, 0xaf, 0xdd, 0xe4, 0xfd, 0x54, 0x8b, 0x2c, 0xa3, 0xe5, 0xb2, 0xd6, 0x4b, 0x0d, 0xeb, 0x4e, 0x80, 0x79, 0x77, 0xf1, 0x47, 0xce, 0x14, 0x7f, 0xf1, 0xe9, 0x46, 0xe8, 0xa8, 0x45, 0xfd, 0x9b, 0x3d, 0x47, 0xd4, 0x6b, 0x65, 0x28, 0x6f, 0xf4, 0xce, 0x53, 0xc2, 0x86, 0xd6, 0x88, 0x81, 0x30, 0xfb, 0xf1, 0x02};
        // Both buffers are 80 bytes long, and each int literal is narrowed with a byte cast, so
        // values above 0x7F become negative bytes.
        byte[] encryptedBytes = new byte[80];
        for (int i = 0; i < 80; i++) {
            encryptedBytes[i] = (byte) encrypted[i];
        }

        // Separate cipher objects are built, one for each direction.
        AesUtil decryptUtil = AesUtil.buildDecrytCipher();
        AesUtil encryptUtil = AesUtil.buildEncrytCipher();

        int[] command = {0x49, 0x50, 0x54, 0x56, 0x5f, 0x43, 0x4d, 0x44,
                0xD2, 0x01, 0xA8, 0xC0, 0x23, 0x2A, 0x74, 0x00,
                0xFF, 0x00, 0x35, 0x34, 0x54, 0x58, 0x2D, 0x4D, 0x41, 0x54, 0x52, 0x49, 0x58,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0xD2, 0x01, 0xA8, 0xC0, 0x23, 0x29, 0x00, 0x00,
                0x01, 0x01, 0x00, 0x01, 0xE0, 0xAD, 0x5A, 0xDB,
                0x85, 0x23, 0x00, 0x00, 0xa2, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00

        };
        byte[] commandBytes = new byte[80];
        for (int i = 0; i < 80; i++) {
            commandBytes[i] = (byte) command[i];
        }
        // Prints the encrypted commandBytes first, then the decrypted encryptedBytes, both as hex.
        printBytes(encryptUtil.encryptCommand(commandBytes));
        printBytes(decryptUtil.decryptCommand(encryptedBytes));
    }


    /**
     * Prints the prefix, then each byte as two uppercase hex digits and a space, so bytes {10, -1}
     * print as "aes test:0A FF ", followed by a newline.
     */
    public void printBytes(byte[] b) {

        System.out.print("aes test:");
        for (int i = 0; i < b.length; i++) {
            String str = Integer.toHexString(b[i] & 0xFF);//取出字节的低八位的有效值
            if (str.length() == 1) { // 如果取出结果是1位，则在前面补零
                str = "0" + str + " ";
            } else {
                str = str + " ";
            }
            System.out.print(str.toUpperCase());
        }
        System.out.println();
    }
}
