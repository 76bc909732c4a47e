/*
 * Shows a language list with a tick on the selected row and reports taps to a VoiceListener. The
 * adapter keeps its own ArrayList, but the elements are the caller's objects, so isSelected
 * changes made elsewhere show after a redraw.
 */
package com.example.cca.views.Settings.Voice

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ItemLanguageBinding
import com.example.cca.model.LanguageModel

class VoiceAdapter(private val listener: VoiceListener): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var list : ArrayList<LanguageModel> = arrayListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun getData(listChat:ArrayList<LanguageModel>) {
        Log.e("getData","get data called !!!")
        this.list = arrayListOf()
        list.addAll(listChat)
         notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return list.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = list[position]
        (holder as LanguageViewHolder).bind(model,listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguageViewHolder(binding)
    }


    class LanguageViewHolder(val binding: ItemLanguageBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LanguageModel, listener: VoiceListener) = with(binding) {
            lblTitle.text = item.locale.displayLanguage

            // INVISIBLE rather than GONE keeps the tick's space, so titles stay aligned.
            imgTick.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE

            viewItem.safeSetOnClickListener {
                // A tap on the row that is already selected does nothing.
                if (item.isSelected) return@safeSetOnClickListener
                // Only this item is marked here; clearing the other rows is left to the listener.
                item.isSelected = true
                listener.didSelectedItem(item)
            }
        }
    }
}
