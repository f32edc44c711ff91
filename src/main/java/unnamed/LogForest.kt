/*
 * Keeps a lock-guarded list of planted trees and, after each plant, publishes a volatile array
 * copy of it. Readers can then use the snapshot without taking the lock.
 */
package unnamed

import java.util.ArrayList
import java.util.Collections

/** Keeps the planted [LogTree] trees; [plant] adds trees and refreshes [forestSnapshot]. */
object LogForest {

    val rootTree: LogTree = LogTree()

    init {
        ThreadLocal<Any?>()
    }

    val plantedTrees = ArrayList<LogTree?>()

    @Volatile
    var forestSnapshot: Array<LogTree?> = arrayOf()

    fun plant(vararg trees: LogTree?) {
        for (tree in trees) {
            // Every tree is checked before any is added, so a null or rootTree anywhere in the
            // arguments adds none of them.
            require(tree != null) { "trees contained null" }
            require(tree !== rootTree) { "Cannot plant Timber into itself." }
        }
        synchronized(plantedTrees) {
            Collections.addAll(plantedTrees, *trees)
            forestSnapshot = plantedTrees.toTypedArray()
        }
    }
}
