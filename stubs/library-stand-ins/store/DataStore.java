package store;

/**
 * Stand-in for the store that StringSearcher(2) keeps in its pattern field. Nothing in the tree
 * reads it, so it has no members of its own.
 */
public class DataStore {
}
