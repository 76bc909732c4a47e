/*
 * Yields a directory's children before the directory itself, the order FileDeleter relies on.
 * Listing happens lazily on the first next call. If onEnter rejects the directory, nothing is
 * returned, not even the directory. A failed listing calls onFail and still yields the directory.
 * After the directory, onLeave fires and null ends the node.
 */
package app.io.walk

import java.io.File

class BottomUpDirectoryNode(private val owner: FileTreeIterator, rootDir: File) :
    DirectoryNode(rootDir) {
    private var rootVisited = false
    private var children: Array<File>? = null
    private var index = 0
    private var listFailed = false

    override fun next(): File? {
        val walk = owner.walk
        if (!listFailed && children == null) {
            if (walk.shouldVisitDirectory(root)) {
                children = root.listFiles()
                if (children == null) {
                    walk.onFail?.invoke(root, AccessDeniedException(root, reason = "Cannot list files in a directory"))
                    listFailed = true
                }
            } else {
                return null
            }
        }
        val c = children
        return if (c != null && index < c.size) {
            c[index++]
        } else if (!rootVisited) {
            rootVisited = true
            root
        } else {
            walk.onLeave?.invoke(root)
            null
        }
    }
}
