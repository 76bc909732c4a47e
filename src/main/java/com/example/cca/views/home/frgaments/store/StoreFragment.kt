/*
 * Shows the purchasable credit packs in a vertical list and hands a tapped pack, with the host
 * activity, to the view model's purchase call. Products come from the shared ChataiNWQon.listStore
 * LiveData, the view model's loading flag shows or hides a loading dialog, and a session-expired
 * signal opens a dialog through the home activity. The list observer in bind uses the adapter that
 * setUpView creates, so setUpView has to run first.
 */
package com.example.cca.views.home.frgaments.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.cca.common.BaseFragment
import com.example.cca.databinding.FragmentStoreBinding
import com.example.cca.manager.DialogManager
import com.example.cca.manager.qonversion_iap.ChataiNWQon
import com.example.cca.network.extensions.showUserSessionExpired
import com.example.cca.thirdparty.LoadingDialog
import com.example.cca.views.home.HomeNewActivity
import com.example.cca.views.home.frgaments.store.adapter.StoreAdapter

class StoreFragment : BaseFragment() {

    private lateinit var adapter: StoreAdapter
    private lateinit var binding: FragmentStoreBinding
    private lateinit var viewModel: StoreViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this)[StoreViewModel::class.java]
        binding = FragmentStoreBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setUpView() {
        super.setUpView()
        adapter = StoreAdapter(
            onBuy = { productDetail ->
                viewModel.purchaseCreditPack(requireActivity(), productDetail)
            }
        )
        binding.rcStore.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.rcStore.adapter = adapter
    }

    override fun onResume() {
        super.onResume()
        // Skips the points refresh while setUpView has not yet created the adapter.
        if(::adapter.isInitialized){
            viewModel.updateUserPoints()
        }
    }

    override fun bind() {
        loadingDialog = LoadingDialog.newInstance()
        super.bind()

        ChataiNWQon.listStore.observe(this) { productDetails ->
            adapter.submitList(productDetails.toList())
        }

        viewModel.isLoading.observe(this) { isLoading ->
            if (isLoading) {
                // Showing only while the dialog is not yet added keeps the same fragment from
                // being added twice.
                if (loadingDialog != null && loadingDialog?.isAdded == false) loadingDialog?.showLoading(
                    parentFragmentManager
                )
            } else {
                // Dismisses only a dialog that is showing and whose fragment state has not been
                // saved.
                if (loadingDialog != null && loadingDialog?.isAdded == true && loadingDialog?.isStateSaved == false) loadingDialog?.dismissAllowingStateLoss()
            }
        }

        // The host must be a HomeNewActivity and the emitted value non-null, or this throws.
        showUserSessionExpired.observe(this) { isShow ->
            DialogManager.getInstance().checkAndShowUserSessionExpiredDialog((requireActivity() as HomeNewActivity), isShow!!)
        }
    }
}
