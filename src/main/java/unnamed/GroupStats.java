package unnamed;

import java.util.LinkedHashMap;

/** Stations counted for one brand group, and per sub-brand (ChildStats by name, in rule order). */
public final class GroupStats {
    public final String key;
    public final String canonicalName;
    public int totalStations;
    public final LinkedHashMap children = new LinkedHashMap();

    public GroupStats(String key, String canonicalName) {
        this.key = key;
        this.canonicalName = canonicalName;
    }
}
