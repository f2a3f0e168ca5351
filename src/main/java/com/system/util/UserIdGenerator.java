/*
 * Builds and parses compact login ids of the form "FS-<tag>-<12 Base64 chars>F". A generator holds
 * a type byte, a hex key and a tag cleaned from a login string. getId packs the type and the last
 * 8 key bytes into 9 bytes and Base64-encodes them, and parseId reverses this after isValidId
 * checks the layout. runSelfTest logs round trips for several types and altered keys built from
 * the device's ANDROID_ID.
 */
package com.system.util;

import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.math.BigInteger;

public class UserIdGenerator {
   public static final int TAIL_LENGTH = 14;
   public static final String PREFIX = "FS";
   public static final String SUFFIX = "F";
   public static final int PREFIX_LENGTH = PREFIX.length();

   private short type;
   private String tag;
   private String hexKey;

   private UserIdGenerator() {
   }

   public UserIdGenerator(int type, String hexKey, String loginId) {
      // The cast keeps only the low 8 bits, sign-extended into the short. For example, 128 becomes
      // -128, 255 becomes -1, and 286 (0x11E) becomes 30.
      this.type = (byte) type;
      this.hexKey = UserIdGenerator.toHex(hexKey);
      // Only letters and digits survive, so the tag can never contain the '-' separators that
      // parseId relies on.
      tag = UserIdGenerator.sanitizeTag(loginId);
   }

   public static void runSelfTest() {
      final String TAG = UserIdGenerator.class.getSimpleName();
      String hexKey;
      {
         hexKey = Settings.Secure.getString(ApplicationIshare.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
         Log.d(TAG, hexKey);
      }
      {
         // The tag is cut to "helloworldddxxx" at 15 characters, and type 128 comes back from
         // parseId as -128.
         UserIdGenerator g = new UserIdGenerator(128, hexKey, "hello-world_ddxxxxxdadsagag");
         String id = g.getId();
         Log.d(TAG, "UserIdGenerator: " + id);

         Log.d(TAG, "UserIdGenerator::isValidId: " + UserIdGenerator.isValidId(id));

         g = UserIdGenerator.parseId(id);
         Log.d(TAG, id + ": " + g.getHexKey() + ", " + g.getTag() + ", " + g.getType());
      }
      {
         UserIdGenerator g = new UserIdGenerator(127, hexKey.substring(2, hexKey.length()), "sample.user");
         String id = g.getId();
         Log.d(TAG, "UserIdGenerator: " + id);

         Log.d(TAG, "UserIdGenerator::isValidId: " + UserIdGenerator.isValidId(id));

         g = UserIdGenerator.parseId(id);
         Log.d(TAG, id + ": " + g.getHexKey() + ", " + g.getTag() + ", " + g.getType());
      }

      {
         UserIdGenerator g = new UserIdGenerator(65, hexKey.substring(1, hexKey.length()), "sample.user");
         String id = g.getId();
         Log.d(TAG, "UserIdGenerator: " + id);

         Log.d(TAG, "UserIdGenerator::isValidId: " + UserIdGenerator.isValidId(id));

         g = UserIdGenerator.parseId(id);
         Log.d(TAG, id + ": " + g.getHexKey() + ", " + g.getTag() + ", " + g.getType());
      }

      {
         UserIdGenerator g = new UserIdGenerator(22, "dd" + hexKey, "sample.user");
         String id = g.getId();
         Log.d(TAG, "UserIdGenerator: " + id);

         Log.d(TAG, "UserIdGenerator::isValidId: " + UserIdGenerator.isValidId(id));

         g = UserIdGenerator.parseId(id);
         Log.d(TAG, id + ": " + g.getHexKey() + ", " + g.getTag() + ", " + g.getType());
      }

      {
         // The leading 'g' is not a hex digit, so toHex turns it into '0'.
         UserIdGenerator g = new UserIdGenerator(33, "g" + hexKey, "sample.user");
         String id = g.getId();
         Log.d(TAG, "UserIdGenerator: " + id);

         Log.d(TAG, "UserIdGenerator::isValidId: " + UserIdGenerator.isValidId(id));

         g = UserIdGenerator.parseId(id);
         Log.d(TAG, id + ": " + g.getHexKey() + ", " + g.getTag() + ", " + g.getType());
      }

      {
         UserIdGenerator g = new UserIdGenerator(99, hexKey, "sample.user");
         String id = g.getId();
         Log.d(TAG, "UserIdGenerator: " + id);

         Log.d(TAG, "UserIdGenerator::isValidId: " + UserIdGenerator.isValidId(id));

         g = UserIdGenerator.parseId(id);
         Log.d(TAG, id + ": " + g.getHexKey() + ", " + g.getTag() + ", " + g.getType());
      }

      {
         UserIdGenerator g = new UserIdGenerator(255, hexKey, "sample_user");
         String id = g.getId();
         Log.d(TAG, "UserIdGenerator: " + id);

         Log.d(TAG, "UserIdGenerator::isValidId: " + UserIdGenerator.isValidId(id));

         g = UserIdGenerator.parseId(id);
         Log.d(TAG, id + ": " + g.getHexKey() + ", " + g.getTag() + ", " + g.getType());
      }

      {
         UserIdGenerator g = new UserIdGenerator(286, hexKey, "sample.user@mail.example");
         String id = g.getId();
         Log.d(TAG, "UserIdGenerator: " + id);

         Log.d(TAG, "UserIdGenerator::isValidId: " + UserIdGenerator.isValidId(id));

         g = UserIdGenerator.parseId(id);
         Log.d(TAG, id + ": " + g.getHexKey() + ", " + g.getTag() + ", " + g.getType());
      }
   }

   private static byte[] hexToBytes(String s) {
      int len = s.length();
      // Expects an even-length string of hex digits, as toHex produces. Each pair makes one byte,
      // so "1f" gives 31.
      byte[] data = new byte[len / 2];
      for (int i = 0; i < len; i += 2)
         data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
      return data;
   }

   public static boolean isValidId(String s) {
      int len = s.length();
      // The shortest valid id has 17 characters: "FS-", an empty tag, "-", 12 Base64 characters
      // and "F". The second dash is found 14 places from the end, so '-' characters inside the
      // URL-safe Base64 part do not affect the check.
      return !(len < 17 || !s.startsWith(PREFIX) || !s.endsWith(SUFFIX) || s.charAt(PREFIX_LENGTH) != '-' || s.charAt(len - TAIL_LENGTH) != '-');
   }

   public static UserIdGenerator parseId(String loginId) {
      if (!UserIdGenerator.isValidId(loginId))
         return null;

      int len = loginId.length();
      // The tag sits between the dash after the prefix and the dash 14 from the end. The 12
      // characters after that dash, before the suffix, decode back to the 9 packed bytes.
      String tag = loginId.substring(PREFIX_LENGTH + 1, len - TAIL_LENGTH);
      String baseString = loginId.substring(len - TAIL_LENGTH + 1, len - 1);
      byte[] baseValue = Base64.decode(baseString, Base64.DEFAULT | Base64.URL_SAFE | Base64.NO_WRAP);

      byte type = baseValue[0];
      byte[] temp = new byte[8];
      System.arraycopy(baseValue, 1, temp, 0, 8);
      // Signum 1 reads the 8 bytes as unsigned, and toString(16) drops leading zeros, so a key
      // starting "00ab" comes back without them. A key longer than 8 bytes comes back as only its
      // last 8.
      String hexKey = new BigInteger(1, temp).toString(16);

      UserIdGenerator g = new UserIdGenerator();
      g.type = type;
      g.hexKey = hexKey;
      g.tag = tag;
      return g;
   }

   /** Keeps the alphanumeric characters of a string, at most 15, as a tag. */
   public static String sanitizeTag(String in) {
      final int TAG_LENGTH = 15;
      int inLen = in.length();
      StringBuilder sb = new StringBuilder(TAG_LENGTH);

      for (int i = 0; i < inLen; i++) {
         char c = in.charAt(i);
         if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
            sb.append(c);
            if (sb.length() >= TAG_LENGTH) {
               break;
            }
         }
      }
      return sb.toString();
   }

