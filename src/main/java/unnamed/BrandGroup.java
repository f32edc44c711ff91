package unnamed;

import java.util.List;

/** A retailer group of StationBrandMatcher.BRAND_GROUPS: key, display name, Wikidata ids, group pattern and sub-brand rules. */
public final class BrandGroup {
    public final String key;
    public final String canonicalName;
    public final List wikidataIds;
    public final BrandPattern pattern;
    public final List rules;

    public BrandGroup(String key, String canonicalName, List wikidataIds, BrandPattern pattern, List rules) {
        this.key = key;
        this.canonicalName = canonicalName;
        this.wikidataIds = wikidataIds;
        this.pattern = pattern;
        this.rules = rules;
    }
}
