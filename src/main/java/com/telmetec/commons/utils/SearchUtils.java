/*
 * Builds one lowercase, space-separated search string from several inputs, adding each input's
 * transliterations after it.
 */
package com.telmetec.commons.utils;

import com.annimon.stream.Stream;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchUtils {

    private static final Transliterator TRANSLITERATOR = new Transliterator();

    /**
     * Null inputs become empty strings through trimToEmpty. Every piece is followed by a space, so
     * the result ends with one. Example: " Ivan " gives "ivan иван ".
     */
    public static String createSearchable(String... strings) {
        final List<String> stringList = Stream.of(strings)
                .map(StringUtils::trimToEmpty)
                .map(String::toLowerCase)
                .toList();

        final StringBuilder searchable = new StringBuilder();

        for (String string : stringList) {
            searchable.append(string).append(" ");
            Stream.of(TRANSLITERATOR.transliterate(string))
                    .forEach(trans -> searchable.append(trans).append(" "));
        }

        return searchable.toString();
    }
}
