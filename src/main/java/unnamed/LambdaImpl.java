package unnamed;

/** kotlin.jvm.internal.Lambda (the base of compiled Kotlin lambdas). */
public abstract class LambdaImpl extends kotlin.jvm.internal.Lambda<Object> {
    public LambdaImpl(int arity) {
        super(arity);
    }
}
