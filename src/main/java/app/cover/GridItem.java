package app.cover;

/**
 * The cover's camera page item.
 */
public final class GridItem {
}
