package unnamed;

/**
 * Each size is held as a k52 built by l52.a.
 */
public abstract class DimensionConstants {
    public static final k52 size48 = l52.a(48.0f);
    public static final k52 size28 = l52.a(28.0f);
    public static final k52 size32 = l52.a(32.0f);
    public static final k52 size4 = l52.a(4.0f);
    public static final k52 size16 = l52.a(16.0f);
    public static final k52 size20 = l52.a(20.0f);
    public static final k52 size12 = l52.a(12.0f);
    public static final c80 size0;
    public static final k52 size8 = l52.a(8.0f);

    static {
        // Apart from size0, these c80 instances are created and not kept.
        new c80(48.0f);
        new c80(28.0f);
        new c80(32.0f);
        new c80(4.0f);
        new c80(16.0f);
        new c80(20.0f);
        new c80(12.0f);
        size0 = new c80(0.0f);
        new c80(8.0f);
    }
}
