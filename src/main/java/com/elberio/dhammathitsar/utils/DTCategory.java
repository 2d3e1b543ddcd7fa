/*
 * Maps integer codes to categories: 0 is MP3, 1 LECTURE, 2 EBOOK, and any other value, negatives
 * included, RECENTS.
 */
package com.elberio.dhammathitsar.utils;

public enum DTCategory {

    MP3, LECTURE, EBOOK, RECENTS;

    public static DTCategory valueOf(int value) {
        switch (value) {
            case 0:
                return MP3;
            case 1:
                return LECTURE;
            case 2:
                return EBOOK;
            case 3:
            default:
                return RECENTS;
        }
    }

}
