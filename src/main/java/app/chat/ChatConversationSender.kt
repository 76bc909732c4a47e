/*
 * Builds a signed chat request from a conversation, starts it on an IO coroutine, and separately
 * downloads text-to-speech audio into the cache. sendChatRequest turns the conversation into
 * messages and signs their Gson JSON. It passes the request body, together with wrapped success
 * and error callbacks, to ChatCompletionCoroutine. The launched Job is stored on the view model.
 * The extension functions read mainDispatcher to post their results back to the main thread.
 */
package app.chat

import android.content.Context
import app.chat.home.ChatConversationViewModel
import app.chat.home.ChatMenuClickHandler
import com.example.cca.model.AudioRequest
import com.example.photoapp.network.PhotoNetwork
import app.chat.home.CompletionCallback
import app.chat.home.ErrorCallback
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.CancellableCallback
import com.example.cca.manager.RealtimeDatabase
import com.example.cca.model.TextCompletions
import java.io.File
import com.example.cca.model.V2.BodyRequestV2
import com.example.cca.model.V2.ConversationModel
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatConversationSender(
    val context: Context,
    val viewModel: ChatConversationViewModel
) {

    var callback: CancellableCallback<*>? = null
    val mainDispatcher = Dispatchers.Main

    fun sendChatRequest(
        value: Int,
        conversation: ConversationModel,
        onComplete: CompletionCallback,
        onError: ErrorCallback

    ) {
        // Wraps onComplete so that ChatCompletionCoroutine can call it with a TextCompletions and
        // an Int token count. Kind 0 is the only kind that ResultOrFlowFunction accepts; any other
        // kind throws.
        val success = ResultOrFlowFunction(onComplete, 0)
        val error: (String) -> Unit = { message -> onError(message) }

        // HMAC-SHA256 of the data keyed with the shared hash, as lowercase hex; empty when unavailable
        fun encryptData(data: String): String {
            return try {
                val hash = RealtimeDatabase.hash
                if (hash != null) {
                    val keyBytes = hash.toByteArray()
                    val valueBytes = data.toByteArray()
                    val mac = Mac.getInstance("HmacSHA256")
                    mac.init(SecretKeySpec(keyBytes, "HmacSHA256"))
                    val digest = mac.doFinal(valueBytes)
                    val hexDigits = "0123456789abcdef".toCharArray()
                    // Each byte takes two hex characters, so a 32-byte SHA-256 digest gives a
                    // 64-character string.
                    val hex = CharArray(digest.size * 2)
                    for (index in digest.indices) {
                        // Masking with 0xff turns a negative byte into 0..255, so both indexes
                        // stay in 0..15. For example, -85 becomes 171 (0xab), which writes 'a'
                        // then 'b'.
                        val byteValue = digest[index].toInt() and 0xff
                        hex[index * 2] = hexDigits[byteValue ushr 4]
                        hex[index * 2 + 1] = hexDigits[byteValue and 0xf]
                    }
                    String(hex)
                } else {
                    ""
                }

            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
        }
        // The signature covers exactly this JSON, and the body carries the same messages list, so
        // signature and payload come from one conversion.
        val messages = conversation.convertToMessages(value)
        val json = Gson().toJson(messages)
        // The timestamp is Unix seconds as a string; for example, 1700000000123 ms becomes
        // "1700000000". The max_tokens value is also sent as a string.
        val requestBody = BodyRequestV2(
            timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toString(),
            signature = encryptData(json),
            model = AppPreferences.model,
            messages = messages,
            max_tokens = AppPreferences.max_tokens_chat.toString(),
            app = "chatbot"
        )

        // Starts with a null element. ChatCompletionCoroutine fills it in, and
        // ResponseHandlingCoroutine reads it afterwards.
        val outputRef = Ref.ObjectRef<TextCompletions?>()
        val job = CoroutineScope(Dispatchers.IO).launch {
            ChatCompletionCoroutine(
                outputRef,
                requestBody,
                error,
                conversation,
                success
            )
        }
        // Each call overwrites the previous reference, so the view model only holds the latest
        // request's job.
        viewModel.job = job
    }

    /**
     * Turns an answer into speech: the audio is downloaded into the cache and its path handed to
     * done ("" when none came back).
     */
    fun createATextToSpeech(text: String, done: ChatMenuClickHandler) {
        // The millisecond timestamp gives each download its own file. This matters because
        // FileDownloadCallback appends rather than truncates.
        val file = File(context.cacheDir, "${System.currentTimeMillis()}.mp3")
        PhotoNetwork().textToSpeech(AudioRequest(text), "application/json").enqueue(FileDownloadCallback(file, done))
    }
}
