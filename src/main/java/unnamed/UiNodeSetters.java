/*
 * Gives Java screens the NodeSetters functions as typed functional fields, each under two names;
 * every field is a method reference that forwards to the invoke of the matching NodeSetters
 * member.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** NodeSetters under the names of the Java screens. */
public final class UiNodeSetters {
    /**
     * The second name is initialised from the first, so both names hold one instance.
     */
    public static final NodeConstructor CONSTRUCTOR = NodeSetters.CONSTRUCTOR::invoke, constructor = CONSTRUCTOR;
    public static final NodeSetter SET_MEASURE_POLICY = NodeSetters.SET_MEASURE_POLICY::invoke, setMeasurePolicy = SET_MEASURE_POLICY;
    /**
     * The locals setter forwards to SET_LOCAL_MAP.
     */
    public static final NodeSetter SET_LOCALS = NodeSetters.SET_LOCAL_MAP::invoke, setLocals = SET_LOCALS;
    public static final NodeSetter SET_KEY_HASH = NodeSetters.SET_KEY_HASH::invoke, setKeyHash = SET_KEY_HASH;
    public static final NodeSetter SET_MODIFIER = NodeSetters.SET_MODIFIER::invoke, setModifier = SET_MODIFIER;
    /**
     * Forwards to SET_DEFERRED_UPDATE and takes one argument, unlike the setters.
     */
    public static final NodeCheck ON_ATTACH = NodeSetters.SET_DEFERRED_UPDATE::invoke, checkNode = ON_ATTACH;
}

interface NodeConstructor extends Function0<Object> {}

interface NodeSetter extends Function2<Object, Object, Object> {}

interface NodeCheck extends Function1<Object, Object> {}
