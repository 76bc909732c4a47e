/*
 * Draws one row per language, each with a tick on the entry that matches the app language in
 * AppPreferences. submit replaces the whole list and redraws it. Each row sends its tap to the
 * listener given at construction, and the host decides how to react.
 */
package com.example.cca.views.language

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemLanguageNewBinding
import com.example.cca.manager.AppPreferences
import com.example.cca.model.LanguageModelNew
import com.example.cca.thirdparty.safeSetOnClickListener

class AppLanguageAdapter(private val listener: AppLanguageListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var list = ArrayList<LanguageModelNew>()
    fun submit(listChat: ArrayList<LanguageModelNew>) {
        // A new list is used, so later changes to the caller's list do not change the rows until
        // submit is called again.
        list = ArrayList()
        list.addAll(listChat)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            ItemLanguageNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns VH.
        val h = holder as VH
        val item = list[position]
        h.bind(item, listener)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    private class VH(val binding: ItemLanguageNewBinding) :
        RecyclerView.ViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        fun bind(item: LanguageModelNew, listener: AppLanguageListener) {
            // This is read on every bind, so the tick follows the stored value at the moment the
            // row is drawn.
            val mLanguage = AppPreferences.getAppLanguage()
            binding.lblTitle.text = item.name
            // Ids are compared directly. A saved "" ticks the item whose id is "". INVISIBLE keeps
            // the tick's space, so titles stay aligned.
            binding.imgTick.visibility =
                if ((item.id.isEmpty() && mLanguage.isEmpty()) || item.id == mLanguage) View.VISIBLE else View.INVISIBLE
            // The listener is replaced on each bind, so a recycled row reports the item it now
            // shows.
            binding.root.safeSetOnClickListener {
                listener.onSelected(item)
            }
        }
    }
}
