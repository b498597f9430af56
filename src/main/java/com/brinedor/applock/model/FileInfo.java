package com.brinedor.applock.model;

import com.brinedor.applock.utils.PinyinUtils;

import java.io.Serializable;

/**
 * One file or folder in the file browser, or one hidden file's record. type: -1 missing, 0
 * folder, 1 file, 2 image, 3 video. Lists sort by index letter, then by name.
 */
public class FileInfo implements Serializable, Comparable<FileInfo> {

    private static final long serialVersionUID = 1L;

    public long timeId;
    public String fileName;
    public String hideName;
    public String filePath;
    public String fileSize;
    public String mdifyTime;
    public int type;
    public int childCount;
    public boolean isSelected;
    public String indexChar = "#";

    /**
     * The same rule as the app list: '#' for a digit or a symbol, the pinyin initial for a Chinese
     * character, the upper-cased letter otherwise.
     */
    public void setIndexChar(String name) {
        char ch = name == null || name.trim().isEmpty() ? ' ' : name.trim().charAt(0);
        PinyinUtils.CharType charType = PinyinUtils.getCharType(ch);
        if (PinyinUtils.CharType.CHINESE == charType) {
            ch = PinyinUtils.getFirstLetter(ch);
        } else if (PinyinUtils.CharType.ALPHABET == charType) {
            ch = Character.toUpperCase(ch);
        } else {
            ch = '#';
        }
        indexChar = String.valueOf(ch);
    }

    @Override
    public int compareTo(FileInfo other) {
        int result = indexChar.compareTo(other.indexChar);
        return result != 0 ? result : String.valueOf(fileName).compareToIgnoreCase(String.valueOf(other.fileName));
    }
}
