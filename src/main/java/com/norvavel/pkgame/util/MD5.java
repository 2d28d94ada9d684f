/*
 * Computes the MD5 digest of the UTF-8 bytes of the string given at construction.
 */
package com.norvavel.pkgame.util;

import java.security.MessageDigest;

/**
 * MD5摘要，compute()返回32位小写十六进制串
 */
public class MD5 {

    private String src;

    public MD5(String src) {
        this.src = src;
    }

    public String compute() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes("utf-8"));
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // OR-ing with 0x100 forces three hex digits and substring(1) drops the leading 1,
                // so 0x0a becomes "0a" and every byte gives exactly two characters.
                sb.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            // Checked exceptions are rethrown unchecked, because Java platforms must support both
            // MD5 and UTF-8.
            throw new RuntimeException(e);
        }
    }
}
