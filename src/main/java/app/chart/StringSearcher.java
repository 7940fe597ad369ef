/*
 * Holds fields whose types depend on the constructor. The index constructor stores a map-like
 * store and, for index 2, a LookupTable. The MotionEvent constructor stores the event as the
 * pattern. The string constructor stores the pattern's chars and builds a skip table that indexOf
 * uses, so indexOf works only on objects built that way. indexOf compares each window from its
 * last char backwards, and on a mismatch jumps ahead by the skip for the mismatching text char.
 */
package app.chart;

import android.view.MotionEvent;

import java.util.Hashtable;

import lookup.LookupTable;
import store.DataStore;

public class StringSearcher {

    /**
     * The pattern currently being searched for.
     */
    public Object pattern;
    /**
     * Table of relative jumps to take when a character mismatches.
     */
    public Object shiftTable;
    /**
     * Case insensitive search.
     */
    public boolean ignoreCase;

    /**
     * Index 2 gets a DataStore and a LookupTable, and any other index gets a Hashtable with no
     * shift table.
     */
    public StringSearcher(int index) {
        if (index != 2) {
            this.pattern = new Hashtable<>();
            return;
        }
        this.pattern = new DataStore();
        this.shiftTable = new LookupTable();
    }

    /**
     * Wraps the given motion event.
     */
    public StringSearcher(MotionEvent event) {
        this.pattern = event;
        this.ignoreCase = false;
    }

    /**
     * Each char maps to slot c % size, so different chars can share a slot. Each slot keeps the
     * smallest distance to the pattern's end, which keeps the skips small enough never to jump
     * past a match. A size of 0 makes the modulo throw for any non-empty pattern. Example: "abc"
     * with size 128 leaves every slot at 3, except 'a' at 2, 'b' at 1 and 'c' at 0.
     */
    public StringSearcher(String stringPattern, int size, boolean icase) {
        this.pattern = stringPattern.toCharArray();
        this.shiftTable = new int[size];
        this.ignoreCase = icase;

        char[] patternChars = (char[])this.pattern;
        int pLen = patternChars.length;

        for(int i = 0; i < ((int[])this.shiftTable).length; ++i) {
            ((int[])this.shiftTable)[i] = pLen;
        }

        for(int i = 0; i < pLen; ++i) {
            char c = patternChars[i];
            int position = pLen - i - 1;
            char cIndex = (char)(c % ((int[])this.shiftTable).length);
            if (position < ((int[])this.shiftTable)[cIndex]) {
                ((int[])this.shiftTable)[cIndex] = position;
            }

            // With ignoreCase the upper-case form and the lower of that upper form also get the
            // same distance, so either case in the text skips as little as the pattern char
            // itself.
            if (this.ignoreCase) {
                char u = Character.toUpperCase(c);
                cIndex = (char)(u % ((int[])this.shiftTable).length);
                if (position < ((int[])this.shiftTable)[cIndex]) {
                    ((int[])this.shiftTable)[cIndex] = position;
                }

                char l = Character.toLowerCase(u);
                cIndex = (char)(l % ((int[])this.shiftTable).length);
                if (position < ((int[])this.shiftTable)[cIndex]) {
                    ((int[])this.shiftTable)[cIndex] = position;
                }
            }
        }

    }

    /**
     * Searches the pattern in text, comparing from the end of the pattern and
     * skipping ahead by the shift table on a mismatch.
     *
     * @param text  The text to search in.
     * @param start The index to start at.
     * @param end The last index a match may end at.
     * @return The index where the pattern appears in text, or -1.
     */
    public int indexOf(String text, int start, int end) {
        // end is exclusive: i marks the end of the current window, so a match's last char is at
        // most end - 1, and end may be text.length(). An empty pattern returns start at once.
        if (this.ignoreCase) {
            int pLen = ((char[])this.pattern).length;
            if (pLen == 0) {
                return start;
            }
            // i begins one past the first window. On a full match, i has walked back to the
            // window's start, and that index is returned.
            int i = start + pLen;
            while (i <= end) {
                int minNext = i + 1;
                int j = pLen;
                char testChar;
                do {
                    testChar = text.charAt(--i);
                    char patternChar = ((char[])this.pattern)[--j];
                    // Chars also count as equal when their upper-case forms match, or the
                    // lower-case forms of those.
                    if (testChar != patternChar) {
                        char upperText = Character.toUpperCase(testChar);
                        char upperPattern = Character.toUpperCase(patternChar);
                        if (upperText != upperPattern
                                && Character.toLowerCase(upperText) != Character.toLowerCase(upperPattern)) {
                            break;
                        }
                    }
                    if (j == 0) {
                        return i;
                    }
                } while (j > 0);

                int[] shifts = (int[])this.shiftTable;
                // The jump is taken from the mismatch position, so minNext ensures the window
                // always moves at least one char. Example: "abc" in "xxabc" first compares
                // text[2]='a' with 'c', skips 2 + 1 to i = 5, and then matches at 2.
                i += shifts[testChar % shifts.length] + 1;
                if (i < minNext) {
                    i = minNext;
                }
            }

        } else {
            int pLen = ((char[])this.pattern).length;
            if (pLen == 0) {
                return start;
            }
            int i = start + pLen;
            while (i <= end) {
                int minNext = i + 1;
                int j = pLen;
                char testChar;
                do {
                    testChar = text.charAt(--i);
                    if (testChar != ((char[])this.pattern)[--j]) {
                        break;
                    }
                    if (j == 0) {
                        return i;
                    }
                } while (j > 0);
                int[] shifts = (int[])this.shiftTable;
                i += shifts[testChar % shifts.length] + 1;
                if (i < minNext) {
                    i = minNext;
                }
            }
        }
        // -1 is returned only after every window ending at or before end has failed.
        return -1;
    }
}
