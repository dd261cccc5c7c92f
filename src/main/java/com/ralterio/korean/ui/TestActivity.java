/*
 * Runs a six-turn quiz over the phrases of one category, asking one phrase at a time in one of six
 * rotating forms: two four-option choices, a listening choice, two word-tile fill exercises and a
 * spoken answer checked by Android's SpeechRecognizer. onCreate loads the phrases and the saved
 * position and turn from shared preferences, binds the views and calls showNextQuestion.
 * showNextQuestion saves progress, advances the position, picks the form from position plus turn
 * and rebuilds the visible layout. Checking and moving on are handed to listener objects that
 * receive this activity, whose quiz state sits in public fields. Users who are not pro get a
 * banner and interstitials, and at most one speech recognizer is kept alive at a time.
 */
package com.ralterio.korean.ui;

import helpers.ButtonColorHelper;
import helpers.TextNormalizer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.dictionary.Phrase;
import app.dictionary.PhraseDbHelper;
import app.speech.AdBanner;
import app.speech.DictionaryPrefs;
import app.speech.NotifySoundTask;
import app.ui.handler.AnswerCheckListener;
import app.ui.handler.AnswerResultClickListener;
import handler.AnswerTextBinder;
import handler.ChoiceCheckClickListener;
import handler.FillMeaningCheckListener;
import handler.FillTextWatcher;
import app.ui.handler.FinishClickListener;
import app.ui.handler.HideResultClickListener;
import app.ui.handler.PlayAudioClickListener;
import app.ui.handler.ResetTestClickListener;
import app.ui.handler.StopSpeechClickListener;
import app.ui.handler.TestAdLoadCallback;
import app.ui.handler.TestRefreshRunnable;
import app.ui.handler.WordButtonListener;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ralterio.korean.untils.NetworkChangeReceiver;
import com.ralterio.korean.untils.NotifySoundService;
import com.ralterio.tienganh.R;

import prefs.PrefKeyBuilder;

import styles.ButtonFontHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;
import java.util.Stack;

/**
 * Screen that asks the phrases of one category in six full turns. It keeps the current position
 * and turn in memory and persists them per category.
 */
public class TestActivity extends AppCompatActivity {

	public String logTag = "TestActivity";

    /**
     * Used as the starting turn, and minus one as the stored position before any question, so the
     * first showNextQuestion advances to index 0.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Phrases of the chosen category, fixed after onCreate; totalCount is its size.
     */
    public ArrayList<Phrase> words;
	public ArrayList<Phrase> choices;
	/**
	 * Maps answer-button position (0 = A to 3 = D) to an index in choices; it is reshuffled for
	 * every choice question.
	 */
	public int[] choiceOrder;

	public int totalCount = 0;
	/**
	 * Button position of the last tapped answer, set by AnswerClickListener;
	 * choiceOrder[selectedIndex] gives the index of that button's phrase in choices.
	 */
	public int selectedIndex = 0;
	/**
	 * Index in words of the question on screen; -1 means no question has been shown yet in this
	 * cycle.
	 */
	public int currentIndex = 0;
	/**
	 * Completed passes over words, from 0 to 5; it reaching 6 ends the test.
	 */
	public int turnCount = 0;

    public RelativeLayout multipleChoiceLayout;
	public RelativeLayout fillLayout;
	public RelativeLayout speakLayout;

	public ProgressBar testProgress;
	public TextView titleText;
	public ImageButton listenButton;
    public TextView questionText;

	public Button answerAButton;
	public Button answerBButton;
	public Button answerCButton;
	public Button answerDButton;
	public Button checkButton;

	public Button fillCheckButton;
	public EditText fillInput;

	public Button speakNextButton;
	public CircleProgress speakProgress;
	public ImageView micImage;

	public TextView responseText;

	public Button backButton;
	public Button stopButton;


	/**
	 * Null whenever no recognition is running; every path that drops it calls cancel and destroy
	 * first.
	 */
	public SpeechRecognizer speechRecognizer;
	public Intent speechIntent;
	public String categoryId = "";

	public RelativeLayout resultLayout;
    public InterstitialAd interstitialAd;

	public TextView resultFirstText;
	public TextView resultSecondText;

    public AdView adView;

