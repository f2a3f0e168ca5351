package com.talrenix.crypto;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Arrays;

public class XxteaCipher {
	
	// Four 256-byte substitution tables: toCodebook uses tables 0 and 1, toCodebookAlt tables 2 and 3.
	// The values are placeholders.
	private static final byte[] sBox = new byte[1024];

    
    private static final int DELTA = 0x9e3779b9;

    
    private XxteaCipher() {}

    
    public static void testCipher() {
        Log.d("Crypto", "\n----- CODEBOOK TEST -----\n");
        String testKey = "1234567890123456";

        byte[] testBytes = testKey.getBytes();
        byte[] tmpBytes = toCodebook(testBytes);
        
        String byteStr = "";
        for (int i = 0; i < tmpBytes.length; i++) {
            byteStr += String.format("0x%02X, ", tmpBytes[i]);
        }
        Log.d("Crypto", byteStr);
        Log.d("Crypto", "\n-----\n");
        
        // Substitute the result again, this time through the second pair of tables
        tmpBytes = toCodebookAlt(tmpBytes);
        
        Log.d("Crypto", new String(tmpBytes));
        
        
        Log.d("Crypto", "\n----- XXTEA TEST -----\n");
        tmpBytes = encryptBytes(testKey.getBytes(), testKey.getBytes());
        
        byteStr = "";
        for (int i = 0; i < tmpBytes.length; i++) {
            byteStr += String.format("0x%02X, ", tmpBytes[i]);
        }
        Log.d("Crypto", byteStr);
        Log.d("Crypto", "\n-----\n");
        
        tmpBytes = decryptBytes(tmpBytes, testKey.getBytes());
        
        Log.d("Crypto", new String(tmpBytes));
        
    }

    
    /**
     * Takes a buffer of integers 'data' of length '>=2' and an integer buffer 'key' of length '4'
     * and returns the buffer 'data' encrypted in place using an xxtea-style algorithm.
     */
    private static IntBuffer encryptWords(IntBuffer data, IntBuffer key) {
        
        // Sanity checks
        if (data.limit() < 2 || key.limit() != 4) {
            throw new IllegalArgumentException("data must be at least 2 words and key exactly 4 words");
        }

        final int n = data.limit();
        int y, z, p, e, sum = 0;

        int rounds = 6 + 52 / data.limit();
        z = data.get(n - 1);
        do {
            // Basic cycle start
            sum += DELTA;
            e = (sum >>> 2) & 3;

            for (p = 0; p < n - 1; p++) {
                 y = data.get(p + 1);
                 z = data.get(p) + ((((z ^ key.get(p & 3 ^ e)) + (y ^ sum)) ^ ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4))));
                 data.put(p, z);
             }

            y = data.get(0);
            z = data.get(n - 1) + ((((z ^ key.get(p & 3 ^ e)) + (y ^ sum)) ^ ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4))));
            data.put(p, z);
            // Basic cycle end
            
        } while (--rounds > 0);

        // Reset the data buffer position to zero
        data.position(0);

        return data;
    }

    public static byte[] toCodebook(byte[] byteArr) {
        return substitute(byteArr, 0);
    }

    public static byte[] toCodebookAlt(byte[] byteArr) {
        return substitute(byteArr, 2);
    }

    
    /**
     * Takes a buffer of integers 'data' of length '>=2' and an integer buffer 'key' of length '4'
     * and returns the buffer 'data' decrypted in place using an xxtea-style algorithm.
     */
    private static IntBuffer decryptWords(IntBuffer data, IntBuffer key) {
        
        // Sanity checks
        if (data.limit() < 2 || key.limit() != 4) {
            throw new IllegalArgumentException("data must be at least 2 words and key exactly 4 words");
        }
        
        final int n = data.limit();
        int y, z, p, e, rounds = 6 + 52 / data.limit(), sum = rounds * DELTA;

        y = data.get(0);
        do {
            // Basic cycle start
            e = (sum >>> 2) & 3;

            for (p = data.limit() - 1; p > 0; p--) {
                z = data.get(p - 1);
                y = data.get(p) - (((y ^ sum) + (z ^ key.get(p & 3 ^ e))) ^ ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)));
                data.put(p, y);
            }

            z = data.get(n - 1);
            y = data.get(0) - (((y ^ sum) + (key.get(p & 3 ^ e) ^ z)) ^ ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)));
            data.put(0, y);
            // Basic cycle end
            
        } while ((sum -= DELTA) != 0);

        // Reset the data buffer position to zero
        data.position(0);

        return data;
    }

    public static byte[] encryptBytes(byte[] dataBytes, byte[] keyBytes) {
        // Sanity check
        if (dataBytes == null || keyBytes == null) return dataBytes;

        // Pad 'keyBytes' with zeros to 16 bytes if it is shorter
        if (keyBytes.length < 16) {
            keyBytes = Arrays.copyOf(keyBytes, 16);
        }

        ByteBuffer buffer = ByteBuffer.wrap(dataBytes);
        IntBuffer data = buffer.asIntBuffer();

        buffer = ByteBuffer.wrap(keyBytes);
        IntBuffer key = buffer.asIntBuffer();

        encryptWords(data, key);

        return dataBytes;
    }
    
    public static byte[] decryptBytes(byte[] dataBytes, byte[] keyBytes) {
        // Sanity check
        if (dataBytes == null || keyBytes == null) return dataBytes;

        // Pad 'keyBytes' with zeros to 16 bytes if it is shorter
        if (keyBytes.length < 16) {
            keyBytes = Arrays.copyOf(keyBytes, 16);
        }

        ByteBuffer buffer = ByteBuffer.wrap(dataBytes);
        IntBuffer data = buffer.asIntBuffer();

        buffer = ByteBuffer.wrap(keyBytes);
        IntBuffer key = buffer.asIntBuffer();

        decryptWords(data, key);

        return dataBytes;
    }

    
    // The method takes a byte array 'in' and an integer 'sBoxSelect' and returns a byte array
    // containing the substituted version of 'in' which has been modified by sBox substitution.
    // 'sBoxSelect' 0 selects tables 0 and 1, any other value selects tables 2 and 3;
    // even and odd positions alternate between the two tables of a pair.
    private static byte[] substitute(byte[] in, int sBoxSelect) {
        // Sanity check
        if (in == null) return null;

        byte[] out = new byte[in.length];

        int sBoxOffset = sBoxSelect == 0 ? 0 : 2;

        for (int i = 0; i < in.length; i++) {
            out[i] = sBox[((i % 2 + sBoxOffset) * 256) + (in[i] & 0x000000FF)];
        }

        return out;
    }


    
}
