/*
 * Hosts the feature grid in a bottom sheet and owns the adapter, which the span lookup and click
 * actions reach through this fragment. onCreateView builds the binding, the adapter and the
 * two-column grid, then loads Config.listFeatures. onViewCreated expands the sheet and sets its
 * height, and onDestroyView empties the list and drops the binding. The binding is non-null only
 * between onCreateView and onDestroyView, and the !! uses rely on that.
 */
package app.feature.more

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.binding.FragmentMoreFeatureBinding
import com.example.cca.manager.Config
import com.example.cca.model.MoreFeatureModel
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MoreFeatureBottomSheet : BottomSheetDialogFragment() {
    lateinit var adapter: MoreFeatureAdapter
    var binding: FragmentMoreFeatureBinding? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the adapter's reference is replaced; the list object from Config.listFeatures is
        // left as it was.
        adapter.items = arrayListOf()
        adapter.notifyDataSetChanged()
        binding =
            null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = FragmentMoreFeatureBinding.inflate(
            inflater,
            container,
            false
        )
        val listener = MoreFeatureListener(this)
        this.adapter = MoreFeatureAdapter(
            listener,
            requireContext()
        )
        val gridLayoutManager =
            GridLayoutManager(
                requireContext(),
                2
            )
        // The lookup reads this.adapter, so the adapter must be assigned above before the grid
        // lays out.
        gridLayoutManager.setSpanSizeLookup(
            FeatureSpanSizeLookup(
                this
            )
        )
        binding!!.listView.layoutManager = gridLayoutManager
        binding!!.listView.adapter = adapter
        adapter.items = Config.listFeatures
        adapter.notifyDataSetChanged()

        return binding!!.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val sheetDialog = dialog as BottomSheetDialog
        val behavior = sheetDialog.behavior
        behavior.setState(3)
        // Once the sheet is expanded, a drag down hides it rather than stopping at the collapsed
        // height.
        behavior.setSkipCollapsed(true)
        // The sheet takes 86% of the screen height
        val layoutParams = binding!!.root.layoutParams
        // toInt() truncates, so a value of 2000 at index 1 gives a height of 1720.
        layoutParams.height =
            (com.bumptech.glide.d.E(requireActivity())[1] * 0.86).toInt()
        binding!!.root.layoutParams =
            layoutParams
        binding!!.root.requestLayout()
    }

    companion object {
        @JvmStatic
        fun openEditScreen(
            fragment: MoreFeatureBottomSheet,
            moreFeatureModel: MoreFeatureModel
        ) {
            val intent =
                Intent(
                    fragment.requireActivity(),
                    EditActivity::class.java
                )
            val bundle = Bundle()
            // The model is sent as a Parcelable extra under "item_feature", and the sheet closes
            // after the launch.
            bundle.putParcelable(
                "item_feature",
                moreFeatureModel
            )
            intent.putExtras(bundle)
            fragment.requireActivity().startActivity(
                intent
            )
            fragment.dialog?.dismiss()
        }
    }
}
