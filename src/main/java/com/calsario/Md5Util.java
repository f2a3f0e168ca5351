/*
 * Computes MD5 digests as lowercase hex, either of a string's UTF-8 bytes or of a file's contents
 * read in 1024-byte chunks. The string path pads each byte by hand and the file path formats the
 * whole digest as one number; the string path also yields 32 characters. Failures return "" for
 * strings and null for files.
 */
package com.calsario;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class Md5Util {

    public static String getStringMd5(String content) {
        MessageDigest md;
        try {
            // 创建具有指定算法名称的信息摘要
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
        	System.out.println(e.toString());
        	e.printStackTrace();
        	// Returns an empty string, not null, when the MD5 algorithm cannot be obtained.
        	return "";
        }

        byte[] hash = md.digest(content.getBytes(StandardCharsets.UTF_8));
        
        StringBuffer hex = new StringBuffer();
        // 把密文转换成十六进制的字符串形式
        for (int i = 0; i < hash.length; i++) {
            // Pads single-digit bytes: 0x0A masks to 10, which is below 0x10, so it becomes "0a";
            // a byte of -1 masks to 255 and becomes "ff".
            if ((0xFF & hash[i]) < 0x10)
                hex.append("0" + Integer.toHexString((0xFF & hash[i])));
            else
                hex.append(Integer.toHexString(0xFF & hash[i]));
        }
        return hex.toString();
    }

    public static String getFileMd5(String path) {
        return getFileMd5(new File(path));
    }

    public static String getFileMd5(File file) {
        String value = null;
        // A missing path or a directory skips hashing and returns null.
        if (file.exists() && file.isFile()) {
            MessageDigest digest = null;
            FileInputStream in = null;
            byte buffer[] = new byte[1024];
            int len = 0;
            try {
                digest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    // Only the len bytes actually read are fed in, so a short final chunk adds no
                    // leftover buffer data.
                    digest.update(buffer, 0, len);
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
                // Any read or digest failure returns null after trying to close the stream.
                return value;
            }
            // Signum 1 keeps the digest positive. The format pads leading zeros, so the result
            // is always 32 characters.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            value = String.format("%032x", bigInt);
        }
        return value;
    }
}
