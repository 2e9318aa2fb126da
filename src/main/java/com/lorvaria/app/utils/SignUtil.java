/*
 * Builds request headers that pair a seconds-level timestamp with a token derived from the user's
 * uid. getHeader calls getSign, which pads the uid to ten characters with random digits,
 * interleaves them with the timestamp, inserts random capital letters between character pairs and
 * reverses the result. Because of the random parts, two calls for the same uid within the same
 * second still produce different tokens.
 */
package com.lorvaria.app.utils;

import android.text.TextUtils;

import com.lorvaria.app.bean.UserDetail;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 签名 工具类
 */

public class SignUtil {


    /**
     * localdate and token are added only when getSign returns both parts, which happens only for a
     * non-empty uid. statusid is always set.
     */
    public static Map<String, String> getHeader(UserDetail data) {
        Map<String, String> header = new HashMap<>();

        List<String> signList = getSign(data.getUid());
        if (!ListUtil.isNullOrEmpty(signList)) {
            if (signList.size() == 2) {
                header.put("localdate", signList.get(0));
                header.put("token", signList.get(1));
            }

        }
        header.put("statusid", data.getSessionID() + "");


        return header;

    }


    public static List<String> getSign(String uid) {

        List<String> list = new ArrayList<>();


        if (!TextUtils.isEmpty(uid)) {
            //在uid高位补一位字母（如uid=A1243）
            String token1 = "A" + uid;
            LogUtils.e("token1---->" + token1);

            //高位用随机数字补足到10位
            int length = 10 - token1.length();

            // Example: uid "1243" gives token1 "A1243", so five random digits are prefixed, e.g.
            // "83021A1243".
            String token2 = getRandomNickname(length) + token1;

            LogUtils.e("token2---->" + token2);

            //当前时间戳 3 秒后的时间
            long current = System.currentTimeMillis() + 3 * 1000;

            LogUtils.e("token3---->" + new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(current));

            // This same seconds value is returned first by getSign and ends up as the localdate
            // header.
            String token3 = "" + (current / 1000);

            LogUtils.e("token3---->" + token3);

            //10位字符串与秒级时间戳逐字符交替拼接
            String[] token2_array = token2.split("");
            String[] token3_array = token3.split("");

            String token4 = "";

            // Example: a 10-character token2 and a 10-digit timestamp give a 20-character token4,
            // with characters alternating from each.
            for (int x = 0; x < token2_array.length; x++) {
                token4 += token2_array[x] + token3_array[x];
            }

            LogUtils.e("token4---->" + token4);


            String token5 = "";

            // maxL is the number of two-character chunks, rounded up for an odd length. For 20
            // characters it is 10.
            int maxL = token4.length() % 2 == 0 ? token4.length() / 2 : (token4.length() / 2) + 1;

            //每两个字符之间插入一个随机字母
            for (int l = 0; l < maxL; l++) {
                int max = (l + 1) * 2;
                if ((l + 1) == maxL) {
                    max = token4.length();
                }

                if (l == 0) {
                    token5 += token4.substring(l, max);

                } else {
                    // Every chunk after the first gets a random letter in front, and
                    // (int)(random*25)+66 lies in 66..90, i.e. 'B' to 'Z'. With 10 chunks this
                    // adds 9 letters, and the trailing letter below brings token5 to 30
                    // characters.
                    token5 += (char) (int) ((Math.random() * 25) + 66) + token4.substring(l * 2, max);
                }

            }
            //拼接上一个随机字符
            token5 += (char) (int) ((Math.random() * 25) + 66);

            list.add(token3);//时间戳
            // Only the token is reversed; the timestamp entry stays as plain seconds.
            list.add(new StringBuffer(token5).reverse().toString());//签名
        }

        return list;
    }


    /**
     * 获取由随机数字组成的字符串
     *
     * @param max 位数
     */
    public static String getRandomNickname(int max) {
        // Each digit is drawn independently from 0-9, and a max of zero or less yields an empty
        // string.
        Random random = new Random();
        String nick = "";
        for (int i = 0; i < max; i++) {
            nick += String.valueOf(random.nextInt(10));
        }
        return nick;
    }

}
