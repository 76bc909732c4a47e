package app.home.ui

import android.view.View
import com.example.cca.model.V2.TalkModel

/**
 * What a chat row reports to its home: a long press on a row's text, and a tap on a row that
 * offers the upgrade.
 */
interface TalkListener {
    fun showChatMenu(content: String, view: View)

    fun onTalkSelected(currentItem: TalkModel)
}
