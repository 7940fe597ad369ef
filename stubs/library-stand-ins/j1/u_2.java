package j1;

import org.apache.xerces.xni.parser.XMLComponentManager;

/**
 * Stand-in for the schema validator's component manager (not public in Xerces): the source of
 * the properties that ParserSettings copies into the parser configuration it builds.
 */
public interface u_2 extends XMLComponentManager {
}
