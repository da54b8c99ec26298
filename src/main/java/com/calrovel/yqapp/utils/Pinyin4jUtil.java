/*
 * Uses pinyin4j to get the uppercase initial of the first character of a string.
 */
package com.calrovel.yqapp.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字拼音工具（pinyin4j）
 */
public class Pinyin4jUtil {

    /**
     * 首字的大写拼音首字母，例如 "北京市" 返回 "B"；首字不是汉字时返回该字符的大写
     */
    public String toPinYinUppercaseInitials(String str) throws BadHanyuPinyinOutputFormatCombination {
        // An instance method, so callers need an object; null or empty input returns "" without
        // using the library.
        if (str == null || str.isEmpty()) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        char first = str.charAt(0);
        // pinyin4j returns null for characters that are not Chinese, and that case falls through
        // to the return below.
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(first, format);
        if (pinyins != null && pinyins.length > 0) {
            // Only the first reading is used, so a character with several readings yields the
            // initial of the first one listed.
            return pinyins[0].substring(0, 1);
        }
        // For example, "abc" gives "A" and "1路" gives "1".
        return String.valueOf(first).toUpperCase();
    }
}
