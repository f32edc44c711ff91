/*
 * Sorts station tag objects into brand groups and sub-brands, and builds per-group counts from
 * station files kept on the device. BRAND_GROUPS is a static, ordered table of 17 groups. Each
 * group has wikidata ids, a group pattern and ordered rules that end in a catch-all. matchBrand
 * takes the first group, then the first rule, that matches, and falls back to the last entry of
 * each. buildHierarchyIndex seeds a zero count for every group and rule, runs matchBrand over the
 * stations in dpt_*.json files, writes the counts as JSON and returns them with the number of
 * entries read.
 */
package unnamed;

import kotlin.text.Charsets;
import kotlin.text.RegexOption;
import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class StationBrandMatcher {
    /**
     * Order is priority: matchBrand stops at the first matching group, so OTHERS, whose pattern is
     * .*, has to stay last. It is also the group ListHelpers.last returns as the fallback.
     */
    public static final List BRAND_GROUPS;

    static {
        List wikidataIds = UiHelpers.listOfVarargs(new String[]{"Q217599", "Q2689639", "Q2940188", "Q2940190", "Q2940187", "Q2940185"});
        // Every specific pattern is case-insensitive. The catch-all .* patterns are built without
        // options because they match any text.
        RegexOption matchOption = RegexOption.IGNORE_CASE;
        // Rules are tried in list order against brand plus name, so specific sub-brands come
        // before the plain .* rule. For example, "carrefour carrefour market" hits the Market rule
        // first.
        BrandRule[] carrefourRuleArray = {new BrandRule("Carrefour Market", new BrandPattern("market", matchOption)), new BrandRule("Carrefour Contact", new BrandPattern("contact", matchOption)), new BrandRule("Carrefour City", new BrandPattern("city", matchOption)), new BrandRule("Carrefour Express", new BrandPattern("express", matchOption)), new BrandRule("Carrefour", new BrandPattern(".*"))};
        List carrefourRules = UiHelpers.listOfVarargs(carrefourRuleArray);
        BrandGroup carrefour = new BrandGroup("CARREFOUR", "Carrefour", wikidataIds, new BrandPattern("carrefour", matchOption), carrefourRules);
        List intermarcheIds = UiHelpers.listOfVarargs(new String[]{"Q3153200", "Q1820565"});
        BrandRule[] intermarcheRuleArray = {new BrandRule("Intermarché Hyper", new BrandPattern("hyper", matchOption)), new BrandRule("Intermarché Super", new BrandPattern("super", matchOption)), new BrandRule("Intermarché Contact", new BrandPattern("contact", matchOption)), new BrandRule("Les Mousquetaires", new BrandPattern("mousquetaire", matchOption)), new BrandRule("Intermarché", new BrandPattern(".*"))};
        List intermarcheRules = UiHelpers.listOfVarargs(intermarcheRuleArray);
        // Because the group pattern includes mousquetaire, brand "Les Mousquetaires" lands here:
        // it misses carrefour, matches mousquetaire, fails the hyper, super and contact rules, and
        // stops at the Les Mousquetaires rule.
        BrandGroup intermarche = new BrandGroup("INTERMARCHE", "Intermarché", intermarcheIds, new BrandPattern("intermarché|intermarche|mousquetaire", matchOption), intermarcheRules);
        List totalIds = UiHelpers.listOfVarargs(new String[]{"Q154037", "Q124568566"});
        BrandRule[] totalRuleArray = {new BrandRule("TotalEnergies Access", new BrandPattern("access", matchOption)), new BrandRule("Elan", new BrandPattern("elan|élan", matchOption)), new BrandRule("TotalEnergies", new BrandPattern(".*"))};
        List totalRules = UiHelpers.listOfVarargs(totalRuleArray);
        // Elan is routed to this group by the group pattern and then given its own rule.
        BrandGroup totalEnergies = new BrandGroup("TOTALENERGIES", "TotalEnergies", totalIds, new BrandPattern("totalenergies|total|elan|élan", matchOption), totalRules);
        List systemeUIds = UiHelpers.listOfVarargs(new String[]{"Q2529029", "Q2522029", "Q138732319"});
        // The \s* in the rules accepts both "superu" and "super u". Hyper U is tested before Super
        // U.
        BrandRule[] systemeURuleArray = {new BrandRule("Hyper U", new BrandPattern("hyper\\s*u", matchOption)), new BrandRule("Super U", new BrandPattern("super\\s*u", matchOption)), new BrandRule("Système U", new BrandPattern(".*"))};
        List systemeURules = UiHelpers.listOfVarargs(systemeURuleArray);
        // ^u$ matches only a brand that is exactly "u", and \butile\b needs utile as a whole word.
        // An earlier group still wins when it matches: brand "Intermarché Super" is claimed by
        // INTERMARCHE before this pattern is tried.
        BrandGroup systemeU = new BrandGroup("SYSTEME_U", "Système U", systemeUIds, new BrandPattern("super\\s*u|hyper\\s*u|u\\s*express|systè?me\\s*u|magasins\\s*u|station\\s*u|\\butile\\b|^u$|\\bu\\s*carburant\\b", matchOption), systemeURules);
        BrandGroup leclerc = new BrandGroup("LECLERC", "E.Leclerc", UiHelpers.singletonListOf("Q1273376"), new BrandPattern("leclerc", matchOption), UiHelpers.singletonListOf(new BrandRule("E.Leclerc", new BrandPattern(".*"))));
        BrandGroup auchan = new BrandGroup("AUCHAN", "Auchan", UiHelpers.singletonListOf("Q758603"), new BrandPattern("auchan", matchOption), UiHelpers.singletonListOf(new BrandRule("Auchan", new BrandPattern(".*"))));
        List essoIds = UiHelpers.listOfVarargs(new String[]{"Q867662", "Q2350336", "Q1776022"});
        BrandRule[] essoRuleArray = {new BrandRule("Esso Express", new BrandPattern("express", matchOption)), new BrandRule("Esso", new BrandPattern(".*"))};
        List essoRules = UiHelpers.listOfVarargs(essoRuleArray);
        BrandGroup esso = new BrandGroup("ESSO", "Esso", essoIds, new BrandPattern("esso", matchOption), essoRules);
        // Groups built with this empty list can only be selected through their pattern, never
        // through a wikidata id.
        List noWikidataIds = EmptyList.INSTANCE;
        BrandGroup netto = new BrandGroup("NETTO", "Netto", noWikidataIds, new BrandPattern("netto", matchOption), UiHelpers.singletonListOf(new BrandRule("Netto", new BrandPattern(".*"))));
        List shellIds = UiHelpers.listOfVarargs(new String[]{"Q110716465", "Q154950"});
        BrandGroup shell = new BrandGroup("SHELL", "Shell", shellIds, new BrandPattern("shell", matchOption), UiHelpers.singletonListOf(new BrandRule("Shell", new BrandPattern(".*"))));
        List bpIds = UiHelpers.singletonListOf("Q152057");
        // The word boundaries require bp to stand as its own word, so "bp station" matches but
        // "abpx" does not.
        BrandGroup bp = new BrandGroup("BP", "BP", bpIds, new BrandPattern("\\bbp\\b", matchOption), UiHelpers.singletonListOf(new BrandRule("BP", new BrandPattern(".*"))));
        List aviaIds = UiHelpers.listOfVarargs(new String[]{"Q300147", "Q124611203", "Q2868738"});
        BrandGroup avia = new BrandGroup("AVIA", "Avia", aviaIds, new BrandPattern("avia", matchOption), UiHelpers.singletonListOf(new BrandRule("Avia", new BrandPattern(".*"))));
        List dyneffIds = UiHelpers.singletonListOf("Q16630266");
        BrandGroup dyneff = new BrandGroup("DYNEFF", "Dyneff", dyneffIds, new BrandPattern("dyneff", matchOption), UiHelpers.singletonListOf(new BrandRule("Dyneff", new BrandPattern(".*"))));
        List as24Ids = UiHelpers.singletonListOf("Q2819394");
        BrandGroup as24 = new BrandGroup("AS24", "AS 24", as24Ids, new BrandPattern("as\\s*24|as24", matchOption), UiHelpers.singletonListOf(new BrandRule("AS 24", new BrandPattern(".*"))));
        List vitoIds = UiHelpers.singletonListOf("Q62536473");
        BrandGroup vito = new BrandGroup("VITO", "ViTO", vitoIds, new BrandPattern("vito", matchOption), UiHelpers.singletonListOf(new BrandRule("ViTO", new BrandPattern(".*"))));
        List eniIds = UiHelpers.listOfVarargs(new String[]{"Q565594", "Q377915"});
        BrandRule[] eniRuleArray = {new BrandRule("Agip", new BrandPattern("agip", matchOption)), new BrandRule("Eni", new BrandPattern(".*"))};
        List eniRules = UiHelpers.listOfVarargs(eniRuleArray);
        BrandGroup eni = new BrandGroup("ENI", "Eni", eniIds, new BrandPattern("eni|agip", matchOption), eniRules);
        List casinoIds = UiHelpers.listOfVarargs(new String[]{"Q89029184", "Q2670967", "Q2181426", "Q2818601", "Q7937525"});
        // The rule is chosen only after the group, so when several chain names appear, the order
        // here decides the sub-brand. Géant is checked before Spar and the rest.
        BrandRule[] casinoRuleArray = {new BrandRule("Géant Casino", new BrandPattern("géant|geant", matchOption)), new BrandRule("Spar", new BrandPattern("spar", matchOption)), new BrandRule("Vival", new BrandPattern("vival", matchOption)), new BrandRule("Leader Price", new BrandPattern("leader\\s*price", matchOption)), new BrandRule("Monoprix", new BrandPattern("monoprix", matchOption)), new BrandRule("Franprix", new BrandPattern("franprix", matchOption)), new BrandRule("8 à Huit", new BrandPattern("8\\s*à\\s*huit|huit\\s*à\\s*8", matchOption)), new BrandRule("Casino", new BrandPattern(".*"))};
        List casinoRules = UiHelpers.listOfVarargs(casinoRuleArray);
        BrandGroup casino = new BrandGroup("CASINO", "Casino", casinoIds, new BrandPattern("casino|spar|vival|leader\\s*price|monoprix|franprix|8\\s*à\\s*huit", matchOption), casinoRules);
        // The .* pattern finds a match in any string, including an empty one, so the group loop
        // always stops here at the latest.
        BrandGroup others = new BrandGroup("OTHERS", "Other retailers", noWikidataIds, new BrandPattern(".*"), UiHelpers.singletonListOf(new BrandRule("Other retailers", new BrandPattern(".*"))));
        // The array size equals the number of groups, and the index of each group is its priority.
        BrandGroup[] brandGroups = new BrandGroup[17];
        brandGroups[0] = carrefour;
        brandGroups[1] = intermarche;
        brandGroups[2] = totalEnergies;
        brandGroups[3] = systemeU;
        brandGroups[4] = leclerc;
        brandGroups[5] = auchan;
        brandGroups[6] = esso;
        brandGroups[7] = netto;
        brandGroups[8] = shell;
        brandGroups[9] = bp;
        brandGroups[10] = avia;
        brandGroups[11] = dyneff;
        brandGroups[12] = as24;
        brandGroups[13] = vito;
        brandGroups[14] = eni;
        brandGroups[15] = casino;
        brandGroups[16] = others;
        BRAND_GROUPS = UiHelpers.listOfVarargs(brandGroups);
    }


    /**
     * Returns the group's canonical name, the chosen rule's name and the group key for one tag
     * object. Absent tags read as empty strings.
     */
    public static BrandMatch matchBrand(JSONObject tags) {
        // optString with a "" default turns a missing key into an empty string, and each value is
        // trimmed before use.
        String wikidataId = StringHelpers.trim(tags.optString("brand:wikidata", "")).toString();
        String brand = StringHelpers.trim(tags.optString("brand", "")).toString();
        String operator = StringHelpers.trim(tags.optString("operator", "")).toString();
        String name = StringHelpers.trim(tags.optString("name", "")).toString();
        // Locale.ROOT keeps lowercasing the same on every device locale, so matching does not vary
        // by region.
        String brandLower = StringHelpers.trim(brand).toString().toLowerCase(Locale.ROOT);
        // Brand, operator and name are joined with single spaces. Brand "", operator "Total", name
        // "Relais" give " total relais". This text is used only when the brand is empty.
        String combinedLower = (StringHelpers.trim(brand).toString() + " " + StringHelpers.trim(operator).toString() + " " + StringHelpers.trim(name).toString()).toLowerCase(Locale.ROOT);
        // First group matching the wikidata id, else the brand, else (without a brand) brand, operator and name together
        BrandGroup brandGroup = null;
        // The three tests run group by group, so an earlier group matched by brand text wins over
        // a later group matched only by wikidata id.
        Iterator groupIterator = BRAND_GROUPS.iterator();
        while (true) {
            if (!groupIterator.hasNext()) {
                break;
            }
            BrandGroup group = (BrandGroup) groupIterator.next();
            // An empty wikidata id never counts as a match, and ids are compared by exact
            // equality.
            if (wikidataId.length() <= 0 || !group.wikidataIds.contains(wikidataId)) {
                // find() lets the pattern hit anywhere in the brand, so "carrefour market" matches
                // "carrefour". A non-empty brand that matches no specific group, such as "foo",
                // falls to OTHERS through its .* pattern.
                if (brandLower.length() <= 0 || !group.pattern.regex.matcher(brandLower).find()) {
                    // The combined text is consulted only when the brand is empty. Operator and
                    // name can then pick the group, for example operator "Esso".
                    if (brandLower.length() == 0 && group.pattern.regex.matcher(combinedLower).find()) {
                        brandGroup = group;
                        break;
                    }
                } else {
                    brandGroup = group;
                    break;
                }
            } else {
                brandGroup = group;
                break;
            }
        }
        if (brandGroup == null) {
            // The same OTHERS group the loop would reach through its catch-all pattern.
            brandGroup = (BrandGroup) ListHelpers.last(BRAND_GROUPS);
        }
        // Rule matching uses brand and name but not operator. Brand "Carrefour" with name
        // "Carrefour Market Lyon" gives "carrefour carrefour market lyon", which the Market rule
        // matches first.
        String brandAndNameLower = (StringHelpers.trim(brand).toString() + " " + StringHelpers.trim(name).toString()).toLowerCase(Locale.ROOT);
        Iterable rules = ListHelpers.asIterable(brandGroup.rules);
        // Each group's last rule is its .* catch-all, held here as the final fallback.
        BrandRule lastRule = (BrandRule) ListHelpers.last(brandGroup.rules);
        BrandRule brandRule;
        Iterator ruleIterator = rules.iterator();
        while (true) {
            if (!ruleIterator.hasNext()) {
                brandRule = null;
                break;
            }
            BrandRule rule = (BrandRule) ruleIterator.next();
            if (rule.pattern.regex.matcher(brandAndNameLower).find()) {
                brandRule = rule;
                break;
            }
        }
        if (brandRule == null) {
            // Only when the brand is blank are the rules retried on the combined text, which
            // includes the operator.
            if (StringHelpers.trim(brand).toString().length() == 0) {
                Iterator fallbackIterator = rules.iterator();
                while (true) {
                    if (!fallbackIterator.hasNext()) {
                        brandRule = null;
                        break;
                    }
                    BrandRule rule = (BrandRule) fallbackIterator.next();
                    if (rule.pattern.regex.matcher(combinedLower).find()) {
                        brandRule = rule;
                        break;
                    }
                }
            }
            if (brandRule == null) {
                brandRule = lastRule;
            }
        }
        // The rule name returned here is the key buildHierarchyIndex uses to find the per-rule
        // counter.
        return new BrandMatch(brandGroup.canonicalName, brandRule.name, brandGroup.key);
    }

    /**
     * Any exception, including IO and JSON errors, escapes unchecked through rethrowUnchecked. A
     * malformed file therefore aborts the whole build, and nothing is written.
     */
    public static HierarchyIndex buildHierarchyIndex(Context context) {
        try {
            // LinkedHashMap keeps the BRAND_GROUPS order, so the returned map lists groups by
            // priority.
            LinkedHashMap groupStatsByKey = new LinkedHashMap();
            for (BrandGroup brandGroup : (List<BrandGroup>) BRAND_GROUPS) {
                GroupStats groupStats = new GroupStats(brandGroup.key, brandGroup.canonicalName);
                Iterator it = brandGroup.rules.iterator();
                while (it.hasNext()) {
                    String ruleName = ((BrandRule) it.next()).name;
                    // Every rule starts at zero, so rules and groups with no stations still appear
                    // in the output.
                    groupStats.children.put(ruleName, new ChildStats(ruleName));
                }
                groupStatsByKey.put(brandGroup.key, groupStats);
            }
            // listFiles returns null when the directory cannot be listed. In that case no stations
            // are counted, but the index is still written with zeros.
            File[] files = context.getFilesDir().listFiles();
            // Counts every array entry read, including entries later skipped for lacking the
            // reference tag.
            int i = 0;
            if (files != null) {
                ArrayList matchingFiles = new ArrayList();
                for (File file : files) {
                    // matches() tests the whole name: "dpt_75.json" is accepted, while "dpt_.json"
                    // and "dpt_75.json.bak" are not.
                    if (file.isFile() && Pattern.compile("dpt_.+\\.json").matcher(file.getName()).matches()) {
                        matchingFiles.add(file);
                    }
                }
                int size = matchingFiles.size();
                int fileIndex = 0;
                while (fileIndex < size) {
                    Object element = matchingFiles.get(fileIndex);
                    fileIndex++;
                    File stationFile = (File) element;
                    // Each file is read as UTF-8, and try-with-resources closes the reader even
                    // when parsing throws.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(stationFile), Charsets.UTF_8), 8192)) {
                        // The whole file has to parse as one JSON array, and getJSONObject throws
                        // if an element is not an object.
                        JSONArray stations = new JSONArray(ReadingHelpers.readText(reader));
                        int length = stations.length();
                        for (int index = 0; index < length; index++) {
                            JSONObject station = stations.getJSONObject(index);
                            i++;
                            // Tags nested under "tags" are used when present. Otherwise the entry
                            // itself is treated as the tag object.
                            JSONObject tags = station.optJSONObject("tags");
                            if (tags != null) {
                                station = tags;
                            }
                            // Only entries with a non-null, non-blank reference value are
                            // classified. A value of "" or "  " is skipped.
                            if (station.has("ref:FR:prix-carburants") && !station.isNull("ref:FR:prix-carburants") && StringHelpers.trim(station.optString("ref:FR:prix-carburants")).toString().length() > 0) {
                                BrandMatch brandMatch = matchBrand(station);
                                GroupStats matchedGroup = (GroupStats) groupStatsByKey.get(brandMatch.groupKey);
                                if (matchedGroup != null) {
                                    // The group total grows for every classified station, even if
                                    // the rule lookup below finds nothing.
                                    matchedGroup.totalStations++;
                                    ChildStats childStats = (ChildStats) matchedGroup.children.get(brandMatch.brandName);
                                    if (childStats != null) {
                                        childStats.count++;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Produces {"groups": {KEY: {"canonicalName", "totalStations", "children": {ruleName:
            // {"count"}}}}}, with one child per rule seeded above.
            JSONObject root = new JSONObject();
            JSONObject groupsJson = new JSONObject();
            for (Map.Entry entry : (Set<Map.Entry>) groupStatsByKey.entrySet()) {
                String groupKey = (String) entry.getKey();
                GroupStats groupStats = (GroupStats) entry.getValue();
                JSONObject childrenJson = new JSONObject();
                for (Map.Entry childEntry : (Set<Map.Entry>) groupStats.children.entrySet()) {
                    String childName = (String) childEntry.getKey();
                    ChildStats childStats = (ChildStats) childEntry.getValue();
                    JSONObject childJson = new JSONObject();
                    childJson.put("count", childStats.count);
                    childrenJson.put(childName, childJson);
                }
                JSONObject groupJson = new JSONObject();
                groupJson.put("canonicalName", groupStats.canonicalName);
                groupJson.put("totalStations", groupStats.totalStations);
                groupJson.put("children", childrenJson);
                groupsJson.put(groupKey, groupJson);
            }
            root.put("groups", groupsJson);
            // The index goes to station_hierarchy_index.json in the same files directory that was
            // scanned.
            FileIo.writeText(new File(context.getFilesDir(), "station_hierarchy_index.json"), root.toString());
            // Returns the in-memory counts together with the number of entries read across all
            // files.
            return new HierarchyIndex(groupStatsByKey, i);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
