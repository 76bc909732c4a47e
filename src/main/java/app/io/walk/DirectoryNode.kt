/*
 * Common base for the top-down and bottom-up directory nodes the iterator creates.
 */
package app.io.walk

import java.io.File

abstract class DirectoryNode(rootDir: File) : FileNode(rootDir)
