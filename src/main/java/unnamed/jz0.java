package unnamed;

/** kotlin.jvm.internal.Lambda under its short name. */
public abstract class jz0 extends LambdaImpl {
    public jz0(int arity) {
        super(arity);
    }
}
