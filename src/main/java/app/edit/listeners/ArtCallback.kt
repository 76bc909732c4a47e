/*
 * Finishes an art fetch. On success and on failure it stops the performance trace, then writes the
 * response's art into the view model's art LiveData, or null when the body is empty or the call
 * failed.
 */
package app.edit.listeners

import com.example.photoapp.model.DataArt
import com.google.firebase.perf.metrics.Trace
import com.example.cca.views.Home.MoreFeature.Edit.FeatureViewModel as EditViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ArtCallback(private val trace: Trace, private val viewModel: EditViewModel) : Callback<DataArt> {

    override fun onResponse(call: Call<DataArt>, response: Response<DataArt>) {
        // The trace is stopped before the LiveData changes, so it covers only the request itself.
        trace.stop()

        val model: DataArt? = response.body()
        if (model != null && viewModel.artLiveData != null) {
            viewModel.artLiveData!!.value = model.art
        } else if (viewModel.artLiveData != null) viewModel.artLiveData!!.value = null else viewModel.artLiveData =
            null
    }

    override fun onFailure(call: Call<DataArt>, t: Throwable) {
        trace.stop()

        if (viewModel.artLiveData != null) viewModel.artLiveData!!.value = null else viewModel.artLiveData =
            null
    }
}
