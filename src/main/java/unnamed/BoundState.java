package unnamed;

/**
 * Two outcomes. $ENTRIES lists them in declaration order.
 */
public enum BoundState {
    BoundReached,
    Finished
    ;
    private static final EnumEntries $ENTRIES = new EnumEntriesList(values());
    private BoundState() {}
}
