/*
 * Substitution cipher over a character table reordered by a seeded shuffle: each plaintext
 * character is replaced by the character key positions later in that order, wrapping around at the
 * end.
 */
package cn.ralledor.utils.encode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 凯撒加密：字符表先按种子打乱顺序，加密时每个字符替换为乱序表中向后移key位的字符(循环)
 */
public class Caesar {
    /** 按种子打乱后的字符表 */
    private String order;

    /**
     * @param table 字符表
     * @param seed 打乱字符表的种子，相同种子得到相同顺序
     */
    public Caesar(String table, int seed) {
        List<Character> chars = new ArrayList<Character>();
        for (char c : table.toCharArray()) {
            chars.add(c);
        }
        // A Random with a fixed seed gives the same sequence, so an equal table and seed yield the
        // same order and the same ciphertext.
        Collections.shuffle(chars, new Random(seed));
        StringBuilder sb = new StringBuilder();
        for (Character c : chars) {
            sb.append(c);
        }
        order = sb.toString();
    }

    /**
     * 加密
     * 
     * @param key 移位数
     * @param source 明文，字符须在字符表内
     * @return 与明文等长的密文
     */
    public String encode(int key, String source) {
        StringBuilder sb = new StringBuilder();
        for (char c : source.toCharArray()) {
            int index = order.indexOf(c);
            // Needs the character in the table and a non-negative key; with order "CAB" and key 2,
            // 'A' at index 1 maps to (1+2)%3=0, giving 'C'.
            sb.append(order.charAt((index + key) % order.length()));
        }
        return sb.toString();
    }
}
