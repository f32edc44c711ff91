/*
 * Prepares constant-speed motion along a quarter ellipse, or a straight segment, between two
 * points over the time span from startTime to endTime. The constructor picks a direction from mode
 * and the sign of the vertical delta. It then either builds lengthTable, which maps a fraction of
 * arc length to a fraction of the quarter-turn angle, or falls back to linear data. update(time)
 * turns a time into that angle and stores its sine and cosine, which tangentX and tangentY read,
 * so update must run before them.
 */
package unnamed;

import java.util.Arrays;

/**
 * Arc d'ellipse (ou segment linéaire) paramétré en longueur d'arc.
 *
 * Une table de 101 entrées est précalculée pour convertir une progression linéaire
 * en angle sur l'arc, afin de parcourir la courbe à vitesse constante.
 */
public final class ArcLengthCurve {
    public final float startTime;
    public final float endTime;
    public final float fromX;
    public final float fromY;
    public final float toX;
    public final float toY;
    public final float direction;
    public final float inverseDuration;
    public final float[] lengthTable;
    public final float arcLength;
    public final float scaledDx;
    public final float scaledDy;
    public final float centerX;
    public final float centerY;
    public final float arcVelocity;
    public final boolean isLinear;
    public float sinAngle;
    public float cosAngle;

    /**
     * startTime and endTime act as the time bounds of the curve in update; fromX, fromY, toX and
     * toY are the geometric points.
     */
    public ArcLengthCurve(int mode, float startTime, float endTime, float fromX, float fromY, float toX, float toY) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
        float deltaX = toX - fromX;
        float deltaY = toY - fromY;
        int flipped;
        // The curve is flipped when mode is 1, when mode is 4 and deltaY is positive, or when mode
        // is 5 and deltaY is negative; every other case keeps direction 1.
        if (mode != 1 && (mode != 4 ? mode != 5 || !(deltaY < 0.0f) : !(deltaY > 0.0f))) {
            flipped = 0;
        } else {
            flipped = 1;
        }
        this.direction = flipped != 0 ? -1.0f : 1.0f;
        // Equal start and end times make this infinite, and so both velocities become infinite
        // too.
        this.inverseDuration = 1.0f / (endTime - startTime);
        this.lengthTable = new float[101];
        boolean linear = mode == 3;
        // The arc path is taken only when mode is not 3 and both deltas are at least 0.001 in
        // size; otherwise the curve is built as a line.
        if (!linear && !(Math.abs(deltaX) < 0.001f) && !(Math.abs(deltaY) < 0.001f)) {
            this.scaledDx = deltaX * this.direction;
            this.scaledDy = deltaY * -this.direction;
            // Example: mode 1 from (0, 0) to (10, -5) gives direction -1, scaledDx -10, scaledDy
            // -5 and center (10, 0).
            this.centerX = flipped != 0 ? toX : fromX;
            this.centerY = flipped != 0 ? fromY : toY;
            float spanX = toX - fromX;
            float spanY = fromY - toY;
            // The shared DrawKit.arcTable is used as scratch space. Each arc construction
            // overwrites entries 1 to 90, and entry 0 is left as it is.
            float[] table = DrawKit.arcTable;
            float previousY = spanY;
            float total = 0.0f;
            float previousX = 0.0f;
            int step = 1;
            // Longueurs cumulées de l'arc, un pas par degré
            while (true) {
                // (step * 90) / 90 is just step, so the angle advances one degree per pass. The
                // first chord starts from the angle-zero point (0, spanY).
                double radians = (float) Math.toRadians((step * 90.0d) / 90);
                float sin = (float) Math.sin(radians);
                float cos = (float) Math.cos(radians);
                float x = sin * spanX;
                float y = cos * spanY;
                total += (float) Math.hypot(x - previousX, y - previousY);
                table[step] = total;
                if (step == 90) {
                    break;
                }
                step++;
                previousX = x;
                previousY = y;
            }
            this.arcLength = total;
            int index = 1;
            while (true) {
                // Dividing by the total makes the entries rise to exactly 1 at index 90.
                table[index] /= total;
                if (index == 90) {
                    break;
                }
                index++;
            }
            int length = this.lengthTable.length;
            for (int i = 0; i < length; i++) {
                float position = i / 100.0f;
                // Searches entries 0 to 90. An exact hit gives its degree over 90, and a result of
                // -1 means the position lies below entry 0.
                int binarySearch = Arrays.binarySearch(table, 0, 91, position);
                if (binarySearch >= 0) {
                    this.lengthTable[i] = binarySearch / 90.0f;
                } else if (binarySearch == -1) {
                    this.lengthTable[i] = 0.0f;
                } else {
                    // Example: if position 0.5 falls between entries 44 and 45, the search returns
                    // -46 and lower is 44. The value is then 44 plus the fraction of the gap
                    // covered, divided by 90.
                    int insertion = -binarySearch;
                    int lower = insertion - 2;
                    float lowerValue = table[lower];
                    this.lengthTable[i] = ((position - lowerValue) / (table[insertion - 1] - lowerValue) + lower) / 90.0f;
                }
            }
            this.arcVelocity = this.arcLength * this.inverseDuration;
        } else {
            float hypot = (float) Math.hypot(deltaY, deltaX);
            this.arcLength = hypot;
            this.arcVelocity = hypot * this.inverseDuration;
            // On the linear path, centerX and centerY hold the per-time velocity components
            // instead of a center, and scaledDx and scaledDy are NaN. isLinear is then true even
            // when mode is not 3.
            this.centerX = deltaX * this.inverseDuration;
            this.centerY = deltaY * this.inverseDuration;
            this.scaledDx = Float.NaN;
            this.scaledDy = Float.NaN;
            linear = true;
        }
        this.isLinear = linear;
    }

    /**
     * Scaled so that the vector (tangentX, tangentY) has length arcVelocity.
     */
    public final float tangentX() {
        // Both components share one scale: arcVelocity divided by the length of (scaledDx·cos,
        // −scaledDy·sin), then signed by direction. On a linear curve scaledDx is NaN, so the
        // result is NaN.
        float x = this.scaledDx * this.cosAngle;
        float hypot = (float) Math.hypot(x, -this.scaledDy * this.sinAngle);
        float scale = this.arcVelocity / hypot;
        return x * this.direction * scale;
    }

    public final float tangentY() {
        float x = this.scaledDx * this.cosAngle;
        float y = -this.scaledDy * this.sinAngle;
        float hypot = (float) Math.hypot(x, y);
        float scale = this.arcVelocity / hypot;
        return y * this.direction * scale;
    }

    public final void update(float time) {
        // With direction -1, progress counts back from endTime, so it is 0 at endTime and 1 at
        // startTime.
        float progress = (this.direction == -1.0f ? this.endTime - time : time - this.startTime) * this.inverseDuration;
        float angleFraction = 0.0f;
        if (!(progress <= 0.0f)) {
            angleFraction = 1.0f;
            if (!(progress >= 1.0f)) {
                // Interpolation linéaire dans la table
                float scaled = progress * 100.0f;
                // progress is below 1 here, so index is at most 99 and index + 1 stays inside the
                // 101-entry table.
                int index = (int) scaled;
                float[] table = this.lengthTable;
                float lower = table[index];
                angleFraction = (table[index + 1] - lower) * (scaled - index) + lower;
            }
        }
        // 1.5707964 is π/2 as a float, so a fraction from 0 to 1 maps to 0 to 90 degrees in
        // radians.
        double angle = angleFraction * 1.5707964f;
        this.sinAngle = (float) Math.sin(angle);
        this.cosAngle = (float) Math.cos(angle);
    }
}
