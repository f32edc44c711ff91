/*
 * Emits the Compose UI for a station's popup body each time the composer invokes it with a scope,
 * itself and change flags. The constructor fills the fields once: the station's name, coordinates
 * and address, its fuels and prices, an optional highlighted price, an update text, the price
 * JSON, the user's position and the state given to the header button's action. The method emits
 * one scrolling column holding a header row, an optional price card, an optional fuel list and a
 * navigation button. Each layout node is opened with startReusableNode and closed with endNode in
 * nesting order. Conditional parts sit in replace groups, and remembered slots keep actions and
 * drawers until their inputs change.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.CompositionLocalMap;

import android.content.Context;
import android.location.Location;

import androidx.compose.runtime.MutableState;

import com.juliencardoux.ratafuel.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONObject;
import org.maplibre.android.geometry.LatLng;

/**
 * Composable du corps du popup d'une station sur la carte.
 *
 * Affiche : nom, distance depuis l'utilisateur, adresse, carte du prix mis en avant,
 * liste des carburants avec leur prix et leur date de mise à jour, et bouton de navigation.
 */
public final class StationPopupContent implements TriFunction {
    /**
     * Optional highlighted fuel: first is a FuelType and second a Number price. When it is null,
     * no price card is shown.
     */
    public final ValuePair fuelPrice;
    /**
     * Entries are ValuePair instances of FuelType and a Number price, shown in list order. isEmpty
     * is called on this list, so it must not be null.
     */
    public final ArrayList fuels;
    /**
     * A NaN in either coordinate hides the distance text. The coordinates are also the inputs that
     * rebuild the navigation action.
     */
    public final double stationLatitude;
    public final double stationLongitude;
    public final String stationName;
    public final Context context;
    public final String address;
    /**
     * When this is null, no distance is shown.
     */
    public final LatLng userLocation;
    public final MutableState infoSheetOpen;
    public final String priceUpdatedText;
    /**
     * Its priceData JSONObject may be null; each fuel's date lookup then gets a null input.
     */
    public final StationPrices priceData;

    public StationPopupContent(ValuePair fuelPrice, ArrayList fuels, double stationLatitude, double stationLongitude, String stationName, Context context, String address, LatLng userLocation, MutableState infoSheetOpen, String priceUpdatedText, StationPrices priceData) {
        this.fuelPrice = fuelPrice;
        this.fuels = fuels;
        this.stationLatitude = stationLatitude;
        this.stationLongitude = stationLongitude;
        this.stationName = stationName;
        this.context = context;
        this.address = address;
        this.userLocation = userLocation;
        this.infoSheetOpen = infoSheetOpen;
        this.priceUpdatedText = priceUpdatedText;
        this.priceData = priceData;
    }

