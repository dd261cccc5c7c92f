/*
 * Tests NotifySoundTask, which highlights a listen button and starts NotifySoundService for an
 * asset, and tests the service, which plays that asset once through a SoundPool. runTask drives
 * the task to completion and checks the button background before and after. playOnce starts the
 * service with a prepared intent and waits for its playback thread, so the shadow SoundPool can be
 * inspected afterwards.
 */
package app.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.widget.ImageButton;

import com.ralterio.korean.untils.NotifySoundService;
import com.ralterio.tienganh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotifySoundTaskTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static int background(ImageButton b) {
        // Drawables are compared through the Robolectric shadow by the resource they were created
        // from.
        return shadowOf(b.getBackground()).getCreatedFromResId();
    }

    private ImageButton runTask(String asset) throws Exception {
        ImageButton button = new ImageButton(app);
        NotifySoundTask task = new NotifySoundTask(app, button, asset);
        task.execute();
        // The highlight is already in place when execute returns, before get waits for the work.
        assertEquals(R.drawable.listen_focus, background(button));
        // get waits for the background work; idling the main looper then runs the step that
        // restores the normal drawable.
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.listen, background(button));
        return button;
    }

    @Test
    public void highlightsStartsServiceWithAssetAndRestores() throws Exception {
        runTask("audiodata/correct.mp3");
        // The task was given the application as its context, so the started service is recorded on
        // the application's shadow.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotifySoundService.class.getName(), started.getComponent().getClassName());
        assertEquals("audiodata/correct.mp3", started.getStringExtra("ID"));
        // no duration metadata here: the 3000 ms fallback
        assertEquals(3000L, started.getLongExtra("DUR", 0));
    }

    @Test
    public void missingAssetRestoresButtonWithoutService() throws Exception {
        runTask("audiodata/missing.wav");
        // null means no service start was queued at all, not even one with the fallback duration.
        assertNull(shadowOf(app).getNextStartedService());
    }

    private NotifySoundService playOnce(String asset) throws Exception {
        // DUR is set explicitly, so the service does not depend on the task's 3000 ms fallback.
        Intent intent = new Intent(app, NotifySoundService.class).putExtra("ID", asset).putExtra("DUR", 1200L);
        NotifySoundService service = Robolectric.buildService(NotifySoundService.class, intent)
                .create().startCommand(0, 1).get();
        // Joining the playback thread makes sure the load was requested before the pool is
        // inspected.
        service.playbackThread.join();
        return service;
    }

    @Test
    public void servicePlaysAssetOnceWhenLoaded() throws Exception {
        NotifySoundService service = playOnce("audiodata/correct.mp3");
        assertEquals(1200L, service.durationMs);
        ShadowSoundPool pool = Shadow.extract(service.soundPool);
        // The shadow keeps the load listener in a private field. Reflection fetches it so the test
        // can report load completion itself.
        SoundPool.OnLoadCompleteListener listener = ReflectionHelpers.getField(pool, "listener");
        // Sample id 0 with status 0, the SoundPool value for a successful load.
        listener.onLoadComplete(service.soundPool, 0, 0);
        List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(pool, "playedSounds");
        assertEquals(1, played.size());
        // loop 0 means the sound plays once, with no repeats.
        assertEquals(0, played.get(0).loop);
    }

    @Test
    public void serviceWithMissingAssetLoadsNothing() throws Exception {
        NotifySoundService service = playOnce("audiodata/missing.wav");
        // No listener was registered, so for a missing asset the service never reached the loading
        // step.
        assertNull(ReflectionHelpers.getField(Shadow.extract(service.soundPool), "listener"));
    }
}
