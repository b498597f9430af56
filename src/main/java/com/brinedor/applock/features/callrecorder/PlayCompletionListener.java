/*
 * Notifies RecordAdapter.onPlaybackComplete when a MediaPlayer finishes, passing the checkbox
 * captured at creation and the finished player.
 */
package com.brinedor.applock.features.callrecorder;

import android.media.MediaPlayer;
import android.widget.CheckBox;

final class PlayCompletionListener implements MediaPlayer.OnCompletionListener
{
    private final CheckBox checkBox;

    private PlayCompletionListener(final CheckBox checkBox)
    {
        this.checkBox = checkBox;
    }

    public static MediaPlayer.OnCompletionListener create(final CheckBox checkBox)
    {
        return new PlayCompletionListener(checkBox);
    }

    @Override
    public void onCompletion(final MediaPlayer mp)
    {
        // This is a static call, so no adapter instance is held here.
        CallRecorderActivity.RecordAdapter.onPlaybackComplete(checkBox, mp);
    }
}
