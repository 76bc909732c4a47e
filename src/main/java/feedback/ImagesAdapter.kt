/*
 * Feeds a RecyclerView with a pick-photo tile at position 0 followed by one tile per stored image
 * Uri. The view type equals the position, so type 0 inflates the pick layout and every positive
 * type inflates the photo layout. Tapping the pick tile opens a gallery-only image picker through
 * the fragment, and each photo tile's remove button deletes its Uri from the list and notifies the
 * removal. Adapter position p always shows photos[p - 1].
 */
package feedback

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import unnamed.FeedbackFragment

import com.example.cca.common.safeSetOnClickListener as onClick
import com.example.cca.databinding.FeedbackPhotoItemBinding
import com.example.cca.databinding.PickPhotoFeedbackItemBinding

import com.example.cca.R

import com.github.dhaval2404.imagepicker.ImagePicker

class ImagesAdapter(
    private val listener: FeedbackFragment
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * List order is display order, starting after the pick tile.
     */
    private val photos = arrayListOf<Uri>()
    /**
     * Returns the same list rather than a copy, so callers that add to it must also send the
     * matching notify call.
     */
    val images: ArrayList<Uri> get() = photos

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is PhotoViewHolder -> {
                // Position 0 is the pick item, photos start at 1
                if (position > 0) {
                    // Position 1 maps to index 0 of the list.
                    holder.binding.imvPhoto.setImageURI(photos[position - 1])
                }

                // A new listener is set on every bind, so it always acts on the holder's latest
                // position rather than the one captured here.
                holder.binding.btnRemove.onClick {
                    // Uses the holder's current adapter position. The photo index is that
                    // position minus one.
                    val currentPosition = holder.adapterPosition
                    // Skips the pick tile at 0 and the -1 that adapterPosition returns when the
                    // holder is no longer bound; tapping remove at position 2 deletes photos[1].
                    if (currentPosition > 0) {
                        photos.removeAt(currentPosition - 1)
                        // Only the removed row is announced; later rows shift up and getItemCount
                        // drops by one.
                        notifyItemRemoved(currentPosition)
                    }
                }
            }

            is PickPhotoViewHolder -> {
                holder.binding.cardView.onClick {
                    // The picked photo comes back through the fragment's onActivityResult.
                    ImagePicker.with(listener.requireActivity())
                        .galleryOnly()
                        .createIntent { listener.startActivityForResult(it, PICK_PHOTO_REQUEST) }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Id reported when a required child view is missing
        var missingId = R.id.imvPhoto
        // Positive types are photo tiles; each child is checked in order btnRemove, cardView,
        // imvPhoto, and the first one missing is named in the exception.
        if (viewType > 0) {
            val view = inflater.inflate(R.layout.feedback_photo_item, parent, false)
            val btnRemove = ViewBindings.findChildViewById<ImageButton>(view, R.id.btnRemove)
            if (btnRemove != null) {
                val cardView = ViewBindings.findChildViewById<CardView>(view, R.id.cardView)
                if (cardView != null) {
                    val imvPhoto = ViewBindings.findChildViewById<ImageView>(view, R.id.imvPhoto)
                    if (imvPhoto != null) {
                        val binding = FeedbackPhotoItemBinding.bind(view)
                        return PhotoViewHolder(binding)
                    }
                } else {
                    missingId = R.id.cardView
                }
            } else {
                missingId = R.id.btnRemove
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }
        // Only type 0 reaches this point; the pick layout needs cardView and imvPhoto.
        val view = inflater.inflate(R.layout.pick_photo_feedback_item, parent, false)
        val cardView = ViewBindings.findChildViewById<CardView>(view, R.id.cardView)
        if (cardView != null) {
            val imvPhoto = ViewBindings.findChildViewById<ImageView>(view, R.id.imvPhoto)
            if (imvPhoto != null) {
                val binding = PickPhotoFeedbackItemBinding.bind(view)
                return PickPhotoViewHolder(binding)
            }
        } else {
            missingId = R.id.cardView
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }


    /**
     * The extra item is the pick tile, so an empty list still shows one item.
     */
    override fun getItemCount(): Int = photos.size + 1

    /**
     * Each position gets its own view type, so the photo and pick layouts are told apart by
     * position alone.
     */
    override fun getItemViewType(position: Int) = position

    companion object {
        /**
         * The picker intent is started with this code, and the fragment's result handling has to
         * check for the same value.
         */
        private const val PICK_PHOTO_REQUEST = 2404
    }
}
