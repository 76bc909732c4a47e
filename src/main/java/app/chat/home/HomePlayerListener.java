package app.chat.home;

import com.example.cca.manager.ChatAnalytics;
import com.example.cca.views.Home.HomeV3.HomeV3Activity;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.k0_2;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

import com.example.cca.R;

/**
 * Player listener for the home screen. Every callback first forwards its arguments to k0_2. Only
 * play-when-ready and playback-state changes also act on the activity.
 */
public final class HomePlayerListener implements Player.Listener {
    public final HomeV3Activity activity;
    public HomePlayerListener(HomeV3Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onCues(CueGroup cueGroup) {
        k0_2.d(this, cueGroup);
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        k0_2.p(this, playWhenReady, reason);
        // The player field can be null, for example before setup or after release. Playback is
        // only resumed when the flag turns true.
        if(playWhenReady&& activity.player !=null) {
            activity.player.play();
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        k0_2.r(this, playbackState);
        HomeV3Activity activity = this.activity;
        // Idle and buffering states fall through with no action. Only ready and ended change the
        // speech UI.
        switch (playbackState) {
            // Player.STATE_READY
            case 3: {
                // Shows the speech animation when audio is ready. Analytics logs start with false
                // and "Ready".
                activity.setSpeechState(R.raw.ani_speech_to_text, false, true);
                ChatAnalytics.INSTANCE.startTextToSpeech(false, "Ready");
                break;
            }
            // Player.STATE_ENDED
            case 4: {
                // The UI is reset and the end is logged before the audio is stopped and deleted,
                // so both see the finished playback first.
                HomeV3Activity.setSpeechStateDefaults(activity, false, false, 6);
                ChatAnalytics.INSTANCE.startTextToSpeech(true, "End");
                activity.stopAndDeleteAudio();
                break;
            }
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        k0_2.x(this, reason);
    }

    @Override
    public void onCues(List<Cue> cues) {
        k0_2.e(this, cues);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        k0_2.y(this, oldPosition, newPosition, reason);
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
        k0_2.a(this, audioAttributes);
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
        k0_2.b(this, audioSessionId);
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {
        k0_2.c(this, commands);
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
        k0_2.f(this, deviceInfo);
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
        k0_2.g(this, volume, muted);
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        k0_2.h(this, player, events);
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
        k0_2.i(this, isLoading);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        k0_2.j(this, isPlaying);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        k0_2.k(this, isLoading);
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
        k0_2.l(this, maxSeekToPreviousPositionMs);
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        k0_2.m(this, mediaItem, reason);
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        k0_2.n(this, mediaMetadata);
    }

    @Override
    public void onMetadata(Metadata metadata) {
        k0_2.o(this, metadata);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        k0_2.q(this, playbackParameters);
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
        k0_2.s(this, playbackSuppressionReason);
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        k0_2.t(this, error);
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
        k0_2.u(this, error);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        k0_2.v(this, playWhenReady, playbackState);
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
        k0_2.w(this, mediaMetadata);
    }

    @Override
    public void onRenderedFirstFrame() {
        k0_2.z(this);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        k0_2.A(this, repeatMode);
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
        k0_2.B(this, seekBackIncrementMs);
    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
        k0_2.C(this, seekForwardIncrementMs);
    }

    @Override
    public void onSeekProcessed() {
        k0_2.D(this);
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        k0_2.E(this, shuffleModeEnabled);
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
        k0_2.F(this, skipSilenceEnabled);
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        k0_2.G(this, width, height);
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        k0_2.H(this, timeline, reason);
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
        k0_2.I(this, parameters);
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
        k0_2.J(this, tracks);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        k0_2.K(this, videoSize);
    }

    @Override
    public void onVolumeChanged(float volume) {
        k0_2.L(this, volume);
    }
}
