/*
 * Holds a list of lines plus a 16384-character array and a separate length count.
 */
package app.chart;

import java.util.LinkedList;

public final class TextBuffer {

    public LinkedList lines;
    public char[] buffer;
    public int length;

    public TextBuffer() {
        this.lines = new LinkedList();
        this.buffer = new char[16384];
    }
}
