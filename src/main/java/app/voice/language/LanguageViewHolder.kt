/*
 * Holds the inflated row binding so the adapter can reach its views.
 */
package app.voice.language

import androidx.recyclerview.widget.RecyclerView
import com.example.cca.databinding.ItemLanguageBinding

internal class LanguageViewHolder(val binding: ItemLanguageBinding) : RecyclerView.ViewHolder(binding.root)
