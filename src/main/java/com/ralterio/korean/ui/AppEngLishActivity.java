package com.ralterio.korean.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.ui.handler.AppLockStoreListener;
import app.ui.handler.BbcClickListener;
import app.ui.handler.DictionaryClickListener;
import app.ui.handler.GrammarClickListener;
import app.ui.handler.ListeningClickListener;
import app.ui.handler.LockScreenClickListener;
import app.ui.handler.PronounceClickListener;
import app.ui.handler.ThermometerClickListener;
import app.ui.handler.ToeicStoreListener;
import app.ui.handler.TrafficClickListener;
import app.ui.handler.TranslateClickListener;
import app.ui.handler.TranslatorClickListener;
import app.ui.handler.Vocab3kClickListener;
import app.ui.handler.VocabularyClickListener;

import com.ralterio.tienganh.R;

public class AppEngLishActivity extends AppCompatActivity {
    /**
     * One field per button, each assigned from the layout in onCreate; a button's label changes
     * only when its app's package is found.
     */
    public Button vocabularyButton;
    public Button listenButton;
    public Button vocab3kButton;
    public Button translatorButton;
    public Button translateButton;
    public Button speakButton;
    public Button dictionaryButton;
    public Button toeicButton;
    public Button appLockButton;
    public Button lockScreenButton;
    public Button trafficButton;
    public Button thermometerButton;
    public Button grammarButton;

