/*
 * Shows a full-screen feedback dialog where the user types an email address and a message and
 * picks images, then files a Zendesk support ticket. The view is bound by hand in onCreateView,
 * and onViewCreated wires the image list and the two buttons. When Send is pressed, submit checks
 * the input and sets an anonymous Zendesk identity. It then uploads each picked image and hands a
 * shared counter's finishOne to every upload. Once the uploads finish, or at once when none start,
 * sendTicket builds a body of device details and sends the request. feedbackModel holds the tag,
 * email, content and attachments across these steps, and setUp must have given Support its Zendesk
 * instance first.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import feedback.CompletionCounter
import feedback.DialogConfig
import feedback.FeedbackModel
import feedback.FeedbackViewModel
import feedback.ImagesAdapter
import feedback.RequestCallback
import feedback.UploadDoneAction

import com.github.dhaval2404.imagepicker.ImagePicker

import feedback.Attachment
import feedback.AttachmentUploadCallback

import feedback.BaseDialogFragment

import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.FeedbackFragmentBinding

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import com.example.cca.R

import zendesk.core.AnonymousIdentity
import zendesk.core.Identity
import zendesk.core.Zendesk
import zendesk.support.CreateRequest
import zendesk.support.RequestProvider
import zendesk.support.Support
import zendesk.support.UploadProvider

class FeedbackFragment() : BaseDialogFragment(), DialogConfig {

    /** Told when a ticket was sent. */
    internal var listener: FeedbackFragmentInterface? = null

    /**
     * Kept beside the no-argument primary constructor, which Android needs to recreate a fragment.
     * The listener lives only in this field and is not put into the arguments, so after a
     * recreation it is null until setListener is called.
     */
    constructor(listener: FeedbackFragmentInterface) : this() {
        this.listener = listener
    }

    fun setListener(listener: FeedbackFragmentInterface) {
        this.listener = listener
    }

    private lateinit var binding: FeedbackFragmentBinding
    private lateinit var adapter: ImagesAdapter

    private lateinit var viewModel: FeedbackViewModel

    /**
     * Filled by submit and read by sendTicket and the upload callbacks. This makes it the state
     * that links validation, uploads and the ticket.
     */
    private val feedbackModel = FeedbackModel()

    /**
     * Sizing and shape values for the dialog, supplied through DialogConfig: wrap-content height,
     * a corner radius of 20 and a maximum height of 1700.
     */
    override fun height(): Int {
        return ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun cornerRadius(): Float {
        return 20f
    }

    override fun maxHeight(): Int {
        return 1700
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Gets the image picker's result. requestCode is not checked, so any result reaching this
     * fragment is handled here. On RESULT_OK a null intent or URI returns without a message;
     * otherwise the URI is added to the adapter's list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                val fileUri: Uri = data?.data ?: return
                adapter.images.add(fileUri)
                adapter.notifyItemInserted(adapter.images.size)

                val file = fileUri.toString()
            }

            // Only ImagePicker's own error code shows its error text. Any other code, including a
            // plain cancel, falls through to the "Task Cancelled" toast.
            ImagePicker.RESULT_ERROR -> Toast.makeText(
                requireContext(), ImagePicker.getError(data), Toast.LENGTH_SHORT
            ).show()

            else -> {
                Toast.makeText(requireContext(), "Task Cancelled", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the no-title full-screen style in onCreate, because a style set after the dialog is
        // built has no effect.
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        viewModel = ViewModelProvider(this)[FeedbackViewModel::class.java]
        val root = inflater.inflate(R.layout.feedback_fragment, container, false)
        // id of the first required child that could not be found
        var missingId = R.id.btnClose
        val btnClose = ViewBindings.findChildViewById<ImageButton>(root, R.id.btnClose)
        if (btnClose != null) {
            missingId = R.id.btnSend
            val btnSend = ViewBindings.findChildViewById<Button>(root, R.id.btnSend)
            if (btnSend != null) {
                missingId = R.id.lbContent
                val lbContent = ViewBindings.findChildViewById<EditText>(root, R.id.lbContent)
                if (lbContent != null) {
                    missingId = R.id.lbEmail
                    val lbEmail = ViewBindings.findChildViewById<EditText>(root, R.id.lbEmail)
                    if (lbEmail != null) {
                        missingId = R.id.lbTitle
                        val lbTitle = ViewBindings.findChildViewById<TextView>(root, R.id.lbTitle)
                        if (lbTitle != null) {
                            missingId = R.id.listPhotos
                            val listPhotos = ViewBindings.findChildViewById<RecyclerView>(root, R.id.listPhotos)
                            if (listPhotos != null) {
                                missingId = R.id.viewContainer
                                if (ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.viewContainer) != null) {
                                    val layout = root as ConstraintLayout
                                    // Binding happens only after every required child is found, so
                                    // binding is set whenever this method returns a view.
                                    binding = FeedbackFragmentBinding.bind(layout)
                                    return layout
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = root.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created here, after the view exists. submit reads adapter.images, so the
        // Send listener is attached only after the adapter is set.
        adapter = ImagesAdapter(this)
        binding.listPhotos.layoutManager =
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.listPhotos.adapter = adapter

        binding.btnClose.safeSetOnClickListener {
            dismiss()
        }
        binding.btnSend.safeSetOnClickListener {
            submit()
        }

        val inputField = binding.lbContent
    }

    internal fun sendTicket() {
        val activity = activity
        if (activity == null && !isAdded) {
            return
        }
        // Both the activity and the context are needed for display metrics, package info and the
        // telephony service. If either is gone, nothing is sent.
        val currentActivity = activity ?: return
        val array = currentActivity.resources.displayMetrics.let { intArrayOf(it.widthPixels, it.heightPixels) }
        val resolution = "${array[0]}/${array[1]}"
        val context = context ?: return

        val completion = FeedbackCallback(this, 0)

        // Generate the body content for the ticket request.
        val appName = context.applicationInfo.loadLabel(context.packageManager).toString()
        val osVersion = Build.VERSION.RELEASE
        val manufacturer = Build.MANUFACTURER
        val model = Build.MODEL
        // If the model already starts with the maker's name, ignoring case, only the model is
        // used. Otherwise the capitalised maker is placed in front. For example, maker "Google"
        // and model "Pixel 7" give capitalize("Google") + " Pixel 7".
        val friendlyName: String? = if (model
                .lowercase(Locale.ROOT)
                .startsWith(manufacturer.lowercase(Locale.ROOT))
        ) {
            FeedbackViewModel.capitalize(model)
        } else {
            FeedbackViewModel.capitalize(manufacturer) + " " + model
        }

        val internalStat = StatFs(Environment.getDataDirectory().path)
        // Bytes are worked out as block count times block size. For example, 1,000,000 available
        // blocks of 4096 bytes pass 4,096,000,000 to formatSize.
        val freeInternal = FeedbackViewModel.formatSize(internalStat.availableBlocksLong * internalStat.blockSizeLong)

        val internalTotalStat = StatFs(Environment.getDataDirectory().path)
        val totalInternal = FeedbackViewModel.formatSize(internalTotalStat.blockCountLong * internalTotalStat.blockSizeLong)

        // External storage figures are read only while the volume is MEDIA_MOUNTED, and are
        // otherwise reported as "Unknown".
        val freeExternal = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            FeedbackViewModel.formatSize(stat.availableBlocksLong * stat.blockSizeLong)
        } else {
            "Unknown"
        }
        val totalExternal = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            FeedbackViewModel.formatSize(stat.blockCountLong * stat.blockSizeLong)
        } else {
            "Unknown"
        }

        val date: Date = Date()
        val systemTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date)
        // The Calendar's zone does not affect the result. getTime returns a plain instant, and the
        // "z" formatter uses the default time zone, so the device's zone name is printed.
        val currentLocalTime = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).time
        val zone = SimpleDateFormat("z", Locale.getDefault()).format(currentLocalTime)
        val language = Locale.getDefault().displayLanguage
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val carrier = tm.networkOperatorName

        // The user's message comes first, followed by one formatLine entry per device fact. A
        // blank or null figure for the device name or storage is shown as "Unknown".
        var body = feedbackModel.content + "\n" +
            "***********Log Info**********\n" +
            FeedbackViewModel.formatLine("App Name", appName) +
            FeedbackViewModel.formatLine("Bundle ID", context.packageName) +
            FeedbackViewModel.formatLine("Version Code", 316.toString()) +
            FeedbackViewModel.formatLine("Version Name", "3.1.6") +
            FeedbackViewModel.formatLine("OS Version", osVersion) +
            FeedbackViewModel.formatLine("Device Name", friendlyName?.takeUnless { it.isBlank() } ?: "Unknown") +
            FeedbackViewModel.formatLine("Free space internal Space", freeInternal?.takeUnless { it.isBlank() } ?: "Unknown") +
            FeedbackViewModel.formatLine("Total space internal Space", totalInternal?.takeUnless { it.isBlank() } ?: "Unknown") +
            FeedbackViewModel.formatLine("Free space external Space", freeExternal?.takeUnless { it.isBlank() } ?: "Unknown") +
            FeedbackViewModel.formatLine("Total space external Space", totalExternal?.takeUnless { it.isBlank() } ?: "Unknown") +
            FeedbackViewModel.formatLine("System time", systemTime) +
            FeedbackViewModel.formatLine("System zone", zone) +
            FeedbackViewModel.formatLine("Screen Resolution", resolution) +
            FeedbackViewModel.formatLine("Language", language) +
            FeedbackViewModel.formatLine("Mobile Carrier", carrier)

        // Add additional information if any..
        feedbackModel.extraInfo?.run {
            body += entries.toList().let {
                buildString {
                    append(it.firstOrNull()?.run {
                        FeedbackViewModel.formatLine(key, value)
                    } ?: run {
                        "***********More Info**********" + "\n" + it

                    })
                }
            }
        }

        // If the Support provider or its request provider is null, the final createRequest call is
        // skipped. In that case no ticket is created and the callback never runs.
        val requestProvider: RequestProvider? = Support.INSTANCE.provider()?.requestProvider()
        // Built from the same Date as the system-time line. It gives day, month, two-digit year, a
        // dash, then hour, minute and second, so the subject matches the logged time.
        val ticketNum = SimpleDateFormat("ddMMyy-HHmmss", Locale.US).format(date)
        // initialise the request that is going to be sent to Zendesk
        val request = CreateRequest()

        // set the subject for the new ticket
        request.subject = "[Android] Ticket number #$ticketNum"

        // set the body content for the new ticket.
        request.description = body

        // Tag to identify in the Zendesk back-office that the new ticket.
        request.tags = arrayListOf(feedbackModel.tag)

        // tokens of the attachments that were uploaded before
        val attachments = ArrayList<String>()
        // Only non-null, non-blank tokens are sent. An attachment that has no token does not
        // appear in the request.
        feedbackModel.attachments.forEach { item ->
            item.token?.takeIf { it.isNotBlank() }?.let { attachments.add(it) }
        }

        request.attachments = attachments
        requestProvider?.createRequest(request, RequestCallback(completion))
    }

    /**
     * Validates the form and starts the uploads. sendTicket runs only from the completion path
     * below.
     */
    internal fun submit() {
        if (activity == null && !isAdded) {
            return
        }
        feedbackModel.tag = "CA"

        // all images that may be attached.
        val images = adapter.images

        // attachments.
        val attachments = feedbackModel.attachments

        // clear any image that may already be stored in the list
        attachments.clear()
        images.forEach {
            attachments.add(Attachment(it))
        }

        // The email and message are read at press time, so edits made after a failed check are
        // used on the next try.
        feedbackModel.email = binding.lbEmail.text.toString()
        feedbackModel.content = binding.lbContent.text.toString()

        val activity = requireActivity()

        val valid = with(feedbackModel) {
            val cond1 = with(email) {
                !TextUtils.isEmpty(this) && Patterns.EMAIL_ADDRESS.matcher(this).matches()
            }.also {
                if (!it) {
                    Toast.makeText(activity, "Please use a valid email address.", Toast.LENGTH_LONG)
                        .show()
                }
            }
            // The blank-content check runs only when the email passed, because of the && short
            // circuit. A bad email therefore shows one toast and never the content toast.
            val cond2 = cond1 && content.isNotBlank().also {
                if (!it) {
                    Toast.makeText(activity, "The content is not empty!", Toast.LENGTH_LONG).show()
                }
            }
            if (cond1 && cond2) {
                true
            } else {
                false
            }
        }
        if (valid) {
            val identity: Identity =
                AnonymousIdentity.Builder().withEmailIdentifier(feedbackModel.email).build()
            // The identity is set before any upload or request, so both are made under the entered
            // email.
            Zendesk.INSTANCE.setIdentity(identity)
            // The Boolean argument is ignored, and every call goes on to sendTicket.
            val onUploaded: (Boolean) -> Unit = {
                sendTicket()
            }
            if (feedbackModel.attachments.isEmpty()) {
                onUploaded(true)
            } else {
                val localSemaphore = CompletionCounter()
                feedbackModel.attachments.forEach { attachment ->

                    val callb = localSemaphore::finishOne
                    val fileUri = attachment.uri
                    // The extension is taken from the URI path. For example, "/x/pic.jpg" maps to
                    // "image/jpeg" through MimeTypeMap.
                    val fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileUri.path)
                    // With no extension or an unknown one the type defaults to "image/png".
                    // Otherwise it is the type mapped from the extension.
                    val fileContentType = if (!fileExtension.isNullOrEmpty()) {
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension) ?: "image/png"
                    } else {
                        "image/png"
                    }

                    fileUri.path?.let {
                        val uploadProvider: UploadProvider? = Support.INSTANCE.provider()?.uploadProvider()
                        // The count goes up only for uploads that actually start. A null path or a
                        // missing upload provider leaves that attachment uncounted and without a
                        // token.
                        if (uploadProvider != null) {
                            synchronized(localSemaphore) {
                                localSemaphore.count++
                            }
                            // Keeps the last path segment. For example, "/a/b/pic.jpeg" gives
                            // "pic.jpeg", which rebuilds to "pic.jpeg". A name with no dot, such
                            // as "pic", becomes "pic.pic", because both substring calls return the
                            // whole name when no dot is found.
                            val fileName = it.substringAfterLast("/").substringBeforeLast("?")
                            val fullFileName = fileName.substringBeforeLast(".") + "." + fileName
                                .substringAfterLast(".")
                            uploadProvider.uploadAttachment(
                                fullFileName, File(it), fileContentType,
                                AttachmentUploadCallback(attachment, callb)
                            )
                        }
                    }

                }
                val onComplete = UploadDoneAction(onUploaded, feedbackModel)
                // onComplete is attached only after every upload has started.
                localSemaphore.onComplete = onComplete
                // When no upload was started, for example because all three paths were null, the
                // count stays 0 and the ticket is sent right away.
                if (localSemaphore.count <= 0) {
                    onComplete.invoke()
                }
            }
        }

    }

    companion object {
        const val NO_FLAGS: Int = 0

        /** Readies the support service that tickets and uploads go to. */
        fun setUp(context: Context) {
            Support.INSTANCE.init(Zendesk.INSTANCE)
        }
    }


}
