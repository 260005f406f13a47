/*
 * Stand-in for ijkplayer's IMediaPlayer (no registry serves ijkplayer here): the members this
 * project calls. There is no decoder; IjkVideoView's stand-in plays on a clock.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    void release();

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }
}
