/*
 * Orders strings by length, longest first, breaking ties lexicographically, e.g. "abc" before "ab"
 * before "ac".
 */
package app.text.shaping.engine.impl;

import java.util.Comparator;

public class LongestFirstComparator implements Comparator<String> {

    @Override
    public int compare(String a, String b) {
        // Longer strings first
        if (b.length() > a.length()) return 1;
        if (a.length() > b.length()) return -1;
        // Same length: lexicographic order
        return a.compareTo(b);
    }
}
