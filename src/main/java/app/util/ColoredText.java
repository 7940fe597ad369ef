package app.util;

/**
 * A RecordAdapter column value that shows as an empty text.
 */
public class ColoredText
{
}
