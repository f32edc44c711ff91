/*
 * Maps each LayoutState ordinal to a case number from 1 to 5 for switch statements over that enum.
 * The array is sized to values().length, and slots for constants that are not listed stay 0.
 */
package unnamed;

import androidx.compose.ui.node.LayoutNode.LayoutState;

public abstract class LayoutStateSwitchMap {
    public static final int[] $SwitchMap$unnamed$LayoutState;

    static {
        int[] map = new int[LayoutState.values().length];
        // Each entry sits in its own NoSuchFieldError catch. A constant missing at run time then
        // leaves only its own slot at 0 instead of failing class initialization.
        try {
            map[LayoutState.LookaheadMeasuring.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[LayoutState.LookaheadLayingOut.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[LayoutState.Measuring.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[LayoutState.LayingOut.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[LayoutState.Idle.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$LayoutState = map;
    }
}
