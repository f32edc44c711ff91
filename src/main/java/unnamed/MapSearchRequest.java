/*
 * Immutable value holding a context, a map area and a zoom level, with equality, hashing and a
 * text form over all three fields.
 */
package unnamed;

import android.content.Context;

public final class MapSearchRequest {
    public final MapArea area;
    public final Context context;
    public final double zoomLevel;

    public MapSearchRequest(Context context, MapArea area, double zoomLevel) {
        this.context = context;
        this.area = area;
        this.zoomLevel = zoomLevel;
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            if (object instanceof MapSearchRequest) {
                MapSearchRequest other = (MapSearchRequest) object;
                // Double.compare treats two NaN zooms as equal and tells 0.0 from -0.0. This
                // matches Double.hashCode, so equal requests hash alike.
                if (this.context.equals(other.context) && this.area.equals(other.area) && Double.compare(this.zoomLevel, other.zoomLevel) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combined as (context hash times 31 plus area hash) times 31 plus the zoom hash.
        int result = context.hashCode() * 31;
        return Double.hashCode(this.zoomLevel) + ((this.area.hashCode() + result) * 31);
    }

    @Override
    public final String toString() {
        return "MapSearchRequest(context=" + this.context + ", area=" + this.area + ", zoomLevel=" + this.zoomLevel + ")";
    }
}
