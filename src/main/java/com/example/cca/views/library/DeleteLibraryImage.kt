/*
 * Deletes one library image everywhere it is recorded: the file on disk, its MediaStore row, and
 * every GeneratedImageModel whose localPath equals the path, then asks the view model to reload
 * the library. An exception at any step is printed and skips the remaining steps, including the
 * refresh.
 */
package com.example.cca.views.library

import android.content.Context
import android.os.Build
import android.provider.MediaStore
import com.example.cca.manager.RealmConfigHolder
import com.example.cca.model.database_model.GeneratedImageModel
import io.realm.Realm
import java.io.File

suspend fun deleteLibraryImage(
    path: String,
    context: Context,
    viewModel: MyLibraryViewModel,
) {

    try {
        val file = File(path)
        if (file.exists()) {
            file.delete()
        }

        // On Android Q and later, the MediaStore row whose _data column matches the path is also
        // deleted, so gallery queries stop returning it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.contentResolver.delete(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "_data = ?",
                arrayOf(path)
            )
        }

        val localRealm = Realm.getInstance(RealmConfigHolder.realmConfiguration)
        localRealm.executeTransaction { transactionRealm ->
            transactionRealm.where(GeneratedImageModel::class.java)
                .equalTo("localPath", path)
                .findAll()
                .deleteAllFromRealm()
        }
        localRealm.close()

        viewModel.refreshLibrary(context)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
