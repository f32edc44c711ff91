/*
 * Collects static helpers for a map screen that shows fuel prices read from JSON. The Compose
 * functions follow one shape: they fold parameter changes into bit masks, skip their body when
 * nothing changed, cache objects in remembered slots, and register a lambda that re-runs them with
 * the same arguments. Around them sit pure helpers that work on float pairs packed into a long,
 * layout-node bounds, GeoJSON polygon proximity, spanned-text measurement and bidi-aware hit
 * testing. Brand-group counts are loaded from a JSON index in the app's files directory and turned
 * into shared selection maps and actions.
 */
package unnamed;

import kotlin.jvm.internal.markers.KMutableCollection;
import kotlin.jvm.internal.markers.KMappedMarker;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function2;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.View;

import androidx.compose.animation.core.Easing;
import androidx.compose.animation.core.SpringSpec;
import androidx.compose.animation.core.TweenSpec;
import androidx.compose.material3.SheetState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.UriHandler;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.ui.unit.Density;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.navigation.NavArgument;
import kotlin.jvm.functions.Function4;
import kotlin.reflect.KClass;
import kotlinx.coroutines.CoroutineScope;

import com.juliencardoux.ratafuel.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.text.Bidi;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.maplibre.android.geometry.LatLng;

/**
 * Abstract only because of render; every other member is static, so callers use the helpers
 * without an instance.
 */
