/*
 * Plays one phrase's audio on click by running a NotifySoundTask on item.audioPath with the
 * activity's listenButton; the phrase is fixed at construction, so each phrase needs its own
 * listener.
 */
package app.ui.handler;

import android.view.View;

import app.dictionary.Phrase;
import app.speech.NotifySoundTask;

import com.ralterio.korean.ui.TestActivity;

public class PlayAudioClickListener implements View.OnClickListener {
    public final TestActivity activity;
    public final Phrase item;

    public PlayAudioClickListener(TestActivity activity, Phrase item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        new NotifySoundTask(activity.getApplicationContext(), activity.listenButton, item.audioPath).execute();
    }
}
