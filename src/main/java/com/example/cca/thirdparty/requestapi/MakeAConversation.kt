/*
 * Sends a chat request to one of two backend calls and reports the result through callbacks on the
 * main thread. getData passes the messages to postData. postData builds a signed, timestamped
 * BodyRequestV2 and picks callApiGemini or callApiConversation based on AppPreferences.isGemini.
 * Each call runs a one-value flow on Dispatchers.IO inside a job stored on the view model. A 401
 * makes the call re-sign the request and call itself again, and the countdownHash counter, shared
 * by both calls, limits those retries. When a reply has choices, numberResponse updates a
 * per-conversation response counter before completed receives the reply.
 */
package com.example.cca.thirdparty.requestapi

import android.content.Context
import android.util.Log
import com.example.cca.CCApplication
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.Messages
import com.example.cca.model.TextCompletions
import com.example.cca.model.V2.BodyRequestV2
import com.example.cca.model.V2.ConversationModel
import com.example.cca.network.FTApi
import com.example.cca.network.FTRepository
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import com.example.cca.common.BaseViewModel

/**
 * Every launched request, retries included, is stored in the view model's job field, so that field
 * holds the newest launch.
 */
class MakeAConversation(context: Context, viewModel: BaseViewModel) {
    private val mContext = context
    val mViewModel = viewModel
    /**
     * Both result handling and the job cancel run on this dispatcher, so completed and failed are
     * invoked on the main thread.
     */
    val dispatcher: CoroutineDispatcher = Dispatchers.Main
    /**
     * Retry counter for 401 replies, shared by both API calls. It is sent as hash_attempt, goes
     * back to 0 on any reply that is not retried, and so stays between 0 and 3.
     */
    var countdownHash = 0;
    fun callApiConversation(conversationModel: ConversationModel,json: BodyRequestV2, completed: (TextCompletions, total_token: Int) -> Unit, failed: (mes: String) -> Unit) {
        // A fresh coroutine is launched on IO for every call, and it replaces the earlier job
        // reference on the view model.
        mViewModel.job = CoroutineScope(Dispatchers.IO).launch {
            try {
                flow {
                    // The flow emits exactly one value, the repository's response to this body, so
                    // collect runs once per call.
                    val data =
                        FTApi.invoke().let { FTRepository(it).chatConversationsBotV2(json) }
                    emit(data)
                }.flowOn(Dispatchers.IO).cancellable().collect { textCompletions ->
                    // On 401, re-sign the request and retry up to 3 times
                    if (textCompletions.code == 401 && countdownHash < 3) {
                        // The counter is raised before the body is built, so the first retry sends
                        // hash_attempt 1 and the third sends 3. A 401 that arrives when the count
                        // is already 3 falls into the else branch and is handled like any other
                        // reply.
                        countdownHash+=1
                        // The retry signs Gson's JSON of the messages with a fresh timestamp in
                        // whole seconds. It keeps the message text and image and sends
                        // max_tokens_chat as max_token.
                        val json_update = BodyRequestV2(timeStamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                                .toString(),
                                signature = CCApplication.appInstance!!.getSignature(Gson().toJson(json.messages)),
                                model = AppPreferences.model,
                                messages = json.messages,
                                message = json.message,
                                max_token = AppPreferences.max_tokens_chat.toString(),
                                app = json.app, image = json.image, hash_attempt = countdownHash)
                        Log.e("flow","flowwwww "+ countdownHash)
                        // The retry launches its own job and returns. This block then ends without
                        // calling completed or failed, which are left to the retried call.
                        callApiConversation(conversationModel,json_update,completed, failed)
                    } else {
                        // The reset gives the next, unrelated request three retries again.
                        countdownHash = 0
                        withContext(dispatcher) {
                            // This cancels the job held by the view model, which here is the one
                            // running this block. The callbacks are then called inside the same
                            // withContext.
                            mViewModel.job.cancel()
                            // An empty choices list, including a final 401 after retries run out,
                            // is reported as failed with an empty message.
                            if (textCompletions.choices.isNotEmpty()) {
                                numberResponse(textCompletions, conversationModel)
                                completed(textCompletions, textCompletions.usage.total_tokens)
                            } else {
                                failed("")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                withContext(dispatcher) {
                    // When an exception has no localized message, failed is called with an empty
                    // message.
                    failed(e.localizedMessage ?: "")
                }
            }
        }
    }


    /**
     * Follows the same retry and callback path as callApiConversation, but calls
     * chatConversationsGemini, and its signature depends on whether an image is attached.
     */
    fun callApiGemini(conversationModel: ConversationModel,json: BodyRequestV2, completed: (TextCompletions, total_token: Int) -> Unit, failed: (mes: String) -> Unit) {
        mViewModel.job = CoroutineScope(Dispatchers.IO).launch {
            try {
                flow {
                    val data =
                        FTApi.invoke().let { FTRepository(it).chatConversationsGemini(json) }
                    emit(data)
                }.flowOn(Dispatchers.IO).cancellable().collect { textCompletions ->
                    // On 401, re-sign the request and retry up to 3 times
                    if (textCompletions.code == 401 && countdownHash < 3 ) {
                        var sig : String
                        // When Gemini is on and an image is present, only the message text is
                        // signed, the same way postData signs the first request. Otherwise the
                        // signature covers Gson's JSON of the whole messages list.
                        if( AppPreferences.isGemini && json.image.length > 0){
                             sig = CCApplication.appInstance!!.getSignature(json.message)
                        }else{
                             sig = CCApplication.appInstance!!.getSignature(Gson().toJson(json.messages))
                        }
                        countdownHash+=1
                        // The timestamp is whole seconds as a string; for example, 5500 ms since
                        // the epoch becomes "5".
                        val json_update = BodyRequestV2(timeStamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                                .toString(),
                                signature = sig,
                                model = AppPreferences.model,
                                messages = json.messages,
                                message = json.message,
                                max_token = AppPreferences.max_tokens_chat.toString(),
                                app = json.app, image = json.image, hash_attempt = countdownHash)
                        Log.e("flow","flowwwww "+ countdownHash)
                        callApiGemini(conversationModel,json_update,completed, failed)
                    } else {
                        countdownHash = 0
                        withContext(dispatcher) {
                            mViewModel.job.cancel()
                            if (textCompletions.choices.isNotEmpty()) {
                                numberResponse(textCompletions, conversationModel)
                                completed(textCompletions, textCompletions.usage.total_tokens)
                            } else {
                                failed("")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                withContext(dispatcher) {
                    failed(e.localizedMessage ?: "")
                }
            }
        }
    }


    /**
     * messages must not be empty, because last() throws on an empty list. That throw happens
     * before any coroutine starts, so failed is not called.
     */
    private fun postData(messages: List<Messages>, image: String, conversationModel: ConversationModel, completed: (textCompletions: TextCompletions, totaltoken: Int) -> Unit, failed: (mes: String) -> Unit) {
        val json : BodyRequestV2
        // Both branches send the last message's content as message and "chatbot" as app. They
        // differ only in what is signed: the last content alone, or the serialized list.
        if(AppPreferences.isGemini && image.length > 0){
            json = BodyRequestV2(timeStamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                    .toString(),
                    signature = CCApplication.appInstance!!.getSignature(messages.last().content),
                    model = AppPreferences.model,
                    messages = messages,
                    message = messages.last().content,
                    image = image,
                    max_token = AppPreferences.max_tokens_chat.toString(),
                    app = "chatbot")
            }else {
            json = BodyRequestV2(timeStamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
                    .toString(),
                    signature = CCApplication.appInstance!!.getSignature(Gson().toJson(messages)),
                    model = AppPreferences.model,
                    messages = messages,
                    message = messages.last().content,
                    image = image,
                    max_token = AppPreferences.max_tokens_chat.toString(),
                    app = "chatbot")
        }
        Log.e("messages_request", "detail json ==== " + Gson().toJson(json))
        // isGemini is read again here, so the endpoint matches the signing branch chosen above.
        if(AppPreferences.isGemini) {
            callApiGemini(conversationModel, json, completed, failed)
        }else{
            callApiConversation(conversationModel,json,completed, failed)
        }
    }

    /**
     * Public entry point. It logs the reply and the token total before passing them to completed,
     * and passes failure messages on unchanged.
     */
    fun getData(messages: List<Messages>, image: String, conversationModel: ConversationModel, completed: (response: TextCompletions, data: Int) -> Unit, failed: (mes: String) -> Unit) {
        postData(messages, image, conversationModel, completed = { data, data1 ->
            Log.e("getData", "data get $data --- $data1")
            completed(data, data1)
        }, failed = { mes ->
            failed(mes)
        })
    }

    // Stored as "<conversationId>_<responseCount>"
    fun numberResponse(tc: TextCompletions, conversationModel: ConversationModel) {
        // Completion tokens are sent to analytics before the counter is updated.
        ChatAnalytics.responseMessage(tc.usage.completion_tokens.toString())
        if (AppPreferences.numberResponseID.isEmpty()) {
            AppPreferences.numberResponseID = conversationModel.id.toString() + "_1"
        } else {
            // The stored value is split at its first underscore, so "42_3" gives id "42" and
            // number "3".
            val id = AppPreferences.numberResponseID.substring(0, AppPreferences.numberResponseID.indexOf("_"))
            val number = AppPreferences.numberResponseID.substring(AppPreferences.numberResponseID.indexOf("_") + 1, AppPreferences.numberResponseID.length)
            // For the same conversation the count goes up, so id 42 turns "42_3" into "42_4". Any
            // other id, such as 7, restarts the count at "7_1".
            if (id.toLong() == conversationModel.id) {
                val countResponse = number.toInt() + 1
                AppPreferences.numberResponseID = conversationModel.id.toString() + "_" + countResponse
            } else {
                AppPreferences.numberResponseID = conversationModel.id.toString() + "_" + 1
            }
        }
    }
}
