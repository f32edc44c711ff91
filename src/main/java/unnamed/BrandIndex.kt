package unnamed

/** matchBrand's answer: the group's canonical name, the sub-brand and the group key. */
class BrandMatch(@JvmField val canonicalName: String, @JvmField val brandName: String, @JvmField val groupKey: String)

class ChildStats(@JvmField val name: String) {
    @JvmField var count = 0
}

/** What buildHierarchyIndex counted: GroupStats by group key, and the stations read. */
class HierarchyIndex(@JvmField val groups: Map<*, *>, @JvmField val stationsRead: Int)
