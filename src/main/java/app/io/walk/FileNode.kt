/*
 * One frame of the walk: next yields files under root until it returns null.
 */
package app.io.walk

import java.io.File

abstract class FileNode(val root: File) {
    abstract fun next(): File?
}
