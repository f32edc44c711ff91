/*
 * Maps each LazyThreadSafetyMode ordinal to case numbers 1 to 3 for switching. Each entry is
 * guarded, so a constant missing at run time leaves its slot at 0.
 */
package unnamed;

import kotlin.LazyThreadSafetyMode;

public abstract class LazyModeSwitchMap {
    public static final int[] $SwitchMap$unnamed$LazyMode;

    static {
        int[] map = new int[LazyThreadSafetyMode.values().length];
        try {
            map[LazyThreadSafetyMode.SYNCHRONIZED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[LazyThreadSafetyMode.PUBLICATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[LazyThreadSafetyMode.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$LazyMode = map;
    }
}
