/*
 * Gives a word's alternative spellings between Cyrillic and Latin script, in two passes. The first
 * pass maps each Cyrillic letter to Latin. The second maps Latin back to Cyrillic, greedily
 * matching groups of three, two or one letters. Each pass adds its result only when it differs
 * from the input, so the list holds zero, one or two strings. Letters the tables don't cover are
 * copied unchanged, case included, while mapped letters come out lowercase.
 */
package com.telmetec.commons.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Transliterator {

    /**
     * Cyrillic-to-Latin output, when there is any, always comes before Latin-to-Cyrillic output. A
     * null word gives an empty list.
     */
    public List<String> transliterate(String word) {
        if (word == null) return Collections.emptyList();

        List<String> transliterations = new ArrayList<>();

        collectRuToLat(word, transliterations);

        collectLatToRu(word, transliterations);

        return transliterations;
    }

    /**
     * At each position the longest match wins: "shh" gives "щ". In "sha", the three-letter group
     * has no entry, so "sh" gives "ш" and then "a" gives "а", making "ша". A letter with no entry
     * is appended as it is.
     */
    private void collectLatToRu(String word, List<String> transliterations) {
        StringBuilder builder = new StringBuilder();

        int i = 0;
        while (i < word.length()) {
            final char c = word.charAt(i);
            final String trans1 = latToRu(c);

            final String trans2;
            // The zero placeholder is never used in a lookup, because trans3 is only computed when
            // i + 2 is in range, and then nextChar has already been read.
            char nextChar = 0;
            if (i + 1 < word.length()) {
                nextChar = word.charAt(i + 1);
                trans2 = latToRu(c, nextChar);
            } else {
                trans2 = null;
            }

            char nextNextChar = 0;
            final String trans3;
            if (i + 2 < word.length()) {
                nextNextChar = word.charAt(i + 2);
                trans3 = latToRu(c, nextChar, nextNextChar);
            } else {
                trans3 = null;
            }

            if (trans3 != null) {
                builder.append(trans3);
                i += 3;
            } else if (trans2 != null) {
                builder.append(trans2);
                i += 2;
            } else if (trans1 != null) {
                builder.append(trans1);
                i++;
            } else {
                builder.append(c);
                i++;
            }
        }

        final String transliterated = builder.toString();
        // Input with nothing to map, such as digits or Cyrillic, gives the same string back and is
        // skipped.
        if (!word.equals(transliterated)) {
            transliterations.add(transliterated);
        }
    }

    private void collectRuToLat(String word, List<String> transliterations) {
        final StringBuilder builder = new StringBuilder();

        for (int i = 0; i < word.length(); i++) {
            final Character c = word.charAt(i);
            final String trans = ruToLat(c);

            // Unmapped characters are appended as they are. The hard and soft signs map to "", so
            // they disappear: "объект" becomes "obekt".
            builder.append(trans != null ? trans : c);
        }

        final String transliterated = builder.toString();
        if (!word.equals(transliterated)) {
            transliterations.add(transliterated);
        }
    }

    /**
     * The input is lowercased first, so capital Cyrillic letters map too. Both е and э give "e",
     * so the mapping cannot be reversed exactly.
     */
    private String ruToLat(char ch) {
        final char c = Character.toLowerCase(ch);
        switch (c) {
            case 'а':
                return "a";
            case 'б':
                return "b";
            case 'в':
                return "v";
            case 'г':
                return "g";
            case 'д':
                return "d";
            case 'е':
            case 'э':
                return "e";
            case 'ё':
                return "yo";
            case 'ж':
                return "zh";
            case 'з':
                return "z";
            case 'и':
                return "i";
            case 'й':
                return "j";
            case 'к':
                return "k";
            case 'л':
                return "l";
            case 'м':
                return "m";
            case 'н':
                return "n";
            case 'о':
                return "o";
            case 'п':
                return "p";
            case 'р':
                return "r";
            case 'с':
                return "s";
            case 'т':
                return "t";
            case 'у':
                return "u";
            case 'ф':
                return "f";
            case 'х':
                return "h";
            case 'ц':
                return "ts";
            case 'ч':
                return "ch";
            case 'ш':
                return "sh";
            case 'щ':
                return "shh";
            case 'ъ':
            case 'ь':
                return "";
            case 'ы':
                return "y";
            case 'ю':
                return "yu";
            case 'я':
                return "ya";
        }
        return null;
    }

    /**
     * Joins one to three characters into a lowercase key. Several keys share an output: "k" and
     * "q" give "к", "u" and "w" give "у", "c" and "ts" give "ц". "x" expands to two letters. Keys
     * with no entry return null, which lets the caller try a shorter match.
     */
    private String latToRu(char... chars) {
        final String str = String.valueOf(chars).toLowerCase();
        switch (str) {
            case "a":
                return "а";
            case "b":
                return "б";
            case "v":
                return "в";
            case "g":
                return "г";
            case "d":
                return "д";
            case "j":
                return "й";
            case "e":
                return "е";
            case "zh":
                return "ж";
            case "z":
                return "з";
            case "i":
                return "и";
            case "k":
            case "q":
                return "к";
            case "l":
                return "л";
            case "m":
                return "м";
            case "n":
                return "н";
            case "o":
                return "о";
            case "p":
                return "п";
            case "r":
                return "р";
            case "s":
                return "с";
            case "t":
                return "т";
            case "u":
            case "w":
                return "у";
            case "f":
                return "ф";
            case "x":
                return "кс";
            case "h":
                return "х";
            case "c":
            case "ts":
                return "ц";
            case "ch":
                return "ч";
            case "sh":
                return "ш";
            case "shh":
                return "щ";
            case "y":
                return "ы";
            case "yu":
                return "ю";
            case "ya":
                return "я";
            case "yo":
                return "ё";
        }
        return null;
    }
}
