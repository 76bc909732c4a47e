package com.mbridge.msdk.video.module;

import android.view.View;
import android.widget.TextView;

import com.mbridge.msdk.widget.a_2;

/**
 * Click listener on the video view; clicks reach it through onNoDoubleClick, the hook named by the
 * base class a_2.
 */
final class PlayClickListener extends a_2 {
    final /* synthetic */ MBridgeVideoView$12 outer;

    PlayClickListener(MBridgeVideoView$12 parent) {
        this.outer = parent;
    }

    @Override
    protected final void onNoDoubleClick(View view) {
        // Click source: 1 for a text view, 2 for any other view
        if (view instanceof TextView) {
            // The source is set before either handler runs, so both see this click's origin.
            this.outer.videoView.mediaView.setTriggerClickSource(1);
        } else {
            this.outer.videoView.mediaView.setTriggerClickSource(2);
        }
        // Template mode 902 takes its own handler instead of the "video_play_click" path
        if (this.outer.videoView.mediaView.getRewardTemplateMode() != null && this.outer.videoView.mediaView.getRewardTemplateMode().f() == 902) {
            MBridgeVideoView.access$53000(this.outer.videoView);
        } else {
            MBridgeVideoView.access$53100(this.outer.videoView, "video_play_click");
        }
    }
}
