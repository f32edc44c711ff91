/*
 * A hash map kept in two parallel arrays: hashes holds key hash codes in ascending order, and
 * keyValues holds the key of entry i at slot 2*i and its value at 2*i+1. A lookup binary-searches
 * hashes and then scans the neighbouring entries with the same hash to find the exact key. A miss
 * yields the bitwise complement of an insertion point, which put uses to shift the tail right and
 * insert in order. removeAt shifts entries left and can shrink the arrays. Null keys are stored
 * with hash 0 and found by indexOfNull. put and removeAt compare the size read on entry with the
 * field after copying and throw ConcurrentModificationException on a mismatch.
 */
package unnamed;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Map;

public class ArrayMap {
    /**
     * Number of live entries; positions at or above size in hashes, and at or above 2*size in
     * keyValues, hold no entry.
     */
    public int size;
    /**
     * Starts as the shared empty array; put and removeAt write only into arrays made by
     * Arrays.copyOf, so the shared empties are never written.
     */
    public int[] hashes = UiHelpers.EMPTY_INTS;
    public Object[] keyValues = UiHelpers.EMPTY_ARRAY;

    public ArrayMap(int capacity) {}

    /**
     * Linear scan over the odd value slots 1, 3, 5, …; slot i maps back to entry i >> 1, so slot 5
     * is entry 2. A null value is matched by identity, others with value.equals, and the first
     * match wins.
     */
    public final int indexOfValue(Object value) {
        int end = size * 2;
        Object[] keyValues = this.keyValues;
        if (value == null) {
            for (int i = 1; i < end; i += 2) {
                if (keyValues[i] == null) {
                    return i >> 1;
                }
            }
        } else {
            for (int i = 1; i < end; i += 2) {
                if (value.equals(keyValues[i])) {
                    return i >> 1;
                }
            }
        }
        return -1;
    }

    /**
     * Because several keys can share a hash, a hit on the hash is only a starting point: the key
     * there is checked, then the run of equal hashes is scanned forward and then backward. With no
     * match it returns ~i, where i is one past the end of the run, so a new key goes after its
     * collisions. Example: hashes [3,7,7,9] and an unknown key with hash 7 stop the forward scan
     * at i=3 and return ~3 = -4, so put inserts at 3.
     */
    public final int indexOfKey(int hash, Object key) {
        int size = this.size;
        if (size == 0) {
            return -1;
        }
        // A negative result is passed straight back; put reads it as the complement of the
        // insertion point.
        int index = UiHelpers.binarySearchInt(size, hash, hashes);
        if (index < 0 || Equality.equal(key, keyValues[index << 1])) {
            return index;
        }
        int i;
        for (i = index + 1; i < size && hashes[i] == hash; i++) {
            if (Equality.equal(key, keyValues[i << 1])) {
                return i;
            }
        }
        index--;
        for (; index >= 0 && hashes[index] == hash; index--) {
            if (Equality.equal(key, keyValues[index << 1])) {
                return index;
            }
        }
        return ~i;
    }

    /**
     * null has no hashCode, so it goes to the dedicated null search; any other key is looked up by
     * its hashCode.
     */
    public final int indexOf(Object key) {
        if (key == null) {
            return indexOfNull();
        }
        return indexOfKey(key.hashCode(), key);
    }

    /**
     * Drops both arrays back to the shared empties instead of nulling each slot.
     */
    public final void clear() {
        if (size > 0) {
            hashes = UiHelpers.EMPTY_INTS;
            keyValues = UiHelpers.EMPTY_ARRAY;
            size = 0;
        }
        if (size > 0) {
            throw new ConcurrentModificationException();
        }
    }

