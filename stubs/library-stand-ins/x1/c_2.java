package x1;

/**
 * Stand-in for Joda-Time's converter type (its converters and sets are not public there): the
 * element type of the converter sets that ParserSettings(4) builds.
 */
public interface c_2 {
}
