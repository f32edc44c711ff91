/*
 * Enum with the two constants BoundReached and Finished, plus a Kotlin entries list built from
 * values().
 */
package unnamed;

import kotlin.enums.EnumEntriesKt;
import kotlin.enums.EnumEntries;

public enum BoundState {
    BoundReached,
    Finished
    ;
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private BoundState() {}
}
