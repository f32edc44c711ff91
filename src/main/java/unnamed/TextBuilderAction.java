/*
 * Single-method callback interface whose build method takes a we1 value.
 */
package unnamed;

public interface TextBuilderAction {
    void build(we1 value);
}
