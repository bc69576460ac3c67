/*
 * Two helpers for the real-name flow. One gives the whole-year age from the birth date inside an
 * 18-character id number; the other gives an MD5 request signature over the sorted parameters plus
 * an app key.
 */
package com.u8.sdk.realname.utils;

import com.u8.sdk.log.Log;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class RNUtils {

    /**
     * 根据身份证号计算周岁（出生日期在第7到14位, yyyyMMdd）; 没有或日期无效时为0
     */
    public static int getAgeByIdCard(String idCard) {
        // An id that is null, not exactly 18 characters, or without eight digits at positions 7 to
        // 14 answers 0 without any parsing.
        if (idCard == null || idCard.length() != 18 || !idCard.substring(6, 14).matches("\\d{8}")) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            // Strict parsing rejects impossible dates such as month 13 or day 32; the parse then
            // throws, lands in the catch and answers 0.
            format.setLenient(false);
            Calendar birth = Calendar.getInstance();
            birth.setTime(format.parse(idCard.substring(6, 14)));
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // MONTH*100+DAY packs month and day into one number. Birth month index 5, day 15 gives
            // 515; today month index 2, day 1 gives 201. Since 201 < 515 the birthday hasn't come
            // yet, so a year gap of 34 becomes 33.
            if (now.get(Calendar.MONTH) * 100 + now.get(Calendar.DAY_OF_MONTH)
                    < birth.get(Calendar.MONTH) * 100 + birth.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            // A birth date in the future gives a negative gap, which is clamped to 0.
            return Math.max(age, 0);
        } catch (Exception e) {
            Log.w("U8SDK_UniRealName", "no valid birth date in the id card");
            return 0;
        }
    }

    /**
     * 签名: 参数按key排序拼成 k=v&k=v, 加上appKey, 取MD5(小写十六进制)
     */
    public static String generateSign(Map<String, String> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders keys by string order, so {b=2, a=1} with key K signs "a=1&b=2K". The app
        // key is appended with no separator, and empty params sign the key alone.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        sb.append(appKey);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and %02x give two lowercase hex digits per byte, so the
                // 16-byte digest becomes 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any digest or encoding failure becomes an unchecked exception, so callers handle no
            // checked exception.
            throw new IllegalStateException("MD5 sign failed", e);
        }
    }
}