    public boolean containsKey(Object key) {
        return indexOf(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    /**
     * The same search as indexOfKey with hash 0, but matching by identity with null. Non-null keys
     * whose hashCode is 0 share this run, so both scans must skip them.
     */
    public final int indexOfNull() {
        int size = this.size;
        if (size == 0) {
            return -1;
        }
        int index = UiHelpers.binarySearchInt(size, 0, hashes);
        if (index < 0 || keyValues[index << 1] == null) {
            return index;
        }
        int i;
        for (i = index + 1; i < size && hashes[i] == 0; i++) {
            if (keyValues[i << 1] == null) {
                return i;
            }
        }
        index--;
        for (; index >= 0 && hashes[index] == 0; index--) {
            if (keyValues[index << 1] == null) {
                return index;
            }
        }
        return ~i;
    }

    /**
     * The key of entry i is at keyValues[2*i]. An index outside 0..size-1 goes to
     * CollectionErrors.failWith, and null is returned only if that call returns.
     */
    public final Object keyAt(int index) {
        if ((index >= 0 && index < size ? 1 : 0) != 0) {
            return keyValues[index << 1];
        }
        CollectionErrors.failWith(Strings.format(index, "Expected index to be within 0..size()-1, but was "));
        return null;
    }

    /**
     * Compares equal to another ArrayMap or to any Map with the same size in which each own key
     * maps to an equal value. A null value needs the other map to hold the key explicitly, so a
     * missing key is not mistaken for a null mapping. Entries are looked up by key, so their order
     * does not matter. A NullPointerException or ClassCastException from the other map's lookups
     * gives false.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        try {
            if (o instanceof ArrayMap) {
                int size = this.size;
                if (size != ((ArrayMap) o).size) {
                    return false;
                }
                ArrayMap other = (ArrayMap) o;
                for (int i = 0; i < size; i++) {
                    Object key = keyAt(i);
                    Object value = valueAt(i);
                    Object otherValue = other.get(key);
                    if (value == null) {
                        if (otherValue != null || !other.containsKey(key)) {
                            return false;
                        }
                    } else if (!value.equals(otherValue)) {
                        return false;
                    }
                }
                return true;
            }
            if (o instanceof Map) {
                if (this.size != ((Map) o).size()) {
                    return false;
                }
                int size = this.size;
                for (int i = 0; i < size; i++) {
                    Object key = keyAt(i);
                    Object value = valueAt(i);
                    Object otherValue = ((Map) o).get(key);
                    if (value == null) {
                        if (otherValue != null || !((Map) o).containsKey(key)) {
                            return false;
                        }
                    } else if (!value.equals(otherValue)) {
                        return false;
                    }
                }
                return true;
            }
        } catch (NullPointerException | ClassCastException ignored) {}
        return false;
    }

    /**
     * Removes entry index and returns its old value. A map with one entry is cleared outright.
     * Otherwise the entries after index move down one place, either into smaller new arrays or
     * within the current ones.
     */
    public final Object removeAt(int index) {
        if (index >= 0) {
            int size = this.size;
            if (index < size) {
                Object[] keyValues = this.keyValues;
                int keyIndex = index << 1;
                Object old = keyValues[keyIndex + 1];
                if (size <= 1) {
                    clear();
                    return old;
                }
                int newSize = size - 1;
                int[] hashes = this.hashes;
                int length = hashes.length;
                int newCapacity = 8;
                // Shrink the backing arrays when they are mostly empty
                if (length > 8 && size < hashes.length / 3) {
                    // The new capacity is 8, or 1.5 times size when size is above 8. Example:
                    // length 30 and size 9 give 9 < 10, so the arrays shrink to 13.
                    if (size > 8) {
                        newCapacity = size + (size >> 1);
                    }
                    this.hashes = Arrays.copyOf(hashes, newCapacity);
                    this.keyValues = Arrays.copyOf(this.keyValues, newCapacity << 1);
                    // Arrays.copyOf has already copied the prefix; the two range copies below
                    // rebuild the layout with the removed entry cut out.
                    if (size != this.size) {
                        throw new ConcurrentModificationException();
                    }
                    if (index > 0) {
                        ArrayOps.copyIntRange(0, 0, index, hashes, this.hashes);
                        ArrayOps.copyObjectRange(keyValues, this.keyValues, 0, 0, keyIndex);
                    }
                    if (index < newSize) {
                        int[] newHashes = this.hashes;
                        int next = index + 1;
                        ArrayOps.copyIntRange(index, next, size, hashes, newHashes);
                        ArrayOps.copyObjectRange(keyValues, this.keyValues, keyIndex, next << 1, size << 1);
                    }
                } else {
                    if (index < newSize) {
                        int next = index + 1;
                        ArrayOps.copyIntRange(index, next, size, hashes, hashes);
                        Object[] keyValuesMoved = this.keyValues;
                        ArrayOps.copyObjectRange(keyValuesMoved, keyValuesMoved, keyIndex, next << 1, size << 1);
                    }
                    // Null out the last key/value pair, now past the end, so the array keeps no
                    // reference to it.
                    Object[] keyValuesTail = this.keyValues;
                    int tail = newSize << 1;
                    keyValuesTail[tail] = null;
                    keyValuesTail[tail + 1] = null;
                }
                // Re-check that size is still the captured value before committing the smaller
                // size.
                if (size != this.size) {
                    throw new ConcurrentModificationException();
                }
                this.size = newSize;
                return old;
            }
        }
        CollectionErrors.failWith(Strings.format(index, "Expected index to be within 0..size()-1, but was "));
        return null;
    }

    /**
     * Only the value slot changes; the key and its hash stay put, so the sorted order of hashes
     * still holds.
     */
    public final Object setValueAt(int index, Object value) {
        if ((index >= 0 && index < size ? 1 : 0) != 0) {
            int valueIndex = (index << 1) + 1;
            Object[] keyValues = this.keyValues;
            Object old = keyValues[valueIndex];
            keyValues[valueIndex] = value;
            return old;
        }
        CollectionErrors.failWith(Strings.format(index, "Expected index to be within 0..size()-1, but was "));
        return null;
    }

    /**
     * Returns null both for a missing key and for a key mapped to null; use containsKey to tell
     * them apart.
     */
    public Object get(Object key) {
        int index = indexOf(key);
        if (index >= 0) {
            return keyValues[(index << 1) + 1];
        }
        return null;
    }

    /**
     * A present key returns its stored value even when that value is null; defaultValue is used
     * only when the key is absent.
     */
    public final Object getOrDefault(Object key, Object defaultValue) {
        int index = indexOf(key);
        if (index >= 0) {
            return keyValues[(index << 1) + 1];
        }
        return defaultValue;
    }

    public final Object valueAt(int index) {
        if ((index >= 0 && index < size ? 1 : 0) != 0) {
            return keyValues[(index << 1) + 1];
        }
        CollectionErrors.failWith(Strings.format(index, "Expected index to be within 0..size()-1, but was "));
        return null;
    }

    /**
     * Sums, over all entries, the value's hash XOR the stored key hash, with null counting as 0. i
     * walks the value slots while i1 walks the entries. The sum does not depend on order and
     * follows the java.util.Map formula of summing key hash XOR value hash.
     */
    @Override
    public final int hashCode() {
        int[] hashes = this.hashes;
        Object[] keyValues = this.keyValues;
        int size = this.size;
        int i = 1;
        int i1 = 0;
        int sum = 0;
        while (i1 < size) {
            Object value = keyValues[i];
            int hash = hashes[i1];
            sum += (value != null ? value.hashCode() : 0) ^ hash;
            i1++;
            i += 2;
        }
        return sum;
    }

    public final boolean isEmpty() {
        return size <= 0;
    }

    /**
     * An existing key has its value overwritten, and the old value is returned. Otherwise the
     * arrays grow if full, the tail shifts right one place, the new hash, key and value go in at
     * the insertion point, and null is returned.
     */
    public final Object put(Object key, Object value) {
        int size = this.size;
        int hash;
        if (key != null) {
            hash = key.hashCode();
        } else {
            hash = 0;
        }
        int index;
        if (key != null) {
            index = indexOfKey(hash, key);
        } else {
            index = indexOfNull();
        }
        if (index >= 0) {
            int i = (index << 1) + 1;
            Object[] keyValues = this.keyValues;
            Object old = keyValues[i];
            keyValues[i] = value;
            return old;
        }
        int insert = ~index;
        int[] hashes = this.hashes;
        // Full arrays grow to 4 when size is below 4, to 8 when size is 4 to 7, and to 1.5 times
        // size from 8 up. Example: size 8 grows to 12, and size 12 grows to 18.
        if (size >= hashes.length) {
            int n = 8;
            if (size >= 8) {
                n = (size >> 1) + size;
            } else if (size < 4) {
                n = 4;
            }
            this.hashes = Arrays.copyOf(hashes, n);
            this.keyValues = Arrays.copyOf(this.keyValues, n << 1);
            if (size != this.size) {
                throw new ConcurrentModificationException();
            }
        }
        // Entries from insert onward move up one place to open the slot; keyValues moves by two
        // slots for each entry.
        if (insert < size) {
            int[] hashesMoved = this.hashes;
            int next = insert + 1;
            ArrayOps.copyIntRange(next, insert, size, hashesMoved, hashesMoved);
            Object[] keyValuesMoved = this.keyValues;
            ArrayOps.copyObjectRange(keyValuesMoved, keyValuesMoved, next << 1, insert << 1, this.size << 1);
        }
        int size1 = this.size;
        // The new entry is written only if size is unchanged and the slot lies within the array;
        // otherwise ConcurrentModificationException is thrown.
        if (size == size1) {
            int[] hashesNow = this.hashes;
            if (insert < hashesNow.length) {
                hashesNow[insert] = hash;
                Object[] keyValuesNow = this.keyValues;
                int i1 = insert << 1;
                keyValuesNow[i1] = key;
                keyValuesNow[i1 + 1] = value;
                size1++;
                this.size = size1;
                return null;
            }
        }
        throw new ConcurrentModificationException();
    }

    /**
     * A key mapped to null counts as absent, so put overwrites it; an existing non-null value is
     * returned and left in place.
     */
    public final Object putIfAbsent(Object key, Object value) {
        Object existing = get(key);
        if (existing == null) {
            return put(key, value);
        }
        return existing;
    }

    /**
     * Removes the entry only when its current value matches value by Equality.equal, and reports
     * whether it did.
     */
    public final boolean remove(Object key, Object value) {
        int index = indexOf(key);
        if (index >= 0 && Equality.equal(value, valueAt(index))) {
            removeAt(index);
            return true;
        }
        return false;
    }

    /**
     * Swaps in newValue only when the key exists and its current value matches oldValue by
     * Equality.equal.
     */
    public final boolean replace(Object key, Object oldValue, Object newValue) {
        int index = indexOf(key);
        if (index >= 0 && Equality.equal(oldValue, valueAt(index))) {
            setValueAt(index, newValue);
            return true;
        }
        return false;
    }

    public final int size() {
        return size;
    }

    /**
     * Reserves about 28 characters for each entry. A key or value that is this map itself is
     * printed as "(this Map)", since appending it would call this toString again without end.
     */
    @Override
    public final String toString() {
        if (isEmpty()) {
            return "{}";
        }
        int capacity = this.size * 28;
        StringBuilder builder = new StringBuilder(capacity);
        builder.append('{');
        int size = this.size;
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            Object key = keyAt(i);
            if (key != this) {
                builder.append(key);
            } else {
                builder.append("(this Map)");
            }
            builder.append('=');
            Object value = valueAt(i);
            if (value != this) {
                builder.append(value);
            } else {
                builder.append("(this Map)");
            }
        }
        return builder.append('}').toString();
    }

    /**
     * Returns the removed value, or null when the key was absent; a key mapped to null also gives
     * null.
     */
    public Object remove(Object key) {
        int index = indexOf(key);
        if (index >= 0) {
            return removeAt(index);
        }
        return null;
    }

    /**
     * Changes only keys that already exist and never inserts; it returns the previous value, or
     * null for a missing key.
     */
    public final Object replace(Object key, Object value) {
        int index = indexOf(key);
        if (index >= 0) {
            return setValueAt(index, value);
        }
        return null;
    }
}
