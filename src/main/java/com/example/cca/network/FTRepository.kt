/*
 * Maps caller models onto FTApi calls and runs each one inside the makeApiRequest block inherited
 * from SafeApiRequest, so every public method is a suspend function that returns the typed
 * response. Account methods read only the InputUserModel fields their endpoint takes, so the
 * caller fills mEmail, mOTP, mKey or the passwords to suit each step. Chat methods differ in how
 * they send a request: whole body object, separate fields with messages as a JSON string, or
 * multipart parts with an optional image.
 */
package com.example.cca.network

import android.util.Log
import com.example.cca.manager.Config
import com.example.cca.model.AudioContent
import com.example.cca.model.BodyRequest
import com.example.cca.model.BodyRequestTtS
import com.example.cca.model.InputUserModel
import com.example.cca.model.ResponseUserModel
import com.example.cca.model.ResultUserModel
import com.example.cca.model.TextCompletions
import com.example.cca.model.V2.BodyRequestV2
import com.google.gson.Gson
import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class FTRepository(
    private val api: FTApi
) : SafeApiRequest() {

    suspend fun register(userModel: InputUserModel): ResultUserModel {
        return makeApiRequest {
            api.register(
                userModel.mEmail,
                userModel.mPassword,
                userModel.mConfirmPassword,
                userModel.mFullName
            )
        }
    }

    /**
     * Returns ResponseUserModel, like login and loginGoogle, while the other account steps return
     * ResultUserModel.
     */
    suspend fun verify(userModel: InputUserModel): ResponseUserModel {
        return makeApiRequest {
            api.verify(
                userModel.mEmail,
                userModel.mOTP
            )
        }
    }

    suspend fun resend(userModel: InputUserModel): ResultUserModel {
        return makeApiRequest {
            api.resend(
                userModel.mEmail
            )
        }
    }

    suspend fun sendCodeForgot(userModel: InputUserModel): ResultUserModel {
        return makeApiRequest {
            api.sendCode(
                userModel.mEmail
            )
        }
    }

    /**
     * Sends email and OTP for the forgotten-password flow, separate from the sign-up verify
     * endpoint.
     */
    suspend fun verifyForgot(userModel: InputUserModel): ResultUserModel {
        return makeApiRequest {
            api.verifyForgotPassword(
                userModel.mEmail,
                userModel.mOTP
            )
        }
    }

    /**
     * Names the account by mKey rather than mEmail, so mKey must be set on the model before this
     * call.
     */
    suspend fun resetPassword(userModel: InputUserModel): ResultUserModel {
        return makeApiRequest {
            api.newPassword(
                userModel.mKey,
                userModel.mPassword,
                userModel.mConfirmPassword
            )
        }
    }

    suspend fun login(userModel: InputUserModel): ResponseUserModel {
        return makeApiRequest {
            api.login(
                userModel.mEmail,
                userModel.mPassword
            )
        }
    }

    suspend fun loginGoogle(token: String): ResponseUserModel {
        return makeApiRequest {
            api.loginGoogle(
                token
            )
        }
    }

    suspend fun logout(): ResultUserModel {
        return makeApiRequest {
            api.logout()
        }
    }

    /**
     * Both parts default to null, so a caller can send only the name or only the avatar; they are
     * passed by name to keep them from being swapped.
     */
    suspend fun updateInfo(name: RequestBody? = null, avatar: MultipartBody.Part? = null): ResultUserModel {
        return makeApiRequest {
            api.updateInfo(
                name = name,
                avatar = avatar
            )
        }
    }

    /** The first home's completion: one prompt, signed by its timestamp. */
    suspend fun chatConversationsBot(body: BodyRequest): TextCompletions {
        return makeApiRequest { api.completions(body) }
    }

    /** Speech of a reply, as base64 audio. */
    suspend fun textToSpeech(body: BodyRequestTtS, key: String): AudioContent {
        return makeApiRequest { api.textToSpeech(body, key) }
    }

    /**
     * Sends the request as nine separate values instead of one body, with the message list
     * serialized by Gson into a single JSON string.
     */
    suspend fun chatConversationsBotV2(body: BodyRequestV2): TextCompletions {
        return makeApiRequest {
            // Logs the full serialized request body, including signature and messages, on every
            // call in debug builds only.
            if (Config.isDebug()) Log.e("chatConversationsBot","chatConversationsBot ${Gson().toJson(body)}")
            // The debug check picks the endpoint: debug builds call completionsV2TEST and release
            // builds call completionsV2, each with the same values in the same order.
            if(Config.isDebug()){
                api.completionsV2TEST(
                    body.timestamp,
                    body.signature,
                    body.model,
                    body.max_tokens,
                    Gson().toJson(body.messages),
                    body.os,
                    body.vip,
                    body.app,
                    body.time
                )
            } else {
                api.completionsV2(
                    timestamp = body.timestamp,
                    signature = body.signature,
                    model = body.model,
                    max_tokens = body.max_tokens,
                    messages = Gson().toJson(body.messages),
                    os = body.os,
                    vip = body.vip,
                    app = body.app,
                    time = body.time
                )
            }
        }
    }

    suspend fun chatConversationsGemini(body: BodyRequestV2): TextCompletions {
        return makeApiRequest {
            // Both stay null when there is no image, and the null image is still passed to
            // completionsGemini.
            var imageString: RequestBody? = null
            var image: MultipartBody.Part? = null
            // With an image, send the single message plus the file; otherwise send the whole conversation
            if (body.image.isNotEmpty()){
                // With an image, only the single body.message is sent as text, not the
                // conversation history.
                imageString = (body.message).toRequestBodyString()
                val file = File(body.image)
                // The file at path body.image is read into a part under form field "image", and
                // file.name is used as the filename.
                val requestFile = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
                image = MultipartBody.Part.createFormData("image", file.name, requestFile)
            } else imageString = Gson().toJson(body.messages).toString().toRequestBodyString()
            // The signature and max_tokens are also converted to request bodies, so every value
            // goes out as a multipart part.
            api.completionsGemini(
                body.signature.toRequestBodyString(),
                body.max_tokens.toRequestBodyString(),
                imageString, image
            )
        }
    }
}
