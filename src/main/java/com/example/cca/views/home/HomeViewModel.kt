/*
 * Holds a chat screen's message list and runs its text and speech requests to a remote completion
 * service. setupViewModel must run first: it stores the context and loads every canned message
 * string the list helpers insert. cca signs a Unix timestamp with HMAC-SHA256 and sends the prompt
 * on an IO coroutine, then returns to the main thread. There handlerResponseFromApi picks how the
 * reply is shown: at the reward slot, with a daily free-message decrement, as synthesized audio,
 * or as plain text. Every list change goes through listChat, where type 0 marks the loading row
 * that most helpers strip before adding.
 */
package com.example.cca.views.Home

import android.content.Context
import android.text.format.DateUtils
import android.util.Base64
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.example.cca.CCApplication
import com.example.cca.R
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.manager.Config
import com.example.cca.model.BodyRequest
import com.example.cca.model.BodyRequestTtS
import com.example.cca.model.ChatModel
import com.example.cca.model.Choices
import com.example.cca.model.InputGG
import com.example.cca.model.TextCompletions
import com.example.cca.network.FTApi
import com.example.cca.network.FTRepository
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.example.cca.common.BaseViewModel

class HomeViewModel : BaseViewModel() {

    /**
     * Mirrors AppPreferences.countMessage after each decrement in handlerCheckCountMessage.
     */
    var count: MutableLiveData<Int> = MutableLiveData()
    /**
     * Starts as an empty list, so the helpers' null-list early returns are skipped unless it is
     * set to null elsewhere; type 0 is the loading row, 1 the user, 2 the bot and errors, 3 the
     * upgrade and limit prompts.
     */
    var listChat: MutableLiveData<ArrayList<ChatModel>> = MutableLiveData(ArrayList())
    var pathAudio: MutableLiveData<String> = MutableLiveData()
    var isSend: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Set outside this code; for purchased users, true sends the reply through text-to-speech
     * before it is shown.
     */
    var isRunningSpeech = false
    var numberChangeSpeechToSend: Int = 0

    var currentTextUser: String = ""
    var currentContent: String = ""

    /**
     * Index of the type 0 placeholder left by removeLimitedChat; addMessage with isInstate inserts
     * there after stripping type 0 rows, so the new message takes the placeholder's position.
     */
    private var currentIndexReward = 0

    /**
     * Needed by handlerTTS for cacheDir; while it is unset, handlerTTS reports "" and the reply
     * becomes an error message.
     */
    private var _context: Context? = null

    internal var contentNetWork = ""
    private var contentIAP = ""
    private var contentPremiumSuccess = ""
    private var contentUpgradeSpeech = ""
    private var contentFirstWords = ""
    private var contentRewardMessage = ""

    var previousContentUser: ChatModel = ChatModel()

    /**
     * Must run before any add helper, since those insert the strings loaded here;
     * contentFirstWords is read before the first-open check because addFirstWordsMessage uses it.
     */
    fun setupViewModel(context: Context) {
        _context = context
        contentFirstWords = context.getString(R.string.first_words)
        // Flips the stored flag to 1, so the greeting is added only on the first setup with a zero
        // count.
        if (AppPreferences.numberFirstOpenApp == 0) {
            AppPreferences.numberFirstOpenApp = 1
            addFirstWordsMessage()
        }
        contentNetWork = context.getString(R.string.content_network)
        contentIAP = context.getString(R.string.content_premium)
        contentPremiumSuccess = context.getString(R.string.content_premium_success)
        contentUpgradeSpeech = context.getString(R.string.content_upgrade_speech)
        // Fills the reward string's format placeholder with the number of free messages a reward
        // video grants.
        contentRewardMessage = String.format(
            context.getString(R.string.content_reward_message),
            AppPreferences.reward_video_revice_free_message
        )
    }