   private static String toHex(String s) {
      int inLen = s.length();
      StringBuilder sb = new StringBuilder(inLen);
      // An odd-length string gets a leading '0' so hexToBytes sees whole pairs, turning "abc" into
      // "0abc". Any character that is not hex becomes '0'.
      if (inLen % 2 == 1) {
         sb.append('0');
      }
      for (int i = 0; i < inLen; i++) {
         char c = s.charAt(i);
         if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')) {
            sb.append(c);
         } else {
            sb.append('0');
         }
      }
      return sb.toString();
   }

   private String buildId(String prefix, String suffix) {
      // Byte 0 holds the type and bytes 1 to 8 hold the key.
      byte[] baseValue = new byte[8 + 1];

      baseValue[0] = (byte) type;
      byte[] key = UserIdGenerator.hexToBytes(hexKey);
      int keyLen = key.length;
      // Longer keys keep their last 8 bytes. Shorter ones are right-aligned with zeros in front,
      // so a 6-byte key fills bytes 3 to 8.
      if (keyLen >= 8) {
         System.arraycopy(key, keyLen - 8, baseValue, 1, 8);
      } else {
         System.arraycopy(key, 0, baseValue, 9 - keyLen, keyLen);
      }
      String baseString = Base64.encodeToString(baseValue, Base64.DEFAULT | Base64.URL_SAFE | Base64.NO_WRAP);
      // Nine bytes encode to exactly 12 Base64 characters with no padding, which is the length
      // isValidId and parseId assume.
      if (baseString.length() > 12) {
         baseString = baseString.substring(0, 12);
      }
      if (prefix.length() > 2) {
         prefix = prefix.substring(0, 2);
      }
      if (suffix.length() > 1) {
         suffix = suffix.substring(0, 1);
      }

      StringBuilder loginId = new StringBuilder(32);
      loginId.append(prefix).append('-').append(tag).append('-').append(baseString).append(suffix);
      return loginId.toString();
   }

   public String getTag() {
      return tag;
   }

   public String getHexKey() {
      return hexKey;
   }

   public short getType() {
      return type;
   }

   public String getId() {
      return buildId(PREFIX, SUFFIX);
   }
}
