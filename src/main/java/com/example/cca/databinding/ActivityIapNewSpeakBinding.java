/*
 * Binds the views of the R.layout.activity_iap_new_speak layout to typed final fields, so callers
 * reach each view without their own findViewById calls. Either inflate overload builds the view
 * tree and passes its root to bind. bind can also be called directly on a tree that is already
 * inflated. It looks up nineteen required views by id in a fixed order and hands them, with the
 * root, to the private constructor. Every field is set once and never reassigned, and main holds
 * the same object that getRoot() returns.
 */
package com.example.cca.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.example.cca.R;
import com.google.android.material.card.MaterialCardView;

public final class ActivityIapNewSpeakBinding implements ViewBinding {
    /**
     * Holds the view bind received, which is the top of the tree all other fields sit under; it is
     * private and reached through getRoot().
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final LottieAnimationView aniLottie;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView appCompatImageView;
    @NonNull
    public final Button btnContinue;
    @NonNull
    public final Button btnDismiss;
    @NonNull
    public final Button btnWhatIncluded;
    @NonNull
    public final TextView lblInfoDetailSubs;
    @NonNull
    public final TextView lblPriceLifeTime;
    @NonNull
    public final TextView lblPriceWeekly;
    @NonNull
    public final TextView lblPriceYearly;
    @NonNull
    public final TextView lblTitleUnlock;
    @NonNull
    public final TextView lblUnleash;
    /**
     * Not looked up by id: bind fills it with the root view cast to ConstraintLayout, so it is the
     * same object as rootView.
     */
    @NonNull
    public final ConstraintLayout main;
    @NonNull
    public final TextView txtPolicy;
    @NonNull
    public final TextView txtTerms;
    @NonNull
    public final LinearLayout viewBenefit;
    @NonNull
    public final LinearLayout viewBottom;
    @NonNull
    public final MaterialCardView viewLifeTime;
    @NonNull
    public final LinearLayout viewSub;
    @NonNull
    public final MaterialCardView viewSubWeekly;
    @NonNull
    public final MaterialCardView viewSubYearly;

