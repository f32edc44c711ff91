/*
 * Map entry view onto one slot of a MapBuilderState at a fixed index: getKey reads map.e and
 * getValue reads map.f_2. The value of map.l is captured at construction and checked on every read
 * and write, so using the entry after that value changes throws ConcurrentModificationException.
 * equals and hashCode follow the Map.Entry rules: null-aware equality on key and value, and XOR of
 * their hashes.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMutableMap;
import java.util.ConcurrentModificationException;
import java.util.Map;

public final class HashMapEntry implements Map.Entry, KMutableMap.Entry {
    public final MapBuilderState map;
    public final int index;
    public final int expectedModCount;

    public HashMapEntry(MapBuilderState map, int index) {
        // getClass() makes a null map fail here with NullPointerException rather than later.
        map.getClass();
        this.map = map;
        this.index = index;
        this.expectedModCount = map.l;
    }

    public final void checkForComodification() {
        if (this.map.l != this.expectedModCount) {
            throw new ConcurrentModificationException("The backing map has been modified after this entry was obtained.");
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Map.Entry)) return false;
        Map.Entry entry = (Map.Entry) obj;
        return Intrinsics.areEqual(entry.getKey(), getKey()) && Intrinsics.areEqual(entry.getValue(), getValue());
    }

    @Override
    public final Object getKey() {
        checkForComodification();
        return this.map.e[this.index];
    }

    @Override
    public final Object getValue() {
        checkForComodification();
        Object[] values = this.map.f_2;
        values.getClass();
        return values[this.index];
    }

    @Override
    public final int hashCode() {
        Object k = getKey();
        int h1 = k != null ? k.hashCode() : 0;
        Object v = getValue();
        int h2 = v != null ? v.hashCode() : 0;
        return h1 ^ h2;
    }

    @Override
    public final Object setValue(Object newValue) {
        checkForComodification();
        MapBuilderState m = this.map;
        // b() runs before the values array is touched; if the map has no values array yet, one
        // with the keys array's length is created and stored, so the write has a slot.
        m.b();
        Object[] values = m.f_2;
        if (values == null) {
            int length = m.e.length;
            if (length < 0) {
                CollectionErrors.failWith("capacity must be non-negative.");
                return null;
            }
            values = new Object[length];
            m.f_2 = values;
        }
        int actualIndex = this.index;
        Object current = values[actualIndex];
        values[actualIndex] = newValue;
        return current;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }
}
