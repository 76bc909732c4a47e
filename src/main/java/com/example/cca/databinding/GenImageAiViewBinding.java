/*
 * Binds the gen_image_ai_view layout to typed fields: an image in a zoomable view, a Lottie
 * animation and a set of action controls. inflate creates the tree and calls bind, which resolves
 * each id in order. bind stops at the first missing id and throws with its resource name, or else
 * builds the instance.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;
import com.example.cca.thirdparty.ZoomImageView;

public final class GenImageAiViewBinding implements ViewBinding {
    /**
     * Top ConstraintLayout of the layout, exposed through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView aniLottie;

    @NonNull
    public final Button btnBack;

    /**
     * Some actions are plain TextViews rather than Buttons, so the field types follow the layout
     * and differ between btnBack and btnEdit.
     */
    @NonNull
    public final TextView btnEdit;

    @NonNull
    public final Button btnReport;

    @NonNull
    public final TextView btnSave;

    @NonNull
    public final TextView btnShare;

    @NonNull
    public final TextView btnWallpaper;

    @NonNull
    public final ZoomImageView imgGenAI;

    /**
     * Private; bind is its only caller.
     */
    private GenImageAiViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull LottieAnimationView aniLottie, @NonNull Button btnBack, @NonNull TextView btnEdit,
            @NonNull Button btnReport, @NonNull TextView btnSave, @NonNull TextView btnShare,
            @NonNull TextView btnWallpaper, @NonNull ZoomImageView imgGenAI) {
        this.rootView = rootView;
        this.aniLottie = aniLottie;
        this.btnBack = btnBack;
        this.btnEdit = btnEdit;
        this.btnReport = btnReport;
        this.btnSave = btnSave;
        this.btnShare = btnShare;
        this.btnWallpaper = btnWallpaper;
        this.imgGenAI = imgGenAI;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GenImageAiViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GenImageAiViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root's layout params come from parent when one is given. The root is added to parent
        // below only if attachToParent is true, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.gen_image_ai_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Takes a root inflated elsewhere; it must be a ConstraintLayout or the cast before the return
     * throws ClassCastException.
     */
    @NonNull
    public static GenImageAiViewBinding bind(@NonNull View rootView) {
        // Any required view that is missing breaks out with its id for the error below.
        int id;
        // Each id is assigned before its lookup, so the error path below can report exactly which
        // view stopped the bind.
        missingId: {
            id = R.id.aniLottie;
            LottieAnimationView aniLottie = ViewBindings.findChildViewById(rootView, id);
            if (aniLottie == null) {
                break missingId;
            }

            id = R.id.btnBack;
            Button btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnEdit;
            TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnEdit == null) {
                break missingId;
            }

            id = R.id.btnReport;
            Button btnReport = ViewBindings.findChildViewById(rootView, id);
            if (btnReport == null) {
                break missingId;
            }

            id = R.id.btnSave;
            TextView btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.btnShare;
            TextView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            id = R.id.btnWallpaper;
            TextView btnWallpaper = ViewBindings.findChildViewById(rootView, id);
            if (btnWallpaper == null) {
                break missingId;
            }

            id = R.id.imgGenAI;
            ZoomImageView imgGenAI = ViewBindings.findChildViewById(rootView, id);
            if (imgGenAI == null) {
                break missingId;
            }

            // Only reached when all eight child views were found.
            return new GenImageAiViewBinding((ConstraintLayout) rootView, aniLottie, btnBack, btnEdit, btnReport,
                    btnSave, btnShare, btnWallpaper, imgGenAI);
        }
        // E.g. with imgGenAI absent, the seven earlier lookups pass, id ends as R.id.imgGenAI, and
        // the message ends with package:id/imgGenAI.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
