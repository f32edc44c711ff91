package unnamed;

public abstract class IconPlaceholderKt {
    static {
        Painters.M(0.0f, 0.0f, null, 7);
    }

    public static final StateReader iconPlaceholder(long j, IconSource iconSource, String str, Composer composer) {
        // The remembered state is rebuilt when the colour key changes or the slot is still empty.
        // Otherwise the stored one is reused.
        boolean f = composer.f(IconKey.f(j));
        Object L = composer.L();
        if (f || L == Empty.a) {
            L = new RememberedState(IconSpec.y, new ColorFilterParams(8, IconKey.f(j)));
            composer.h0(L);
        }
        return IconPainters.c(new IconKey(j), (RememberedState) L, iconSource, null, str, composer, 24960, 8);
    }
}
