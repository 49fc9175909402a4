package app.files

import java.io.File

/**
 * Iterator that yields the children of a directory first and the directory itself last.
 * Lists all children of a directory upfront, then yields the root itself.
 */
class TopDownWalkIterator(
    private val owner: FileWalkConfig,
    rootDir: File
) : FileWalkBase(rootDir) {

    private var rootVisited = false
    private var children: Array<File>? = null
    private var childIndex = 0

    // Set when listing the children failed
    private var childrenListed = false

    override fun next(): File? {
        // List children on first access
        if (!childrenListed && children == null) {
            // listFiles() returns null when root is not a readable directory. childrenListed then
            // stops further listing, so only root is yielded. An empty array also lists just once.
            children = root.listFiles()
            if (children == null) {
                childrenListed = true
            }
        }

        // Return children first (if list succeeded)
        val c = children
        // Children are yielded as listed and are never descended into.
        if (c != null && childIndex < c.size) {
            return c[childIndex++]
        }

        // Then return root itself
        if (!rootVisited) {
            rootVisited = true
            return root
        }

        // After the root, every call returns null.
        return null
    }
}
