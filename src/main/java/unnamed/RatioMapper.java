/*
 * Declares six int-to-int mappings over counts, indices, lengths and offsets.
 */
package unnamed;

public interface RatioMapper {
    int mapCount(int n);

    int mapIndex(int n);

    int mapLength(int n);

    int mapOffset(int n);

    int nextOffset(int n);

    int previousOffset(int n);
}
