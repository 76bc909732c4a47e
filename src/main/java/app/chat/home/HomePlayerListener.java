/*
 * Drives the home activity's speech playback from ExoPlayer events. When the player is asked to
 * play, it forwards a play() call to the activity's player. On the ready and ended states it
 * passes a raw resource to setSpeechState and logs a text-to-speech analytics event. On the ended
 * state it also has the activity stop and delete its audio. The listener keeps only the activity
 * reference and reads the player through activity.getPlayer() on each call, so it always acts on
 * whatever player the activity holds at that moment.
 */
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
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

import com.example.cca.R;

/**
 * Player listener for the home screen. Only play-when-ready and playback-state changes act on the
 * activity; the other callbacks do nothing.
 */
public final class HomePlayerListener implements Player.Listener {
    /**
     * Every callback that does anything reaches the player, the speech state and the audio cleanup
     * through this reference rather than through state of its own.
     */
    public final HomeV3Activity activity;
    public HomePlayerListener(HomeV3Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onCues(CueGroup cueGroup) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        // The null check covers the activity having no player at that moment. Reading getPlayer()
        // a second time assumes it still returns the same non-null player. When playWhenReady
        // turns false nothing happens here, so pausing is left to the player.
        if(playWhenReady&& activity.getPlayer() != null) {
            activity.getPlayer().play();
        }
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        HomeV3Activity activity = this.activity;
        // Only ready (3) and ended (4) act; idle (1) and buffering (2) fall through the switch
        // with no effect, so whatever speech state was last set stays in place.
        switch (playbackState) {
            // Player.STATE_READY
            case 3: {
                // Ready and ended differ in the resource, the third flag and the analytics
                // arguments: here false/true with false/"Ready", at the end false/false with
                // true/"End".
                activity.setSpeechState(R.raw.ani_speech_to_text, false, true);
                ChatAnalytics.INSTANCE.startTextToSpeech(false, "Ready");
                break;
            }
            // Player.STATE_ENDED
            case 4: {
                activity.setSpeechState(R.raw.loading_speech_to_text, false, false);
                ChatAnalytics.INSTANCE.startTextToSpeech(true, "End");
                // Cleanup comes after the speech state and analytics calls, so an exception thrown
                // here cannot skip them.
                activity.stopAndDeleteAudio();
                break;
            }
        }
    }

    /**
     * From here on every callback has an empty body, so adding behaviour for another event means
     * filling in its matching method.
     */
    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onCues(List<Cue> cues) {
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    /**
     * Empty because the individual callbacks already receive each change; onEvents only reports
     * the same events again as one batch.
     */
    @Override
    public void onEvents(Player player, Player.Events events) {
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onMetadata(Metadata metadata) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    }

    /**
     * Empty, so a playback error changes no activity state; only the ended state triggers
     * stopAndDeleteAudio.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
    }

    /**
     * Left empty since playWhenReady and playback state are each handled by their own callbacks
     * above.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onRenderedFirstFrame() {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
    }

    // No longer a Player.Listener callback in the ExoPlayer that is served; nothing calls it.
    public void onSeekProcessed() {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public void onVolumeChanged(float volume) {
    }
}
