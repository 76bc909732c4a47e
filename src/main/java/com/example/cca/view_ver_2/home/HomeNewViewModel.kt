/*
 * Holds the home screen's state and exposes it as read-only LiveData backed by private mutable
 * fields: the current tab, the selected default AI service, feature tools, recent chats, a picked
 * image path and a purchase flag. Lists come from JSON strings in AppPreferences, decoded with
 * Gson, and recent chats come from DBManager. setup() fills listDefaultService, so it must run
 * before setCurrentAiService(), which searches that list. A picked image flows from
 * handleGetImageInput (decode, rotate, compress, post path) to moveToFileImage (copy into app
 * storage), which then calls removeImagePicker to delete the temporary file and clear the path.
 */
package com.example.cca.view_ver_2.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.example.cca.CCApplication
import com.example.cca.common.BaseViewModel
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.DBManager
import com.example.cca.model.database_model.ConversationBotModel
import com.example.cca.model.network_model.BotModel
import com.example.cca.network.repository.BotService
import com.example.cca.thirdparty.saveUriToFile
import com.google.gson.Gson
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.format
import id.zelory.compressor.constraint.quality
import id.zelory.compressor.constraint.resolution
import id.zelory.compressor.constraint.size
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeNewViewModel : BaseViewModel() {

    /**
     * Created only once per view model, in setup(), with this view model passed to it.
     */
    private var botService: BotService? = null

    var hasSpeechClosed = false

    private val _currentTab = MutableLiveData(0)
    val currentTab: LiveData<Int> = _currentTab

    private val _currentAIService = MutableLiveData<BotModel>()
    val currentAIService: LiveData<BotModel> = _currentAIService
    /**
     * Set to "" when no service in listDefaultService matches the stored id.
     */
    var nameCurrentDefaultService = ""
    var listDefaultService = ArrayList<BotModel>()

    private val _featureToolsData = MutableLiveData<ArrayList<BotModel>>()
    val featureToolsData: LiveData<ArrayList<BotModel>> = _featureToolsData

    private val _recentChat = MutableLiveData<ArrayList<ConversationBotModel>>()
    val recentChat: LiveData<ArrayList<ConversationBotModel>> = _recentChat
    var textSend = ""

    private val _imagePicker = MutableLiveData<String?>()
    val imagePicker : LiveData<String?> = _imagePicker

    private val _hasPurchased = MutableLiveData<Boolean>()
    val hasPurchased : LiveData<Boolean> = _hasPurchased

    /**
     * Decoding runs on the IO dispatcher, so the result is delivered with postValue. An empty
     * preference string posts nothing and leaves the previous value in place.
     */
    fun getFeatureToolsData_2() {
        viewModelScope.launch(Dispatchers.IO) {
            if (AppPreferences.listFeatureToolsData.isEmpty()) {
                return@launch
            } else {
                val resultList = Gson().fromJson(
                    AppPreferences.listFeatureToolsData,
                    Array<BotModel>::class.java
                ).toCollection(ArrayList())
                _featureToolsData.postValue(resultList)
            }
        }
    }

    /**
     * The query runs on the caller's thread and returns at most 5 conversations.
     */
    fun getRecentChat_2() {
        _recentChat.value?.clear()
        _recentChat.postValue(
            DBManager.getLimitConversationBots(5).toCollection(ArrayList())
        )
    }

    fun handleGetImageInput(uri: Uri, context: Context) {
        // The job is stored so that removeImagePicker can cancel an image that is still being
        // processed.
        job = viewModelScope.launch(Dispatchers.IO) {
            try {
                // Decode the Bitmap from the URI
                val bitmap = context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    BitmapFactory.decodeStream(inputStream)
                } ?: throw IOException("Cannot load bitmap from URI")

                // Fix orientation if needed
                val rotation = context.contentResolver.openInputStream(uri)?.use { inputStream ->
                    val exif = ExifInterface(inputStream)
                    // The stream is opened a second time because decoding has used up the first
                    // one. A missing tag reads as ORIENTATION_NORMAL, and only the three pure
                    // rotations give a nonzero angle; any other value gives 0.
                    when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                        ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                        ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                        ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                        else -> 0f
                    }
                } ?: 0f
                val matrix = Matrix().apply { postRotate(rotation) }
                // With a 90 degree rotation, a 4000x3000 bitmap becomes 3000x4000, and filter=true
                // smooths the result.
                val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)

                // Create a file from the rotated Bitmap
                val filePath = saveUriToFile(rotatedBitmap) ?: ""

                // Compress image
                val compressedFile = Compressor.compress(context, File(filePath)){
                    // Output is held within 1024x1024, encoded as JPEG starting at quality 100,
                    // with the size constraint aiming for about 1,000,000 bytes.
                    resolution(1024, 1024)
                    quality(100)
                    format(Bitmap.CompressFormat.JPEG)
                    size(1_000_000)
                }

                // Clean up
                File(filePath).delete()

                // Post result on the main thread
                withContext(Dispatchers.Main) {
                    setImagePicker(compressedFile.path)
                }
            } catch (e: IOException) {
                // Failures are only logged, so imagePicker keeps its previous value.
                Log.e("HomeNewViewModel", "IO error: ${e.message}")
            } catch (e: Exception) {
                Log.e("HomeNewViewModel", "Unexpected error: ${e.message}")
            }
        }
    }

    /**
     * Returns the absolute path of the copy, or "" when no image is set or its file is gone.
     */
    fun moveToFileImage(): String {
        _imagePicker.value?.let {
            // mkdir creates only this single folder inside filesDir.
            val dirImage = File(CCApplication.appInstance.filesDir, "image_picker_user")
            if (!dirImage.exists()) {
                dirImage.mkdir()
            }

            // Create input file
            val inputFile = File(it)

            // Create output file
            val outputFile = File(dirImage, "user_${System.currentTimeMillis()}.png")

            // Check if the file exists before copying
            if (inputFile.exists()) {
                // copyTo does not overwrite and throws if a file with the same millisecond name
                // already exists.
                inputFile.copyTo(outputFile)
                // Runs only after the copy succeeds, so the source file is deleted only when a
                // copy exists.
                removeImagePicker()
                return outputFile.absolutePath
            } else {
                // Handle the case where the file doesn't exist
                return ""
            }
        }
        return ""
    }


    fun removeImagePicker() {
        if (textSend.isEmpty()) textSend = ""
        _imagePicker.value?.let{
            File(it).delete()
        }


        // The check confirms that job was ever assigned before it is read, and an active image job
        // is cancelled so it is not left running after the picker is cleared.
        if (isInitializedJob() && job.isActive) job.cancel()
        // postValue applies the null later, so reading value right after this call may still
        // return the old path.
        _imagePicker.postValue(null)
    }

    open fun setCurrentAiService() {
        Log.e("setCurrentAiService", "setCurrentAiService called !!")
        // Matches on id against the stored default. When nothing matches, no value is posted and
        // the LiveData keeps the earlier service.
        val aiService = listDefaultService.find { it.id == AppPreferences.currentDefaultService }
        nameCurrentDefaultService = aiService?.name ?: ""
        Log.e("setCurrentAiService", "setCurrentAiService result: ${aiService?.id}")
        aiService?.let {
            _currentAIService.postValue(it)
        }
    }


    open fun setCurrentTab(Tab: Int) {
        // postValue lets this be called from any thread.
        _currentTab.postValue(Tab)
    }

    open fun setHasPurchased(value : Boolean) {
        _hasPurchased.postValue(value)
    }

    open fun setImagePicker(path : String) {
        _imagePicker.postValue(path)
    }

    open fun setup() {
        if (botService == null) {
            botService = BotService(this)
        }

        // An empty preference string leaves the existing listDefaultService untouched.
        if (AppPreferences.listDefaultService.isNotEmpty()) {
            val resultList = Gson().fromJson(
                AppPreferences.listDefaultService,
                Array<BotModel>::class.java
            ).toCollection(ArrayList())
            listDefaultService  = resultList
        }
    }

}
