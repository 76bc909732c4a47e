/*
 * Runs a suspending Retrofit call and returns its body, so callers see failures only as
 * exceptions. A successful response with no body throws with the HTTP code as its message. An
 * error response throws with the error JSON's "message" field, or with the code when no error body
 * exists. Every caught exception is logged, then rethrown.
 */
package com.example.cca.network

import android.util.Log
import kotlin.io.readText
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Response

abstract class SafeApiRequest {

    private val TAG : String = this::class.java.name

    suspend fun <T: Any> makeApiRequest(work: suspend ()-> Response<T>): T{

        try {
            val response: Response<T> = work()
            if(response.isSuccessful){
                Log.e(TAG, "response code: ${response.code()}")
                if(response.body() == null){
                    Log.e(TAG, "response null")
                    throw Exception(response.code().toString())
                }
                return response.body()!!
            }else{
                val error = response.errorBody()?.charStream()?.readText()
                if(error == null) {
                    throw Exception(response.code().toString())
                }
                Log.e("response Error", "response Error: $error")
                try {
                    val jsonObject = JSONObject(error)
                    val message = jsonObject.getString("message")
                    // This exception is not a JSONException, so it skips the inner catch;
                    // unparsable JSON or a missing "message" key rethrows the JSONException
                    // instead.
                    throw Exception(message)
                }catch (e: JSONException){
                    Log.e(TAG, e.localizedMessage)
                    throw e
                }
            }
        }catch (e:Exception){
            Log.e(TAG, e.localizedMessage)
            throw e
        }
    }
}