    /**
     * Always returns Unit.INSTANCE; everything else is emitted into the composer as a side effect.
     */
    @Override
    public final Object invoke(Object scopeArg, Object composerArg, Object changedArg) {
        ContentScope scope = (ContentScope) scopeArg;
        Composer composer = (Composer) composerArg;
        int changedFlags = (Integer) changedArg;
        VerticalAlignment centerVertically = Alignments.centerVertically;
        HorizontalArrangement rowArrangement = LayoutKit.rowStart;
        // Throws NullPointerException when the scope is null.
        scope.getClass();
        // When shouldExecute returns false, the whole body is skipped and skipToGroupEnd reuses
        // the previous output of this group.
        if (composer.shouldExecute((changedFlags & 0x11) != 16, changedFlags & 1)) {
            BaseModifier modifier = BaseModifier.INSTANCE;
            // The outer column gets 20 of padding and a vertical scroll whose state rememberScroll
            // keeps in a composer slot, so the scroll position survives recomposition.
            Modifier columnModifier = LayoutKit.verticalScroll(LayoutExtras.padding(modifier, 20.0F), LayoutKit.rememberScroll(composer));
            VerticalArrangement columnArrangement = LayoutKit.columnTop;
            HorizontalAlignment startHorizontally = Alignments.startHorizontally;
            ColumnMeasurement columnPolicy = Columns.measurePolicy(columnArrangement, startHorizontally, composer, 0);
            // Every node below is set up from the same four values: measure policy, current
            // composition locals, composite key hash and the materialized modifier.
            int keyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap locals = composer.getCurrentCompositionLocalMap();
            Modifier materialized = Materializer.materialize(composer, columnModifier);
            UiNodes.INSTANCE.getClass();
            NodeConstructor factory = UiNodeSetters.constructor;
            composer.startReusableNode();
            // While inserting, a new node is built with the factory; otherwise the node already at
            // this position is reused and the setters below update it.
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeSetter setMeasurePolicy = UiNodeSetters.setMeasurePolicy;
            NodeUpdates.set(setMeasurePolicy, composer, columnPolicy);
            NodeSetter setLocals = UiNodeSetters.setLocals;
            NodeUpdates.set(setLocals, composer, locals);
            Integer keyHashValue = keyHash;
            NodeSetter setKeyHash = UiNodeSetters.setKeyHash;
            NodeUpdates.setKeyHash(composer, keyHashValue, setKeyHash);
            NodeCheck checkNode = UiNodeSetters.checkNode;
            NodeUpdates.runCheck(composer, checkNode);
            NodeSetter setModifier = UiNodeSetters.setModifier;
            NodeUpdates.set(setModifier, composer, materialized);

            // En-tête : colonne titre/adresse et bouton icône
            Modifier headerModifier = Sizing.fillMaxWidth(modifier, 1.0F);
            // The header row aligns its children to the top; its node stays open until after the
            // icon button is emitted.
            RowMeasurement headerPolicy = Rows.measurePolicy(rowArrangement, Alignments.topVertically, composer, 48);
            int headerKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap headerLocals = composer.getCurrentCompositionLocalMap();
            Modifier headerMaterialized = Materializer.materialize(composer, headerModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdates.set(setMeasurePolicy, composer, headerPolicy);
            NodeUpdates.set(setLocals, composer, headerLocals);
            UpdateHelpers.setKeyHashAndCheck(headerKeyHash, composer, setKeyHash, composer, checkNode);
            NodeUpdates.set(setModifier, composer, headerMaterialized);

            // The title column is given a LayoutWeight of 1.0 with true, so it shares the header
            // row with the icon button.
            LayoutWeight titleColumnWeight = new LayoutWeight(1.0F, true);
            ColumnMeasurement titleColumnPolicy = Columns.measurePolicy(columnArrangement, startHorizontally, composer, 0);
            int titleColumnKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap titleColumnLocals = composer.getCurrentCompositionLocalMap();
            Modifier titleColumnMaterialized = Materializer.materialize(composer, titleColumnWeight);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdates.set(setMeasurePolicy, composer, titleColumnPolicy);
            NodeUpdates.set(setLocals, composer, titleColumnLocals);
            UpdateHelpers.setKeyHashAndCheck(titleColumnKeyHash, composer, setKeyHash, composer, checkNode);
            NodeUpdates.set(setModifier, composer, titleColumnMaterialized);

            Modifier titleRowModifier = Sizing.fillMaxWidth(modifier, 1.0F);
            RowMeasurement titleRowPolicy = Rows.measurePolicy(rowArrangement, centerVertically, composer, 48);
            int titleRowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
            CompositionLocalMap titleRowLocals = composer.getCurrentCompositionLocalMap();
            Modifier titleRowMaterialized = Materializer.materialize(composer, titleRowModifier);
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            NodeUpdates.set(setMeasurePolicy, composer, titleRowPolicy);
            NodeUpdates.set(setLocals, composer, titleRowLocals);
            UpdateHelpers.setKeyHashAndCheck(titleRowKeyHash, composer, setKeyHash, composer, checkNode);
            NodeUpdates.set(setModifier, composer, titleRowMaterialized);

            // The station name is drawn at 26 sp in bold, in the primary color read from the theme
            // colors local.
            long titleSize = UiText.sp(26);
            TextWeight bold = TextWeight.BOLD;
            ProvidableCompositionLocal colorsKey = ThemeLocals.localColors;
            long titleColor = ((ThemeColors) composer.consume(colorsKey)).primary;
            LayoutWeight nameWeight = new LayoutWeight(1.0F, false);
            String stationName = this.stationName;
            Texts.text(stationName, nameWeight, titleColor, titleSize, bold, 0L, null, 0L, 2, false, 1, 0, null, composer, 1597440, 24960, 241576);
            double latitude = this.stationLatitude;
            double longitude = this.stationLongitude;
            LatLng userLocation = this.userLocation;
            // Distance affichée seulement si la position de l'utilisateur et celle de la station sont connues
            if (userLocation != null && !Double.isNaN(latitude) && !Double.isNaN(longitude)) {
                // Each branch opens a group with its own key so the composer can tell which branch
                // ran; both are closed by the endReplaceGroup() below.
                composer.startReplaceGroup(-468018726);
                // An 8-wide spacer separates the name from the distance text.
                Spacers.spacer(composer, Sizing.width(modifier, 8.0F));
                String distanceLabel = UiText.stringResource(R.string.popup_st_dist, composer);
                double userLatitude = userLocation.getLatitude();
                double userLongitude = userLocation.getLongitude();
                Object[] formatArgs = new Object[1];
                float[] results = new float[1];
                // distanceBetween writes the distance in meters into results[0], so the array
                // needs at least one entry.
                Location.distanceBetween(userLatitude, userLongitude, latitude, longitude, results);
                // Example: 12345 m becomes 12.345 km.
                float distanceKm = results[0] / 1000.0F;
                // Locale.FRANCE gives a decimal comma, so 12.345 is printed as "12,3 km".
                Locale locale = Locale.FRANCE;
                formatArgs[0] = distanceKm;
                // The text is the distance label resource and the formatted distance, joined by a
                // space and wrapped in parentheses.
                String distanceText = "(" + distanceLabel + " " + String.format(locale, "%.1f km", Arrays.copyOf(formatArgs, 1)) + ")";
                long distanceColor = ((ThemeColors) composer.consume(colorsKey)).primary;
                long distanceSize = UiText.sp(14);
                TextWeight medium = TextWeight.MEDIUM;
                Texts.text(distanceText, LayoutKit.padding(modifier, 2.0F, 1), distanceColor, distanceSize, medium, 0L, null, 0L, 0, false, 0, 0, null, composer, 1597488, 0, 262056);
            } else {
                composer.startReplaceGroup(-474455969);
            }
            composer.endReplaceGroup();
            // Closes the title row that holds the name and the distance.
            composer.endNode();
            String address = this.address;
            // A null address is replaced by the unknown-address string resource, so some text is
            // always shown.
            if (address == null) {
                composer.startReplaceGroup(578001613);
                address = UiText.stringResource(R.string.popup_st_unknown_addr, composer);
            } else {
                composer.startReplaceGroup(578001148);
            }
            composer.endReplaceGroup();
            long gray = Palette.gray;
            // The address is drawn in gray at 13 sp.
            Texts.text(address, null, gray, UiText.sp(13), null, 0L, null, UiText.sp(15), 2, false, 2, 0, null, composer, 24960, 25008, 239594);
            // Closes the title column; the icon button that follows becomes the header row's
            // second child.
            composer.endNode();
            // The action is created only while the slot is still empty; later compositions reuse
            // it as is, whatever infoSheetOpen is then.
            Object buttonAction = composer.rememberedValue();
            Object emptySlot = ComposerConstants.EMPTY;
            if (buttonAction == emptySlot) {
                buttonAction = new StateLambda(this.infoSheetOpen, 20);
                composer.updateRememberedValue(buttonAction);
            }
            // The remembered action is cast to Function0 and passed to the icon button with the
            // trailing icon slot content.
            LayoutExtras.iconButton((Function0) buttonAction, null, false, null, null, IconSlots.trailingIcon, composer, 1572870, 62);
            // Closes the header row; a 20-high spacer then separates it from the content below.
            composer.endNode();
            Spacers.spacer(composer, Sizing.height(modifier, 20.0F));

            // Carte du prix mis en avant
            ValuePair fuelPrice = this.fuelPrice;
            if (fuelPrice != null) {
                composer.startReplaceGroup(1191381648);
                // first is read as the FuelType and second as a Number, so another type in either
                // slot throws ClassCastException.
                FuelType fuel = (FuelType) fuelPrice.first;
                double price = ((Number) fuelPrice.second).doubleValue();
                // The card background comes from the theme's surfaceVariant color.
                CardColorSet cardColors = LayoutKit.cardColors(((ThemeColors) composer.consume(colorsKey)).surfaceVariant, composer);
                // The card has 12-rounded corners. Its content is a PriceCardContent holding this
                // fuel, its price and priceUpdatedText, wrapped by rememberLambda under its own
                // key.
                Cards.card(null, CornerShapes.rounded(12.0F), cardColors, null, Lambdas.rememberLambda(1803310162, new PriceCardContent(fuel, price, this.priceUpdatedText), composer), composer, 196608, 25);
                // This spacer is emitted only together with the card.
                Spacers.spacer(composer, Sizing.height(modifier, 20.0F));
            } else {
                composer.startReplaceGroup(1183612893);
            }
            composer.endReplaceGroup();

            // Liste des carburants disponibles
            ArrayList fuels = this.fuels;
            // An empty list skips the headline, the rows and the trailing spacer all at once.
            boolean noFuels = fuels.isEmpty();
            Context context = this.context;
            boolean longitudeChanged;
            if (!noFuels) {
                composer.startReplaceGroup(1193252653);
                // The headline is drawn in gray at 12 sp in bold, followed by a 10-high spacer.
                Texts.text(UiText.stringResource(R.string.popup_st_fuels_headline, composer), null, gray, UiText.sp(12), bold, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 1597824, 0, 262058);
                Spacers.spacer(composer, Sizing.height(modifier, 10.0F));
                // A nested replace group wraps only the loop and is closed before the trailing
                // spacer.
                composer.startReplaceGroup(38499203);
                int size = fuels.size();
                int index = 0;
                // The size is read once; index is advanced right after the item is fetched.
                while (index < size) {
                    Object item = fuels.get(index);
                    index++;
                    ValuePair entry = (ValuePair) item;
                    FuelType fuelType = (FuelType) entry.first;
                    double fuelPriceValue = ((Number) entry.second).doubleValue();
                    // The date key swaps "_prix" for "_maj" in the fuel's price key, so a key like
                    // "x_prix" becomes "x_maj".
                    String dateKey = Strings.replace(fuelType.priceKey(), "_prix", "_maj");
                    JSONObject json = this.priceData.priceData;
                    // optString returns an empty string for a missing key, and a null JSON object
                    // passes null to parseDate. The formatted result decides below whether a date
                    // line is shown.
                    String dateText = DateHelpers.formatDate(context, DateHelpers.parseDate(json != null ? json.optString(dateKey) : null));
                    // Each fuel gets its own full-width row, built with the same node pattern as
                    // the header.
                    Modifier rowModifier = LayoutExtras.paddingXY(Sizing.fillMaxWidth(modifier, 1.0F), 0.0F, 16.0F, 1);
                    RowMeasurement rowPolicy = Rows.measurePolicy(rowArrangement, centerVertically, composer, 48);
                    int rowKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap rowLocals = composer.getCurrentCompositionLocalMap();
                    Modifier rowMaterialized = Materializer.materialize(composer, rowModifier);
                    UiNodes.INSTANCE.getClass();
                    NodeConstructor rowFactory = UiNodeSetters.constructor;
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(rowFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeSetter rowSetMeasurePolicy = UiNodeSetters.setMeasurePolicy;
                    NodeUpdates.set(rowSetMeasurePolicy, composer, rowPolicy);
                    NodeSetter rowSetLocals = UiNodeSetters.setLocals;
                    NodeUpdates.set(rowSetLocals, composer, rowLocals);
                    Integer rowKeyHashValue = rowKeyHash;
                    NodeSetter rowSetKeyHash = UiNodeSetters.setKeyHash;
                    NodeUpdates.setKeyHash(composer, rowKeyHashValue, rowSetKeyHash);
                    NodeCheck rowCheckNode = UiNodeSetters.checkNode;
                    NodeUpdates.runCheck(composer, rowCheckNode);
                    NodeSetter rowSetModifier = UiNodeSetters.setModifier;
                    NodeUpdates.set(rowSetModifier, composer, rowMaterialized);
                    Modifier iconModifier = Sizing.size(modifier, 8.0F);
                    // changed must run before rememberedValue so that both use their own slots in
                    // a fixed order. A new fuel ordinal, or an empty slot, builds a fresh icon
                    // drawer.
                    boolean fuelChanged = composer.changed(fuelType.ordinal());
                    Object iconDrawer = composer.rememberedValue();
                    if (fuelChanged || iconDrawer == emptySlot) {
                        iconDrawer = new FuelIconDrawer(fuelType, 1);
                        composer.updateRememberedValue(iconDrawer);
                    }
                    // The drawer paints the fuel's icon on a canvas of size 8.
                    DrawKit.canvas(6, (Function1) iconDrawer, composer, iconModifier);
                    // The label box is given a LayoutWeight of 1.0 with true, like the title
                    // column, and holds the name line and the optional date.
                    Modifier labelModifier = LayoutExtras.paddingEdges(modifier, 8.0F, 0.0F, 0.0F, 0.0F, 14).then(new LayoutWeight(1.0F, true));
                    LayoutMeasurement boxPolicy = Boxes.measurePolicy(Alignments.topStart, false);
                    int boxKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap boxLocals = composer.getCurrentCompositionLocalMap();
                    Modifier boxMaterialized = Materializer.materialize(composer, labelModifier);
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(rowFactory);
                    } else {
                        composer.useNode();
                    }
                    NodeUpdates.set(rowSetMeasurePolicy, composer, boxPolicy);
                    NodeUpdates.set(rowSetLocals, composer, boxLocals);
                    UpdateHelpers.setKeyHashAndCheck(boxKeyHash, composer, rowSetKeyHash, composer, rowCheckNode);
                    NodeUpdates.set(rowSetModifier, composer, boxMaterialized);
                    // The label reads as the display name followed by the short name in
                    // parentheses.
                    Texts.text(fuelType.displayName() + " (" + fuelType.shortName() + ")", null, 0L, 0L, TextWeight.MEDIUM, 0L, null, 0L, 0, false, 0, 0, null, composer,
                            1572864, 0, 262078);
                    // An empty date text emits nothing but an empty replace group.
                    if (dateText.length() > 0) {
                        composer.startReplaceGroup(1427215521);
                        long dateSize = UiText.sp(10);
                        long dateColor = Palette.gray;
                        TextWeight normal = TextWeight.NORMAL;
                        Texts.text(dateText, LayoutKit.padding(modifier, 16.0F, 1), dateColor, dateSize, normal, 0L, null, 0L, 0, false, 0, 0, null, composer, 1597872, 0,
                                262056);
                    } else {
                        composer.startReplaceGroup(1416416764);
                    }
                    composer.endReplaceGroup();
                    // Closes the label box; the price text that follows becomes the row's last
                    // child.
                    composer.endNode();
                    // Example: 1.859 is printed with a decimal comma as "1,859 €/L".
                    String priceText = String.format(Locale.FRANCE, "%.3f \u20ac/L",
                            Arrays.copyOf(new Object[]{Double.valueOf(fuelPriceValue)}, 1));
                    TextWeight priceWeight = TextWeight.BOLD;
                    Texts.text(priceText, LayoutKit.padding(modifier, 5.0F, 1), 0L, 0L, priceWeight, 0L, null, 0L, 0, false, 0, 0, null, composer, 1572912, 0,
                            262076);
                    // Closes this fuel's row before the next item starts.
                    composer.endNode();
                }
                // longitudeChanged starts as false on both branches, so it is assigned before the
                // slot check below, which can only set it to true.
                longitudeChanged = false;
                composer.endReplaceGroup();
                Spacers.spacer(composer, Sizing.height(modifier, 20.0F));
            } else {
                longitudeChanged = false;
                composer.startReplaceGroup(1183612893);
            }
            composer.endReplaceGroup();

            // Bouton de navigation vers la station
            String stationLabel = UiText.stringResource(R.string.popup_st_station_name, composer);
            String buttonText = UiText.stringResource(R.string.popup_st_btn_nav, composer);
            Object lastLatitude = composer.rememberedValue();
            boolean latitudeChanged;
            // The previous latitude sits in a slot as a Double. A NaN latitude never compares
            // equal, so it counts as changed on every composition.
            if (lastLatitude instanceof Double && latitude == ((Number) lastLatitude).doubleValue()) {
                latitudeChanged = false;
            } else {
                composer.updateRememberedValue(latitude);
                latitudeChanged = true;
            }
            Object lastLongitude = composer.rememberedValue();
            if (!(lastLongitude instanceof Double) || longitude != ((Number) lastLongitude).doubleValue()) {
                composer.updateRememberedValue(longitude);
                longitudeChanged = true;
            }
            // The bitwise | runs every changed call even after one is true, so each composition
            // consumes the same slots in the same order.
            boolean invalid = latitudeChanged | longitudeChanged | composer.changed(stationLabel) | composer.changed(stationName) | composer.changedInstance(context);
            Object navigateAction = composer.rememberedValue();
            // The navigation action is rebuilt when the coordinates, the station label, the name
            // or the context change, or when the slot is still empty.
            if (invalid || navigateAction == emptySlot) {
                navigateAction = new NavigateAction(latitude, longitude, stationLabel, stationName, context);
                composer.updateRememberedValue(navigateAction);
            }
            // The navigation button is full width and 50 high.
            Buttons.button(buttonText, (Function0) navigateAction, Sizing.height(Sizing.fillMaxWidth(modifier, 1.0F), 50.0F), false, 0L, composer, 384, 24);
            // Closes the outer scrolling column opened at the start of the body.
            composer.endNode();
        } else {
            // Skipping leaves the nodes emitted by the previous composition in place.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
