/*
 * Shows the credit-pack store as a vertical list and forwards buy taps to StoreViewModel. onCreate
 * inflates the binding and creates the view model before setUpView, setUpActions and observeData
 * run, since each of them uses those. Store items come from the shared ChataiNWQon.listStore
 * LiveData rather than the view model, while the view model drives the loading dialog;
 * session-expiry events go to DialogManager. Returning to the screen asks the view model to
 * refresh the user's points.
 */
package com.example.cca.views.home.frgaments.store

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.cca.databinding.ActivityStoreBinding
import com.example.cca.manager.DialogManager
import com.example.cca.manager.qonversion_iap.ChataiNWQon
import com.example.cca.network.extensions.showUserSessionExpired
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.views.home.frgaments.store.adapter.StoreAdapter

class StoreActivity : AppCompatActivity() {

    companion object {
        /**
         * Builds a plain intent for this activity and starts it from the given context.
         */
        fun start(context: Context) {
            val intent = Intent(context, StoreActivity::class.java)
            context.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityStoreBinding
    private lateinit var viewModel: StoreViewModel

    private lateinit var adapter: StoreAdapter
    private var loadingDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityStoreBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[StoreViewModel::class.java]
        loadingDialog = LoadingDialog()
        setUpView()
        setUpActions()
        observeData()
    }

    override fun onResume() {
        super.onResume()
        // The adapter is created in onCreate, so points are refreshed only once the screen has
        // been set up.
        if (::adapter.isInitialized) {
            viewModel.updateUserPoints()
        }
    }

    private fun setUpView() {
        // Each buy tap passes this activity and the tapped item to the view model.
        adapter = StoreAdapter(onBuy = {
            viewModel.purchaseCreditPack(this, it)
        })
        binding.rcStore.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rcStore.adapter = adapter
    }

    private fun setUpActions() {
        binding.btnBack.setOnClickListener {
            finish()
        }
    }

    private fun observeData() {
        // Ignore empty lists until the store has delivered items once
        var skipped = false
        ChataiNWQon.listStore.observe(this) {
            Log.e("StoreActivity", "listStore bind called ${it.size}")
            // Until the first non-empty list arrives, empty lists are dropped and the view stays
            // as laid out; after that, empty lists are submitted too, clearing the rows.
            if (!skipped && it.isEmpty()) {
                return@observe
            }
            skipped = true
            showShimmer(false)
            // A copy is submitted so the adapter holds its own list instance rather than the
            // LiveData's value.
            adapter.submitList(it.toList())
        }
        viewModel.isLoading().observe(this) { isLoading ->
            if (isLoading) {
                // Shown only when not already attached, so repeated true values don't add the
                // dialog twice.
                if (loadingDialog != null && !loadingDialog!!.isAdded) {
                    loadingDialog?.showLoading(this@StoreActivity.supportFragmentManager)
                }
            } else {
                // Dismissed only if attached and the fragment manager has not yet saved its state.
                if (loadingDialog != null && loadingDialog!!.isAdded && !loadingDialog!!.isStateSaved) {
                    loadingDialog?.dismissAllowingStateLoss()
                }
            }
        }
        showUserSessionExpired.observe(this) {
            DialogManager.getInstance().checkAndShowUserSessionExpiredDialog(
                this@StoreActivity,
                it
            )
        }
    }

    /**
     * true swaps the list for a running shimmer; false stops the shimmer, hides it and reveals the
     * list.
     */
    private fun showShimmer(isShow: Boolean) {
        if (isShow) {
            binding.shimmerViewContainer.visibility = View.VISIBLE
            binding.shimmerViewContainer.startShimmer()
            binding.rcStore.visibility = View.GONE
        } else {
            binding.shimmerViewContainer.stopShimmer()
            binding.shimmerViewContainer.visibility = View.GONE
            binding.rcStore.visibility = View.VISIBLE
        }
    }
}
