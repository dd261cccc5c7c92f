/*
 * Exercises TestActivity's quiz on a category of phrases. The question kind follows (index + turn)
 * % 6 and picks multiple choice, speaking or building the answer from word buttons. The tests also
 * check answer checking, sounds, speech recognition, and progress saved per category. setUp runs
 * AsyncTask work inline, so a phrase list loaded during setup is ready when setup returns. The
 * show helper sets currentIndex one below the target and calls showNextQuestion, which moves to
 * the next phrase; lastSound reads the sound id from the last started service.
 */
package com.ralterio.korean.ui;

import app.AppStatics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.dictionary.PhraseDbHelper;
import app.dictionary.Phrase;

import com.ralterio.tienganh.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The quiz on the sample category "greeting" (five phrases; phrase 1 is "Good morning."). */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppStatics.reset();
        // Runs AsyncTask bodies on the calling thread, so launches and database loads finish
        // synchronously.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private TestActivity start(String category) {
        // The category_id extra selects which phrases the quiz loads and under which key its
        // progress is saved.
        Intent intent = new Intent(app, TestActivity.class).putExtra("category_id", category);
        return Robolectric.buildActivity(TestActivity.class, intent).setup().get();
    }

    /** Moves to phrase index of a turn the way ResetTestClickListener does. */
    private static void show(TestActivity a, int index, int turn) {
        // showNextQuestion advances by one, so index - 1 lands on the wanted phrase; show(a, 0, t)
        // stores -1 and then shows phrase 0.
        a.currentIndex = index - 1;
        a.turnCount = turn;
        a.showNextQuestion();
    }

    private String lastSound() {
        // The ID extra of the last started service names the sound file played, such as
        // "audiodata/correct.mp3".
        List<Intent> started = shadowOf(app).getAllStartedServices();
        return started.get(started.size() - 1).getStringExtra("ID");
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    private static Button wordButton(TestActivity a, String word) {
        FlowLayout list = a.findViewById(R.id.word_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            Button b = (Button) list.getChildAt(i);
            if (text(b).equals(word)) return b;
        }
        throw new AssertionError("no button " + word);
    }

    private static Bundle heard(String... results) {
        // Builds the bundle a recognition listener receives, with the candidate strings under
        // RESULTS_RECOGNITION in the given order.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(results)));
        return bundle;
    }

    @Test
    public void questionKindRotatesWithIndexPlusTurn() {
        TestActivity a = start("greeting");
        Phrase w = a.words.get(0);
        // Expected screens for phrase 0 as the turn runs from 0 to 5: pick the meaning of the
        // text, speak the text, pick the text for the meaning, build the meaning, listen with an
        // empty question and pick, then build the text from the meaning. shown indexes the layouts
        // array.
        int[] titles = {R.string.title_tracnghiem_kr, R.string.title_speak_kr, R.string.title_tracnghiem_kr,
                R.string.title_fill_kr, R.string.title_listen, R.string.title_fill_kr};
        String[] questions = {w.text, w.text, w.meaning, w.text, "", w.meaning};
        View[] layouts = {a.multipleChoiceLayout, a.speakLayout, a.fillLayout};
        int[] shown = {0, 1, 0, 2, 0, 2};
        for (int turn = 0; turn < 6; turn++) {
            show(a, 0, turn);
            assertEquals(a.getString(titles[turn]), text(a.titleText));
            assertEquals(questions[turn], text(a.questionText));
            for (int l = 0; l < 3; l++) {
                assertEquals(l == shown[turn] ? View.VISIBLE : View.GONE, layouts[l].getVisibility());
            }
        }
        show(a, 1, 2); // (1 + 2) % 6 = 3
        assertEquals(View.VISIBLE, a.fillLayout.getVisibility());
    }

    @Test
    public void choiceQuestion_pickEnablesCheck_rightAnswerSaysCorrect_nextMovesOn() {
        TestActivity a = start("greeting"); // fresh category: phrase 0, turn 0, meaning choices
        Phrase w = a.words.get(0);
        Button[] answers = {a.answerAButton, a.answerBButton, a.answerCButton, a.answerDButton};
        int right = 0;
        // choiceOrder maps each button to a choice slot, and slot 3 holds the right answer, so
        // this finds the button showing it.
        for (int i = 0; i < 4; i++) if (a.choiceOrder[i] == 3) right = i;
        // Answer buttons prefix their text with three spaces.
        assertEquals("   " + w.meaning, text(answers[right]));
        assertFalse(a.checkButton.isEnabled());

        answers[right].performClick();
        // The picked button switches to the check background, and only then is the check button
        // enabled.
        assertEquals(R.drawable.tracnghiem_check, shadowOf(answers[right].getBackground()).getCreatedFromResId());
        assertTrue(a.checkButton.isEnabled());
        a.checkButton.performClick();
        assertEquals(View.VISIBLE, a.resultLayout.getVisibility());
        assertEquals(a.getString(R.string.correct), text(a.resultText));
        assertEquals(w.text, text(a.resultFirstText));
        assertEquals(w.meaning, text(a.resultSecondText));
        assertEquals("audiodata/correct.mp3", lastSound());

        // bt_next hides the result and advances to phrase 1.
        a.findViewById(R.id.bt_next).performClick();
        assertEquals(View.GONE, a.resultLayout.getVisibility());
        assertEquals(1, a.currentIndex);
    }

    @Test
    public void phraseChoices_wrongPickShowsRightAndPickedPhrase() {
        TestActivity a = start("greeting");
        show(a, 0, 4); // listening: the choices are phrase texts
        // Picks button A unless it holds the right answer, in which case button B is picked.
        int wrong = a.choiceOrder[0] == 3 ? 1 : 0;
        Button picked = wrong == 0 ? a.answerAButton : a.answerBButton;
        String pickedText = a.choices.get(a.choiceOrder[wrong]).text;
        assertEquals("   " + pickedText, text(picked));

        picked.performClick();
        a.checkButton.performClick();
        assertEquals(a.getString(R.string.incorrect), text(a.resultText));
        assertEquals(a.getString(R.string.the_answer_is) + ": " + a.words.get(0).text, text(a.resultFirstText));
        // The picked phrase keeps its three-space button prefix after the ": " separator.
        assertEquals(a.getString(R.string.not) + ":    " + pickedText, text(a.resultSecondText));
        assertEquals("audiodata/faill.wav", lastSound());
    }

    @Test
    public void buildMeaning_buttonsAppendAndHide_arrowRestoresLast_rightAnswerIsCorrect() {
        TestActivity a = start("greeting");
        show(a, 1, 2); // (1 + 2) % 6 = 3: build the meaning of "Good morning."
        Phrase w = a.words.get(1);
        // The meaning split on spaces gives the button labels; each tap appends a space and the
        // word, so the input becomes a leading space plus the meaning.
        String[] parts = w.meaning.split(" ");
        assertFalse(a.fillCheckButton.isEnabled());
        for (String part : parts) wordButton(a, part).performClick();
        assertEquals(" " + w.meaning, text(a.fillInput));
        assertTrue(a.fillCheckButton.isEnabled());

        Button last = wordButton(a, parts[parts.length - 1]);
        // A used button turns INVISIBLE, keeping its place in the flow; the arrow makes the last
        // one visible again.
        assertEquals(View.INVISIBLE, last.getVisibility());
        wordButton(a, "\u2190").performClick();
        assertEquals(View.VISIBLE, last.getVisibility());
        last.performClick();

        a.fillCheckButton.performClick();
        assertEquals(a.getString(R.string.correct), text(a.resultText));
        assertEquals(w.meaning, text(a.resultSecondText));
    }

    @Test
    public void buildPhrase_checkOnlyWithText_wrongOrderShowsRightPhrase_rightOrderIsCorrect() {
        TestActivity a = start("greeting");
        show(a, 1, 4); // (1 + 4) % 6 = 5: build "Good morning." from its words
        Phrase w = a.words.get(1);
        Button first = wordButton(a, "Good");
        Button second = wordButton(a, "morning.");
        // One word is enough to enable checking; taking it back empties the input and disables
        // checking again.
        second.performClick();
        assertTrue(a.fillCheckButton.isEnabled());
        wordButton(a, "\u2190").performClick();
        assertEquals("", text(a.fillInput));
        assertFalse(a.fillCheckButton.isEnabled());

        second.performClick();
        first.performClick();
        a.fillCheckButton.performClick();
        assertEquals(a.getString(R.string.incorrect), text(a.resultText));
        // A wrong order shows the onther_answer string with the right phrase below it.
        assertEquals(a.getString(R.string.onther_answer), text(a.resultFirstText));
        assertEquals(w.text, text(a.resultSecondText));

        // Two arrow taps undo both words before they are entered in the right order.
        wordButton(a, "\u2190").performClick();
        wordButton(a, "\u2190").performClick();
        first.performClick();
        second.performClick();
        a.fillCheckButton.performClick();
        assertEquals(a.getString(R.string.correct), text(a.resultText));
    }

    @Test
    public void buildOneWordPhrase_lettersInOrderAreCorrect_otherOrderIsNot() {
        TestActivity a = start("general");
        // In the "general" category, phrase 5 has a single word, so kind 5 offers its letters as
        // buttons and only the original letter order counts as correct.
        show(a, 5, 0); // (5 + 0) % 6 = 5: build "Yes." from its letters
        assertEquals("Yes.", a.words.get(5).text);
        for (String letter : new String[]{"e", "Y", "s", "."}) wordButton(a, letter).performClick();
        a.fillCheckButton.performClick();
        assertEquals(a.getString(R.string.incorrect), text(a.resultText));

        // Four arrow taps take back all four letters.
        for (int i = 0; i < 4; i++) wordButton(a, "\u2190").performClick();
        for (String letter : new String[]{"Y", "e", "s", "."}) wordButton(a, letter).performClick();
        a.fillCheckButton.performClick();
        assertEquals(a.getString(R.string.correct), text(a.resultText));
    }

    @Test
    public void speaking_withoutMicrophonePermissionTapAsksForIt() {
        // With recording denied, tapping the speak control only requests RECORD_AUDIO and creates
        // no recognizer.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        TestActivity a = start("greeting");
        show(a, 0, 1);
        a.speakProgress.performClick();
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertNull(a.speechRecognizer);
    }

    @Test
    public void speaking_withoutNetworkEnablesNextAndSaysSo() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With no active network, tapping speak creates no recognizer; it shows the no-network
        // message and enables Next, which then moves on to phrase 1.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        TestActivity a = start("greeting");
        show(a, 0, 1);
        assertFalse(a.speakNextButton.isEnabled());
        a.speakProgress.performClick();
        assertTrue(a.speakNextButton.isEnabled());
        assertEquals(a.getString(R.string.dont_have_network), text(a.responseText));
        assertNull(a.speechRecognizer);
        a.speakNextButton.performClick();
        assertEquals(1, a.currentIndex);
    }

    @Test
    public void speaking_resultMatchedThroughNormalizerMovesOn_missShowsWhatWasHeard() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TestActivity a = start("greeting");
        show(a, 0, 1); // "Hello everyone!"
        a.speakProgress.performClick();
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertSame(a.speechRecognizer, recognizer);
        // The recognizer is asked for English.
        assertEquals("en", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        // A miss shows what was heard after "not: " and releases the recognizer, so the next tap
        // creates a new one.
        shadowOf(recognizer).triggerOnResults(heard("yellow"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.not) + ": yellow", text(a.responseText));
        assertNull(a.speechRecognizer);

        a.speakProgress.performClick();
        // Any candidate in the list can match; "HELLO, everyone" matches "Hello everyone!" once
        // case and punctuation are normalized.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard("yellow", "HELLO, everyone"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(a.getString(R.string.correct), text(a.responseText));
        // The move to the next phrase is delayed: the index is unchanged at first and becomes 1
        // after 300 ms of looper time.
        assertEquals(0, a.currentIndex);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(1, a.currentIndex);
    }

    @Test
    public void progress_savedPerCategoryAndResumed_barCountsTurnTimesTotalPlusIndex() {
        TestActivity a = start("greeting");
        // Showing a question saves the position; a new launch of the same category restores index
        // 2 and turn 3. The bar then reads turn * total + index = 3 * 5 + 2 = 17 out of 6 * 5 =
        // 30.
        show(a, 2, 3);
        TestActivity resumed = start("greeting");
        assertEquals(2, resumed.currentIndex);
        assertEquals(3, resumed.turnCount);
        assertEquals(3 * 5 + 2, resumed.testProgress.getProgress());
        assertEquals(6 * 5, resumed.testProgress.getMax());
        // Progress is kept per category, so "general" starts from zero.
        TestActivity other = start("general");
        assertEquals(0, other.currentIndex);
        assertEquals(0, other.turnCount);
    }

    @Test
    public void progress_resumedPastAShortenedFavouritesListAsksItsFirstPhrase() {
        TestActivity a = start("yeuthich\n");
        show(a, 3, 1); // the last of four favourites: index 2 is saved, 3 comes next
        // Unfavouriting phrases 2 and 3 leaves two favourites, so the saved position points past
        // the list and the next launch starts over at phrase 0, turn 0.
        for (int i = 2; i < 4; i++) {
            a.words.get(i).favorite = 0;
            PhraseDbHelper.getInstance(app).updateFavorite(a.words.get(i));
        }
        TestActivity resumed = start("yeuthich\n");
        assertEquals(2, resumed.totalCount);
        assertEquals(0, resumed.currentIndex);
        assertEquals(0, resumed.turnCount);
        assertEquals(resumed.words.get(0).text, text(resumed.questionText));
    }

    @Test
    public void progress_noFavouritesLeftClosesTheTest() {
        // Clears every favourite, so the favourites quiz has no phrases and finishes at launch.
        for (Phrase w : PhraseDbHelper.getInstance(app).getFavorites()) {
            w.favorite = 0;
            PhraseDbHelper.getInstance(app).updateFavorite(w);
        }
        assertTrue(start("yeuthich\n").isFinishing());
    }

    @Test
    public void progress_afterSixTurnsFinishShows_stopRestarts_backCloses() {
        TestActivity a = start("greeting");
        // The last phrase of the last turn (5), so Next shows the finish screen and plays the
        // correct sound.
        show(a, a.totalCount - 1, 5);
        a.findViewById(R.id.bt_next).performClick();
        assertEquals(View.VISIBLE, a.resultLayout.getVisibility());
        assertEquals(a.getString(R.string.finish), text(a.resultText));
        assertEquals(a.getString(R.string.chuc_mung), text(a.resultFirstText));
        assertEquals("audiodata/correct.mp3", lastSound());
        // Next on the finish screen restarts at phrase 0, turn 0.
        a.findViewById(R.id.bt_next).performClick();
        assertEquals(0, a.currentIndex);
        assertEquals(0, a.turnCount);

        show(a, 3, 2);
        // Stop resets the position and the progress bar to zero; the back button closes the
        // screen.
        a.stopButton.performClick();
        assertEquals(0, a.currentIndex);
        assertEquals(0, a.turnCount);
        assertEquals(0, a.testProgress.getProgress());
        a.backButton.performClick();
        assertTrue(a.isFinishing());
    }
}
