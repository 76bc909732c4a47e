/*
 * Delivers results to the voice assistant screen, acting on the type given at construction.
 */
package app.voice.language

import android.content.Intent
import com.blogspot.atifsoftwares.animatoolib.Animatoo
import com.example.cca.model.LanguageModel
import com.example.cca.views.Settings.Voice.VoiceAssistantActivity

class VoiceAssistantCallback internal constructor(private val activity: VoiceAssistantActivity, private val type: Int) : Function1<Any, Unit> {

    public override fun invoke(obj: Any): Unit {
        when (type) {
            0 -> {
                // Type 0 expects a list of languages; it is copied into a fresh list for the
                // adapter and every row is redrawn.
                val list = obj as ArrayList<LanguageModel>
                val adapter = activity.adapter
                adapter.list = ArrayList()
                adapter.list.addAll(list)
                adapter.notifyDataSetChanged()
            }
            else -> {
                activity.finish()
                activity.sendBroadcast(Intent("voice_assistant_change"))
                Animatoo.animateSlideRight(activity)
            }
        }
        return Unit
    }
}
