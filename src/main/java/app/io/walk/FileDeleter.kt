/*
 * Deletes each entry of a bottom-up walk, so a directory's contents are attempted before the
 * directory itself. A failed delete does not stop the walk.
 */
package app.io.walk

import java.io.File

open class FileDeleter {
    companion object {
        @JvmStatic
        fun deleteRecursively(f: File) {
            var res = true
            for (file in FileTreeWalk(f, FileWalkDirection.BOTTOM_UP, null, null, null)) {
                if (file.delete() || !file.exists()) continue
                res = false
            }
        }
    }
}