	public TextView resultText;
	/**
	 * Builds the screen, loads the phrases and saved progress, and shows the first question. An
	 * empty phrase list closes the activity before any view is looked up.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Colours the status bar; the call needs API 21 or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(R.color.text_color_primary));
		}
		setContentView(R.layout.activity_test);

		// Starts the ads SDK with a callback that does nothing on completion.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initStatus) {

			}
		});

		// Ads are requested only for users who are not pro, so adView and interstitialAd stay null
		// for pro users. The pause, resume and destroy hooks check adView for null for this
		// reason.
		if (!DictionaryPrefs.isPro(getApplicationContext())) {
			AdRequest.Builder builder = new AdRequest.Builder();
			// showNextQuestion shows an interstitial only while interstitialAd is non-null, so
			// nothing appears until an ad is stored in that field.
			InterstitialAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", builder.build(), new TestAdLoadCallback(this));
            adView = AdBanner.createBannerAd(this, (LinearLayout) findViewById(R.id.ad_layout));
        }

		// The launching intent must carry a category_id extra. The same id is appended to the
		// preference keys, so each category keeps its own progress.
		categoryId = getIntent().getExtras().getString("category_id");
        // One fixed id, compared with its trailing newline included, selects the favourites list;
        // any other id is looked up as a tag.
        this.words = categoryId.equals("yeuthich\n") ? PhraseDbHelper.getInstance(getApplicationContext()).getFavorites()
                : PhraseDbHelper.getInstance(getApplicationContext()).getPhrasesByTag(categoryId);

		// The stored value is the index before the question that was on screen, so reopening
		// repeats that question. For example, closing while index 4 is shown stores 3, and the
		// next showNextQuestion advances to 4 again.
		currentIndex = DictionaryPrefs.getPrefs(getApplicationContext()).getInt(PrefKeyBuilder.build("test_prefs", "test_current").append(categoryId).toString(), DEFAULT_INDEX - 1);
		turnCount = DictionaryPrefs.getPrefs(getApplicationContext()).getInt(PrefKeyBuilder.build("test_prefs", "test_turn").append(categoryId).toString(), DEFAULT_INDEX);

		totalCount = words.size();
		// A category with no phrases (no favourites left) has no question to ask.
		if (totalCount == 0) {
			finish();
			return;
		}

		testProgress = (ProgressBar) findViewById(R.id.progress);
		// Six turns over every phrase. With 10 phrases the bar runs from 0 to 60.
		testProgress.setMax(6 * totalCount);
		titleText =  (TextView) findViewById(R.id.tv_title);
		listenButton = (ImageButton) findViewById(R.id.ib_listen);
		questionText =  (TextView) findViewById(R.id.tv_question);
		backButton = (Button) findViewById(R.id.bt_back);
		stopButton = (Button) findViewById(R.id.bt_stop);
		
		backButton.setOnClickListener(new FinishClickListener(this));
		stopButton.setOnClickListener(new ResetTestClickListener(this));	

		multipleChoiceLayout = (RelativeLayout) findViewById(R.id.rl_tracnghiem_layout);
		answerAButton = (Button) findViewById(R.id.bt_dapan_a);
		answerBButton = (Button) findViewById(R.id.bt_dapan_b);
		answerCButton = (Button) findViewById(R.id.bt_dapan_c);
		answerDButton = (Button) findViewById(R.id.bt_dapan_d);
		checkButton = (Button) findViewById(R.id.bt_tracnghiem_check);
		// One listener instance serves all four answer buttons and tells them apart by view id.
		AnswerClickListener answerClickListener = new AnswerClickListener();
		answerAButton.setOnClickListener(answerClickListener);
		answerBButton.setOnClickListener(answerClickListener);
		answerCButton.setOnClickListener(answerClickListener);
		answerDButton.setOnClickListener(answerClickListener);

		fillLayout = (RelativeLayout) findViewById(R.id.rl_fill_layout);
		fillInput = (EditText) findViewById(R.id.et_fill);
		fillCheckButton = (Button) findViewById(R.id.bt_fill_check);

		resultLayout = (RelativeLayout) findViewById(R.id.rl_result_layout);
		resultText = (TextView) findViewById(R.id.tv_result);
		resultFirstText = (TextView) findViewById(R.id.tv_result_first);
		resultSecondText = (TextView) findViewById(R.id.tv_result_second);

		Button nextButton = (Button) findViewById(R.id.bt_next);
		nextButton.setOnClickListener(new HideResultClickListener(this));

		speakLayout = (RelativeLayout) findViewById(R.id.rl_speak_layout);
		speakProgress = (CircleProgress) findViewById(R.id.pb_speak);
		responseText = (TextView) findViewById(R.id.tv_response);
		speakNextButton = (Button) findViewById(R.id.bt_speak_next);
		micImage = (ImageView) findViewById(R.id.iv_micro);


		// A maximum of 10 matches the range of rms values that onRmsChanged feeds into this ring.
		speakProgress.setMax(10);
		speakNextButton.setOnClickListener(new StopSpeechClickListener(this));
		showNextQuestion();

    }

	/**
	 * Advances to the next phrase and turn, shows the matching question form, and plays the
	 * phrase's audio. It also shows interstitials at fixed points and the finish panel after the
	 * sixth turn.
	 */
	public final void showNextQuestion() {
		// Progress is saved before the increment, which is why a restart repeats the question that
		// was on screen. commit writes synchronously on each call.
		DictionaryPrefs.getPrefs(getApplicationContext()).edit().putInt(PrefKeyBuilder.build("test_prefs", "test_current").append(categoryId).toString(), currentIndex).commit();
		DictionaryPrefs.getPrefs(getApplicationContext()).edit().putInt(PrefKeyBuilder.build("test_prefs", "test_turn").append(categoryId).toString(), turnCount).commit();
		currentIndex++;

		// Long lists get two interstitials per turn, short lists one. With 40 phrases the ad shows
		// when currentIndex reaches 20 and 40; with 12 phrases only at 12.
		if (totalCount > 30) {
			if (currentIndex == totalCount) {
                if(this.interstitialAd != null) {
                    this.interstitialAd.show(TestActivity.this);
                }
			} else if (currentIndex == totalCount/2){
                if(this.interstitialAd != null) {
                    this.interstitialAd.show(TestActivity.this);
                }
			}

		} else {
			if (currentIndex == totalCount) {
                if(this.interstitialAd != null) {
                    this.interstitialAd.show(TestActivity.this);
                }
			}
		}

		// Reaching the end of the list wraps the position to 0 and starts the next turn.
		if (currentIndex == totalCount) {
			currentIndex = 0;
			// After six full turns the test is finished
			if (++turnCount == 6) {
				turnCount = 0;
				// Setting -1 makes the following call start again at index 0. The reset reaches
				// preferences only on that next call, since the values saved above are from before
				// the wrap.
				currentIndex = -1;
				resultLayout.setVisibility(View.VISIBLE);
				new NotifySoundTask(getApplicationContext(), listenButton, "audiodata/correct.mp3").execute();
				resultText.setText(getString(R.string.finish));
				resultText.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.check_button));
				resultFirstText.setText(getString(R.string.chuc_mung));
				resultSecondText.setText(getString(R.string.press_next));
				return;
			}
		} 
		
		Phrase word = null;
		// If the index is out of range, both the position and the turn are reset to the start of
		// the test, and its first phrase is asked.
		try {
            // A stored index can be past the end of the list, for example when the category now
            // holds fewer phrases than when it was saved.
            word = words.get(currentIndex);
		} catch (Exception e) {
            currentIndex = 0;
			turnCount = 0;
			word = words.get(currentIndex);
			e.printStackTrace();
		}
		// Phrase i in turn t gets form (i + t) % 6, so across six turns each phrase meets each of
		// the six forms exactly once. For example, index 2 in turn 3 gives 5, a fill question
		// built from the phrase text.
		int testcount = currentIndex + turnCount;

		// Counts questions across all turns. With 10 phrases, turn 2 and index 4 give 24 of 60.
		testProgress.setProgress(turnCount * totalCount + currentIndex);
		// The question type rotates with the position and the turn
		int r = testcount % 6;
		switch (r) {
			case 0:
				fillLayout.setVisibility(View.GONE);
				multipleChoiceLayout.setVisibility(View.VISIBLE);
				speakLayout.setVisibility(View.GONE);
				titleText.setText(getString(R.string.title_tracnghiem_kr));
				questionText.setText(word.text);
				listenButton.setOnClickListener(new PlayAudioClickListener(this, word));
				// The buttons read choices 0 to 3 through choiceOrder, so this list plus the
				// tested phrase must hold at least four entries. When three related phrases come
				// back, the tested phrase sits at index 3.
				choices = PhraseDbHelper.getInstance(getApplicationContext()).getRelatedPhrases(word.tag, word.id);

				choices.add(word);
				choiceOrder = new int[]{0,1,2,3};
				shuffleArray(choiceOrder);

				// Button A shows the phrase at choices[choiceOrder[0]], B at choiceOrder[1], and
				// so on, so where the correct answer lands depends only on the shuffle.
				AnswerTextBinder.bind(new StringBuilder("   "), choices.get(choiceOrder[0]).meaning, answerAButton);
				AnswerTextBinder.bind(new StringBuilder("   "), choices.get(choiceOrder[1]).meaning, answerBButton);
				AnswerTextBinder.bind(new StringBuilder("   "), choices.get(choiceOrder[2]).meaning, answerCButton);
				AnswerTextBinder.bind(new StringBuilder("   "), choices.get(choiceOrder[3]).meaning, answerDButton);

				answerAButton.setBackgroundResource(R.drawable.tracnghiem);
				answerBButton.setBackgroundResource(R.drawable.tracnghiem);
				answerCButton.setBackgroundResource(R.drawable.tracnghiem);
				answerDButton.setBackgroundResource(R.drawable.tracnghiem);
				
				ButtonColorHelper.setButtonColor(TestActivity.this, R.color.text_color_primary, answerAButton);
				ButtonColorHelper.setButtonColor(TestActivity.this, R.color.text_color_primary, answerCButton);
				ButtonColorHelper.setButtonColor(this, R.color.text_color_primary, answerDButton);
				ButtonColorHelper.setButtonColor(this, R.color.text_color_primary, answerBButton);
				ButtonFontHelper.applyFont(this, answerAButton);
		        ButtonFontHelper.applyFont(this, answerBButton);
		        ButtonFontHelper.applyFont(this, answerCButton);
		        ButtonFontHelper.applyFont(this, answerDButton);
				// The check button stays disabled until AnswerClickListener enables it after an
				// answer is tapped.
				checkButton.setBackgroundResource(R.drawable.bg_button_check_disable);
				ButtonColorHelper.setButtonColor(TestActivity.this, R.color.text_color_primary, checkButton);
				checkButton.setEnabled(false);
				
				// This form, which shows text and asks for its meaning, uses
				// AnswerResultClickListener, while the two other choice forms use
				// ChoiceCheckClickListener.
				checkButton.setOnClickListener(new AnswerResultClickListener(this));
				
				break;
			case 1:
				try {
					// If the speaking screen cannot be set up, the phrase is skipped by moving
					// straight to the next question.
					showSpeakQuestion(word);
				} catch (Exception e) {
					showNextQuestion();
				}
				break;
			case 2:
				fillLayout.setVisibility(View.GONE);
				multipleChoiceLayout.setVisibility(View.VISIBLE);
				speakLayout.setVisibility(View.GONE);
				titleText.setText(getString(R.string.title_tracnghiem_kr));
				// The reverse of form 0: the meaning is shown and the buttons offer phrase texts.
				questionText.setText(word.meaning);
				listenButton.setOnClickListener(new PlayAudioClickListener(this, word));
				choices = PhraseDbHelper.getInstance(getApplicationContext()).getRelatedPhrases(word.tag, word.id);
				choices.add(word);
				choiceOrder = new int[]{0,1,2,3};
				shuffleArray(choiceOrder);
				AnswerTextBinder.bind(new StringBuilder("   "), choices.get(choiceOrder[0]).text, answerAButton);
				AnswerTextBinder.bind(new StringBuilder("   "), choices.get(choiceOrder[1]).text, answerBButton);
				AnswerTextBinder.bind(new StringBuilder("   "), choices.get(choiceOrder[2]).text, answerCButton);
				AnswerTextBinder.bind(new StringBuilder("   "), choices.get(choiceOrder[3]).text, answerDButton);

				answerAButton.setBackgroundResource(R.drawable.tracnghiem);
				answerBButton.setBackgroundResource(R.drawable.tracnghiem);
				answerCButton.setBackgroundResource(R.drawable.tracnghiem);
				answerDButton.setBackgroundResource(R.drawable.tracnghiem);
				
				ButtonColorHelper.setButtonColor(TestActivity.this, R.color.text_color_primary, answerAButton);
				ButtonColorHelper.setButtonColor(TestActivity.this, R.color.text_color_primary, answerCButton);
				ButtonColorHelper.setButtonColor(this, R.color.text_color_primary, answerDButton);
				ButtonColorHelper.setButtonColor(this, R.color.text_color_primary, answerBButton);
				ButtonFontHelper.applyFont(this, answerAButton);
		        ButtonFontHelper.applyFont(this, answerBButton);
		        ButtonFontHelper.applyFont(this, answerCButton);
		        ButtonFontHelper.applyFont(this, answerDButton);
				checkButton.setBackgroundResource(R.drawable.bg_button_check_disable);
				ButtonColorHelper.setButtonColor(TestActivity.this, R.color.text_color_primary, checkButton);
				checkButton.setEnabled(false);
				
				checkButton.setOnClickListener(new ChoiceCheckClickListener(this));				
				break;
			case 3:
				fillLayout.setVisibility(View.VISIBLE);
				multipleChoiceLayout.setVisibility(View.GONE);
				speakLayout.setVisibility(View.GONE);				
				titleText.setText(getString(R.string.title_fill_kr));
				questionText.setText(word.text);
				listenButton.setOnClickListener(new PlayAudioClickListener(this, word));
				// A meaning of several words becomes one tile per word. A single word becomes one
				// tile per character, so "cat" gives c, a, t.
				String[] phraseArray = word.meaning.split(" ");
				
				final ArrayList<String> listButton = new ArrayList<String>();
				if (phraseArray.length > 1) {
					for (int i = 0; i < phraseArray.length; i++) {
						listButton.add(phraseArray[i]);
					}
				} else {
					for (int i = 0; i < word.meaning.length(); i++) {
						listButton.add("" + word.meaning.charAt(i));
					}
				}
				final FlowLayout flowLayout = (FlowLayout) findViewById(R.id.word_list);
				final Stack<Button> stack = new Stack<Button>();
				flowLayout.removeAllViews();
				
				// Shuffling happens before the arrow tile is appended, so that tile always ends up
				// last.
				Collections.shuffle(listButton);
				listButton.add("\u2190");
				FlowLayout.FlowLayoutParams params = new FlowLayout.FlowLayoutParams(FlowLayout.FlowLayoutParams.WRAP_CONTENT, FlowLayout.FlowLayoutParams.WRAP_CONTENT);
				// The 7 dp margins are converted to pixels with the system density. At density 2.0
				// this gives 14 px.
				params.topMargin = params.rightMargin = (int)(Resources.getSystem().getDisplayMetrics().density * 7);
				for (int i = 0; i < listButton.size(); i++) {
					Button button = new Button(this);
					button.setBackgroundResource(R.drawable.bg_button_check_disable);
					button.setTextColor(getResources().getColor(R.color.text_color_primary));
					button.setTextSize(16);
					button.setText(listButton.get(i));
					// Every tile of this question shares one stack, which WordButtonListener is
					// given together with the tile.
					button.setOnClickListener(new WordButtonListener(this, button, stack));
					button.setLayoutParams(params);
					flowLayout.addView(button);
				}
				fillCheckButton.setBackgroundResource(R.drawable.bg_button_check_disable);
				ButtonColorHelper.setButtonColor(TestActivity.this, R.color.text_color_primary, fillCheckButton);
				fillCheckButton.setEnabled(false);
				fillInput.setText("");
				// addTextChangedListener adds to the existing watchers rather than replacing them,
				// so fillInput gains one more FillTextWatcher on each fill question. Clearing the
				// field happens before the new watcher is attached.
				fillInput.addTextChangedListener(new FillTextWatcher(this));
				fillCheckButton.setOnClickListener(new FillMeaningCheckListener(this));
				
				break;
			case 4:
				fillLayout.setVisibility(View.GONE);
				multipleChoiceLayout.setVisibility(View.VISIBLE);
				speakLayout.setVisibility(View.GONE);
				titleText.setText(getString(R.string.title_listen));
				// Listening form: no text is shown, and the phrase is given only by the audio that
				// plays at the end of this method.
				questionText.setText("");
				listenButton.setOnClickListener(new PlayAudioClickListener(this, word));
				choices = PhraseDbHelper.getInstance(getApplicationContext()).getRelatedPhrases(word.tag, word.id);
				choices.add(word);
				choiceOrder = new int[]{0,1,2,3};
				shuffleArray(choiceOrder);
				AnswerTextBinder.bind(new StringBuilder("   "), choices.get(choiceOrder[0]).text, answerAButton);
				AnswerTextBinder.bind(new StringBuilder("   "), choices.get(choiceOrder[1]).text, answerBButton);
				AnswerTextBinder.bind(new StringBuilder("   "), choices.get(choiceOrder[2]).text, answerCButton);
				AnswerTextBinder.bind(new StringBuilder("   "), choices.get(choiceOrder[3]).text, answerDButton);

				answerAButton.setBackgroundResource(R.drawable.tracnghiem);
				answerBButton.setBackgroundResource(R.drawable.tracnghiem);
				answerCButton.setBackgroundResource(R.drawable.tracnghiem);
				answerDButton.setBackgroundResource(R.drawable.tracnghiem);

				ButtonColorHelper.setButtonColor(TestActivity.this, R.color.text_color_primary, answerAButton);
				ButtonColorHelper.setButtonColor(TestActivity.this, R.color.text_color_primary, answerCButton);
				ButtonColorHelper.setButtonColor(this, R.color.text_color_primary, answerDButton);
				ButtonColorHelper.setButtonColor(this, R.color.text_color_primary, answerBButton);
				ButtonFontHelper.applyFont(this, answerAButton);
				ButtonFontHelper.applyFont(this, answerBButton);
				ButtonFontHelper.applyFont(this, answerCButton);
				ButtonFontHelper.applyFont(this, answerDButton);
				checkButton.setBackgroundResource(R.drawable.bg_button_check_disable);
				ButtonColorHelper.setButtonColor(TestActivity.this, R.color.text_color_primary, checkButton);
				checkButton.setEnabled(false);

				checkButton.setOnClickListener(new ChoiceCheckClickListener(this));

				break;
			case 5:
				fillLayout.setVisibility(View.VISIBLE);
				multipleChoiceLayout.setVisibility(View.GONE);
				speakLayout.setVisibility(View.GONE);
				titleText.setText(getString(R.string.title_fill_kr));
				questionText.setText(word.meaning);
				listenButton.setOnClickListener(new PlayAudioClickListener(this, word));
				// The reverse of form 3: the meaning is shown and the tiles are built from the
				// phrase text.
				String[] phraseArrayKR = word.text.split(" ");
				
				final ArrayList<String> listButtonKR = new ArrayList<String>();
				if (phraseArrayKR.length > 1) {
					for (int i = 0; i < phraseArrayKR.length; i++) {
						listButtonKR.add(phraseArrayKR[i]);
					}
				} else {
					for (int i = 0; i < word.text.length(); i++) {
						listButtonKR.add("" + word.text.charAt(i));
					}
				}
				final FlowLayout flowLayoutKR = (FlowLayout) findViewById(R.id.word_list);
				final Stack<Button> stackKR = new Stack<Button>();
				flowLayoutKR.removeAllViews();
				
				Collections.shuffle(listButtonKR);
				listButtonKR.add("\u2190");
				FlowLayout.FlowLayoutParams paramsKR = new FlowLayout.FlowLayoutParams(FlowLayout.FlowLayoutParams.WRAP_CONTENT, FlowLayout.FlowLayoutParams.WRAP_CONTENT);
				paramsKR.topMargin = paramsKR.rightMargin = (int)(Resources.getSystem().getDisplayMetrics().density * 7);
				for (int i = 0; i < listButtonKR.size(); i++) {
					Button button = new Button(this);
					button.setBackgroundResource(R.drawable.bg_button_check_disable);
					button.setTextColor(getResources().getColor(R.color.text_color_primary));
					button.setTextSize(16);
					button.setText(listButtonKR.get(i));
					button.setOnClickListener(new WordButtonListener(this, button, stackKR));
					button.setLayoutParams(paramsKR);
					flowLayoutKR.addView(button);
				}
				fillCheckButton.setBackgroundResource(R.drawable.bg_button_check_disable);
				ButtonColorHelper.setButtonColor(TestActivity.this, R.color.text_color_primary, fillCheckButton);
				fillCheckButton.setEnabled(false);
				fillInput.setText("");
				fillInput.addTextChangedListener(new FillTextWatcher(this));
				// This form uses AnswerCheckListener, while form 3 uses FillMeaningCheckListener.
				fillCheckButton.setOnClickListener(new AnswerCheckListener(this));
				break;
		}
		// Each question starts by playing its phrase's audio.
		new NotifySoundTask(getApplicationContext(), listenButton, word.audioPath).execute();
	}
	
	/**
	 * Releases the banner and stops the sound service. This also runs after the early finish in
	 * onCreate for an empty list.
	 */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		stopService(new Intent(getApplicationContext(), NotifySoundService.class));
		super.onDestroy();
	}

	/**
	 * Pauses the banner, if any, before the activity pauses.
	 */
	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		// The recognizer is cancelled and destroyed on pause so its callbacks stop touching the
		// views; the next mic tap builds a new one.
		if (speechRecognizer != null) {
			try {
				speechRecognizer.cancel();
				speechRecognizer.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
			speechRecognizer = null;
		}
		super.onPause();
	}

	/**
	 * Resumes the banner that onPause paused.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
	
	/**
	 * Fisher–Yates shuffle in place: each step swaps position i with a random position from 0 to
	 * i. For four entries, each of the 24 orders is equally likely.
	 */
	public final void shuffleArray(int[] ar)
	{
	  Random rnd = new Random();
	  for (int i = ar.length - 1; i > 0; i--)
	  {
	    int index = rnd.nextInt(i + 1);
	    int a = ar[index];
	    ar[index] = ar[i];
	    ar[i] = a;
	  }
	}
	
	/**
	 * Shows the speaking form for the phrase. The ring view doubles as the microphone button, and
	 * speakNextButton is only coloured here; it becomes enabled once speech begins or when there
	 * is no network.
	 */
	public final void showSpeakQuestion(final Phrase phrase) {
		fillLayout.setVisibility(View.GONE);
		multipleChoiceLayout.setVisibility(View.GONE);
		speakLayout.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.title_speak_kr));
		questionText.setText(phrase.text);
		responseText.setText(getString(R.string.press_micor));
		// The listen button here plays the phrase's audio directly instead of using
		// PlayAudioClickListener.
		listenButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					new NotifySoundTask(getApplicationContext(), listenButton, phrase.audioPath).execute();
				}
			});
		speakNextButton.setBackgroundResource(R.drawable.bg_button_check_disable);
		ButtonColorHelper.setButtonColor(TestActivity.this, R.color.text_color_primary, speakNextButton);
		try {
			// Each tap on the ring checks the permission, then the network, and only then starts a
			// new recognition.
			speakProgress.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// check permission
					if (ContextCompat.checkSelfPermission(TestActivity.this,
							Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {

						// Without the recording permission the tap only requests it; listening
						// starts on a tap made after it is granted.
						ActivityCompat
								.requestPermissions(
										TestActivity.this,
										new String[] { Manifest.permission.RECORD_AUDIO },
										0);
					} else {
						// When offline, the next button is enabled so the user can move on without
						// speaking.
						if (!NetworkChangeReceiver.isConnected(getApplicationContext())) {

							speakNextButton
									.setBackgroundResource(R.drawable.bg_button_check);
							ButtonColorHelper.setButtonColor(
									TestActivity.this, R.color.white,
									speakNextButton);
							speakNextButton.setEnabled(true);
							responseText
									.setText(getString(R.string.dont_have_network));
						} else {
							speakProgress
									.setUnfinishedColor(ContextCompat
											.getColor(
													getApplicationContext(),
													R.color.progressbar_click));
							micImage.setBackgroundResource(R.drawable.ic_micro_white);
							// Any earlier recognizer is cancelled and destroyed before a new one is
							// created, so only one listens at a time.
							if (speechRecognizer != null) {
								try {
									speechRecognizer.cancel();
									speechRecognizer.destroy();
								} catch (Exception e) {
									e.printStackTrace();
								}
								speechRecognizer = null;
							}

							// A fresh recognizer is created for every attempt and reports to a new
							// SpeechRecognitionListener.
							speechRecognizer = SpeechRecognizer
									.createSpeechRecognizer(TestActivity.this);

							SpeechRecognitionListener listener = new SpeechRecognitionListener();

							speechRecognizer.setRecognitionListener(listener);
							speechIntent = new Intent(
									RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
							speechIntent.putExtra(
									RecognizerIntent.EXTRA_CALLING_PACKAGE,
									getPackageName());
							speechIntent.putExtra(
									RecognizerIntent.EXTRA_LANGUAGE_MODEL,
									RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
							// Locale.US.getLanguage() gives the language code alone ("en"),
							// without a country.
							speechIntent
									.putExtra(
											RecognizerIntent.EXTRA_LANGUAGE,
											Locale.US
													.getLanguage()
													.toString());
							// Up to five candidates are asked for, and onResults accepts a match
							// with any of them.
							speechIntent
									.putExtra(
											RecognizerIntent.EXTRA_MAX_RESULTS,
											5);
							// Partial results drive onPartialResults, which switches the prompt to
							// the checking message.
							speechIntent
									.putExtra(
											RecognizerIntent.EXTRA_PARTIAL_RESULTS,
											true);
							speechRecognizer.startListening(speechIntent);
						}
					}
				}
			});
		} catch (Exception e) {
			showNextQuestion();
		}
		
	}
	
	/**
	 * Reflects recognition progress on the speaking views and checks the final candidates against
	 * the phrase on screen.
	 */
	public class SpeechRecognitionListener implements RecognitionListener {

		@Override
		public void onBeginningOfSpeech() {
			Log.d(logTag, "speach begining");
			responseText.setText(getString(R.string.please_speaking));
			speakProgress.setUnfinishedColor(ContextCompat.getColor(getApplicationContext(), R.color.progressbar_reaady));
			speakNextButton.setBackgroundResource(R.drawable.bg_button_check);
			ButtonColorHelper.setButtonColor(TestActivity.this, R.color.white, speakNextButton);
			speakNextButton.setEnabled(true);
		}

		@Override
		public void onBufferReceived(byte[] arg0) {
			Log.d(logTag, "buffer recieved " );
		}

		@Override
		public void onEndOfSpeech() {
			Log.d(logTag, "speach done");
			speakProgress.setProgress(100);
			speakProgress.setUnfinishedColor(ContextCompat.getColor(getApplicationContext(), R.color.progressbar_unfinish));
			micImage.setBackgroundResource(R.drawable.ic_micro);
		
		}

		/**
		 * A toast is shown for every error. Only client, busy and permission errors tear the
		 * recognizer down and reset the ring; other codes just recolour the ring and keep the
		 * recognizer.
		 */
		@Override
		public void onError(int errorCode) {
			
			Toast.makeText(TestActivity.this, "Thiết bị không hỗ trợ!", Toast.LENGTH_LONG).show();
			if ((errorCode == SpeechRecognizer.ERROR_CLIENT) || (errorCode == SpeechRecognizer.ERROR_RECOGNIZER_BUSY) || (errorCode == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS)) {
				Log.d(logTag, "client error");
				speakProgress.setProgress(0);
				speakProgress.setUnfinishedColor(ContextCompat.getColor(getApplicationContext(), R.color.progressbar_unfinish));
				micImage.setBackgroundResource(R.drawable.ic_micro);
				if (speechRecognizer != null) {
					try {
						speechRecognizer.cancel();
						speechRecognizer.destroy();
					} catch (Exception e) {
						e.printStackTrace();
					}
					speechRecognizer = null;
				}
				responseText.setText(getString(R.string.press_micor));
			} else {
				Log.d(logTag, "other error" + errorCode);				
					speakProgress.setUnfinishedColor(ContextCompat.getColor(getApplicationContext(), R.color.progressbar_reaady));			
			}
		}

		@Override
		public void onEvent(int arg0, Bundle arg1) {
			Log.d(logTag, "onEvent");
		}

		@Override
		public void onPartialResults(Bundle arg0) {
			Log.d(logTag, "partial results");
			responseText.setText(getString(R.string.is_checking));
		}

		@Override
		public void onReadyForSpeech(Bundle arg0) {
			Log.d(logTag, "on ready for speech");
			responseText.setText(R.string.please_speaking);
			speakProgress.setUnfinishedColor(ContextCompat.getColor(getApplicationContext(), R.color.progressbar_reaady));
		}

		/**
		 * Compares each candidate with the phrase at currentIndex, after both go through
		 * TextNormalizer, and stops at the first match.
		 */
		@Override
		public void onResults(Bundle results) {
			Log.d(logTag, "on results");
			if (results != null) {
				ArrayList<String> heard = results
						.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
				if (heard != null) {
					boolean isCorrect = false;
					// currentIndex still points to the question on screen, because
					// showNextQuestion is what advances it.
					String ans = TextNormalizer.normalize(words.get(currentIndex).text);
					for (String w : heard) {
						if (ans.equals(TextNormalizer.normalize(w))) {
							isCorrect = true;
							responseText.setText(getString(R.string.correct));
							// The refresh runs 300 ms later, giving the correct message time to
							// show first.
							new Handler().postDelayed(new TestRefreshRunnable(TestActivity.this), 300);
							break;
						}
					}
					if (!isCorrect) {
						// With no match, the top candidate is shown back to the user; this relies
						// on the list holding at least one entry.
						responseText.setText(getString(R.string.not) + ": "
								+ heard.get(0));
					}
					speakProgress.setProgress(0);
					speakProgress.setUnfinishedColor(ContextCompat.getColor(getApplicationContext(), R.color.progressbar_unfinish));
					micImage.setBackgroundResource(R.drawable.ic_micro);
					// The recognizer is destroyed after each result, so the next mic tap creates
					// a fresh one.
					if (speechRecognizer != null) {
						try {
							speechRecognizer.cancel();
							speechRecognizer.destroy();
						} catch (Exception e) {
							e.printStackTrace();
						}
						speechRecognizer = null;
					}
				}
			} else {
				responseText.setText(getString(R.string.press_micor));
				
			}
		}

		/**
		 * Uses the rms level in dB, truncated to an int, as the ring value, with negatives clamped
		 * to 0. For example, 6.7 shows 6 and -2.0 shows 0.
		 */
		@Override
		public void onRmsChanged(float rmsdB) {

			int value = (int) rmsdB;
			if (value < 0)
				value = 0;
			speakProgress.setProgress(value);		
		}		
	}
	/**
	 * Marks the tapped answer as selected, resets the other three, enables the check button and
	 * records the position in selectedIndex.
	 */
	public class AnswerClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
			answerAButton.setBackgroundResource(R.drawable.tracnghiem);
			answerBButton.setBackgroundResource(R.drawable.tracnghiem);
			answerCButton.setBackgroundResource(R.drawable.tracnghiem);
			answerDButton.setBackgroundResource(R.drawable.tracnghiem);
			
			ButtonColorHelper.setButtonColor(TestActivity.this, R.color.text_color_primary, answerAButton);
			ButtonColorHelper.setButtonColor(TestActivity.this, R.color.text_color_primary, answerCButton);
			ButtonColorHelper.setButtonColor(TestActivity.this, R.color.text_color_primary, answerDButton);
			// Button B is reset through setTextColor directly, while the other three use
			// ButtonColorHelper.
			answerBButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.text_color_primary));
			
			v.setBackgroundResource(R.drawable.tracnghiem_check);
			ButtonColorHelper.setButtonColor(TestActivity.this, R.color.white, (Button)v);
			checkButton.setBackgroundResource(R.drawable.bg_button_check);
			checkButton.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
			
			// View ids map to button positions. Tapping C gives 2, whose phrase is
			// choices.get(choiceOrder[2]).
			if (v.getId() == R.id.bt_dapan_a)
				selectedIndex = 0;
			if (v.getId() == R.id.bt_dapan_b)
				selectedIndex = 1;
			if (v.getId() == R.id.bt_dapan_c)
				selectedIndex = 2;
			if (v.getId() == R.id.bt_dapan_d)
				selectedIndex = 3;
			checkButton.setEnabled(true);
			
		}		
	}
	
}
