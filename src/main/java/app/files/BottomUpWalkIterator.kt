package app.files

import java.io.File

/**
 * Iterator that yields the root directory first and then its children.
 * The children are listed on the first call after the root was returned.
 */
class BottomUpWalkIterator(
    private val owner: FileWalkConfig,
    rootDir: File
) : FileWalkBase(rootDir) {

    private var rootVisited = false
    private var children: Array<File>? = null
    private var childIndex = 0

    override fun next(): File? {
        if (!rootVisited) {
            rootVisited = true
            // The root comes first and does not depend on listing succeeding.
            return root
        }

        // All children returned
        val c = children
        if (c != null && childIndex >= c.size) {
            return null
        }

        if (c == null) {
            // First access after the root - list children
            children = root.listFiles()
            // A null listing leaves children null, so each later call lists the directory again.
            // An empty listing ends the walk for good.
            if (children.isNullOrEmpty()) {
                return null
            }
        }

        // Here children is non-null and childIndex is below its size.
        return children!![childIndex++]
    }
}
