package unnamed;

public final class ReloadStateLambda extends qj2 implements em0 {
    public final ad owner;
    public final Object value;

    public ReloadStateLambda(ad owner, Object value, n00 continuation) {
        super(1, continuation);
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final Object l(Object obj) {
        n00 continuation = (n00) obj;
        // The call builds a new instance with the given continuation, runs it at once and returns
        // unit.
        ReloadStateLambda reloadStateLambda = new ReloadStateLambda(this.owner, this.value, continuation);
        mu2 unit = mu2.a;
        reloadStateLambda.u(unit);
        return unit;
    }

    @Override
    public final Object u(Object obj) {
        sz0.x(obj);
        ad target = this.owner;
        ad.b(target);
        // ad.b runs before the value is computed, and the same result is written to both c.f and
        // e.
        Object newValue = ad.a(target, this.value);
        target.c.f.setValue(newValue);
        target.e.setValue(newValue);
        return mu2.a;
    }
}