    /**
     * Any exception from the Mac lookup or key setup is caught here and turns into "" instead of
     * reaching cca.
     */
    private fun generateHashWithHmac256(message: String, key: String): String {
        return try {
            val hashingAlgorithm = "HmacSHA256"

            val bytes = hmac(hashingAlgorithm, key.toByteArray(), message.toByteArray())

            val result = bytesToHex(bytes)
            Log.i("TAG", "message digest: $result")
            result
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Mac.getInstance throws if the platform lacks the named algorithm, and init throws on an
     * unusable key; both are caught by the caller.
     */
    private fun hmac(algorithm: String, key: ByteArray, message: ByteArray): ByteArray {
        val mac: Mac = Mac.getInstance(algorithm)
        mac.init(SecretKeySpec(key, algorithm))
        return mac.doFinal(message)
    }

    // Lowercase hex, two digits per byte
    private fun bytesToHex(bytes: ByteArray): String {
        val hexString = StringBuilder()
        for (byte in bytes) {
            // Java formats a Byte with %x as unsigned within 8 bits, so 10 becomes "0a" and -1
            // becomes "ff".
            hexString.append(String.format("%02x", byte))
        }
        return hexString.toString()
    }


    /*
   This function for cca request
    */
    fun cca(textInput: String, isEarned: Boolean = false) {
        // The timestamp is in whole seconds: 1700000000123 ms becomes 1700000000.
        Config.apiSM = true
        val timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        val isPremium = AppPreferences.isPurchased || isEarned
        // The signature is the HMAC-SHA256 of the decimal timestamp string under the signature key
        // setting, as 64 hex characters, or "" if hashing throws.
        val hashSig =
            generateHashWithHmac256(timestamp.toString(), CCApplication.appContext.getString(R.string.signature_key))
        Log.e("cca", "cca $isEarned")
        Log.e("cca", "cca AppPreferences.max_tokens ${AppPreferences.max_tokens}")
        // Premium or reward-earned requests get 2000 tokens; all others use the stored max_tokens.
        val max_tokens = if (isPremium) 2000 else AppPreferences.max_tokens
        Log.e("cca", "cca max token $max_tokens")
        // The job is handed to setJob so that getJob later refers to it, both here and in
        // handlerTTS.
        setJob(CoroutineScope(Dispatchers.IO).launch {
            val response = try {
                var body: TextCompletions
                FTRepository(FTApi()).run {
                    val dataBody = BodyRequest(
                        timestamp,
                        hashSig,
                        AppPreferences.model,
                        textInput,
                        max_tokens
                    )
                    chatConversationsBot(dataBody)
                }.let {
                    body = it
                }
                body
            } catch (e: Exception) {
                Log.e("error", "error called  " + e.message)
                // Removes the loading row as soon as the call fails, before the main-thread block
                // below adds an error message.
                CoroutineScope(Dispatchers.Main).launch {
                    getList()
                }
                null
            }
            withContext(Dispatchers.Main) {
                Log.e("withContext", "erwithContextror Main !!!!!")
                if (response != null) {
                    val item = response.choices.firstOrNull()
                    if (item != null) {
                        // Cancels the stored request job once a usable choice has arrived.
                        getJob().cancel()
                        ChatAnalytics.responseMessage(response.usage.completion_tokens.toString())
                        handlerResponseFromApi(isEarned, item)
                    } else if (!isEarned) {
                        addErrorMessage()
                    } else {
                        addMessage(ChatModel(contentNetWork, 2, null, false, false), true)
                    }
                } else {
                    // Keeps the prompt that failed in currentTextUser.
                    currentTextUser = textInput
                    Log.e("error", "errorrrrr")
                    if (!isEarned) {
                        addErrorMessage()
                    } else {
                        addMessage(ChatModel(contentNetWork, 2, null, false, false), true)
                    }
                }
            }
        })
    }

    /**
     * The when branches are checked in order, so a rewarded reply skips the counter and speech
     * even for purchased users, and speech applies only to purchased users.
     */
    internal fun handlerResponseFromApi(isEarnedAd: Boolean, item: Choices) {
        when {
            isEarnedAd -> addMessage(
                ChatModel(
                    item.text.trim(),
                    2,
                    "",
                    false,
                    false
                ),
                true
            )
            // Free users spend one daily message before the reply is added.
            !AppPreferences.isPurchased -> {
                handlerCheckCountMessage()
                addAIMessage(item.text.trim(), item.setFinishReason())
            }
            // The callback gets "" on failure, "cancel" to just drop the loading row, or else an
            // audio file path that is posted to pathAudio after the text is added.
            isRunningSpeech -> handlerTTS(item.text.trim()) { audioPath ->
                when {
                    audioPath.isEmpty() -> addErrorMessage()
                    audioPath == "cancel" -> getList()
                    else -> {
                        addAIMessage(item.text.trim(), item.setFinishReason())
                        pathAudio.value = audioPath
                    }
                }
            }
            else -> addAIMessage(item.text.trim(), item.setFinishReason())
        }
    }

    private fun handlerCheckCountMessage() {
        // Decrements only while the saved timestamp falls on today and the count is nonzero, so a
        // count of 0 is never lowered.
        if (DateUtils.isToday(AppPreferences.timestampCurrent) && AppPreferences.countMessage != 0) {
            AppPreferences.countMessage--
            count.value = AppPreferences.countMessage
        }
    }

    /*
    This function for convert bot response to audio
     */
    private fun handlerTTS(textInput: String, close: (String) -> Unit) {
        // With no context the callback gets "" immediately, before Config.apiSM is changed or any
        // request starts.
        val context = _context ?: return close("")
        Config.apiSM = false
        // Replaces the job stored by cca, so a later getJob refers to this speech request.
        setJob(CoroutineScope(Dispatchers.IO).launch {
            val response = try {
                FTRepository(FTApi()).run {
                    textToSpeech(
                        BodyRequestTtS(InputGG(textInput)),
                        "YOUR_GOOGLE_API_KEY"
                    )
                }
            } catch (e: Exception) {
                Log.e("error", "error handler TTS " + e.message)
                // On failure "cancel" is posted here, and the main-thread block then calls close
                // again with "cancel" if the job was cancelled, otherwise "".
                CoroutineScope(Dispatchers.Main).launch {
                    close("cancel")
                }
                null
            }
            withContext(Dispatchers.Main) {
                if (response == null) {
                    close(if (getJob().isCancelled) "cancel" else "")
                } else {
                    // Write audio content to file
                    val decoderByteArray =
                        Base64.decode(response.audioContent.toByteArray(), Base64.DEFAULT)
                    // The decode and write run on the main thread and reuse one cache file, so
                    // each reply overwrites the previous audio.
                    val file = File(context.cacheDir, "output.mp3")
                    FileOutputStream(file.path).use { outputStream ->
                        outputStream.write(decoderByteArray)
                        Log.e("audiooooo", "Audio content written to file $file")
                        outputStream.flush()
                    }
                    close(file.path)
                }
            }
        })
    }

    /**
     * This function for remove getting reward chat when limit char
     **/
    fun removeLimitedChat(item: ChatModel) {
        // The item must be present: its index is reused to put a type 0 placeholder in the same
        // position.
        val currentList = listChat.value ?: return
        val index = currentList.indexOf(item)
        currentList.remove(item)
        val model = ChatModel(type = 0)
        currentList.add(index, model)
        listChat.value = currentList
        // Stored so a later rewarded reply lands where the removed limit message was.
        currentIndexReward = currentList.indexOf(model)
    }

    /**
     * This function for convert char limited to user success
     **/
    fun removeUpgradeChat(item: ChatModel) {
        // Swaps the item in place for the reward-granted bot message without changing
        // currentIndexReward.
        val currentList = listChat.value ?: return
        val index = currentList.indexOf(item)
        currentList.remove(item)
        val model = ChatModel(
            contentRewardMessage,
            2,
            null,
            false,
            false
        )
        currentList.add(index, model)
        listChat.value = currentList
    }

    /**
     * True only for non-purchased users when turn_on_free equals 1.
     */
    fun showFreeMessage(): Boolean {
        return !AppPreferences.isPurchased && AppPreferences.turn_on_free == 1
    }

    /*
    This function for remove loading item in list chat
     */
    internal fun getList() {
        // Returns without change when the list is null; otherwise it publishes a new list without
        // type 0 rows.
        val models = (listChat.value?.filter { it.type != 0 } as ArrayList<ChatModel>?) ?: return
        listChat.value = models
    }

    /*
    This function for add a message in list chat
     */
    internal fun addMessage(message: ChatModel, isInstate: Boolean = false) {
        // The loading row is dropped first, so appending a message also ends any loading state.
        val currentList =
            (listChat.value?.filter { it.type != 0 } as ArrayList<ChatModel>?) ?: return
        // Example: with rows [user, bot, placeholder] and currentIndexReward 2, stripping gives
        // [user, bot], and the message is inserted at index 2.
        if (isInstate) {
            currentList.add(currentIndexReward, message)
        } else {
            currentList.add(message)
        }
        listChat.value = currentList
    }

    /*
    This function for add bot message in list chat
     */
    private fun addAIMessage(content: String, finishReason: String) {
        addMessage(
            ChatModel(
                content,
                2,
                finishReason,
                false,
                false
            )
        )
    }

    /*
    This function for add user message in list chat
     */
    fun addUserMessage(content: String) {
        addMessage(
            ChatModel(
                content,
                1,
                null,
                false,
                false
            )
        )
    }

    /*
    This function for add error message in list chat
     */
    private fun addErrorMessage(error: String = contentNetWork) {
        addMessage(
            ChatModel(
                error,
                2,
                null,
                false,
                false
            )
        )
    }

    fun addPremiumSuccessMessage() {
        addMessage(
            ChatModel(
                contentPremiumSuccess,
                2,
                null,
                false,
                false
            )
        )
    }

    fun addUpgradeSpeechMessage() {
        addMessage(
            ChatModel(
                contentUpgradeSpeech,
                3,
                null,
                false,
                true,
                false
            )
        )
    }

    fun addLimitedMessage() {
        addMessage(
            ChatModel(
                contentIAP,
                3,
                null,
                false,
                true,
                true
            )
        )
    }

    fun addFirstWordsMessage() {
        addMessage(
            ChatModel(
                contentFirstWords,
                2,
                null,
                false,
                false
            )
        )
    }

    /*
    This function for show or remove loading view in list chat
     */
    fun setLoading(isShow: Boolean) {
        // Showing goes through addMessage, which strips the old loading row first, so the list
        // holds at most one, at the end.
        if (isShow) {
            addMessage(
                ChatModel(
                    "",
                    0,
                    null,
                    false,
                    false
                )
            )
        } else {
            // Hiding removes every type 0 row, including a reward placeholder left by
            // removeLimitedChat.
            listChat.value?.let { list ->
                listChat.value = (list.filter { it.type != 0 } as ArrayList<ChatModel>)
            }
        }
    }
}
