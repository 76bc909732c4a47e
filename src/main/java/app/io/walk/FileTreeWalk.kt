/*
 * Describes a lazy walk from start: its direction, optional enter, leave and fail hooks, and a
 * depth limit. Each iteration starts afresh, and a missing onEnter lets every directory be
 * entered.
 */
package app.io.walk

import java.io.File

class FileTreeWalk(
    val start: File,
    val direction: FileWalkDirection = FileWalkDirection.TOP_DOWN,
    val onEnter: ((File) -> Boolean)?,
    val onLeave: ((File) -> Unit)?,
    val onFail: ((File, AccessDeniedException) -> Unit)?,
    val maxDepth: Int = Int.MAX_VALUE,
) : Sequence<File> {
    override fun iterator(): Iterator<File> = FileTreeIterator(this)

    fun shouldVisitDirectory(dir: File) = onEnter?.invoke(dir) ?: true
}
