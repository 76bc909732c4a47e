/*
 * Shows language entries in a RecyclerView, ticks the one whose id matches the stored speech
 * language, and passes taps to a VoiceListenerNew. getData replaces the rows and redraws them all.
 * The tick is read from AppPreferences at bind time, so after the stored language changes the
 * caller must post the list again for the ticks to move.
 */
package com.example.cca.views.language.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemLanguageNewBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.model.LanguageModelNew
import com.example.cca.thirdparty.safeSetOnClickListener

class MainLanguageAdapter(private val listener: VoiceListenerNew) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var list: ArrayList<LanguageModelNew> = arrayListOf()

    fun getData(listChat: ArrayList<LanguageModelNew>) {
        Log.e("getData", "get data called !!!")
        // A new list is built and filled, so later changes to the caller's list do not alter the
        // shown rows until getData runs again.
        list = arrayListOf()
        list.addAll(listChat)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemLanguageNewBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return LanguageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns LanguageViewHolder.
        val lmn = list[position]
        (holder as LanguageViewHolder).bind(lmn, listener)
    }

    override fun getItemCount(): Int = list.size

    private class LanguageViewHolder(val binding: ItemLanguageNewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LanguageModelNew, listener: VoiceListenerNew) {
            binding.lblTitle.text = item.name
            // INVISIBLE keeps the tick's space in the layout, so unticked titles stay aligned with
            // the ticked one.
            binding.imgTick.visibility =
                if (item.id == AppPreferences.languageForSpeech) View.VISIBLE else View.INVISIBLE

            binding.root.safeSetOnClickListener {
                listener.didSelectedItem(item)
            }
        }
    }
}
