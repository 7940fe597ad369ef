package lookup;

/**
 * Stand-in for the table that StringSearcher(2) keeps in its shiftTable field. Nothing in the tree
 * reads it, so it has no members of its own.
 */
public class LookupTable {
}
