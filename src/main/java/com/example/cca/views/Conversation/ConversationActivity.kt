/*
 * Shows the saved conversations in a vertical list and closes by handing a result back to whoever
 * launched it. The view model's conversations LiveData either fills the adapter or shows the empty
 * view. A row tap, the back button, system back and the new-chat button each finish with result
 * code 1994811, writing extras onto the activity's own intent. Rename and delete from the row's
 * popup menu call the view model and record their effect in id and isDelete. Those two fields are
 * saved and restored across recreation and written out by finishActivity.
 */
package com.example.cca.views.Conversation

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.R
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityConversationBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.manager.ChatAnalytics
import com.example.cca.model.V2.ConversationModel
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Lists saved conversations and hands the caller a result: a selected id, a delete flag or a
 * new-chat request, always under result code 1994811, the code the homes' result callback takes.
 */
class ConversationActivity : AppCompatActivity() {

    lateinit var binding: ActivityConversationBinding
    lateinit var viewModel: ConversationViewModel
    /**
     * Becomes true only after a confirmed delete. It is sent back as "conversation_id_delete".
     */
    var isDelete = false
    /**
     * 0L means no conversation was chosen. A row tap or a rename overwrites it, so the last of
     * these wins.
     */
    var id = 0L
    lateinit var adapter: ConversationAdapter

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the stored night mode before recreating. The recreate goes through
        // onSaveInstanceState, so id and isDelete survive it.
        AppCompatDelegate.setDefaultNightMode(AppPreferences.darkthemes)
        recreate()
        Log.e("onConfigurationChanged", "onConfigurationChanged called")

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("state_is_delete", isDelete)
        outState.putLong("state_id", id)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before any view is built, so a result set before a rotation or theme change is
        // still reported afterwards.
        isDelete = savedInstanceState?.getBoolean("state_is_delete", false) ?: false
        id = savedInstanceState?.getLong("state_id", 0L) ?: 0L
        binding = ActivityConversationBinding.inflate(layoutInflater)
        viewModel = ViewModelProvider(this)[ConversationViewModel::class.java]
        // Runs before bind attaches the observer, so the conversations LiveData is set up by the
        // time it is observed.
        viewModel.setupViewModel()
        setContentView(binding.root)
        // setupView must run before bind because it assigns the lateinit adapter that the observer
        // uses.
        setupView()
        bind()
    }

    private fun bind() {
        viewModel.conversations.observe(this) {
            binding.listView.visibility = if (it.isNotEmpty()) View.VISIBLE else View.INVISIBLE
            binding.viewEmpty.visibility = if (it.isNotEmpty()) View.INVISIBLE else View.VISIBLE
            // An empty list never reaches the adapter, so the rows it already holds stay in place,
            // just hidden.
            if (it.isNotEmpty()) adapter.getContent(it)
        }
    }

    fun finishActivity() {
        Log.e("finishActivity", "finishActivity $id")
        // getIntent returns the launching intent, so any extras it arrived with are returned
        // alongside these.
        intent.putExtra("conversation_id", id)
        intent.putExtra("conversation_id_delete", isDelete)
        setResult(1994811, intent)
        finish()
        Animatoo.animateSlideRight(this)
        // Resetting here does not change the result, because the value was already copied into the
        // extra above.
        isDelete = false
    }

    private fun setupView() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        adapter = ConversationAdapter(object : ConversationListener {
            override fun didSelectedChats(item: ConversationModel) {
                ChatAnalytics.handlerClickConversation(item.id)
                id = item.id
                finishActivity()
            }

            override fun openMenuEdit(item: ConversationModel, view: View) {
                showMenu(view, item)
            }
        })
        binding.apply {
            listView.layoutManager = layoutManager
            listView.adapter = adapter
            listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Scrolling down hides the button. Scrolling up or a zero dy, such as after a
                    // layout pass, shows it again.
                    if (dy > 0) {
                        binding.btnNewChat.hide()
                    } else {
                        binding.btnNewChat.show()
                    }
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
            btnBack.safeSetOnClickListener {
                ChatAnalytics.clickBack("back_ConversationActivity")
                finishActivity()
            }
            btnNewChat.safeSetOnClickListener {
                ChatAnalytics.handlerClickNewChat()
                // Only the new-chat flag is added here. The selection and delete extras are not
                // written on this path.
                intent.putExtra("is_new_chat", true)
                setResult(1994811, intent)
                finish()
                Animatoo.animateSlideRight(this@ConversationActivity)

            }

        }
        onBackPressedDispatcher.addCallback(
            this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    ChatAnalytics.send("back_navigation_ConversationActivity")
                    finishActivity()
                }
            })
    }

    /**
     * The callback fires only from the positive button. Cancel just dismisses, so nothing is
     * deleted.
     */
    private fun popupDeleteConversation(callback: () -> Unit) = MaterialAlertDialogBuilder(
        this, R.style.ThemeOverlay_App_MaterialAlertDialog_Delete
    ).setTitle(getString(R.string.conversation_ask_delete))
        .setMessage(getString(R.string.conversation_ask_delete_message))
        .setPositiveButton(getString(R.string.delete_swipe)) { _, _ -> callback() }
        .setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }.create()
        .show()

    private fun popupRenameConversation(item: ConversationModel, callback: (String) -> Unit) {
        val input = EditText(this).apply {
            val layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ).apply {
                // These margins are raw pixels, so the visible inset differs with screen density.
                this.leftMargin = (50)
                this.rightMargin = (50)
            }
            this.layoutParams = layoutParams

            hint = getString(R.string.write_a_title);
            // The field starts with the current title so the user edits it rather than retyping
            // it.
            setText(item.title, TextView.BufferType.EDITABLE)

        }

        val container = FrameLayout(this)

        container.addView(input)

        val dialogBuilder = MaterialAlertDialogBuilder(
            this,
            R.style.ThemeOverlay_App_MaterialAlertDialog
        ).setTitle(getString(R.string.edit_title)).setView(container)
            .setPositiveButton(getString(R.string.edit_swipe)) { dialog, _ ->
                input.text.trim().run {
                    // The text is trimmed first, so "  Trip  " is saved as "Trip". A blank or
                    // all-space entry closes the dialog without calling back, leaving the title as
                    // it was.
                    if (this.isNotEmpty()) {
                        dialog.dismiss()
                        callback(this.toString())
                    } else dialog.dismiss()
                }
            }.setNegativeButton(getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
            .create().show()
    }

    private fun showMenu(v: View, item: ConversationModel) {
        val contextThemeWrapper = ContextThemeWrapper(this, R.style.PopupMenu)
        val popup = PopupMenu(contextThemeWrapper, v)
        popup.setForceShowIcon(true)
        popup.menuInflater.inflate(R.menu.menu_conversation_edit, popup.menu)
        popup.gravity = Gravity.END
        // Group dividers are enabled only on API 28 and above. Older devices show the menu without
        // them.
        if (Build.VERSION.SDK_INT >= 28) {
            popup.menu.setGroupDividerEnabled(true)
        }
        // Any item other than edit is treated as delete.
        popup.setOnMenuItemClickListener { it ->
            if (it?.itemId == R.id.edit) {
                popupRenameConversation(item) { value ->
                    ChatAnalytics.handlerClickEdit(item.id)
                    viewModel.editTitleConversation(value, item.id)
                    // Recording the renamed id means the next finish reports this conversation as
                    // the selection.
                    id = item.id
                    binding.btnNewChat.show()
                }
            } else {
                popupDeleteConversation {
                    ChatAnalytics.handlerClickDelete(item.id)
                    viewModel.deleteConversation(item.id)
                    // isDelete is left set until finishActivity reports it, which happens on back,
                    // a row tap or a later selection.
                    isDelete = true
                    binding.btnNewChat.show()
                }
            }
            // Returning true marks the click as handled for every item.
            true
        }
        popup.setOnDismissListener { }
        popup.show()
    }
}