public abstract class MapHelpers {
    /**
     * Lays out a list surface driven by mapState. i and i2 are the caller's change masks:
     * parameter k owns three bits starting at bit 1+3k, bit 0 forces recomposition, and a slot
     * left at zero means "unknown", so the composer is asked and 4 (changed) or 2 (same) is
     * written back. The masks later pick which remembered objects (derived value state, context
     * ref, route state, scrollbar state) are rebuilt before everything is bound through
     * MapSurface.bind.
     */
    public static final void LazyListContent(int i, int i2, MapConfig mapConfig, MapSource mapSource, MapStateHolder mapStateHolder, MapAction mapAction, ValueSink valueSink, Composer composer, MapState mapState, Modifier modifier, MapHolder mapHolder, boolean z) {
        Modifier obj;
        composer.startRestartGroup(924924659);
        // Slot 0 is the modifier; it is compared only when the caller left its two value bits
        // clear.
        int i3 = (i & 6) == 0 ? (composer.changed(modifier) ? 4 : 2) | i : i;
        if ((i & 48) == 0) {
            i3 |= composer.changed(mapState) ? 32 : 16;
        }
        if ((i & 384) == 0) {
            i3 |= composer.changed(mapHolder) ? 256 : 128;
        }
        if ((i & 3072) == 0) {
            // Slots 3 and 4 track the constants false and true, so they match the parameter order
            // that the remembered RouteState expects.
            i3 |= composer.changed(false) ? 2048 : 1024;
        }
        if ((i & 24576) == 0) {
            i3 |= composer.changed(true) ? 16384 : 8192;
        }
        if ((196608 & i) == 0) {
            i3 |= composer.changed(mapAction) ? 131072 : 65536;
        }
        if ((1572864 & i) == 0) {
            i3 |= composer.changed(z) ? 1048576 : 524288;
        }
        if ((12582912 & i) == 0) {
            i3 |= composer.changed(mapConfig) ? 8388608 : 4194304;
        }
        if ((100663296 & i) == 0) {
            // Slot 8 is marked "same" (2 shifted to bit 25) without asking the composer, so it
            // never causes a rerun.
            i3 |= 33554432;
        }
        if ((805306368 & i) == 0) {
            i3 |= composer.changed(mapStateHolder) ? 536870912 : 268435456;
        }
        // 432 sets slots 1 and 2 of the second mask to 3 (bits 16|32 and 128|256), so those slots
        // never report a change; slot 0 tracks mapSource.
        int i6 = ((i2 & 6) == 0 ? i2 | (composer.changed(mapSource) ? 4 : 2) : i2) | 432;
        if ((i2 & 3072) == 0) {
            // valueSink is compared by instance, so a new lambda object counts as a change even if
            // it behaves the same.
            i6 |= composer.changedInstance(valueSink) ? 2048 : 1024;
        }
        // 306783378 is the "same" bit of all ten slots. The body is skipped only when every slot
        // in i3 and the first four slots in i6 (mask 1171) report same and bit 0 is clear; any 4
        // in a slot, or a forced rerun, makes it execute.
        if (composer.shouldExecute((i3 & 306783379) != 306783378 || (i6 & 1171) != 1170, i3 & 1)) {
            composer.startDefaults();
            // When the call carries bit 0 and the defaults are still valid, the default block is
            // skipped so defaults are not recomputed.
            if ((i & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
            }
            // -234881025 clears bits 25 to 27, dropping slot 8 so that its forced "same" value
            // does not reach the masks built from i4.
            int i4 = i3 & -234881025;
            composer.endDefaults();
            // Shifting by 3 moves slot k into slot k-1, so mapState (slot 1) lands in slot 0, the
            // layout the derived-state test below reads.
            int i7 = i4 >> 3;
            int i8 = i7 & 14;
            // Packs mapState into slot 0 and valueSink (slot 3 of i6, moved down by 6 bits) into
            // slot 1 of a local mask.
            int i9 = i8 | i6 >> 6 & 112;
            State rememberValueFlow = TextStreams.rememberValueFlow(valueSink, composer);
            // Reads the two value bits x of mapState's slot: x=0 (unknown) asks the composer, x=2
            // (same) gives false, x=4 (changed) gives true, and x=6 gives false; x^6 exceeds 4
            // only when x is 0.
            boolean z2 = (((i9 & 14) ^ 6) > 4 && composer.changed(mapState)) || (i9 & 6) == 4;
            Object rememberedValue = composer.rememberedValue();
            Object empty = ComposerConstants.EMPTY;
            // The derived value chain is rebuilt only when mapState changed or the slot is empty,
            // so it keeps reading the same state across recompositions.
            if (z2 || rememberedValue == empty) {
                MinMaxHolder minMaxHolder = new MinMaxHolder();
                // Both bounds start at Integer.MAX_VALUE; the combining lambda receives this
                // holder along with mapState.
                minMaxHolder.minLat = new IntRef(Integer.MAX_VALUE);
                minMaxHolder.maxLat = new IntRef(Integer.MAX_VALUE);
                MarkerObject policy = MarkerObject.EQUALITY_POLICY;
                StateLambda stateLambda = new StateLambda(rememberValueFlow, 5);
                ReflectFactory reflectFactory = ReflectionHolder.FACTORY;
                Class<State> readerClass = State.class;
                DerivedValue derivedValue = new DerivedValue(stateLambda, policy);
                CombineLambda combineLambda = new CombineLambda(derivedValue, mapState, minMaxHolder, 7);
                // Nests two derived values with the equality policy: the outer one recomputes from
                // the flow-derived value, mapState and the holder, and observers are notified only
                // when the result compares unequal.
                DerivedValue derivedValue2 = new DerivedValue(combineLambda, policy);
                // Wraps the outer derived value in a property reference to its "value" getter, so
                // later code reads it lazily through propertyRef.
                rememberedValue = new PropertyRef(0, 0, readerClass, derivedValue2, "value", "getValue()Ljava/lang/Object;");
                composer.updateRememberedValue(rememberedValue);
            }
            PropertyRef propertyRef = (PropertyRef) rememberedValue;
            // Shifting i4 by 9 moves slot 4 (the constant true) into slot 1 of i12, beside
            // mapState in slot 0.
            int i11 = i4 >> 9;
            int i12 = i8 | i11 & 112;
            boolean z3 = (((i12 & 14) ^ 6) > 4 && composer.changed(mapState)) || (i12 & 6) == 4;
            boolean z4 = ((((i12 & 112) ^ 48) > 32 && composer.changed(true)) || (i12 & 48) == 32) | z3;
            Object rememberedValue2 = composer.rememberedValue();
            // The context ref is rebuilt when mapState or the true constant is reported changed.
            if (z4 || rememberedValue2 == empty) {
                rememberedValue2 = new ContextRef(mapState);
                composer.updateRememberedValue(rememberedValue2);
            }
            ContextRef contextRef = (ContextRef) rememberedValue2;
            Object rememberedValue3 = composer.rememberedValue();
            // The coroutine scope is created only while the slot is empty, so later recompositions
            // reuse the same scope.
            if (rememberedValue3 == empty) {
                rememberedValue3 = ComposeUtils.rememberCoroutineScope(composer);
                composer.updateRememberedValue(rememberedValue3);
            }
            CoroutineScope coroutineScope = (CoroutineScope) rememberedValue3;
            Density density = composer.consume(Locals.DENSITY);
            StateHolder insets;
            // Outside inspection mode the insets come from NoInsets; in inspection mode they stay
            // null, and insets is also a key of the RouteState below.
            if (!composer.consume(Locals.INSPECTION_MODE)) {
                insets = NoInsets.INSTANCE;
            } else {
                insets = null;
            }
            // Rebuilds a mask in RouteState's order: slots 1 to 4 of i4 (mapState, mapHolder,
            // false, true), mapStateHolder moved from slot 9 to slot 6, the two static slots of i6
            // shifted to slots 7 and 8, and mapSource from i6 slot 0 moved to slot 9.
            int i15 = i6 << 18;
            int i16 = i4 & 65520 | i11 & 3670016 | i15 & 29360128 | i15 & 234881024 | i6 << 27 & 1879048192;
            // Any reported change among these keys, or a change in density, insets or the constant
            // 0, forces a new RouteState.
            boolean z5 = ((((i16 & 112) ^ 48) > 32 && composer.changed(mapState)) || (i16 & 48) == 32)
                    | ((((i16 & 896) ^ 384) > 256 && composer.changed(mapHolder)) || (i16 & 384) == 256)
                    | ((((i16 & 7168) ^ 3072) > 2048 && composer.changed(false)) || (i16 & 3072) == 2048)
                    | ((((57344 & i16) ^ 24576) > 16384 && composer.changed(true)) || (i16 & 24576) == 16384) | composer.changed(0)
                    | ((((i16 & 3670016) ^ 1572864) > 1048576 && composer.changed(mapStateHolder)) || (i16 & 1572864) == 1048576)
                    | (((i16 & 29360128) ^ 12582912) > 8388608 && composer.changed(null))
                    | (((i16 & 234881024) ^ 100663296) > 67108864 && composer.changed(null))
                    | ((((i16 & 1879048192) ^ 805306368) > 536870912 && composer.changed(mapSource)) || (i16 & 805306368) == 536870912)
                    | composer.changed(density) | composer.changed(insets);
            Object rememberedValue4 = composer.rememberedValue();
            if (z5 || rememberedValue4 == empty) {
                // RouteState bundles the map state, holder, derived property, source, scope,
                // density, insets and state holder for MapSurface.bind.
                rememberedValue4 = new RouteState(mapState, mapHolder, propertyRef, mapSource, coroutineScope, density, insets, mapStateHolder);
                composer.updateRememberedValue(rememberedValue4);
            }
            RouteState routeState = (RouteState) rememberedValue4;
            Orientation orientation = Orientation.Vertical;
            // Each branch opens its own replace group with a distinct key, so the slots cached for
            // the scrollbar do not collide with the empty branch.
            if (z) {
                composer.startReplaceGroup(-2077147368);
                // The scrollbar state is keyed on mapState, using the same unknown/same/changed
                // test as above on the shifted mask.
                boolean z6 = ((((i7 & 14) ^ 6) > 4 && composer.changed(mapState)) || (i7 & 6) == 4) | composer.changed(0);
                Object rememberedValue5 = composer.rememberedValue();
                if (z6 || rememberedValue5 == empty) {
                    rememberedValue5 = new ScrollbarState(mapState);
                    composer.updateRememberedValue(rememberedValue5);
                }
                // The scrollbar reads mapState.scrollbarSource along the vertical orientation used
                // throughout this function.
                obj = UiUtils.scrollbarModifier((ScrollbarState) rememberedValue5, mapState.scrollbarSource, orientation);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-2076718545);
                composer.endReplaceGroup();
                obj = ModifierCompanion.INSTANCE;
            }
            // Modifiers apply in chain order: the caller's modifier, mapState's layout and measure
            // modifiers, semantics built from propertyRef and contextRef, the optional scrollbar,
            // then pinned items. The result is wrapped with bounds info and handed to
            // MapSurface.bind with the prefetch state and route state.
            MapSurface.bind(propertyRef, Surfaces.withBounds(LayoutModifiers.lazySemantics(modifier.then(mapState.layoutModifier).then(mapState.measureModifier), propertyRef, contextRef, orientation, z).then(obj).then((Modifier) mapState.pinnedItems.modifier), mapState, orientation, mapConfig, z, mapAction, mapState.boundsInfo), mapState.prefetchState, routeState, composer, 0);
        } else {
            composer.skipToGroupEnd();
        }
        // endRestartGroup returns null when the body read no state; otherwise UpdateBlock
        // re-invokes this function with the original masks i and i2.
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((Function2) new UpdateBlock(modifier, mapState, mapHolder, mapAction, z, mapConfig, mapStateHolder, mapSource, valueSink, i, i2));
        }
    }

    /**
     * Shows a full-width card for one station. Name, coordinates and tags come from osmElement,
     * while address, prices and the update date come from priceData. Either object may be null,
     * and every lookup then falls back to empty text or NaN. A remembered boolean opens an info
     * bottom sheet built from the two ids and the element type.
     */
    public static final void StationPopup(StationPrices stationPrices, FuelType fuelType, LatLng latLng, ValueSupplier valueSupplier, Composer composer, int i) {
        JSONObject osmElement = stationPrices.osmElement;
        JSONObject priceData = stationPrices.priceData;
        // getClass on a null reference throws NullPointerException, so these lines act as non-null
        // checks for fuelType and valueSupplier.
        fuelType.getClass();
        valueSupplier.getClass();
        composer.startRestartGroup(1375972701);
        // fuelType is compared by its ordinal; valueSupplier gets no slot, so a new supplier alone
        // does not rerun the body.
        int i2 = i | (composer.changedInstance(stationPrices) ? 4 : 2) | (composer.changed(fuelType.ordinal()) ? 32 : 16) | (composer.changedInstance(latLng) ? 256 : 128);
        // 147 covers bit 0 and the "same" bits of slots 0 to 2; the body is skipped only when all
        // three report same.
        if (composer.shouldExecute((i2 & 147) != 146, i2 & 1)) {
            Context context = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            Object rememberedValue = composer.rememberedValue();
            Object empty = ComposerConstants.EMPTY;
            // The sheet flag starts false and is created only on first composition; the card
            // content and the dismiss lambda both write to it.
            if (rememberedValue == empty) {
                rememberedValue = TextStreams.createValueFlow(Boolean.FALSE);
                composer.updateRememberedValue(rememberedValue);
            }
            MutableState valueFlow = (MutableState) rememberedValue;
            UriHandler linkHandler = composer.consume(Locals.CLICK_ACTION);
            SheetState infoSheetState = BottomSheets.rememberModalBottomSheetState(composer, 6, 2);
            // The "id" default is "", so str4 is null only when priceData is null, and the check
            // below turns that case into "" as well.
            String optString6 = priceData == null ? null : priceData.optString("id", "");
            if (optString6 == null) {
                optString6 = "";
            }
            String str4 = optString6;
            // optString without a default yields an empty string for a missing key, so only a null
            // osmElement leaves the id or type null before the fallback.
            String optString7 = osmElement == null ? null : osmElement.optString("id");
            if (optString7 == null) {
                optString7 = "";
            }
            String optString8 = osmElement == null ? null : osmElement.optString("type");
            if (optString8 == null) {
                optString8 = "";
            }
            JSONObject optJSONObject = osmElement == null ? null : osmElement.optJSONObject("tags");
            // Station title: brand, then name, then operator, ignoring blank values.
            String title = null;
            // A blank brand counts as missing. For example, tags with brand " " and name "A" fall
            // through to name and give "A"; if name is also blank, operator is tried.
            if (optJSONObject != null) {
                title = optJSONObject.optString("brand");
                if (title != null && StringUtils.isBlank(title)) {
                    title = null;
                }
            }
            // The assignment inside the condition runs only when tags exist; a null or blank name
            // resets title so the operator check still runs.
            if (title == null && (optJSONObject == null || (title = optJSONObject.optString("name")) == null || StringUtils.isBlank(title))) {
                title = null;
            }
            if (title == null && (optJSONObject == null || (title = optJSONObject.optString("operator")) == null || StringUtils.isBlank(title))) {
                title = null;
            }
            // With no usable tag the title becomes the unknown-station string resource; the empty
            // replace group in the other branch keeps both paths structurally alike.
            if (title == null) {
                composer.startReplaceGroup(-540133783);
                title = StringResources.stringResource(R.string.popup_st_unknown_st, composer);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-540140634);
                composer.endReplaceGroup();
            }
            String optString9 = priceData == null ? null : priceData.optString("adresse", "");
            String optString10 = priceData != null ? priceData.optString("ville", "") : null;
            // A non-blank address is joined to the city as "address, city"; otherwise the city
            // alone is used, which is null when priceData is null.
            String str6 = (optString9 != null && !StringUtils.isBlank(optString9)) ? optString9 + ", " + optString10 : optString10;
            // The date key is the price key with "_prix" replaced by "_maj", so a key "X_prix"
            // reads its date from "X_maj".
            String dateKey = StringEdits.replace(fuelType.priceKey(), "_prix", "_maj");
            String optString11 = priceData != null ? priceData.optString(dateKey) : null;
            context.getClass();
            // The raw date text (possibly null or empty) is parsed and then formatted with the
            // current context.
            String updatedText = DateHelpers.formatDate(context, DateHelpers.parseDate(optString11));
            double lat;
            // Latitude comes from the element's own "lat", else from its "center" object, else
            // NaN; longitude below follows the same rule independently.
            if (osmElement != null) {
                if (osmElement.has("lat")) {
                    lat = osmElement.optDouble("lat");
                } else {
                    JSONObject center = osmElement.optJSONObject("center");
                    if (center != null) {
                        lat = center.optDouble("lat");
                    } else {
                        lat = Double.NaN;
                    }
                }
            } else {
                lat = Double.NaN;
            }
            double lon;
            if (osmElement != null) {
                if (osmElement.has("lon")) {
                    lon = osmElement.optDouble("lon");
                } else {
                    JSONObject center = osmElement.optJSONObject("center");
                    if (center != null) {
                        lon = center.optDouble("lon");
                    } else {
                        lon = Double.NaN;
                    }
                }
            } else {
                lon = Double.NaN;
            }
            // A missing key yields the NaN default, and only a positive number produces a
            // FuelPrice; zero, negatives and NaN leave it null.
            double price = priceData != null ? priceData.optDouble(fuelType.priceKey(), Double.NaN) : Double.NaN;
            FuelPrice fuelPrice;
            if (!Double.isNaN(price) && price > 0.0 && price != -1.0) {
                Double boxedPrice = price;
                fuelPrice = new FuelPrice(fuelType, boxedPrice);
            } else {
                fuelPrice = null;
            }
            // Lists every other fuel type with a positive price, in FuelType.getEntries order; the
            // selected type is always excluded.
            Iterable fuelTypes = FuelType.getEntries();
            ArrayList arrayList = new ArrayList<>();
            for (FuelType fuelType2 : (Iterable<FuelType>) fuelTypes) {
                FuelPrice otherPrice;
                if (fuelType2 != fuelType) {
                    double otherValue = priceData != null ? priceData.optDouble(fuelType2.priceKey(), Double.NaN) : Double.NaN;
                    if (!Double.isNaN(otherValue) && !(otherValue <= 0.0) && otherValue != -1.0) {
                        Double boxedValue = otherValue;
                        otherPrice = new FuelPrice(fuelType2, boxedValue);
                    } else {
                        otherPrice = null;
                    }
                } else {
                    otherPrice = null;
                }
                if (otherPrice != null) {
                    arrayList.add(otherPrice);
                }
            }
            Modifier fraction = Sizing.fraction(ModifierCompanion.INSTANCE, 1.0F);
            CornerShape shape = Dimens.roundedShape(24.0F);
            ProvidableCompositionLocal colorsKey = Colors.LOCAL_SCHEME;
            // The card fills the width with 24-radius corners and the scheme's primary colour; its
            // content gets all the derived values, including the sheet flag it can set.
            Surfaces.forSurface(fraction, shape, UiUtils.cardColors(((ColorScheme) composer.consume(colorsKey)).primaryColor, composer), UiUtils.cardElevation(62),
                    ThemeHelpers.composable(2135338959, new StationPopupContent(fuelPrice, arrayList, lat, lon, title, context, str6, latLng, valueFlow, updatedText, stationPrices), composer),
                    composer, 196614, 16);
            // The sheet exists in composition only while the flag is true; the dismiss lambda
            // (StateLambda with tag 19) is created once and reused.
            if ((Boolean) valueFlow.getValue()) {
                composer.startReplaceGroup(444356839);
                long j = ((ColorScheme) composer.consume(colorsKey)).primaryColor;
                Object rememberedValue2 = composer.rememberedValue();
                if (rememberedValue2 == empty) {
                    rememberedValue2 = new StateLambda(valueFlow, 19);
                    composer.updateRememberedValue(rememberedValue2);
                }
                BottomSheets.ModalBottomSheet((ValueSupplier) rememberedValue2, null, infoSheetState, 0.0F, false, null, j, 0L, 0L, LayoutModifiers.DEFAULTS, null, null,
                        ThemeHelpers.composable(151480470, new MapInfoLambda(str4, linkHandler, optString7, optString8, 3), composer), composer, 6);
            } else {
                composer.startReplaceGroup(431920197);
            }
            // Closes whichever replace group the branch above opened.
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            // The restart lambda re-runs this popup with the same arguments and mask; the trailing
            // 4 selects DelegateBlock's variant.
            endRestartGroup.updateScope((Function2) new DelegateBlock(stationPrices, fuelType, latLng, valueSupplier, i, 4));
        }
    }

    /**
     * Draws one brand group on a translucent rounded surface whose content is GroupContent. The
     * four flags, both callbacks, the map and the content lambda are passed through unchanged. The
     * content also receives whether the group key is "OTHERS" and a remembered expansion flag that
     * starts false.
     */
    public static final void GroupSection(BrandGroup brandGroup, boolean z, boolean z2, boolean z3, boolean z4, ValueSupplier valueSupplier, ValueSink valueSink, Map map, ComposeLambda composeLambda, Modifier modifier, Composer composer, int i) {
        valueSupplier.getClass();
        valueSink.getClass();
        map.getClass();
        composeLambda.getClass();
        composer.startRestartGroup(599983072);
        // All ten parameters are compared on every call; the caller's mask bits are ORed in, so a
        // caller can also report them as changed.
        int i3 = i | (composer.changedInstance(brandGroup) ? 4 : 2) | (composer.changed(z) ? 32 : 16) | (composer.changed(z2) ? 256 : 128) | (composer.changed(z3) ? 2048 : 1024) | (composer.changed(z4) ? 16384 : 8192) | (composer.changedInstance(valueSupplier) ? 131072 : 65536) | (composer.changedInstance(valueSink) ? 1048576 : 524288) | (composer.changedInstance(map) ? 8388608 : 4194304) | (composer.changedInstance(composeLambda) ? 67108864 : 33554432) | (composer.changed(modifier) ? 536870912 : 268435456);
        if (composer.shouldExecute((i3 & 306783379) != 306783378, i3 & 1)) {
            // Only the exact key "OTHERS" sets this flag; the comparison is case-sensitive.
            boolean a = brandGroup.key.equals("OTHERS");
            Object rememberedValue = composer.rememberedValue();
            if (rememberedValue == ComposerConstants.EMPTY) {
                rememberedValue = TextStreams.createValueFlow(Boolean.FALSE);
                composer.updateRememberedValue(rememberedValue);
            }
            MutableState valueFlow = (MutableState) rememberedValue;
            // The background is the scheme's surface colour at 0.4 alpha, and the shape is taken
            // from the TextStyles local.
            long b = ColorUtils.withAlpha(0.4F, composer.consume(Colors.LOCAL_SCHEME).surfaceColor);
            CornerShape shape = composer.consume(TextStyles.LOCAL).shape;
            SurfaceContainer.draw(Sizing.fraction(modifier, 1.0F), shape, b, 0L, 0.0F, 0.0F, ThemeHelpers.composable(-1855312027, new GroupContent(z3, valueSupplier, valueSink, z, z4, z2, brandGroup, a, valueFlow, map, composeLambda), composer), composer, 12582912, 120);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((Function2) new GroupUpdate(brandGroup, z, z2, z3, z4, valueSupplier, valueSink, map, composeLambda, modifier, i));
        }
    }

    /**
     * Full-width clickable card with 16-radius corners and surface colours, showing str, str2 and
     * str3 through InfoTextContent; a click runs valueSupplier through the remembered ClickLambda.
     */
    public static final void InfoText(String str, String str2, String str3, ValueSupplier valueSupplier, Composer composer, int i) {
        str.getClass();
        valueSupplier.getClass();
        composer.startRestartGroup(-751081510);
        // The mask covers str (slot 0), str3 (slot 2) and valueSupplier (slot 3); 1171 in the skip
        // check covers exactly bit 0 and those slots plus slot 1.
        int i2 = i | (composer.changed(str) ? 4 : 2) | (composer.changed(str3) ? 256 : 128) | (composer.changedInstance(valueSupplier) ? 2048 : 1024);
        if (composer.shouldExecute((i2 & 1171) != 1170, i2 & 1)) {
            CardColorSet r1 = UiUtils.cardColors(composer.consume(Colors.LOCAL_SCHEME).surfaceColor, composer);
            CornerShape shape = Dimens.roundedShape(16.0F);
            Modifier fraction = Sizing.fraction(ModifierCompanion.INSTANCE, 1.0F);
            // 2048 is "changed" in slot 3, so the click lambda is rebuilt only when the supplier
            // instance changed, or when the slot is still empty.
            boolean z = (i2 & 7168) == 2048;
            Object rememberedValue = composer.rememberedValue();
            if (z || rememberedValue == ComposerConstants.EMPTY) {
                rememberedValue = new ClickLambda(valueSupplier, 6);
                composer.updateRememberedValue(rememberedValue);
            }
            Surfaces.forSurface(ClickModifiers.clickable(fraction, false, null, (ValueSupplier) rememberedValue, 15), shape, r1, null, ThemeHelpers.composable(301540904, new InfoTextContent(str, str2, str3, 5), composer), composer, 196608, 24);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((Function2) new DelegateBlock(str, str2, str3, valueSupplier, i, 3));
        }
    }

    /**
     * Shows the station popup inside an animated visibility bound to a remembered Bool that starts
     * false. Two effects drive it: one keyed on stationPrices works with the Bool and a remembered
     * state that starts holding the first stationPrices, and one keyed on the current visibility
     * value works with the Bool and valueSupplier. Entry slides in on a spring; exit slides out on
     * a tween.
     */
    public static final void StationSheet(StationPrices stationPrices, FuelType fuelType, LatLng latLng, ValueSupplier valueSupplier, Modifier modifier, Composer composer, int i) {
        fuelType.getClass();
        valueSupplier.getClass();
        composer.startRestartGroup(-1691781797);
        int changed = i | (composer.changedInstance(stationPrices) ? 4 : 2) | (composer.changed(fuelType.ordinal()) ? 32 : 16) | (composer.changedInstance(latLng) ? 256 : 128) | (composer.changed(modifier) ? 16384 : 8192);
        if (composer.shouldExecute((changed & 9363) != 9362, changed & 1)) {
            Object rememberedValue = composer.rememberedValue();
            Object obj = ComposerConstants.EMPTY;
            if (rememberedValue == obj) {
                // The visibility holder is created only on first composition, so it survives
                // recomposition; the effects below reach it through its state.
                rememberedValue = new Bool(Boolean.FALSE);
                composer.updateRememberedValue(rememberedValue);
            }
            Bool bool = (Bool) rememberedValue;
            Object rememberedValue2 = composer.rememberedValue();
            if (rememberedValue2 == obj) {
                // This state is seeded with the first stationPrices only; later values reach it
                // only through EffectHandler, which gets the state and the new stations.
                rememberedValue2 = TextStreams.createValueFlow(stationPrices);
                composer.updateRememberedValue(rememberedValue2);
            }
            MutableState valueFlow = (MutableState) rememberedValue2;
            // EffectHandler is rebuilt when stationPrices or the Bool instance changes, and
            // LaunchedEffect restarts it when the stationPrices key changes.
            boolean changed2 = composer.changedInstance(stationPrices) | composer.changedInstance(bool);
            Object rememberedValue3 = composer.rememberedValue();
            if (changed2 || rememberedValue3 == obj) {
                rememberedValue3 = new EffectHandler(stationPrices, bool, valueFlow, null);
                composer.updateRememberedValue(rememberedValue3);
            }
            ComposeUtils.LaunchedEffect((ComposeLambda) rememberedValue3, composer, stationPrices);
            // The second effect is keyed on the current visibility value, so it restarts each time
            // that value changes.
            Object value = bool.state.getValue();
            boolean changed3 = composer.changedInstance(bool);
            Object rememberedValue4 = composer.rememberedValue();
            if (changed3 || rememberedValue4 == obj) {
                rememberedValue4 = new Launcher(bool, valueSupplier, null, 6);
                composer.updateRememberedValue(rememberedValue4);
            }
            ComposeUtils.LaunchedEffect((ComposeLambda) rememberedValue4, composer, value);
            Object rememberedValue5 = composer.rememberedValue();
            if (rememberedValue5 == obj) {
                rememberedValue5 = new CardExitEasing(2);
                composer.updateRememberedValue(rememberedValue5);
            }
            Easing easing = (Easing) rememberedValue5;
            // The enter spring is built from 0.5 and 500; the exit tween below uses 300 with the
            // remembered CardExitEasing.
            SpringSpec slideInSpring = UiUtils.springSpec(0.5F, 500.0F, null, 4);
            Object rememberedValue6 = composer.rememberedValue();
            if (rememberedValue6 == obj) {
                // SlideOffset instances are remembered once per slot, so the offset functions stay
                // the same object across recompositions.
                rememberedValue6 = new SlideOffset(5);
                composer.updateRememberedValue(rememberedValue6);
            }
            ValueSink valueSink = (ValueSink) rememberedValue6;
            TransitionConfig none = Transitions.NONE;
            SlideTransition slideIn = new SlideTransition(valueSink, 1);
            EnterAnimation enter = new EnterAnimation(new TransitionSpec(null, new SlideSpec(slideIn, slideInSpring), null, null, null, 125));
            TweenSpec tweenSpec = UiUtils.tweenSpec(300, 0, easing, 2);
            Object rememberedValue7 = composer.rememberedValue();
            if (rememberedValue7 == obj) {
                rememberedValue7 = new SlideOffset(5);
                composer.updateRememberedValue(rememberedValue7);
            }
            ValueSink valueSink2 = (ValueSink) rememberedValue7;
            SlideTransition slideOut = new SlideTransition(valueSink2, 3);
            // Shifting changed by 9 moves the modifier from slot 4 into slot 1, the modifier
            // position expected by animatedVisibility.
            CommonUtils.animatedVisibility(bool, modifier, enter, new ExitAnimation(new TransitionSpec(null, new SlideSpec(slideOut, tweenSpec), null, null, null, 125)), null,
                    ThemeHelpers.composable(1067324979, new MapInfoLambda(valueFlow, fuelType, latLng, bool), composer), composer, 196608 | changed >> 9 & 112);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope endRestartGroup = composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((Function2) new SheetUpdate(stationPrices, fuelType, latLng, valueSupplier, modifier, i));
        }
    }

    // Packs two floats into one long: the first in the high 32 bits, the second in the low 32 bits.
    public static final long packFloats(float f, float f2) {
        // Masking with 0xFFFFFFFF stops sign extension: -1.0f has raw bits 0xBF800000, which is a
        // negative int, and widening it unmasked would fill the high half of the long with ones.
        long floatToRawIntBits = (Float.floatToRawIntBits(f) & 4294967295L) << 32;
        long floatToRawIntBits2 = 4294967295L & Float.floatToRawIntBits(f2);
        int ignored = OffsetValues.ZERO;
        // Ignoring the OffsetValues read, the result is the high half from f and the low half from
        // f2.
        return floatToRawIntBits | floatToRawIntBits2;
    }

    /**
     * With a parent, the parent measures the node relative to itself; a node without a parent gets
     * a rectangle at the origin sized by its packed size, width in the high 32 bits and height in
     * the low.
     */
    public static final FloatRect measureBounds(LayoutNode layoutNode) {
        LayoutNode parent = layoutNode.parent();
        if (parent != null) {
            return parent.measure(layoutNode, true);
        }
        return new FloatRect(0.0f, 0.0f, (int) (layoutNode.size() >> 32), (int) (layoutNode.size() & 4294967295L));
    }

    /**
     * Measures the node in its root's coordinates, clamping each edge to the root size when z is
     * true, and returns EMPTY for zero width or height. Otherwise all four corners go through
     * mapToRoot and the axis-aligned box around them is returned, which stays correct when the
     * mapping rotates or flips.
     */
    public static final FloatRect computeBounds(LayoutNode layoutNode, boolean z) {
        LayoutNode findRoot = findRoot(layoutNode);
        // The root size packs width into the high 32 bits and height into the low 32 bits, as
        // packFloats does.
        float size = (int) (findRoot.size() >> 32);
        float size2 = (int) (findRoot.size() & 4294967295L);
        FloatRect measure = findRoot.measure(layoutNode, z);
        float f = measure.left;
        // Clamping applies only when z is true; for example, with a root 100 wide, a left of -10
        // becomes 0 and a right of 130 becomes 100.
        if (z) {
            if (f < 0.0f) {
                f = 0.0f;
            }
            if (f > size) {
                f = size;
            }
        }
        float f2 = measure.top;
        if (z) {
            if (f2 < 0.0f) {
                f2 = 0.0f;
            }
            if (f2 > size2) {
                f2 = size2;
            }
        }
        float f3 = measure.right;
        if (z) {
            if (f3 < 0.0f) {
                f3 = 0.0f;
            }
            if (f3 > size) {
                f3 = size;
            }
        }
        float f4 = measure.bottom;
        if (z) {
            if (f4 < 0.0f) {
                f4 = 0.0f;
            }
            if (f4 > size2) {
                f4 = size2;
            }
        }
        // The test runs after clamping, so a node lying wholly outside the root collapses onto one
        // edge and returns EMPTY.
        if (f == f3 || f2 == f4) {
            return FloatRect.EMPTY;
        }
        // The corners go in order top-left, top-right, bottom-right, bottom-left; x is read back
        // from the high half and y from the low half.
        long mapToRoot = findRoot.mapToRoot(packFloats(f, f2));
        long mapToRoot2 = findRoot.mapToRoot(packFloats(f3, f2));
        long mapToRoot3 = findRoot.mapToRoot(packFloats(f3, f4));
        long mapToRoot4 = findRoot.mapToRoot(packFloats(f, f4));
        float f5 = Float.intBitsToFloat((int) (mapToRoot >> 32));
        float f6 = Float.intBitsToFloat((int) (mapToRoot2 >> 32));
        float f7 = Float.intBitsToFloat((int) (mapToRoot4 >> 32));
        float f8 = Float.intBitsToFloat((int) (mapToRoot3 >> 32));
        // Min and max over all four mapped corners give the box; for a 90-degree rotation the old
        // top edge can become the new left edge.
        float min = Math.min(Math.min(Math.min(f5, f6), f7), f8);
        float max = Math.max(Math.max(Math.max(f5, f6), f7), f8);
        float g = Float.intBitsToFloat((int) (mapToRoot & 4294967295L));
        float g2 = Float.intBitsToFloat((int) (mapToRoot2 & 4294967295L));
        float g3 = Float.intBitsToFloat((int) (mapToRoot4 & 4294967295L));
        float g4 = Float.intBitsToFloat((int) (mapToRoot3 & 4294967295L));
        return new FloatRect(min, Math.min(Math.min(Math.min(g, g2), g3), g4), max, Math.max(Math.max(Math.max(g, g2), g3), g4));
    }

    /**
     * Adds a route destination to a graph builder. Bit 2 of i means the argument list was not
     * supplied, so it becomes empty. A route string registers a deep-link node and an id from the
     * node's URI hash; null gives id 0; a blank route fails and skips the node and route update.
     * The named arguments are then stored, and the builder is added to the graph's destinations.
     */
    public static void addRoute(NavGraphBuilder navGraphBuilder, String str, List list, DestinationContent content, int i) {
        if ((i & 2) != 0) {
            list = EmptyList.INSTANCE;
        }
        NavigatorRegistry navigatorRegistry = navGraphBuilder.navigators;
        navigatorRegistry.getClass();
        // The navigator is looked up by its Kotlin class in the graph's registry and passed to the
        // new destination builder.
        NavigatorType navigatorType = (NavigatorType) navigatorRegistry.get(ClassRefs.kotlinClass(NavigatorType.class));
        DestinationBuilder routeBuilderImpl = new RouteBuilderImpl(navigatorType, content);
        route:
        {
            if (str == null) {
                routeBuilderImpl.routeId = 0;
            } else {
                if (StringUtils.isBlank(str)) {
                    Preconditions.fail("Cannot have an empty route");
                    break route;
                }
                // The id is the hashCode of the prefixed URI, so two builders for the same route
                // string get the same id.
                String str2 = "android-app://androidx.navigation/".concat(str);
                routeBuilderImpl.routeId = str2.hashCode();
                routeBuilderImpl.addNode(new NodeRef(str2));
            }
            ArrayList nodes = routeBuilderImpl.nodes;
            int size = nodes.size();
            // Finds the node registered for the previous route, if any.
            Object match = null;
            for (int index = 0; index < size; index++) {
                Object candidate = nodes.get(index);
                String previousRoute = routeBuilderImpl.route;
                // The first matching node is taken. Setting the same route twice therefore removes
                // the earlier node and keeps the one just added.
                if (((NodeRef) candidate).uri.equals(previousRoute != null ? "android-app://androidx.navigation/".concat(previousRoute) : "")) {
                    match = candidate;
                    break;
                }
            }
            // A collection marked as a read-only Kotlin collection is rejected with a cast
            // exception before remove is called on it.
            if (nodes instanceof KMappedMarker && !(nodes instanceof KMutableCollection)) {
                ComposeUtils.throwCastException("kotlin.collections.MutableCollection", nodes);
                throw null;
            }
            nodes.remove(match);
            routeBuilderImpl.route = str;
        }
        // Arguments are stored by name in the builder's arguments; getClass makes a null entry
        // throw.
        for (ArgumentSpec argumentSpec : (List<ArgumentSpec>) list) {
            argumentSpec.getClass();
            NavArgument argument = argumentSpec.argument;
            routeBuilderImpl.arguments.put(argumentSpec.name, argument);
        }
        navGraphBuilder.destinations.add(routeBuilderImpl);
    }

    /** addRoute on navigation-compose's own builder (the start's NavHost): a composable destination. */
    public static void addRoute(androidx.navigation.NavGraphBuilder navGraphBuilder, String str, List list, Function4 content, int i) {
        // Uses navigation-compose's composable destination; the argument list falls back to empty
        // when bit 2 of i is set or the list is null.
        NavRoutes.composable(navGraphBuilder, str, (i & 2) != 0 || list == null ? EmptyList.INSTANCE : list, content);
    }

    /**
     * Walks parent links to the topmost node. If that node is a RootNode, it then follows the next
     * chain and returns the last RootNode in it; any other top node is returned as is.
     */
    public static final LayoutNode findRoot(LayoutNode layoutNode) {
        LayoutNode parent = layoutNode.parent();
        LayoutNode layoutNode2 = layoutNode;
        while (parent != null) {
            LayoutNode parent2 = parent.parent();
            layoutNode2 = parent;
            parent = parent2;
        }
        RootNode rootNode = layoutNode2 instanceof RootNode ? (RootNode) layoutNode2 : null;
        if (rootNode == null) {
            return layoutNode2;
        }
        RootNode rootNode2 = rootNode.next;
        RootNode rootNode3 = rootNode;
        while (rootNode2 != null) {
            RootNode rootNode4 = rootNode2.next;
            rootNode3 = rootNode2;
            rootNode2 = rootNode4;
        }
        return rootNode3;
    }

    /**
     * Measures the bounds of characters i to i2 of the text. Without a metric-affecting span
     * boundary in the range, one getTextBounds call is enough. Otherwise the range is split at
     * span transitions; each piece is measured with a copy of the paint updated by its non-empty
     * spans, widths add into right, and top and bottom take the extremes.
     */
    public static final Rect measureText(TextPaint textPaint, CharSequence charSequence, int i, int i2) {
        TextPaint textPaint2;
        if (charSequence instanceof Spanned) {
            Spanned spanned = (Spanned) charSequence;
            // Starting the search at i-1 lets a transition exactly at i count; if the first
            // transition after i-1 is i2, no span boundary lies in the range.
            if (spanned.nextSpanTransition(i - 1, i2, MetricAffectingSpan.class) != i2) {
                // The result starts at 0 on all edges, so top never rises above 0 and bottom never
                // falls below 0, and left stays 0.
                Rect rect = new Rect();
                Rect rect2 = new Rect();
                TextPaint textPaint3 = new TextPaint();
                while (i < i2) {
                    int nextSpanTransition = spanned.nextSpanTransition(i, i2, MetricAffectingSpan.class);
                    Object[] spans = spanned.getSpans(i, nextSpanTransition, MetricAffectingSpan.class);
                    // The paint is reset from the base each piece, so span changes from an earlier
                    // piece do not leak into the next one.
                    textPaint3.set(textPaint);
                    for (Object obj : spans) {
                        MetricAffectingSpan metricAffectingSpan = (MetricAffectingSpan) obj;
                        int spanStart = spanned.getSpanStart(metricAffectingSpan);
                        int spanEnd = spanned.getSpanEnd(metricAffectingSpan);
                        if (spanStart != spanEnd) {
                            metricAffectingSpan.updateMeasureState(textPaint3);
                        }
                    }
                    // The CharSequence overload of Paint.getTextBounds exists from API 29; older
                    // versions measure the String form.
                    if (Build.VERSION.SDK_INT >= 29) {
                        textPaint3.getTextBounds(charSequence, i, nextSpanTransition, rect2);
                        textPaint2 = textPaint3;
                    } else {
                        textPaint2 = textPaint3;
                        textPaint3.getTextBounds(charSequence.toString(), i, nextSpanTransition, rect2);
                    }
                    // Widths add up: pieces 10 and 15 wide give right = 25, whatever each piece's
                    // own left offset was.
                    rect.right = rect2.width() + rect.right;
                    rect.top = Math.min(rect.top, rect2.top);
                    rect.bottom = Math.max(rect.bottom, rect2.bottom);
                    textPaint3 = textPaint2;
                    i = nextSpanTransition;
                }
                return rect;
            }
        }
        Rect rect3 = new Rect();
        if (Build.VERSION.SDK_INT >= 29) {
            textPaint.getTextBounds(charSequence, i, i2, rect3);
        } else {
            textPaint.getTextBounds(charSequence.toString(), i, i2, rect3);
        }
        return rect3;
    }

    /**
     * fArr holds two floats per character from line start i2, left then right, so the right edge
     * of character i is at index 2*(i-i2)+1; for i=5 and i2=3 that is index 5.
     */
    public static final float getCharRight(int i, int i2, float[] fArr) {
        return fArr[((i - i2) * 2) + 1];
    }

    public static final Object resolveValue(ValueHolder valueHolder, ValueRequest valueRequest) {
        // The store lookup decides the result; the null check returns the same value in both
        // branches.
        Object g = valueHolder.store.lookup(valueRequest);
        return g == null ? null : g;
    }

    // Returns the codes of the features whose polygons contain the point or lie within d3 metres of it.
    public static final List findNearbyCodes(JSONObject jSONObject, double d, double d2, double d3) throws JSONException {
        // Keeps codes in first-match order and adds a code once even if several features share it.
        Set linkedHashSet = new LinkedHashSet<>();
        // 111.32 km per degree of latitude; a longitude degree shrinks by cos(latitude). For
        // example d3=1000 m gives 1 km, about 0.00898 degrees of latitude, and at latitude 60 (cos
        // 0.5) about 0.01797 degrees of longitude.
        double radiusKm = d3 / 1000.0d;
        double d4 = radiusKm / 111.32d;
        double radians = 3.141592653589793d * d / 180.0d;
        double d5 = radiusKm / (Math.cos(radians) * 111.32d);
        // d is the latitude and d2 the longitude; coordinates are [longitude, latitude] pairs, so
        // index 1 is compared with d.
        double d7 = d - d4;
        double d6 = d + d4;
        double d9 = d2 - d5;
        double d8 = d2 + d5;
        JSONArray jSONArray = jSONObject.getJSONArray("features");
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jSONObject2 = jSONArray.getJSONObject(i);
            // Missing properties, code, geometry, type or coordinates throw JSONException instead
            // of skipping the feature.
            String optString = jSONObject2.getJSONObject("properties").getString("code");
            JSONObject jSONObject3 = jSONObject2.getJSONObject("geometry");
            String optString2 = jSONObject3.getString("type");
            JSONArray jSONArray2 = jSONObject3.getJSONArray("coordinates");
            // A Polygon is wrapped in one more array so it has the same nesting as a MultiPolygon,
            // letting one loop handle both.
            if (CommonUtils.areEqual(optString2, "Polygon")) {
                jSONArray2 = new JSONArray().put(jSONArray2);
            }
            int length2 = jSONArray2.length();
            boolean found = false;
            for (int i2 = 0; i2 < length2 && !found; i2++) {
                // Only ring 0 of each polygon is used, so an inner ring does not exclude a point
                // that lies in it.
                JSONArray jSONArray3 = jSONArray2.getJSONArray(i2).getJSONArray(0);
                jSONArray3.getClass();
                int length3 = jSONArray3.length();
                // The ring's bounding box starts inverted (min 90 / max -90, min 180 / max -180)
                // so the first vertex sets all four bounds.
                double d10 = 90.0d;
                double d11 = -90.0d;
                double d12 = -180.0d;
                double d13 = 180.0d;
                for (int i3 = 0; i3 < length3; i3++) {
                    JSONArray jSONArray4 = jSONArray3.getJSONArray(i3);
                    double d14 = jSONArray4.getDouble(0);
                    double d15 = jSONArray4.getDouble(1);
                    if (d15 < d10) {
                        d10 = d15;
                    }
                    if (d15 > d11) {
                        d11 = d15;
                    }
                    if (d14 < d13) {
                        d13 = d14;
                    }
                    if (d14 > d12) {
                        d12 = d14;
                    }
                }
                // Rings whose box does not overlap the search box around the point are skipped
                // before any exact test.
                if (!(d6 < d10) && !(d7 > d11) && !(d8 < d13) && !(d9 > d12)) {
                    // Ray casting: is the point inside the ring?
                    int length4 = jSONArray3.length() - 1;
                    int length5 = jSONArray3.length();
                    int i4 = 0;
                    // Each edge runs from the previous vertex to this one, starting with the
                    // closing edge from the last vertex. A crossing of the point's latitude that
                    // lies east of it flips the parity, so an odd count of crossings means inside.
                    for (int i5 = 0; i5 < length5; i5++) {
                        JSONArray jSONArray5 = jSONArray3.getJSONArray(i5);
                        JSONArray jSONArray6 = jSONArray3.getJSONArray(length4);
                        length4 = i5;
                        boolean above = jSONArray5.getDouble(1) > d;
                        boolean previousAbove = jSONArray6.getDouble(1) > d;
                        if (above != previousAbove) {
                            double dx = jSONArray6.getDouble(0) - jSONArray5.getDouble(0);
                            // offset is the longitude change along the edge at the point's
                            // latitude; the division is safe because the two endpoints lie on
                            // opposite sides of that latitude.
                            double offset = (d - jSONArray5.getDouble(1)) * dx / (jSONArray6.getDouble(1) - jSONArray5.getDouble(1));
                            if (d2 < jSONArray5.getDouble(0) + offset) {
                                i4 ^= 1;
                            }
                        }
                    }
                    // Inside the ring: the search for this feature ends without measuring edge
                    // distances.
                    if (i4 != 0) {
                        found = true;
                        break;
                    }
                    // Otherwise check the distance to each edge of the ring.
                    int length6 = jSONArray3.length() - 1;
                    // Edges join consecutive vertices; GeoJSON rings repeat the first vertex at
                    // the end, so the last pair closes the ring.
                    for (int i6 = 0; i6 < length6; i6++) {
                        JSONArray jSONArray8 = jSONArray3.getJSONArray(i6);
                        JSONArray jSONArray9 = jSONArray3.getJSONArray(i6 + 1);
                        double d16 = jSONArray8.getDouble(0);
                        double d17 = jSONArray8.getDouble(1);
                        double d18 = jSONArray9.getDouble(0);
                        double d19 = jSONArray9.getDouble(1);
                        // Projects onto a local plane in km around the point's latitude so
                        // ordinary Euclidean distance applies.
                        double kmPerLonDegree = Math.cos(radians) * 111.32d;
                        double dLon = d18 - d16;
                        double edgeX = dLon * kmPerLonDegree;
                        double dLat = d19 - d17;
                        double edgeY = dLat * 111.32d;
                        double distance;
                        // A zero-length edge is treated as a single vertex; the distance to it is
                        // converted to metres.
                        if (edgeX == 0.0d && edgeY == 0.0d) {
                            double pow = Math.pow((d2 - d16) * kmPerLonDegree, 2.0d);
                            distance = Math.sqrt(Math.pow((d - d17) * 111.32d, 2.0d) + pow) * 1000.0d;
                        } else {
                            double pointX = (d2 - d16) * kmPerLonDegree;
                            double pointY = (d - d17) * 111.32d;
                            // t is the projection of the point onto the edge as a fraction of its
                            // length. For an edge from (0,0) to (10,0) km and a point at (5,3), t
                            // is 0.5 and the distance is 3 km, so 3000 m.
                            double t = (pointY * edgeY + pointX * edgeX) / (edgeY * edgeY + edgeX * edgeX);
                            double sqrt;
                            // t below 0 measures to the first vertex, t above 1 to the second, and
                            // anything else to the projected point.
                            if (t < 0.0d) {
                                double pow = Math.pow(pointX, 2.0d);
                                sqrt = Math.sqrt(Math.pow(pointY, 2.0d) + pow);
                            } else if (t > 1.0d) {
                                double pow = Math.pow((d2 - d18) * kmPerLonDegree, 2.0d);
                                sqrt = Math.sqrt(Math.pow((d - d19) * 111.32d, 2.0d) + pow);
                            } else {
                                double pow = Math.pow((d2 - (dLon * t + d16)) * kmPerLonDegree, 2.0d);
                                sqrt = Math.sqrt(Math.pow((d - (t * dLat + d17)) * 111.32d, 2.0d) + pow);
                            }
                            distance = sqrt * 1000.0d;
                        }
                        // A ring within d3 metres counts as a match; the break also ends the ring
                        // loop because found is now true.
                        if (distance <= d3) {
                            found = true;
                            break;
                        }
                    }
                }
            }
            if (found) {
                optString.getClass();
                linkedHashSet.add(optString);
            }
        }
        // Returns the codes as a list in insertion order.
        return Lists.toList(linkedHashSet);
    }

    /**
     * Keeps one PendingHolder per view under a fixed tag id, creating it on first request so that
     * later calls return the same holder.
     */
    public static final PendingHolder getPoolingListener(View view) {
        int i = R.id.pooling_container_listener_holder_tag;
        PendingHolder pendingHolder = (PendingHolder) view.getTag(i);
        if (pendingHolder == null) {
            pendingHolder = new PendingHolder();
            view.setTag(i, pendingHolder);
        }
        return pendingHolder;
    }

    /**
     * Returns the first (z true) or last (z false) offset on line i whose segment passes
     * rectFilter against rectF, or -1. Every character's left and right edges go into fArr, the
     * line is split into bidi runs, and the runs are visited in the order z selects. In each run
     * that overlaps the rectangle horizontally, a binary search finds the edge character;
     * ratioMapper then widens it to a segment, and segments are tried one by one until the filter
     * accepts one.
     */
    public static final int getOffsetForHorizontalPosition(OffsetMapping offsetMapping, Layout layout, BidiRuns bidiRuns, int i, RectF rectF, RatioMapper ratioMapper, RectFilter rectFilter, boolean z) {
        int lineTop = layout.getLineTop(i);
        int lineBottom = layout.getLineBottom(i);
        int lineStart = layout.getLineStart(i);
        int lineEnd = layout.getLineEnd(i);
        // An empty line has no characters to hit, so it returns -1 at once.
        if (lineStart == lineEnd) {
            return -1;
        }
        int size = (lineEnd - lineStart) * 2;
        float[] fArr = new float[size];
        Layout layout2 = offsetMapping.layout;
        int lineStart2 = layout2.getLineStart(i);
        int offsetEnd = offsetMapping.offsetEnd(i);
        // The edge array must hold two floats for each character that offsetMapping reports on
        // this line.
        if (size < (offsetEnd - lineStart2) * 2) {
            ArrayChecks.require("array.size - arrayStart must be greater or equal than (endOffset - startOffset) * 2");
        }
        TextCharPositions positions = new TextCharPositions(offsetMapping);
        // Layout reports direction 1 for a left-to-right paragraph.
        boolean z2 = layout2.getParagraphDirection(i) == 1;
        int i2 = 0;
        for (int i3 = lineStart2; i3 < offsetEnd; i3++) {
            boolean isRtlCharAt = layout2.isRtlCharAt(i3);
            float charLeft;
            float charRight;
            // For a right-to-left character the position at i3 is its right edge and the one at
            // i3+1 its left; the flags pass the paragraph and character direction to charPosition.
            if (z2 && !isRtlCharAt) {
                charLeft = positions.charPosition(i3, false, false, true);
                charRight = positions.charPosition(i3 + 1, true, true, true);
            } else if (z2 && isRtlCharAt) {
                charRight = positions.charPosition(i3, false, false, false);
                charLeft = positions.charPosition(i3 + 1, true, true, false);
            } else if (isRtlCharAt) {
                charRight = positions.charPosition(i3, false, false, true);
                charLeft = positions.charPosition(i3 + 1, true, true, true);
            } else {
                charLeft = positions.charPosition(i3, false, false, false);
                charRight = positions.charPosition(i3 + 1, true, true, false);
            }
            fArr[i2] = charLeft;
            fArr[i2 + 1] = charRight;
            i2 += 2;
        }
        Layout layout3 = (Layout) bidiRuns.layout;
        int lineStart3 = layout3.getLineStart(i);
        int lineEnd2 = layout3.getLineEnd(i);
        int rangeStart = bidiRuns.findRangeStart(lineStart3, false);
        int lineRunStart = bidiRuns.lineRunStart(rangeStart);
        Bidi bidiForLine = bidiRuns.bidiForLine(rangeStart);
        Bidi createLineBidi;
        BidiRun[] runs;
        // createLineBidi takes offsets relative to the paragraph start, so run bounds are shifted
        // back by lineStart3; an odd run level means right-to-left.
        if (bidiForLine != null && (createLineBidi = bidiForLine.createLineBidi(lineStart3 - lineRunStart, lineEnd2 - lineRunStart)) != null) {
            int runCount = createLineBidi.getRunCount();
            runs = new BidiRun[runCount];
            for (int i4 = 0; i4 < runCount; i4++) {
                runs[i4] = new BidiRun(createLineBidi.getRunStart(i4) + lineStart3, createLineBidi.getRunLimit(i4) + lineStart3, (createLineBidi.getRunLevel(i4) % 2) == 1);
            }
        } else {
            // Without bidi data the whole line is one run whose direction is that of its first
            // character.
            runs = new BidiRun[]{new BidiRun(lineStart3, lineEnd2, layout3.isRtlCharAt(lineStart3))};
        }
        StepRange range;
        // z true visits runs 0 to n-1; otherwise n-1 down to 0, so the search starts from the
        // other end of the line.
        if (z) {
            range = new ForwardRange(0, runs.length - 1, 1);
        } else {
            range = new StepRange(runs.length - 1, 0, -1);
        }
        int i5 = range.first;
        int i6 = range.last;
        int i7 = range.step;
        // The range is checked once up front; the loop then stops when i5 reaches i6.
        if (i7 > 0 && i5 <= i6 || i7 < 0 && i6 <= i5) {
            while (true) {
                BidiRun bidiRun = runs[i5];
                boolean rtl = bidiRun.rtl;
                int start = bidiRun.start;
                int end = bidiRun.end;
                // In a right-to-left run the last character is leftmost, so the run's left edge
                // comes from end-1 and its right edge from start.
                float runLeft = rtl ? fArr[(end - 1 - lineStart) * 2] : fArr[(start - lineStart) * 2];
                float runRight = rtl ? getCharRight(start, lineStart, fArr) : getCharRight(end - 1, lineStart, fArr);
                float left = rectF.left;
                found:
                {
                    if (z) {
                        if (runRight >= left) {
                            float right = rectF.right;
                            if (runLeft <= right) {
                                int offset;
                                // If the run's leading edge already lies inside the rectangle, the
                                // run start is the hit; otherwise a binary search narrows to the
                                // character at the rectangle's leading edge.
                                if (!rtl && left <= runLeft || rtl && right >= runRight) {
                                    offset = start;
                                } else {
                                    // Binary search for the first character inside the rectangle.
                                    int high = end;
                                    int low = start;
                                    // The search keeps low at or before the boundary and high
                                    // after it; with start 0 and end 8 it probes 4, then 2 or 6,
                                    // and stops when high = low+1.
                                    while (high - low > 1) {
                                        int mid = (high + low) / 2;
                                        float midLeft = fArr[(mid - lineStart) * 2];
                                        if (!rtl && midLeft > rectF.left || rtl && midLeft < rectF.right) {
                                            high = mid;
                                            continue;
                                        }
                                        low = mid;
                                    }
                                    offset = rtl ? high : low;
                                }
                                // Widens the hit offset to the segment around it; -1 from the
                                // mapper or a segment starting at or after the run end means no
                                // candidate in this run.
                                int mapLength = ratioMapper.mapLength(offset);
                                if (mapLength != -1) {
                                    int mapOffset = ratioMapper.mapOffset(mapLength);
                                    if (mapOffset < end) {
                                        // The segment is clipped to the run: its start is raised
                                        // to the run start and its end lowered to the run end.
                                        if (mapOffset >= start) {
                                            start = mapOffset;
                                        }
                                        if (mapLength > end) {
                                            mapLength = end;
                                        }
                                        RectF rectF2 = new RectF(0.0f, lineTop, 0.0f, lineBottom);
                                        while (true) {
                                            // Builds the segment's box on this line; in the
                                            // left-to-right branch mapLength is decremented to get
                                            // its last character and is reassigned before the next
                                            // pass.
                                            rectF2.left = rtl ? fArr[(mapLength - 1 - lineStart) * 2] : fArr[(start - lineStart) * 2];
                                            float boundsRight;
                                            if (rtl) {
                                                boundsRight = getCharRight(start, lineStart, fArr);
                                            } else {
                                                mapLength--;
                                                boundsRight = getCharRight(mapLength, lineStart, fArr);
                                            }
                                            rectF2.right = boundsRight;
                                            if ((Boolean) rectFilter.matches(rectF2, rectF)) {
                                                break found;
                                            }
                                            // Moves to the next segment; -1 or a start at the run
                                            // end means this run has no match.
                                            start = ratioMapper.nextOffset(start);
                                            if (start == -1 || start >= end) {
                                                break;
                                            }
                                            mapLength = ratioMapper.mapLength(start);
                                            if (mapLength > end) {
                                                mapLength = end;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reached only without a match; -1 makes the loop try the next run.
                        start = -1;
                    } else {
                        foundBackward:
                        {
                            if (runRight >= left) {
                                float right = rectF.right;
                                if (runLeft <= right) {
                                    int offset;
                                    // Mirror of the forward search: if the trailing edge is
                                    // inside, the last character is the hit; otherwise binary
                                    // search finds the last character before the rectangle's
                                    // trailing edge.
                                    if (!rtl && right >= runRight || rtl && left <= runLeft) {
                                        offset = end - 1;
                                    } else {
                                        // Binary search for the last character inside the rectangle.
                                        int high = end;
                                        int low = start;
                                        while (high - low > 1) {
                                            int mid = (high + low) / 2;
                                            float midLeft = fArr[(mid - lineStart) * 2];
                                            if (!rtl && midLeft > rectF.right || rtl && midLeft < rectF.left) {
                                                high = mid;
                                                continue;
                                            }
                                            low = mid;
                                        }
                                        offset = rtl ? high : low;
                                    }
                                    // offset+1 is mapped so the segment ends just after the hit
                                    // character; it is clipped to the run as in the forward case.
                                    int mapOffset = ratioMapper.mapOffset(offset + 1);
                                    if (mapOffset != -1) {
                                        int mapLength = ratioMapper.mapLength(mapOffset);
                                        if (mapLength > start) {
                                            if (mapOffset < start) {
                                                mapOffset = start;
                                            }
                                            if (mapLength <= end) {
                                                end = mapLength;
                                            }
                                            RectF rectF2 = new RectF(0.0f, lineTop, 0.0f, lineBottom);
                                            while (true) {
                                                rectF2.left = rtl ? fArr[(end - 1 - lineStart) * 2] : fArr[(mapOffset - lineStart) * 2];
                                                rectF2.right = rtl ? getCharRight(mapOffset, lineStart, fArr) : getCharRight(end - 1, lineStart, fArr);
                                                if ((Boolean) rectFilter.matches(rectF2, rectF)) {
                                                    break foundBackward;
                                                }
                                                // Steps back one segment; -1 or an end at or before
                                                // the run start stops this run.
                                                end = ratioMapper.previousOffset(end);
                                                if (end == -1 || end <= start) {
                                                    break;
                                                }
                                                mapOffset = ratioMapper.mapOffset(end);
                                                if (mapOffset < start) {
                                                    mapOffset = start;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            end = -1;
                        }
                        // In the backward search the hit is the segment end, or -1 when no segment
                        // in the run matched.
                        start = end;
                    }
                }
                if (start >= 0) {
                    return start;
                }
                // After the last run in visiting order the search gives up with -1.
                if (i5 == i6) {
                    return -1;
                }
                i5 += i7;
            }
        }
        return -1;
    }

    /**
     * True when any span whose item is a ClickableSpanMarker overlaps the range from 0 to the text
     * length; null spans give false.
     */
    public static final boolean hasClickableSpan(TextSpanState textSpanState) {
        int length = textSpanState.text.length();
        List list = textSpanState.spans;
        if (list == null) {
            return false;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            SpanRange spanRange = (SpanRange) list.get(i);
            if ((spanRange.item instanceof ClickableSpanMarker) && SpanUtils.intersects(0, length, spanRange.start, spanRange.end)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the error has a cause and its message contains "getsockname failed"; errors
     * without a cause or a message give false.
     */
    public static final boolean isAddressError(AssertionError assertionError) {
        boolean containsText;
        Logger logger = Loggers.LOG;
        if (assertionError.getCause() != null) {
            String message = assertionError.getMessage();
            if (message != null) {
                containsText = StringUtils.containsText(message, "getsockname failed", false);
            } else {
                containsText = false;
            }
            if (containsText) {
                return true;
            }
        }
        return false;
    }

    // True for ASCII and lead bytes, false for UTF-8 continuation bytes (0x80..0xBF).
    public static boolean isUtf8CharStart(byte b) {
        // Bytes are signed, so -65 is 0xBF. 0x00 to 0x7F are non-negative and 0xC0 to 0xFF map to
        // -64 to -1, while 0x80 = -128 fails, for example.
        return b > -65;
    }

    /**
     * Builds the retailer selection for the brand filter UI. On first composition it reads group
     * totals and per-entry counts from a JSON index, sorts each group's rules by those counts and
     * the groups by total, and caches the result for good. Group and entry enable maps are rebuilt
     * whenever the filter changes; a null filter enables everything. The toggle and
     * select-all/clear-all actions share those same maps with the returned RetailerSelection.
     */
    public static final RetailerSelection loadStationHierarchy(Context context, StationFilter stationFilter, Composer composer) {
        context.getClass();
        Object rememberedValue = composer.rememberedValue();
        int selectableCount = 0;
        Object empty = ComposerConstants.EMPTY;
        if (rememberedValue == empty) {
            Map linkedHashMap = new LinkedHashMap<>();
            LinkedHashMap linkedHashMap2 = new LinkedHashMap<>();
            try {
                File filesDir = context.getFilesDir();
                // A missing index file leaves both count maps empty; the groups are still built
                // and sorted with no counts.
                File file = new File(filesDir, "station_hierarchy_index.json");
                if (file.exists()) {
                    Charset charset = TextCharsets.DEFAULT;
                    charset.getClass();
                    FileInputStream fileInputStream = new FileInputStream(file);
                    InputStreamReader reader = new InputStreamReader(fileInputStream, charset);
                    String text;
                    try {
                        text = TextStreams.readText(reader);
                    } catch (Throwable th) {
                        // On a read failure the reader is closed with the failure attached, and
                        // the rethrow is caught by the outer catch.
                        Closeables.closeFinally(reader, th);
                        throw th;
                    }
                    reader.close();
                    JSONObject optJSONObject = new JSONObject(text).optJSONObject("groups");
                    if (optJSONObject != null) {
                        Iterator<String> keys = optJSONObject.keys();
                        if (keys != null) {
                            while (keys.hasNext()) {
                                String next = keys.next();
                                JSONObject optJSONObject2 = optJSONObject.optJSONObject(next);
                                // A group whose value is not an object gets a total of 0 and no
                                // child counts.
                                linkedHashMap.put(next, optJSONObject2 != null ? optJSONObject2.optInt("totalStations", 0) : 0);
                                JSONObject optJSONObject3 = optJSONObject2 == null ? null : optJSONObject2.optJSONObject("children");
                                Map linkedHashMap3 = new LinkedHashMap<>();
                                if (optJSONObject3 != null) {
                                    Iterator<String> keys2 = optJSONObject3.keys();
                                    if (keys2 != null) {
                                        while (keys2.hasNext()) {
                                            String next2 = keys2.next();
                                            JSONObject optJSONObject4 = optJSONObject3.optJSONObject(next2);
                                            // Child counts are keyed by entry name within the
                                            // group; a non-object child counts as 0.
                                            linkedHashMap3.put(next2, optJSONObject4 != null ? optJSONObject4.optInt("count", 0) : 0);
                                        }
                                    }
                                }
                                linkedHashMap2.put(next, linkedHashMap3);
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
                // A missing or unreadable index leaves the counts empty.
            }
            Iterable groups = StationBrandMatcher.BRAND_GROUPS;
            ArrayList arrayList = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(groups));
            for (BrandGroup brandGroup : (Iterable<BrandGroup>) groups) {
                // Groups absent from the index sort their rules against an empty count map.
                Map map = (Map) linkedHashMap2.get(brandGroup.key);
                if (map == null) {
                    map = EmptyMap.INSTANCE;
                }
                List sortedWith = Lists.sortedWith(brandGroup.rules, new SortByCount(0, map));
                String str = brandGroup.key;
                String str2 = brandGroup.canonicalName;
                List list2 = brandGroup.wikidataIds;
                BrandPattern groupPattern = brandGroup.pattern;
                // The rebuilt group copies key, canonical name, ids and pattern, with only the
                // rules replaced by the sorted list.
                arrayList.add(new BrandGroup(str, str2, list2, groupPattern, sortedWith));
            }
            // Groups are ordered by SortByTotal using the totals map; this list is remembered
            // without a key, so later index changes are not picked up.
            rememberedValue = Lists.sortedWith(arrayList, new SortByTotal(1, linkedHashMap));
            composer.updateRememberedValue(rememberedValue);
        }
        List list3 = (List) rememberedValue;
        boolean changed = composer.changed(stationFilter);
        Object rememberedValue2 = composer.rememberedValue();
        if (changed || rememberedValue2 == empty) {
            // The group map is keyed by group key and built from StationBrandMatcher.BRAND_GROUPS,
            // not from the sorted list.
            BooleanMap groupStates = new BooleanMap();
            rememberedValue2 = groupStates;
            for (BrandGroup brandGroup2 : (List<BrandGroup>) StationBrandMatcher.BRAND_GROUPS) {
                boolean accepts = stationFilter != null ? stationFilter.accepts(brandGroup2.key, null) : true;
                groupStates.put(brandGroup2.key, accepts);
            }
            composer.updateRememberedValue(rememberedValue2);
        }
        BooleanMap groupStateMap = (BooleanMap) rememberedValue2;
        boolean changed2 = composer.changed(stationFilter);
        Object rememberedValue3 = composer.rememberedValue();
        if (changed2 || rememberedValue3 == empty) {
            BooleanMap entryStates = new BooleanMap();
            rememberedValue3 = entryStates;
            for (BrandGroup brandGroup3 : (List<BrandGroup>) StationBrandMatcher.BRAND_GROUPS) {
                Iterable entries = brandGroup3.rules;
                String groupId = brandGroup3.key;
                for (BrandRule brandEntry : (Iterable<BrandRule>) entries) {
                    boolean accepts2 = stationFilter != null ? stationFilter.accepts(groupId, brandEntry.name) : true;
                    // Entry keys join group key and rule name with "_", so group "G" and rule "R"
                    // give "G_R".
                    entryStates.put(groupId + "_" + brandEntry.name, accepts2);
                }
            }
            composer.updateRememberedValue(rememberedValue3);
        }
        BooleanMap active = (BooleanMap) rememberedValue3;
        Object rememberedValue4 = composer.rememberedValue();
        if (rememberedValue4 == empty) {
            // Single-entry groups count once; other groups count each entry plus the group itself.
            for (BrandGroup brandGroup4 : (List<BrandGroup>) StationBrandMatcher.BRAND_GROUPS) {
                // A group with one rule counts 1; for example groups of 1 and 3 rules give 1 +
                // (3+1) = 5.
                selectableCount += brandGroup4.rules.size() == 1 ? 1 : brandGroup4.rules.size() + 1;
            }
            rememberedValue4 = selectableCount;
            composer.updateRememberedValue(rememberedValue4);
        }
        int selectableCount2 = ((Number) rememberedValue4).intValue();
        boolean changed5 = composer.changed(stationFilter);
        Object rememberedValue5 = composer.rememberedValue();
        if (changed5 || rememberedValue5 == empty) {
            // The four actions are rebuilt together with the selection whenever the filter
            // changes, so they always point at the current maps.
            GroupToggleAction groupToggleAction = new GroupToggleAction(groupStateMap, active);
            EntryToggleAction entryToggleAction = new EntryToggleAction(active, groupStateMap);
            SelectAllAction selectAllAction = new SelectAllAction(groupStateMap, active);
            ClearAllAction clearAllAction = new ClearAllAction(groupStateMap, active);
            RetailerSelection retailerSelection = new RetailerSelection(groupStateMap, active, list3, selectableCount2, groupToggleAction, entryToggleAction, selectAllAction, clearAllAction);
            composer.updateRememberedValue(retailerSelection);
            rememberedValue5 = retailerSelection;
        }
        return (RetailerSelection) rememberedValue5;
    }

    /**
     * Shows an alert titled "Error" with str as its message and an OK button handled by
     * DismissListener; a null context throws before the builder is created.
     */
    public static final void showErrorDialog(Context context, String str) {
        context.getClass();
        new AlertDialog.Builder(context).setTitle("Error").setMessage(str).setPositiveButton("OK", new DismissListener()).show();
    }

    public static final long multiplyScale(long j, long j2) {
        // Multiplies packed pairs component by component: (2, 3) times (0.5, 4) gives (1, 12), x
        // in the high half and y in the low half.
        return packFloats(Float.intBitsToFloat((int) (j >> 32)) * Float.intBitsToFloat((int) (j2 >> 32)), Float.intBitsToFloat((int) (j & 4294967295L)) * Float.intBitsToFloat((int) (j2 & 4294967295L)));
    }

    public static final RectCopy copyState(RectSource rectSource) {
        // Copies the four edges into a new RectCopy, so later changes to the source do not reach
        // it.
        return new RectCopy(rectSource.left, rectSource.top, rectSource.right, rectSource.bottom);
    }

    /**
     * Works on each three-bit change-mask slot: the 2-bit becomes 2|4 of the input and the 4-bit
     * becomes 2&4, while the third bit and bit 0 pass through. A slot of 4 (changed) becomes 2, 2
     * stays 2, 6 stays 6, and 0 stays 0.
     */
    public static final int expandBits(int i) {
        int i1 = 306783378 & i;
        int i2 = 613566756 & i;
        // 306783378 selects the 2-bit of every slot, 613566756 the 4-bit, and -920350135 is the
        // complement of both.
        return i & -920350135 | (i2 >> 1 | i1) | i1 << 1 & i2;
    }


    /**
     * Gets the view model from the owner's store through a provider built with the owner's default
     * creation extras when it has them. The key is
     * "androidx.lifecycle.ViewModelProvider.DefaultKey:" plus the class's qualified name, so
     * repeated calls with one owner and class return the instance stored under that key.
     */
    public static final ViewModel getViewModel(KClass viewModelClass, ViewModelStoreOwner viewModelOwner, ViewModelProvider.Factory viewModelFactory, Composer composer) {
        CreationExtras yx;
        if (viewModelOwner instanceof HasDefaultViewModelProviderFactory) {
            yx = ((HasDefaultViewModelProviderFactory) viewModelOwner).getDefaultViewModelCreationExtras();
        } else {
            yx = ViewModelStoreOwnerDefault.INSTANCE;
        }
        yx.getClass();
        viewModelFactory.getClass();
        ViewModelStore by = viewModelOwner.getViewModelStore();
        ViewModelProviderHelper b = new ViewModelProviderHelper(by, yx, viewModelFactory);
        String s = viewModelClass.getQualifiedName();
        // Local and anonymous classes have no qualified name, so they fail instead of getting a
        // key.
        if (s != null) {
            return b.get(viewModelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(s));
        }
        Preconditions.fail("Local and anonymous classes can not be ViewModels");
        return null;
    }

    /**
     * Left to subclasses; none of the static helpers call it.
     */
    public abstract void render();
}
