/*
 * Shows the points store screen. onCreate inflates the binding, pads the edge-to-edge root by the
 * system-bar insets, and then runs setupView. setupView writes the user's current points into the
 * purchase button, wires the dismiss button and fills a two-column grid from PointStarAdapter. The
 * binding must be inflated before setupView, because the lateinit views are read there.
 */
package com.example.cca.view_ver_2.purchase.point_star

import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.example.cca.R
import com.example.cca.common.RootActivity
import com.example.cca.common.safeSetOnClickListener
import com.example.cca.databinding.ActivityPointStarBinding
import com.example.cca.manager.AppPreferences

class PointStarActivity : RootActivity() {
    private lateinit var binding: ActivityPointStarBinding
    private lateinit var viewModel: PointStarViewModel
    private lateinit var adapter: PointStarAdapter

    private fun bind() {}

    private fun setupView() {
        // The button text is replaced only on Android P and above, and older versions keep the
        // text from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val spanBuilder = SpannableStringBuilder()
            spanBuilder.setSpan(
                StyleSpan(1), spanBuilder.length, spanBuilder.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            val subtitle =
                SpannableStringBuilder("\nYou will have " + AppPreferences.pointOfUser + " extra points to enjoy ChatbotAI").apply {
                    setSpan(
                        RelativeSizeSpan(0.7f), 0, length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            spanBuilder.append(subtitle)
            binding.btnPurchase.text = spanBuilder
        }

        binding.btnDismiss.safeSetOnClickListener {
            finish()
        }

        // Selecting the ad cell reaches this listener, which currently does nothing.
        adapter = PointStarAdapter(object : PointStarListener {
            override fun didSelectedItem() {

            }
        })
        binding.gridView.layoutManager = GridLayoutManager(this, 2)
        binding.gridView.adapter = adapter
        // Layout requests made during the notify are held while layout is suppressed and applied
        // once it is enabled again.
        binding.gridView.suppressLayout(true)
        adapter.notifyDataSetChanged()
        binding.gridView.suppressLayout(false)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        viewModel = ViewModelProvider(this).get(PointStarViewModel::class.java)
        binding = ActivityPointStarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The layout must have a view with id main. Padding it by the bar insets keeps content out
        // from under the status and navigation bars. Returning the insets unconsumed lets child
        // views still see them.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        setupView()
        bind()
    }

}
