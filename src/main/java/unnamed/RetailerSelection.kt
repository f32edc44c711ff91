package unnamed

import androidx.compose.runtime.mutableStateMapOf

/** Snapshot-backed map of check states (brand group id, or "groupId_entryName", to checked). */
class BooleanMap : MutableMap<String, Boolean> by mutableStateMapOf()

/**
 * State of the retailer filter built by MapHelpers.loadStationHierarchy: check states of groups and
 * entries, the groups sorted by station count, the number of selectable rows and the actions.
 */
class RetailerSelection(
    @JvmField val groupStates: BooleanMap,
    @JvmField val entryStates: BooleanMap,
    @JvmField val retailers: List<*>,
    @JvmField val totalCount: Int,
    @JvmField val groupToggle: (String) -> Unit,
    @JvmField val entryToggle: (String, String) -> Unit,
    @JvmField val selectAll: () -> Unit,
    @JvmField val clearAll: () -> Unit,
) {
    /** Checked rows, counted like totalCount: a single-entry group once, others per entry plus the group. */
    fun selectedCount(): Int = retailers.sumOf { g ->
        g as BrandGroup
        val group = if (groupStates[g.key] == true) 1 else 0
        if (g.rules.size == 1) group
        else group + g.rules.count { entryStates[g.key + "_" + (it as BrandRule).name] == true }
    }
}

private fun BooleanMap.setGroup(groupId: String, checked: Boolean) {
    for (key in keys.filter { it.startsWith(groupId + "_") }) put(key, checked)
}

/** Checks a group and all its entries, or unchecks them when all are checked. */
class GroupToggleAction(private val groupStates: BooleanMap, private val entryStates: BooleanMap) : (String) -> Unit {
    override fun invoke(groupId: String) {
        val entries = entryStates.filterKeys { it.startsWith(groupId + "_") }.values
        val checked = if (entries.size > 1) !entries.all { it } else groupStates[groupId] != true
        groupStates[groupId] = checked
        entryStates.setGroup(groupId, checked)
    }
}

/** Flips one entry; its group stays checked while any of its entries is. */
class EntryToggleAction(private val entryStates: BooleanMap, private val groupStates: BooleanMap) : (String, String) -> Unit {
    override fun invoke(groupId: String, entryName: String) {
        val key = groupId + "_" + entryName
        entryStates[key] = entryStates[key] != true
        groupStates[groupId] = entryStates.any { it.key.startsWith(groupId + "_") && it.value }
    }
}

class SelectAllAction(private val groupStates: BooleanMap, private val entryStates: BooleanMap) : () -> Unit {
    override fun invoke() {
        for (key in groupStates.keys.toList()) groupStates[key] = true
        for (key in entryStates.keys.toList()) entryStates[key] = true
    }
}

class ClearAllAction(private val groupStates: BooleanMap, private val entryStates: BooleanMap) : () -> Unit {
    override fun invoke() {
        for (key in groupStates.keys.toList()) groupStates[key] = false
        for (key in entryStates.keys.toList()) entryStates[key] = false
    }
}

/** Sorts a group's rules by their station count in the index, most first. */
class SortByCount(private val kind: Int, private val counts: Map<*, *>) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        ((counts[(b as BrandRule).name] as Int?) ?: 0).compareTo((counts[(a as BrandRule).name] as Int?) ?: 0)
}

/** Sorts the groups by their total station count in the index, most first. */
class SortByTotal(private val kind: Int, private val totals: Map<*, *>) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int =
        ((totals[(b as BrandGroup).key] as Int?) ?: 0).compareTo((totals[(a as BrandGroup).key] as Int?) ?: 0)
}
