package com.brinedor.applock.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/** Sorts names by their first character: digits, Chinese (by pinyin), Latin letters, others. */
public class PinyinUtils {

    public enum CharType {
        NUM, CHINESE, ALPHABET, ELSE
    }

    public static CharType getCharType(char c) {
        if (c >= '0' && c <= '9') {
            return CharType.NUM;
        }
        if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z') {
            return CharType.ALPHABET;
        }
        if (c >= '\u4e00' && c <= '\u9fa5') {
            return CharType.CHINESE;
        }
        return CharType.ELSE;
    }

    /** The upper-case first letter of a Chinese character's pinyin, or '#' when it has none. */
    public static char getFirstLetter(char c) {
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyins == null || pinyins.length == 0 || pinyins[0].isEmpty()) {
            return '#';
        }
        return Character.toUpperCase(pinyins[0].charAt(0));
    }
}
