/*
 * Helpers for reading fixed-layout binary records from a DataInputStream.
 */
package com.norvavel.pkgame.util;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * 二进制包读取
 */
public class BinaryUtil {

    /**
     * 读取len字节的定长名称(UTF-8)，去掉两端的\0和空格填充
     */
    public static String readDisString(DataInputStream dis, int len) throws IOException {
        byte[] buf = new byte[len];
        // readFully blocks until len bytes arrive and throws EOFException if the stream ends
        // first.
        dis.readFully(buf);
        return new String(buf, "UTF-8").trim();
    }

    /**
     * 读取4字节大端整数
     */
    public static int readDisInt(DataInputStream dis) throws IOException {
        // Reads big-endian, so the bytes 00 00 01 00 give 256.
        return dis.readInt();
    }
}
