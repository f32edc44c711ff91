/*
 * One coroutine lambda class that serves three jobs picked by label. Label 0 sets the view model's
 * syncStatus text, and label 1 shows an info message with duration 2000. Label 2 builds the list
 * of station locations for the map. It merges the government price records in govStations with OSM
 * stations read from per-department files, matched on the prix-carburants reference. It keeps
 * matched stations, government-only stations, and OSM-only stations that have no cached government
 * station nearby.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.collections.SetsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import android.content.Context;
import android.util.Log;

import com.juliencardoux.ratafuel.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FuelStationLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects the job; create copies it into the new instance, and any value other than 0 or 1
     * behaves as 2.
     */
    public final int label;
    public final FuelMapViewModel viewModel;
    public final Context context;

    public FuelStationLoader(FuelMapViewModel viewModel, Context context, Continuation continuation, int i) {
        super(2, continuation);
        this.label = i;
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.label;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                // Each call runs a fresh instance built by create; labels 0 and 1 drop the result of
                // invokeSuspend and return unit, and only the default label returns what it produced.
                FuelStationLoader fuelStationLoader = (FuelStationLoader) create(coroutineScope, continuation);
                fuelStationLoader.invokeSuspend(unit);
                break;
            case 1:
                FuelStationLoader fuelStationLoader2 = (FuelStationLoader) create(coroutineScope, continuation);
                fuelStationLoader2.invokeSuspend(unit);
                break;
            default:
                return ((FuelStationLoader) create(coroutineScope, continuation)).invokeSuspend(unit);
        }
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int i = this.label;
        Context context = this.context;
        FuelMapViewModel viewModel = this.viewModel;
        switch (i) {
            case 0:
                return new FuelStationLoader(viewModel, context, continuation, 0);
            case 1:
                return new FuelStationLoader(viewModel, context, continuation, 1);
            default:
                return new FuelStationLoader(viewModel, context, continuation, 2);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        int i = this.label;
        Context context = this.context;
        FuelMapViewModel viewModel = this.viewModel;
        switch (i) {
            case 0:
                ResultKt.throwOnFailure(obj);
                viewModel.syncStatus.setValue(context.getString(R.string.sync_analyze));
                return unit;
            case 1:
                ResultKt.throwOnFailure(obj);
                String string = context.getString(R.string.scr_map_info_loc_fetching);
                // getClass() makes a null string fail with NullPointerException before it is
                // passed on.
                string.getClass();
                MessageType type = MessageType.INFO;
                viewModel.showMessage(string, type, 2000L);
                return unit;
            default:
                ResultKt.throwOnFailure(obj);
                // The government records are copied into new maps, so removals below never touch
                // the value held by govStations.
                Iterable govEntries = (Iterable) ((Map) viewModel.govStations.getValue()).entrySet();
                // Sizes the copy from the entry count so it need not grow; collectionSizeOrDefault
                // falls back to 10 when the source is not a Collection, and the capacity is never
                // below 16.
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(govEntries, 10));
                int initialCapacity = capacity < 16 ? 16 : capacity;
                Map copied = new LinkedHashMap(initialCapacity);
                for (Map.Entry entry : (Iterable<Map.Entry>) govEntries) {
                    copied.put(entry.getKey(), entry.getValue());
                }
                // gov is the copy that the cleaning step below removes records from.
                Map<String, JSONObject> gov = new LinkedHashMap(copied);
                Map<String, JSONObject> osmMap = new LinkedHashMap<>();

                // Index the OSM stations of each department by their prix-carburants reference
                for (String dpt : viewModel.departments.getValue()) {
                    try {
                        // Each department file dpt_<code>.json in the app's private files
                        // directory is read as a UTF-8 JSON array; a missing or malformed file is
                        // logged and skipped, so one bad department does not stop the others.
                        FileInputStream stream = context.openFileInput("dpt_" + dpt + ".json");
                        InputStreamReader isr = new InputStreamReader(stream, Charsets.UTF_8);
                        BufferedReader reader = new BufferedReader(isr, 8192);
                        try {
                            JSONArray arr = new JSONArray(TextStreamsKt.readText(reader));
                            for (int i2 = 0; i2 < arr.length(); i2++) {
                                JSONObject o = arr.getJSONObject(i2);
                                String id = null;
                                // Elements with no tags, no reference tag, or a reference that is
                                // blank after trimming are not indexed.
                                JSONObject t = o.optJSONObject("tags");
                                if (t != null) {
                                    id = t.optString("ref:FR:prix-carburants");
                                }
                                if (id != null) id = StringsKt.trim(id).toString();
                                if (id != null && id.length() != 0) {
                                    // A later element or department with the same reference
                                    // overwrites the earlier one, so the last one read wins.
                                    osmMap.put(id, o);
                                }
                            }
                        } catch (Throwable t) {
                            // On failure the reader is closed with the exception attached and the
                            // exception is rethrown to the outer catch, which logs it; on success
                            // the reader is closed just after the try.
                            CloseableKt.closeFinally(reader, t);
                            throw t;
                        }
                        reader.close();
                    } catch (Exception e) {
                        Log.e("RATA_DEBUG", "Error read/parse : " + e.getMessage());
                    }
                }

                // Clean gov map
                Iterator<Map.Entry<String, JSONObject>> it = gov.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, JSONObject> entry = it.next();
                    String id = entry.getKey();
                    JSONObject o = entry.getValue();

                    // isNull is true for a missing key or JSON null, so a record is dropped only
                    // when all six price fields lack a value; sp98_prix alone is enough to keep
                    // it.
                    boolean allNull = o.isNull("gazole_prix") &&
                            o.isNull("sp95_prix") &&
                            o.isNull("e85_prix") &&
                            o.isNull("gplc_prix") &&
                            o.isNull("e10_prix") &&
                            o.isNull("sp98_prix");
                    if (allNull) {
                        it.remove();
                        // The matching OSM entry is removed too; otherwise a station with no
                        // prices would come back below as an OSM-only station.
                        osmMap.remove(id);
                    }
                }

                List result = new ArrayList();

                Iterable govKeys = gov.keySet();
                Iterable osmKeys = osmMap.keySet();
                LinkedHashSet common;
                // LinkedHashSet keeps gov's iteration order for the matched stations; retainAll
                // then keeps only references present in both maps.
                if (govKeys instanceof Collection) {
                    common = new LinkedHashSet((Collection) govKeys);
                } else {
                    common = new LinkedHashSet();
                    CollectionsKt.toCollection(govKeys, common);
                }
                common.retainAll(osmKeys instanceof Collection ? (Collection) osmKeys : CollectionsKt.toList(osmKeys));
                for (String id : (Set<String>) common) {
                    JSONObject gov_data = gov.get(id);
                    JSONObject osm_data = osmMap.get(id);
                    // Stations for which StationPositions.of returns null are left off the map.
                    StationPrices stationData = new StationPrices(id, gov_data, osm_data, StationSource.MATCH);
                    Pair position = StationPositions.of(stationData);
                    if (position != null) {
                        double lat = ((Number) position.getFirst()).doubleValue();
                        double lon = ((Number) position.getSecond()).doubleValue();
                        result.add(new StationLocation(stationData, lat, lon));
                    }
                }

                // Government records with no OSM counterpart; when osmMap is empty, every cleaned
                // government record lands here.
                Set<String> govOnly = (Set<String>) SetsKt.minus(gov.keySet(), (Iterable) osmMap.keySet());
                for (String id : govOnly) {
                    JSONObject gov_data = gov.get(id);
                    StationPrices stationData = new StationPrices(id, gov_data, null, StationSource.GOV);
                    Pair position = StationPositions.of(stationData);
                    if (position != null) {
                        result.add(new StationLocation(stationData, ((Number) position.getFirst()).doubleValue(), ((Number) position.getSecond()).doubleValue()));
                    }
                }

                // Positions of the cached government stations
                ConcurrentHashMap cached = StationCache.entries;
                Map mutableMap = new LinkedHashMap(MapsKt.mapCapacity(cached.size()));
                Iterator it2 = cached.entrySet().iterator();
                while (it2.hasNext()) {
                    Map.Entry entry2 = (Map.Entry) it2.next();
                    mutableMap.put(entry2.getKey(), ((CachedStation) entry2.getValue()).json);
                }

                Iterable values = mutableMap.values();
                ArrayList converted = new ArrayList();

                Iterator it3 = values.iterator();
                while (it3.hasNext()) {
                    JSONObject json = (JSONObject) it3.next();
                    // Only the position derived from the cached JSON is used; cached entries
                    // without a position add no point.
                    StationPrices stationData = new StationPrices("", json, null, StationSource.GOV);
                    Pair position = StationPositions.of(stationData);
                    Pair point;
                    if (position != null) {
                        point = new Pair(position.getFirst(), position.getSecond());
                    } else {
                        point = null;
                    }
                    if (point != null) {
                        converted.add(point);
                    }
                }

                // OSM-only stations are kept unless a cached government station lies within range
                Set<String> osmOnly = (Set<String>) SetsKt.minus(osmMap.keySet(), (Iterable) gov.keySet());
                for (String id : osmOnly) {
                    JSONObject o = osmMap.get(id);
                    if (o == null) continue;
                    double lat;
                    double lon;

                    // Coordinates come from top-level lat and lon when present, and otherwise from
                    // a center object; optDouble yields NaN when a value is absent, and such
                    // stations are skipped.
                    if (o.has("lat")) {
                        lat = o.optDouble("lat");
                    } else {
                        JSONObject center = o.optJSONObject("center");
                        lat = (center != null) ? center.optDouble("lat") : Double.NaN;
                    }

                    if (o.has("lon")) {
                        lon = o.optDouble("lon");
                    } else {
                        JSONObject center = o.optJSONObject("center");
                        lon = (center != null) ? center.optDouble("lon") : Double.NaN;
                    }

                    if (!Double.isNaN(lat) && !Double.isNaN(lon)) {
                        boolean missing = true;
                        // With no cached points, missing stays true, so every OSM-only station
                        // that has coordinates is added.
                        if (!converted.isEmpty()) {
                            Iterator it4 = converted.iterator();
                            boolean hasNearby = false;
                            while (it4.hasNext()) {
                                Pair fp = (Pair) it4.next();
                                // Example: with nearbyRadius 200, a cached point at distance 150
                                // hides this OSM station, while one at 250 does not.
                                double dist = MapCameraHelper.distance(lat, lon, ((Number) fp.getFirst()).doubleValue(), ((Number) fp.getSecond()).doubleValue());
                                // A station counts as covered when any cached station lies within
                                // nearbyRadius metres.
                                if (dist <= viewModel.nearbyRadius.getIntValue()) {
                                    hasNearby = true;
                                }
                            }
                            if (hasNearby) missing = false;
                        }

                        if (missing) {
                            // OSM-only entries have no government data, so the government slot of
                            // StationPrices is null and the coordinates read above are used
                            // directly.
                            StationPrices stationData = new StationPrices(id, null, o, StationSource.OSM);
                            result.add(new StationLocation(stationData, lat, lon));
                        }
                    }
                }

                // The list holds matched stations first, then government-only, then OSM-only;
                // order within each group follows the sets built above.
                return result;
        }
    }
}
