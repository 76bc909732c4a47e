/*
 * Yields a directory first, then its children, listing them lazily after the directory is
 * returned. If onEnter rejects the directory, the node yields nothing. A failed listing calls
 * onFail, then onLeave, and ends the node; an empty listing just calls onLeave and ends it.
 * Otherwise onLeave fires once index passes the last child.
 */
package app.io.walk

import java.io.File

class TopDownDirectoryNode(private val owner: FileTreeIterator, rootDir: File) :
    DirectoryNode(rootDir) {
    private var rootVisited = false
    private var children: Array<File>? = null
    private var index = 0

    override fun next(): File? {
        val walk = owner.walk
        if (!rootVisited) {
            return if (walk.shouldVisitDirectory(root)) {
                rootVisited = true
                root
            } else null
        }
        val c = children
        if (c == null || index < c.size) {
            if (children == null) {
                children = root.listFiles()
                if (children == null) {
                    walk.onFail?.invoke(root, AccessDeniedException(root, reason = "Cannot list files in a directory"))
                }
            }
            val childrenArray = children
            return if (childrenArray != null && childrenArray.isNotEmpty()) childrenArray[index++] else {
                walk.onLeave?.invoke(root)
                null
            }
        }
        walk.onLeave?.invoke(root)
        return null
    }
}
