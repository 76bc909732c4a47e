/*
 * RecyclerView adapter that shows one row per language and ticks the row whose id equals the
 * stored speech language. getData replaces the rows with a copy of a new list and redraws all of
 * them. Each row's click forwards its item to the listener the activity passes in.
 */
package com.example.cca.view_ver_2.language

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemLanguageNewBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.model.LanguageModelNew

class MainLanguageAdapter(private val listener: VoiceListenerNew) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var list: ArrayList<LanguageModelNew> = ArrayList()

    private class LanguageViewHolder(
        val binding: ItemLanguageNewBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: LanguageModelNew, listener: VoiceListenerNew) {
            binding.lblTitle.text = item.name
            // Visibility is read from AppPreferences on every bind and is not stored on the item,
            // so a changed selection shows only after rows are rebound.
            binding.imgTick.visibility =
                if (item.id == AppPreferences.languageForSpeech) View.VISIBLE
                else View.INVISIBLE

            binding.viewItem.safeSetOnClickListener {
                listener.didSelectedItem(item)
            }
        }
    }

    fun getData(listChat: ArrayList<LanguageModelNew>) {
        Log.e("getData", "get data called !!!")
        // Taking a fresh list means later changes to the caller's list do not alter the rows until
        // getData is called again.
        list = arrayListOf()
        list.addAll(listChat)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates LanguageViewHolder.
        val lmn = list[position]
        (holder as LanguageViewHolder).bind(lmn, listener)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding =
            ItemLanguageNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguageViewHolder(binding)
    }
}
