/*
 * Produces hex-encoded MD5 digests of strings, plus a salted form that hashes the hex digest of
 * the password followed by the salt. md5Hex encodes with the platform default charset and returns
 * null on failure, while md5Hash uses UTF-8 and returns an empty string, so the two agree only
 * when both charsets encode the message alike.
 */
package com.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Util {
    public static String saltedHash(String password, String salt) {
        return md5Hex(md5Hex(password) + salt);
    }

    public static String md5Hex(String message) {
        byte[] btInput = message.getBytes();
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");

            mdInst.update(btInput);

            byte[] md = mdInst.digest();

            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;

            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to int, so the mask after the shift keeps only the
                // high nibble: 0xAB (-85) becomes 0xFFFFFFAB, >>> 4 gives 0x0FFFFFFA, & 0xf gives
                // 0xA, written 'a'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
	public static String md5Hash(String message) {  
        MessageDigest md = null;  
        try {  
            md = MessageDigest.getInstance("MD5");  
        }catch (Exception e) {  
            e.printStackTrace();  
            return "";  
        }  
  
        byte[] md5Bytes = md.digest(message.getBytes(StandardCharsets.UTF_8));  
  
        StringBuffer hexValue = new StringBuffer();  
        for (int i = 0; i < md5Bytes.length; i++) {  
            int val = (int) md5Bytes[i] & 0xff;  
            // Values under 16 get a leading zero so each byte always yields two characters, e.g.
            // 0x0A becomes "0a".
            if (val < 16) {  
                hexValue.append("0");  
            }  
            hexValue.append(Integer.toHexString(val));  
        }  
        return hexValue.toString();  
    }  
}
