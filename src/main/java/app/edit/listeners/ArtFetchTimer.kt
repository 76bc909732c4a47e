/*
 * A countdown that, when it runs out, starts a performance trace and fetches the art by its id
 * through the activity's view model. ArtCallback gets the trace and the view model so it can close
 * out the request.
 */
package app.edit.listeners

import com.example.cca.manager.CountDownTimerExt
import com.example.cca.views.Home.MoreFeature.Edit.EditActivity
import com.example.photoapp.model.Art
import com.google.firebase.Firebase
import com.google.firebase.perf.performance
import com.google.firebase.perf.metrics.Trace

class ArtFetchTimer(
    millisInFuture: Long,
    private val art: Art,
    private val activity: EditActivity
) : CountDownTimerExt(millisInFuture, 1000) {

    override fun onTimerTick(millisUntilFinished: Long) {
        val seconds = millisUntilFinished / 1000
    }

    override fun onTimerFinish() {
        // Art without an id starts no trace and no fetch.
        art.id?.let { id ->
            val viewModel = activity.viewModel
            val trace: Trace = Firebase.performance.newTrace("api/art/$id/fetch")
            trace.start()
            viewModel.photoApi.fetchArt(id).enqueue(ArtCallback(trace, viewModel))
        }
    }
}
