/*
 * The constructor overload fixes the kind, and both overloads store their arguments in shared
 * untyped fields that invoke casts back according to that kind. For kind 0 the call argument is a
 * NodeDrawScope. The image is drawn only while source returns true, and it is mirrored when flag
 * is set. For kind 1 the call argument is the SheetValue handed to the new sheet state.
 */
package unnamed;

import androidx.compose.material3.SheetValue;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.ImageBitmap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Two behaviours chosen by the constructor: kind 0 draws through the handler and action, kind 1
 * wraps the call argument into a new BottomSheetState.
 */
public final class CallbackWrapper implements Function1<Object, Object> {
    public final int kind;
    public final Function0 source;
    public final boolean flag;
    /**
     * Typed as Object because it holds an ImageBitmap for kind 0 and a Function0 for kind 1;
     * action likewise holds a ColorFilter or a Function1.
     */
    public final Object handler;
    public final Object action;

    public CallbackWrapper(Function0 source, boolean flag, ImageBitmap handler, ColorFilter action) {
        this.kind = 0;
        this.source = source;
        this.flag = flag;
        this.handler = handler;
        this.action = action;
    }

    public CallbackWrapper(boolean flag, Function0 source, Function0 handler, Function1 action) {
        this.kind = 1;
        this.flag = flag;
        this.source = source;
        this.handler = handler;
        this.action = action;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                NodeDrawScope contentScope = (NodeDrawScope) obj;
                contentScope.a();
                CanvasScope drawScope = contentScope.e;
                // source is evaluated again on every draw, so the image can appear or disappear
                // without rebuilding this wrapper; its result must be a Boolean.
                if (((Boolean) this.source.invoke()).booleanValue()) {
                    boolean flag = this.flag;
                    ImageBitmap handleImage = (ImageBitmap) this.handler;
                    ColorFilter handleColorFilter = (ColorFilter) this.action;
                    if (flag) {
                        // Draw mirrored horizontally around the pivot, then restore the transform
                        long pivot = drawScope.Z();
                        CanvasDrawContext drawContext = drawScope.f_2;
                        long previousSize = drawContext.s();
                        drawContext.l().l();
                        try {
                            ((DrawTransformer) drawContext.b).E(-1.0F, 1.0F, pivot);
                            drawScope.e(handleImage, handleColorFilter);
                        } finally {
                            // The finally block runs even when drawing throws, so l().i() and
                            // G(previousSize) always pair with the calls made before the try.
                            drawContext.l().i();
                            drawContext.G(previousSize);
                        }
                    } else {
                        drawScope.e(handleImage, handleColorFilter);
                    }
                }
                return Unit.INSTANCE;
            default:
                // Every invocation builds a fresh state whose value is the call argument, while
                // the other four inputs are shared across calls.
                BottomSheetState result = new BottomSheetState(this.flag, this.source, (Function0) this.handler, (SheetValue) obj, (Function1) this.action);
                return result;
        }
    }
}
