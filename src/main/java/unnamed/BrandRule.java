package unnamed;

/** A sub-brand of a BrandGroup: its name and the pattern searched in brand and name. */
public final class BrandRule {
    public final String name;
    public final BrandPattern pattern;

    public BrandRule(String name, BrandPattern pattern) {
        this.name = name;
        this.pattern = pattern;
    }
}
