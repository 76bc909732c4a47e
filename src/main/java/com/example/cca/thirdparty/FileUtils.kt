package com.example.cca.thirdparty

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.File
import kotlin.io.copyTo
import kotlin.io.deleteRecursively

@Throws(Exception::class)
fun File.moveFileOrDirectory(dstDir: File) {
    try {
        // Copy runs first; the source is deleted only after it returns, on the main looper 100 ms
        // later, so a throw here leaves the source untouched.
        this.copyFolder(dstDir)
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            // Xóa file gốc sau khi copy
            this.deleteRecursively()
        }, 100)
    } catch (e: Exception) {
        Log.e("FileUtils", "error = ${e.localizedMessage}")
        throw Exception("Move files failed")
    }
}

/**
 * Copies this file or directory into target/name, recursing per child; any failure is logged and
 * rethrown to the caller.
 */
fun File.copyFolder(target: File) {
    try {
        val des  = File(target, name)
        Log.e("FileUtils", "des = ${des.path}")
        if (this.isDirectory) {
            des.mkdirs()
            // listFiles() returns null on an I/O error or unreadable directory, in which case
            // nothing is copied.
            listFiles()?.forEach { file ->
                Log.e("FileUtils", "file copy = ${file.path}")
                file.copyFolder(des)
            }
        } else {
            // copyTo does not overwrite by default, so an existing destination file throws and is
            // logged and rethrown by the catch below.
            copyTo(des)
        }
    } catch (e: Exception) {
        Log.e("FileUtils", "error = ${e.localizedMessage}")
        throw e
    }
}
// thêm biến new name nếu cần đổi tên folder
fun File.copyFolderWithNewName(target: File, name: String) {
    try {
        val des = File(target, name)
        if (this.isDirectory) {
            listFiles()?.forEach { file ->
                Log.e("FileUtils", "file copy = ${file.path}")
                // Children go through copyFolder, so only this top-level folder is renamed; nested
                // entries keep their own names.
                file.copyFolder(des)
            }
        } else {
            copyTo(des)
        }
    } catch (e: Exception) {
        Log.e("FileUtils", "error = ${e.localizedMessage}")
        throw e
    }
}
