/*
 * Yields the walk's files depth-first from a stack holding one node per open directory.
 * computeNext pulls from the top node, pops exhausted ones, and pushes a node per subdirectory,
 * which then yields that directory as its root.
 */
package app.io.walk

import java.io.File
import java.util.ArrayDeque

class FileTreeIterator(val walk: FileTreeWalk) : AbstractIterator<File>() {
    val stack = ArrayDeque<FileNode>()

    init {
        when {
            walk.start.isDirectory -> stack.push(createNode(walk.start))
            walk.start.isFile -> stack.push(SingleFileNode(walk.start))
            else -> done()
        }
    }

    fun createNode(file: File): DirectoryNode = when (walk.direction) {
        FileWalkDirection.TOP_DOWN -> TopDownDirectoryNode(this, file)
        FileWalkDirection.BOTTOM_UP -> BottomUpDirectoryNode(this, file)
    }

    override fun computeNext() {
        var file: File? = null
        while (true) {
            val top = stack.peek() ?: break
            file = top.next()
            if (file == null) {
                stack.pop()
            } else if (file == top.root || !file.isDirectory || stack.size >= walk.maxDepth) {
                break
            } else {
                stack.push(createNode(file))
            }
        }
        file?.let { setNext(it) } ?: done()
    }
}
