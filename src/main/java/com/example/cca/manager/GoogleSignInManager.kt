package com.example.cca.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import com.example.cca.R
import com.example.cca.thirdparty.getString
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Hybrid Google Sign-In Manager
 *
 * Attempts Credential Manager first (for Android 9+ with supported GMS).
 * Falls back to legacy Google Sign-In for older devices or GMS versions.
 *
 * Usage:
 *   1. Create instance: `val manager = GoogleSignInManager(context, coroutineScope)`
 *   2. In Activity.onCreate(): `manager.registerLegacyLauncher(this)`
 *   3. Call: `manager.signIn(onSuccess = { token -> ... }, onError = { e -> ... })`
 */
class GoogleSignInManager(
    private val context: Context,
    private val coroutineScope: CoroutineScope
) {

    private val tag = "GoogleSignInManager"

    // Legacy launcher — must be registered in Activity.onCreate() before use
    private var legacyLauncher: ActivityResultLauncher<Intent>? = null

    // Pending callbacks for legacy flow (consumed after result arrives)
    private var pendingOnSuccess: ((String) -> Unit)? = null
    private var pendingOnError: ((Exception) -> Unit)? = null

    // ──────────────────────────────────────────────
    // Legacy Google Sign-In Client (lazy init)
    // ──────────────────────────────────────────────
    private val legacyGoogleSignInClient: GoogleSignInClient by lazy {
        // Built once on first use; the web client id must be the server's OAuth client so the
        // returned ID token is valid for that backend.
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.default_web_client_id))
            .requestEmail()
            .build()
        GoogleSignIn.getClient(context, gso)
    }

    /**
     * Call this from Activity.onCreate() or earlier to register the legacy launcher.
     * It creates and registers an ActivityResultLauncher that handles the result
     * from the legacy Google Sign-In intent and invokes the pending callbacks.
     */
    fun registerLegacyLauncher(activity: ComponentActivity) {
        // registerForActivityResult must run before the activity reaches STARTED, which is why
        // this belongs in onCreate; the launcher stays tied to that activity's registry.
        legacyLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            handleLegacyActivityResult(result.data)
        }
    }

    // ──────────────────────────────────────────────
    // GMS Version Check for Credential Manager
    // ──────────────────────────────────────────────

    /**
     * Check if Credential Manager APIs are reliably available.
     * Requires SDK >= 28 (API Level 28) AND GMS APK version >= 234400000.
     */
    private fun isCredentialManagerSupported(): Boolean {
        // Below API 28 the legacy client is used without checking Play services.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Log.d(tag, "Android SDK ${Build.VERSION.SDK_INT} < 28, using legacy sign-in")
            return false
        }
        // Any failure reading the Play services version counts as unsupported, so sign-in goes
        // through the legacy client.
        return try {
            val gmsVersion = GoogleApiAvailability.getInstance()
                .getApkVersion(context)
            (gmsVersion >= 234400000)
                .also {
                    Log.d(tag, "GMS version=$gmsVersion, Credential Manager supported=$it")
                }
        } catch (e: Exception) {
            Log.w(tag, "Failed to check GMS version", e)
            false
        }
    }

    // ──────────────────────────────────────────────
    // Public API
    // ──────────────────────────────────────────────

    /**
     * Trigger Google Sign-In using the best available method.
     * Tries Credential Manager first, falls back to legacy if needed.
     */
    fun signIn(
        onSuccess: (idToken: String) -> Unit,
        onError: (exception: Exception) -> Unit
    ) {
        // The support check runs on every call, so a Play services update takes effect on the next
        // sign-in.
        if (isCredentialManagerSupported()) {
            signInWithCredentialManager(onSuccess, onError)
        } else {
            signInWithLegacy(onSuccess, onError)
        }
    }
    fun logoutGG() {
       try{
           val credentialManager= CredentialManager.create(context)
           // Thực thi logic trên Luồng Chính (Main Thread)
            coroutineScope.launch(Dispatchers.Main) {
               try {
                   credentialManager.clearCredentialState(ClearCredentialStateRequest())
               } catch (e: ClearCredentialException) {
                   Log.e(tag, "Credential Manager clear failed: ${e.localizedMessage}")
               }
           }
       }catch (e: Exception){
           // Lỗi khởi tạo CredentialManager
           Log.w(tag, "CredentialManager.create failed during logout", e)
       }
        // Luôn gọi đăng xuất Legacy song song để quét sạch mọi vết tích đăng nhập
        try {
            // Runs regardless of whether the credential clear succeeded, and without waiting for
            // it, since that clear is launched asynchronously.
            legacyGoogleSignInClient.signOut()
        }catch (e: Exception){
            Log.w(tag, "Legacy sign-out failed", e)
        }
    }

    // ──────────────────────────────────────────────
    // Credential Manager Flow (Android 9+)
    // ──────────────────────────────────────────────
    private fun signInWithCredentialManager(
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit
    ) {
        val googleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId(getString(R.string.default_web_client_id))
            .setAutoSelectEnabled(true)
            .build()

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        val credentialManager = CredentialManager.create(context)

        coroutineScope.launch(Dispatchers.Main) {
            try {
                // The cast throws ClassCastException when context is not an Activity; the generic
                // catch below then routes the failure into the legacy flow rather than to onError.
                val activity = context as Activity
                val result = credentialManager.getCredential(
                    context = activity,
                    request = request
                )
                handleCredentialManagerResult(result, onSuccess, onError)
            } catch (e: GetCredentialCancellationException) {
                Log.d(tag, "Credential Manager sign-in cancelled by user")
                onError(e)
            } catch (e: GetCredentialException) {
                Log.w(tag, "Credential Manager failed, falling back to legacy", e)
                // Other Credential Manager failures fall through to the legacy intent.
                signInWithLegacy(onSuccess, onError)
            } catch (e: Exception) {
                Log.e(tag, "Unexpected error in Credential Manager sign-in", e)
                signInWithLegacy(onSuccess, onError)
            }
        }
    }

    private fun handleCredentialManagerResult(
        result: GetCredentialResponse,
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit
    ) {
        when (val credential = result.credential) {
            is CustomCredential -> {
                // Only Google ID token credentials are accepted; any other custom type goes to
                // onError with no legacy fallback.
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    try {
                        // createFrom parses the credential bundle and can throw if its fields are
                        // malformed, hence the catch reporting to onError.
                        val googleIdTokenCredential = GoogleIdTokenCredential
                            .createFrom(credential.data)
                        val idToken = googleIdTokenCredential.idToken
                        onSuccess(idToken)
                    } catch (e: Exception) {
                        Log.e(tag, "Invalid Google ID token from Credential Manager", e)
                        onError(e)
                    }
                } else {
                    val error = Exception("Unexpected credential type")
                    Log.e(tag, "Unexpected credential type: ${credential.javaClass.simpleName}")
                    onError(error)
                }
            }
            else -> {
                val error = Exception("Unexpected credential type")
                Log.e(tag, "Unexpected credential type: ${credential.javaClass.simpleName}")
                onError(error)
            }
        }
    }

    // ──────────────────────────────────────────────
    // Legacy Google Sign-In Flow (Android < 9 / older GMS)
    // ──────────────────────────────────────────────
    private fun signInWithLegacy(
        onSuccess: (String) -> Unit,
        onError: (Exception) -> Unit
    ) {
        // Validate that launcher was registered
        val launcher = legacyLauncher
        if (launcher == null) {
            Log.e(tag, "Legacy launcher not registered! Call registerLegacyLauncher() in onCreate()")
            // This message tells the user to update Play services, though the cause is the
            // launcher not having been registered.
            onError(Exception("Google Sign-In is not available on this device. Please update Google Play Services or use email/password."))
            return
        }

        // Store callbacks for later invocation when result arrives
        this.pendingOnSuccess = onSuccess
        this.pendingOnError = onError

        try {
            val intent = legacyGoogleSignInClient.signInIntent
            launcher.launch(intent)
        } catch (e: Exception) {
            Log.e(tag, "Failed to launch legacy Google Sign-In", e)
            // Launch failed, so no result will arrive; dropping the callbacks keeps a later stray
            // result from invoking them.
            clearPendingCallbacks()
            onError(e)
        }
    }

    /**
     * Handle the result from the legacy Google Sign-In activity.
     * Invokes the stored pending callbacks and clears them.
     */
    private fun handleLegacyActivityResult(data: Intent?) {
        val onSuccess = pendingOnSuccess
        val onError = pendingOnError
        // Callbacks are cleared before any result handling so a second result delivered to the
        // launcher finds nothing pending and is only logged.
        clearPendingCallbacks()

        // Both callbacks are set together in signInWithLegacy, so one being null means no legacy
        // sign-in is in flight.
        if (onSuccess == null || onError == null) {
            Log.w(tag, "Legacy result received but no pending callbacks")
            return
        }

        try {
            val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data)
            val account = task.getResult(ApiException::class.java)
            // idToken is null unless requestIdToken was set on the options; the lazy client always
            // sets it, so null here is treated as an error.
            val idToken = account.idToken

            if (idToken != null) {
                Log.d(tag, "Legacy Google Sign-In successful")
                onSuccess(idToken)
            } else {
                Log.e(tag, "Legacy sign-in: Google ID Token is null")
                onError(Exception("Google ID Token is null"))
            }
        } catch (e: ApiException) {
            // Status 12501: user cancelled the sign-in flow
            if (e.statusCode == 12501) {
                Log.d(tag, "Legacy Google Sign-In cancelled by user")
                onError(e)
            } else {
                Log.e(tag, "Legacy Google Sign-In failed with status: ${e.statusCode}", e)
                onError(e)
            }
        } catch (e: Exception) {
            Log.e(tag, "Unexpected error handling legacy sign-in result", e)
            onError(e)
        }
    }

    /**
     * Clear pending callbacks.
     */
    private fun clearPendingCallbacks() {
        pendingOnSuccess = null
        pendingOnError = null
    }
}
