/*
 * Static helpers that turn numbers into display text and parse minute:second timestamps into
 * milliseconds. The methods keep no state and do not call one another; toChineseNumber is the only
 * one that reads the shared CHINESE_DIGITS and CHINESE_UNITS tables.
 */
package com.utils;

import java.text.DecimalFormat;

public class FormatUtil {

    public static String[] CHINESE_DIGITS = {"零", "一", "二", "三", "四", "五",
            "六", "七", "八", "九"};
    /**
     * Indexed by place % 4, so slot 0 is empty for the ones digit of each four-digit section; 万
     * and 亿 are appended separately in toChineseNumber.
     */
    public static String[] CHINESE_UNITS = {"", "十", "百", "千"};

    /**
     * Left-pads the decimal form with zeros up to width n, e.g. (7, 3) gives "007"; a string
     * already n or more long, such as (1234, 2), comes back unchanged.
     */
    public static String padNumber(int number, int n) {
        String string = String.valueOf(number);
        int length = string.length();
        int count = n - length;
        if (length < n) {
            for (int i = 0; i < count; i++) {
                string = "0" + string;
            }
            return string;
        } else {
            return string;
        }
    }

    /**
     * 文件大小
     *
     * @param size 单位是byte
     */
    public static String formatFileSize(long size) {
        // Counts under 1000 come back as bare bytes with no unit, e.g. 999 gives "999", while 1000
        // goes on to 1000 / 1024 = 0.977 and prints "0.98K".
        if (size < 1000) {
            return String.valueOf(size);
        }
        DecimalFormat decimalFormat = null;
        double temp = size / 1024.0;
        if (temp < 10) {
            decimalFormat = new DecimalFormat("0.00");
        } else if (temp < 100) {
            decimalFormat = new DecimalFormat("0.0");
        } else if (temp < 1000) {
            decimalFormat = new DecimalFormat("0");
        } else {
            // Kilobyte values of 1000 or more are divided again and always end in M, e.g.
            // 2,000,000 bytes is 1953.1K, then 1.907, printed "1.91M"; there is no larger unit, so
            // 5 GiB prints "5120M".
            temp = temp / 1024.0;
            if (temp < 10) {
                decimalFormat = new DecimalFormat("0.00");
            } else if (temp < 100) {
                decimalFormat = new DecimalFormat("0.0");
            } else {
                decimalFormat = new DecimalFormat("0");
            }
            return decimalFormat.format(temp) + "M";
        }
        return decimalFormat.format(temp) + "K";
    }

    /**
     * 转换为中文数字，如 105 为“一百零五”，-12 为“负十二”
     */
    public static String toChineseNumber(int number) {
        StringBuilder sb = new StringBuilder();
        // Digits are read from the most significant end, and place is each digit's power of ten;
        // for a negative number 负 goes into sb first and the minus sign is removed from digits, so
        // start marks where the number text begins and the length checks below ignore the sign.
        StringBuilder digits = new StringBuilder(String.valueOf(number));
        if (number < 0) {// 负号
            sb.append("负");
            digits.deleteCharAt(0);
        }
        int start = sb.length();
        int length = digits.length();
        // zero records a pending 零 to write before the next nonzero digit; group records whether
        // the current four-digit section had any nonzero digit, so an all-zero section gets no 万.
        // E.g. 10001: 一 then 万, the three zeros set zero, and the final 1 writes 零一, giving 一万零一.
        boolean zero = false, group = false;

        for (int i = 0; i < length; i++) {
            int number2 = Integer.parseInt(String.valueOf(digits.charAt(i)));
            String num = CHINESE_DIGITS[number2];
            int place = length - i - 1;
            if (number2 == 0) {
                // 中间的0读一个零，每段末尾的0不读
                zero = sb.length() > start;
            } else {
                if (zero) {
                    sb.append(CHINESE_DIGITS[0]);
                    zero = false;
                }
                // 开头的十位是1时只读“十”
                if (number2 != 1 || place % 4 != 1 || sb.length() > start) {
                    sb.append(num);
                }
                sb.append(CHINESE_UNITS[place % 4]);
                group = true;
            }
            if (place % 4 == 0 && place > 0 && group) {// 万、亿
                sb.append(place == 4 ? "万" : "亿");
                zero = group = false;
            }
        }
        if (sb.length() == start) {
            sb.append(CHINESE_DIGITS[0]);
        }
        return sb.toString();
    }

    /**
     * 格式化时间
     *
     * @param duration 秒
     */
    public static String formatDuration(int duration) {
        StringBuilder durationSb = new StringBuilder();
        // 大于1day
        if (duration >= 86400) {
            // Whole days are discarded, so 90061 seconds wraps to 3661 and prints "01:01:01";
            // under an hour the hour field is omitted, e.g. 75 gives "01:15".
            duration = duration % 86400;
        }
        // 大于1小时
        if (duration >= 3600) {
            int hour = duration / 3600;
            if (hour < 10) {
                durationSb.append("0");
            }
            durationSb.append(hour);
            durationSb.append(":");
            duration = duration % 3600;
        }
        int min = duration / 60;
        if (min < 10) {
            durationSb.append("0");
        }
        durationSb.append(min);
        durationSb.append(":");

        int sec = duration % 60;
        if (sec < 10) {
            durationSb.append("0");
        }
        durationSb.append(sec);
        return durationSb.toString();
    }

    /**
     * 判断是否为全部数字字符
     */
    public static boolean isAllDigits(String string) {
        // An empty string returns true because the loop never runs; Character.isDigit also accepts
        // non-ASCII Unicode digits.
        if (string != null) {
            for (int i = 0; i < string.length(); i++) {
                if (!Character.isDigit(string.charAt(i))) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }

    }


    /**
     * 解析 mm:ss.xxx 格式的时间，返回毫秒，格式不符时返回 -1
     */
    public static int parseLrcTime(String lrcTime) {
        if (!lrcTime.matches("\\d{1,2}:\\d{1,2}\\.\\d{1,3}")) {
            return -1;
        }
        int timestamp = 0;
        String minute = lrcTime.substring(0, lrcTime.indexOf(":"));
        String second = lrcTime.substring(lrcTime.indexOf(":") + 1,
                lrcTime.indexOf("."));
        // The fraction is right-padded before three digits are taken, so ".5" means 500 ms and
        // ".12" 120 ms; "01:02.5" gives 500 + 2000 + 60000 = 62500. The pattern limits digit
        // counts, not values, so a seconds field of 75 adds 75000.
        String microSecond = lrcTime.substring(lrcTime.indexOf(".") + 1);
        // 毫秒
        timestamp += Integer.parseInt((microSecond + "00").substring(0, 3));
        timestamp += Integer.parseInt(second) * 1000;
        timestamp += Integer.parseInt(minute) * 60 * 1000;
        return timestamp;
    }
}
