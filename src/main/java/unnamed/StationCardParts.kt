/*
 * Supplies pieces of the station card for Compose and Java callers: rounded corner shapes from a
 * dp value, parsing and display of price record update dates, the featured price row, and one
 * Function3 that draws one of two contents. DateHelpers.parseDate turns record text into a Date or
 * null, and formatDate turns that Date into device-formatted text or an empty string.
 * MapInfoLambda picks its content from which constructor built it: with a station state it hands
 * drawing to MapHelpers.StationPopup; otherwise it draws the info sheet itself.
 */
package unnamed

import android.content.Context
import android.text.format.DateFormat
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.juliencardoux.ratafuel.R
import org.maplibre.android.geometry.LatLng
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Corner shapes in dp for Java callers (Dimens.roundedShape). */
object CardShapes {
    @JvmStatic
    fun rounded(dp: Float) = RoundedCornerShape(dp.dp)
}

/** Update dates of the government price records (`<fuel>_maj`, ISO 8601 with offset, or "yyyy-MM-dd HH:mm:ss"). */
object DateHelpers {
    /**
     * Order matters because SimpleDateFormat.parse(String) need not consume the whole text: the
     * offset pattern comes first so an offset is not dropped by the plain pattern, and the
     * date-only pattern comes last so a full timestamp keeps its time.
     */
    private val patterns = arrayOf("yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")

    /** The date, or null for a missing, JSON-null or unreadable value. */
    @JvmStatic
    fun parseDate(text: String?): Date? {
        // JSONObject.optString yields the text "null" for a JSON null, so that text counts as
        // missing too.
        if (text.isNullOrBlank() || text == "null") return null
        for (p in patterns) {
            // Each attempt builds a fresh formatter, and a ParseException just moves on to the
            // next pattern.
            try { return SimpleDateFormat(p, Locale.FRANCE).parse(text) } catch (_: ParseException) {}
        }
        // Reached only when no pattern matched.
        return null
    }

    /** The date and time in the device's formats, or "" without a date. */
    @JvmStatic
    fun formatDate(context: Context, date: Date?): String =
        if (date == null) "" else DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date)
}

/** The featured price card of the station card: the selected fuel, its price and its update date. */
class PriceCardContent(private val fuel: FuelType, private val price: Double, private val updatedText: String?) :
    Function3<Any?, Composer, Int, Unit> {
    override fun invoke(scope: Any?, composer: Composer, changed: Int) = composeWith(composer) {
        Row(Modifier.fillMaxWidth().padding(16.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(fuel.displayName() + " (" + fuel.shortName() + ")", fontSize = 16.sp, fontWeight = FontWeight.Bold)
                // The update line is left out entirely for null or empty text, so the fuel name
                // stands alone.
                if (!updatedText.isNullOrEmpty()) Text(updatedText, fontSize = 11.sp, color = Color.Gray)
            }
            // The French locale uses a decimal comma, so a price of 1.8594 shows as "1,859 €/L"
            // (rounded to three places).
            Text(String.format(Locale.FRANCE, "%.3f \u20ac/L", price), fontSize = 24.sp, fontWeight = FontWeight.Bold,
                color = MaterialTheme.colorScheme.primary)
        }
    }
}

/**
 * Kind 3: the station's info sheet (government id, OpenStreetMap element with its link).
 * The other constructor: the animated station card of MapHelpers.StationSheet.
 */
class MapInfoLambda private constructor(
    private val kind: Int, private val govId: String?, private val uriHandler: Any?, private val osmId: String?,
    private val osmType: String?, private val current: MutableState<*>?, private val fuelType: FuelType?,
    private val user: LatLng?, private val visible: Bool?,
) : Function3<Any?, Composer, Int, Unit> {
    /**
     * Leaves current null, which makes invoke draw the info sheet; kind is kept in the field but
     * invoke does not read it.
     */
    constructor(govId: String, uriHandler: Any?, osmId: String, osmType: String, kind: Int) :
        this(kind, govId, uriHandler, osmId, osmType, null, null, null, null)

    /**
     * Sets current, so invoke hands drawing to StationPopup; visible is non-null here, which the
     * later visible!! relies on.
     */
    constructor(current: MutableState<*>, fuelType: FuelType, user: LatLng?, visible: Bool) :
        this(0, null, null, null, null, current, fuelType, user, visible)

    /**
     * The branch depends only on whether current was set, not on kind.
     */
    override fun invoke(scope: Any?, composer: Composer, changed: Int) {
        if (current != null) {
            // A state holding null draws nothing at all.
            val station = current.value as StationPrices? ?: return
            MapHelpers.StationPopup(station, fuelType, user, SheetClose(visible!!), composer, 0)
            return
        }
        composeWith(composer) {
            Column(Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, bottom = 32.dp)) {
                Text(stringResource(R.string.popup_st_station_name), style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(12.dp))
                // The government id line appears only when an id is present.
                if (!govId.isNullOrEmpty()) Text(stringResource(R.string.sheet_gov_id, govId), style = MaterialTheme.typography.bodyMedium)
                // The link needs an OSM id; osmType is placed into the path as given, forming
                // type/id.
                if (!osmId.isNullOrEmpty()) {
                    val url = "https://www.openstreetmap.org/$osmType/$osmId"
                    // The handler is cast at click time; a null handler makes the click do
                    // nothing.
                    Text(stringResource(R.string.sheet_osm_id, "$osmType/$osmId"), style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.primary, textDecoration = TextDecoration.Underline,
                        modifier = Modifier.padding(top = 8.dp).clickable { (uriHandler as UriHandler?)?.openUri(url) })
                }
            }
        }
    }
}
