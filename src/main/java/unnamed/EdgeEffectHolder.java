/*
 * Creates and caches Android EdgeEffect objects for overscroll: it uses EdgeEffectApi31.create on
 * API 31 and above, and GlowEdgeEffect below that. Each getter builds its effect on the first call
 * and returns the cached instance afterwards. A new effect is tinted with color and sized from the
 * packed size when that is non-zero. The static helpers report whether an effect is still running
 * or, on API 31+, has a non-zero distance.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.widget.EdgeEffect;
import androidx.compose.foundation.gestures.Orientation;

public final class EdgeEffectHolder {
    public final Context context;
    public final int color;
    /**
     * Packs two ints, one in the high 32 bits and one in the low 32 bits; 0 means unset, and new
     * effects then keep their default size.
     */
    public long size;
    public EdgeEffect topEffect;
    public EdgeEffect bottomEffect;
    public EdgeEffect leftEffect;
    public EdgeEffect rightEffect;
    public EdgeEffect verticalEffect;
    public EdgeEffect horizontalEffect;
    public EdgeEffect startEffect;
    public EdgeEffect endEffect;

    public EdgeEffectHolder(Context context, int color) {
        this.context = context;
        this.color = color;
        this.size = 0L;
    }

    public static boolean isActive(EdgeEffect edgeEffect) {
        if (edgeEffect == null) return false;
        return !edgeEffect.isFinished();
    }

    public static boolean isStretched(EdgeEffect edgeEffect) {
        if (edgeEffect == null) return false;
        // Below API 31 the distance counts as 0, so this always returns false there.
        float distance = Build.VERSION.SDK_INT >= 31 ? EdgeEffectApi31.getDistance(edgeEffect) : 0.0f;
        return distance != 0.0f;
    }

    public final EdgeEffect createEffect(Orientation orientation) {
        EdgeEffect internalEffect = Build.VERSION.SDK_INT >= 31 ? EdgeEffectApi31.create(this.context) : new GlowEdgeEffect(this.context);
        internalEffect.setColor(this.color);
        if (!PackedLongs.equal(this.size, 0L)) {
            Orientation vertical = Orientation.Vertical;
            long roundedSize = this.size;
            if (orientation == vertical) {
                // For Vertical the high half is the first setSize argument and the low half the
                // second; Horizontal swaps them. Example: (300 << 32) | 800 gives setSize(300,
                // 800) vertically and setSize(800, 300) horizontally.
                internalEffect.setSize((int) (roundedSize >> 32), (int) (roundedSize & 0xFFFFFFFFL));
            } else {
                internalEffect.setSize((int) (roundedSize & 0xFFFFFFFFL), (int) (roundedSize >> 32));
            }
        }
        return internalEffect;
    }

    public final EdgeEffect getVerticalEffect() {
        EdgeEffect effect = this.verticalEffect;
        // Created once and reused, so later changes to size do not reach an effect already cached
        // here.
        if (effect == null) {
            effect = createEffect(Orientation.Vertical);
            this.verticalEffect = effect;
        }
        return effect;
    }

    public final EdgeEffect getHorizontalEffect() {
        EdgeEffect effect = this.horizontalEffect;
        if (effect == null) {
            effect = createEffect(Orientation.Horizontal);
            this.horizontalEffect = effect;
        }
        return effect;
    }

    public final EdgeEffect getEndEffect() {
        EdgeEffect effect = this.endEffect;
        if (effect == null) {
            effect = createEffect(Orientation.Horizontal);
            this.endEffect = effect;
        }
        return effect;
    }

    public final EdgeEffect getStartEffect() {
        EdgeEffect effect = this.startEffect;
        if (effect == null) {
            effect = createEffect(Orientation.Vertical);
            this.startEffect = effect;
        }
        return effect;
    }
}
