/*
 * Yields its file exactly once; it is used when the walk starts at a file.
 */
package app.io.walk

import java.io.File

class SingleFileNode(rootFile: File) : FileNode(rootFile) {
    private var visited = false
    override fun next(): File? {
        if (visited) return null
        visited = true
        return root
    }
}