    /**
     * Private so that instances only come from bind, which has already checked each lookup for
     * null; the constructor itself does no checks and just stores each reference.
     */
    private ActivityIapNewSpeakBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView aniLottie, @NonNull androidx.appcompat.widget.AppCompatImageView appCompatImageView, @NonNull Button btnContinue, @NonNull Button btnDismiss, @NonNull Button btnWhatIncluded, @NonNull TextView lblInfoDetailSubs, @NonNull TextView lblPriceLifeTime, @NonNull TextView lblPriceWeekly, @NonNull TextView lblPriceYearly, @NonNull TextView lblTitleUnlock, @NonNull TextView lblUnleash, @NonNull ConstraintLayout main, @NonNull TextView txtPolicy, @NonNull TextView txtTerms, @NonNull LinearLayout viewBenefit, @NonNull LinearLayout viewBottom, @NonNull MaterialCardView viewLifeTime, @NonNull LinearLayout viewSub, @NonNull MaterialCardView viewSubWeekly, @NonNull MaterialCardView viewSubYearly) {
        this.rootView = rootView;
        this.aniLottie = aniLottie;
        this.appCompatImageView = appCompatImageView;
        this.btnContinue = btnContinue;
        this.btnDismiss = btnDismiss;
        this.btnWhatIncluded = btnWhatIncluded;
        this.lblInfoDetailSubs = lblInfoDetailSubs;
        this.lblPriceLifeTime = lblPriceLifeTime;
        this.lblPriceWeekly = lblPriceWeekly;
        this.lblPriceYearly = lblPriceYearly;
        this.lblTitleUnlock = lblTitleUnlock;
        this.lblUnleash = lblUnleash;
        this.main = main;
        this.txtPolicy = txtPolicy;
        this.txtTerms = txtTerms;
        this.viewBenefit = viewBenefit;
        this.viewBottom = viewBottom;
        this.viewLifeTime = viewLifeTime;
        this.viewSub = viewSub;
        this.viewSubWeekly = viewSubWeekly;
        this.viewSubYearly = viewSubYearly;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityIapNewSpeakBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIapNewSpeakBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout's own root rather than
        // parent; parent only supplies layout params. Attaching is done by hand below, so bind
        // always receives the layout root.
        View root = inflater.inflate(R.layout.activity_iap_new_speak, parent, false);
        // Precondition: parent must be non-null when attachToParent is true, otherwise addView
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIapNewSpeakBinding bind(@NonNull View rootView) {
        // Before each lookup, id is set to the id being searched for, so after a break it names
        // the view that was not found.
        int id;
        // Each lookup either succeeds or breaks out of this block. The return inside runs only
        // when every required view is found, and any break falls through to the exception below.
        // Lookups run in this fixed order, so if both btnContinue and txtPolicy are missing, the
        // error names btnContinue.
        missingId: {
            id = R.id.aniLottie;
            // findChildViewById returns null when no view with this id exists under rootView. A
            // view of the wrong class would fail with ClassCastException at this assignment, not
            // with null.
            LottieAnimationView aniLottie = ViewBindings.findChildViewById(rootView, id);
            if (aniLottie == null) {
                break missingId;
            }

            id = R.id.appCompatImageView;
            androidx.appcompat.widget.AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
            if (appCompatImageView == null) {
                break missingId;
            }

            id = R.id.btnContinue;
            Button btnContinue = ViewBindings.findChildViewById(rootView, id);
            if (btnContinue == null) {
                break missingId;
            }

            id = R.id.btnDismiss;
            Button btnDismiss = ViewBindings.findChildViewById(rootView, id);
            if (btnDismiss == null) {
                break missingId;
            }

            id = R.id.btnWhatIncluded;
            Button btnWhatIncluded = ViewBindings.findChildViewById(rootView, id);
            if (btnWhatIncluded == null) {
                break missingId;
            }

            id = R.id.lblInfoDetailSubs;
            TextView lblInfoDetailSubs = ViewBindings.findChildViewById(rootView, id);
            if (lblInfoDetailSubs == null) {
                break missingId;
            }

            id = R.id.lblPriceLifeTime;
            TextView lblPriceLifeTime = ViewBindings.findChildViewById(rootView, id);
            if (lblPriceLifeTime == null) {
                break missingId;
            }

            id = R.id.lblPriceWeekly;
            TextView lblPriceWeekly = ViewBindings.findChildViewById(rootView, id);
            if (lblPriceWeekly == null) {
                break missingId;
            }

            id = R.id.lblPriceYearly;
            TextView lblPriceYearly = ViewBindings.findChildViewById(rootView, id);
            if (lblPriceYearly == null) {
                break missingId;
            }

            id = R.id.lblTitleUnlock;
            TextView lblTitleUnlock = ViewBindings.findChildViewById(rootView, id);
            if (lblTitleUnlock == null) {
                break missingId;
            }

            id = R.id.lblUnleash;
            TextView lblUnleash = ViewBindings.findChildViewById(rootView, id);
            if (lblUnleash == null) {
                break missingId;
            }

            // main is taken from rootView itself rather than searched for. The cast throws
            // ClassCastException if the layout root is not a ConstraintLayout, and it runs after
            // the lblUnleash check, so views missing before that point are reported first.
            ConstraintLayout main = (ConstraintLayout) rootView;

            id = R.id.txtPolicy;
            TextView txtPolicy = ViewBindings.findChildViewById(rootView, id);
            if (txtPolicy == null) {
                break missingId;
            }

            id = R.id.txtTerms;
            TextView txtTerms = ViewBindings.findChildViewById(rootView, id);
            if (txtTerms == null) {
                break missingId;
            }

            id = R.id.viewBenefit;
            LinearLayout viewBenefit = ViewBindings.findChildViewById(rootView, id);
            if (viewBenefit == null) {
                break missingId;
            }

            id = R.id.viewBottom;
            LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewBottom == null) {
                break missingId;
            }

            id = R.id.viewLifeTime;
            MaterialCardView viewLifeTime = ViewBindings.findChildViewById(rootView, id);
            if (viewLifeTime == null) {
                break missingId;
            }

            id = R.id.viewSub;
            LinearLayout viewSub = ViewBindings.findChildViewById(rootView, id);
            if (viewSub == null) {
                break missingId;
            }

            id = R.id.viewSubWeekly;
            MaterialCardView viewSubWeekly = ViewBindings.findChildViewById(rootView, id);
            if (viewSubWeekly == null) {
                break missingId;
            }

            id = R.id.viewSubYearly;
            MaterialCardView viewSubYearly = ViewBindings.findChildViewById(rootView, id);
            if (viewSubYearly == null) {
                break missingId;
            }

            // rootView is passed twice, once as the private root and once as main.
            return new ActivityIapNewSpeakBinding((ConstraintLayout) rootView, aniLottie,
                    appCompatImageView, btnContinue, btnDismiss, btnWhatIncluded, lblInfoDetailSubs,
                    lblPriceLifeTime, lblPriceWeekly, lblPriceYearly, lblTitleUnlock, lblUnleash,
                    main, txtPolicy, txtTerms, viewBenefit, viewBottom, viewLifeTime, viewSub,
                    viewSubWeekly, viewSubYearly);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Fails instead of returning a partly filled binding, so a binding that is returned never
        // has a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