    public Button bbcButton;
    public Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_english);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        vocab3kButton = (Button) findViewById(R.id.bt_setup_3k);
        vocabularyButton = (Button) findViewById(R.id.bt_setup_word);
        listenButton = (Button) findViewById(R.id.bt_setup_listen);
        translatorButton = (Button) findViewById(R.id.bt_setup_gt);
        translateButton = (Button) findViewById(R.id.bt_setup_translate);
        speakButton = (Button) findViewById(R.id.bt_setup_speak);
        dictionaryButton = (Button) findViewById(R.id.bt_setup_tudien);
        toeicButton = (Button) findViewById(R.id.bt_setup_600);
        appLockButton = (Button) findViewById(R.id.bt_setup_applock);
        lockScreenButton = (Button) findViewById(R.id.bt_setup_lockscreen);
        trafficButton = (Button) findViewById(R.id.bt_setup_giao_thong);
        thermometerButton = (Button) findViewById(R.id.bt_setup_nhiet_ke);
        grammarButton = (Button) findViewById(R.id.bt_setup_nguphap);
        bbcButton = (Button) findViewById(R.id.bt_setup_bbc);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Ứng dụng học tiếng Anh");

        // getPackageInfo throws NameNotFoundException when the package is absent, so the flag
        // becomes true only if the call returns; the speak button is relabelled in that case.
        boolean daCaiSpeek = false;
        try {
            getPackageManager().getPackageInfo("com.bkit.speakenglish", PackageManager.GET_ACTIVITIES);
            daCaiSpeek = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        if (daCaiSpeek) {
            speakButton.setText(getString(R.string.open));
        }

        // Same installed check, for the listening button.
        boolean daCaiListen = false;
        try {
            getPackageManager().getPackageInfo("com.ralterio.englishlistening", PackageManager.GET_ACTIVITIES);
            daCaiListen = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        if (daCaiListen) {
            listenButton.setText(getString(R.string.open));
        }

        // Same installed check, for the vocabulary button.
        boolean daCaiVocabulary = false;
        try {
            getPackageManager().getPackageInfo("com.bkit.learnenglishvocabulary", PackageManager.GET_ACTIVITIES);
            daCaiVocabulary = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        if (daCaiVocabulary) {
            vocabularyButton.setText(getString(R.string.open));
        }

        // Same installed check, for the 3k vocabulary button.
        boolean daCaiVocab3k = false;
        try {
            getPackageManager().getPackageInfo("com.ralterio.tuvungtienganh", PackageManager.GET_ACTIVITIES);
            daCaiVocab3k = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        if (daCaiVocab3k) {
            vocab3kButton.setText(getString(R.string.open));
        }

        // Same installed check, for the translator button.
        boolean daCaiTranslator = false;
        try {
            getPackageManager().getPackageInfo("com.bkit.englishpronounce", PackageManager.GET_ACTIVITIES);
            daCaiTranslator = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        if (daCaiTranslator) {
            translatorButton.setText(getString(R.string.open));
        }
        // Same installed check, for the translate button.
        boolean daCaiTranslate = false;
        try {
            getPackageManager().getPackageInfo("com.bktranslator.anhviet", PackageManager.GET_ACTIVITIES);
            daCaiTranslate = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        if (daCaiTranslate) {
            translateButton.setText(getString(R.string.open));
        }
        // Same installed check, for the dictionary button.
        boolean daCaiTudien = false;
        try {
            getPackageManager().getPackageInfo("com.hanadict.tudienanhviet", PackageManager.GET_ACTIVITIES);
            daCaiTudien = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        if (daCaiTudien) {
            dictionaryButton.setText(getString(R.string.open));
        }
        // Same installed check, for the TOEIC button.
        boolean daCaiToeic = false;
        try {
            getPackageManager().getPackageInfo("com.hana.toeicword", PackageManager.GET_ACTIVITIES);
            daCaiToeic = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        if (daCaiToeic) {
            toeicButton.setText(getString(R.string.open));
        }

        // Same installed check, for the app lock button.
        boolean daCaiAppLock = false;
        try {
            getPackageManager().getPackageInfo("com.falcon.applock", PackageManager.GET_ACTIVITIES);
            daCaiAppLock = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        if (daCaiAppLock) {
            appLockButton.setText(getString(R.string.open));
        }

        // Same installed check, for the lock screen button.
        boolean daCaiLockScreen = false;
        try {
            getPackageManager().getPackageInfo("com.falcon.lockscreen", PackageManager.GET_ACTIVITIES);
            daCaiLockScreen = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        if (daCaiLockScreen) {
            lockScreenButton.setText(getString(R.string.open));
        }

        // Same installed check, for the traffic button.
        boolean daCaiTraffic = false;
        try {
            getPackageManager().getPackageInfo("com.ralterio.xuphatgiaothong", PackageManager.GET_ACTIVITIES);
            daCaiTraffic = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        if (daCaiTraffic) {
            trafficButton.setText(getString(R.string.open));
        }

        // Same installed check, for the thermometer button.
        boolean daCaiThermometer = false;
        try {
            getPackageManager().getPackageInfo("com.ralterio.thermometer", PackageManager.GET_ACTIVITIES);
            daCaiThermometer = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        if (daCaiThermometer) {
            thermometerButton.setText(getString(R.string.open));
        }

        // Same installed check, for the grammar button.
        boolean daCaiGrammar = false;
        try {
            getPackageManager().getPackageInfo("com.bkit.congthuctienganh", PackageManager.GET_ACTIVITIES);
            daCaiGrammar = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        if (daCaiGrammar) {
            grammarButton.setText(getString(R.string.open));
        }

        // Inverted form of the same check: the flag starts true and is cleared in the catch, which
        // gives the same outcome as the blocks above.
        boolean daCaiBbc = true;
        try {
            getPackageManager().getPackageInfo("com.falcon.antivirus", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            daCaiBbc = false;
        }
        if (daCaiBbc) {
            bbcButton.setText(getString(R.string.open));
        }

        // Listeners are attached after the labels are set, and each one receives this activity.
        vocabularyButton.setOnClickListener(new VocabularyClickListener(this));
        listenButton.setOnClickListener(new ListeningClickListener(this));
        vocab3kButton.setOnClickListener(new Vocab3kClickListener(this));
        translatorButton.setOnClickListener(new TranslatorClickListener(this));
        translateButton.setOnClickListener(new TranslateClickListener(this));
        speakButton.setOnClickListener(new PronounceClickListener(this));
        dictionaryButton.setOnClickListener(new DictionaryClickListener(this));
        toeicButton.setOnClickListener(new ToeicStoreListener(this));
        appLockButton.setOnClickListener(new AppLockStoreListener(this));
        lockScreenButton.setOnClickListener(new LockScreenClickListener(this));
        trafficButton.setOnClickListener(new TrafficClickListener(this));
        thermometerButton.setOnClickListener(new ThermometerClickListener(this));
        grammarButton.setOnClickListener(new GrammarClickListener(this));
        bbcButton.setOnClickListener(new BbcClickListener(this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, arrives as android.R.id.home and is handled
        // as back; it returns true to consume the event, and other items go to the superclass.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static void openAppOrMarket(AppEngLishActivity activity, String appPackage, String urlStore) {
        // True means the app can be launched directly; a missing package or a null launch intent
        // turns it false.
        boolean result = true;
        try {
            activity.getPackageManager().getPackageInfo(appPackage, PackageManager.GET_ACTIVITIES);
            // an installed app without a launcher screen is sent to its store page too
            result = activity.getPackageManager().getLaunchIntentForPackage(appPackage) != null;
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        Intent intent;
        if (result) {
            // Fetched again here because the check above only compared it against null.
            intent = activity.getPackageManager().getLaunchIntentForPackage(appPackage);
        } else {
            try {
                // The store page is addressed by package id; the return skips the final
                // startActivity once this one succeeds.
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appPackage)));
                return;
            } catch (ActivityNotFoundException anfe) {
                // ActivityNotFoundException means nothing handles market links, so the web store
                // URL is opened instead by the call below.
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStore));
            }
        }
        activity.startActivity(intent);
    }

}
