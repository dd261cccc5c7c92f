/*
 * Looks up a word in three local SQLite dictionaries and an online translator, showing each result
 * in its own panel, with suggestions while typing and an in-app download of the offline data.
 * Typing starts a SearchTask whose list feeds a SuggestionAdapter. Picking a suggestion, or a word
 * arriving in the launching intent, sets currentWord and calls showWord. showWord queries the
 * local helpers in a fixed order, lets each hit set isEnglishMode, then starts a TranslateTask in
 * that direction; speakWord and the change button read the same mode. The download button runs a
 * DictDownloadTask, which fetches and unzips one archive and, on success, starts a second one.
 */
package com.ralterio.korean.ui;

import codec.TextCodec;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.dictionary.AnhAnhDbHelper;
import app.dictionary.AnhVietDbHelper;
import app.dictionary.OutDbHelper;
import app.dictionary.SentenceEntry;
import app.dictionary.VietAnhDbHelper;
import app.speech.AdBanner;
import app.speech.DictionaryPrefs;
import app.speech.TranslationClient;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ralterio.korean.untils.NetworkChangeReceiver;
import com.ralterio.tienganh.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DictionaryActivity extends AppCompatActivity {

    public static final int NO_FLAG = 0;

    EditText searchEditText;
    ListView searchListView;
    ImageView backButton;
    ImageView clearButton;
    LinearLayout downloadContainer;
    LinearLayout bluedictContainer;
    /**
     * Shared by the download click listener and each download task; the dialog assigned last is
     * the one the running task shows, updates and dismisses.
     */
    ProgressDialog progressDialog;
    /**
     * Set in onCreate to the DICT_DATA folder under the app's private files directory; the
     * downloader writes and unzips there, so it must be set before any download starts.
     */
    String dictDirectory = "";
    /**
     * Relative to dictDirectory; whether this file exists at startup decides whether the download
     * prompt is shown.
     */
    String dictFileName = "dict/anhviet.mp3";
    /**
     * Holds the latest suggestion lookup so the next keystroke can cancel it before starting
     * another.
     */
    SearchTask searchTask;
    /**
     * Null until a suggestion is picked or a word arrives in the intent; speakWord and the change
     * button both read it.
     */
    WordItem currentWord;
    /**
     * Translation and speech direction, true for an English source word; showWord rewrites it on
     * each lookup and the change button flips it.
     */
    boolean isEnglishMode = true;
    // Local bilingual dictionary containers/views
    LinearLayout anhVietContainer;
    TextView anhVietMeanText;
    LinearLayout vietAnhContainer;
    TextView vietAnhMeanText;
    LinearLayout specialtyContainer;
    TextView specialtyText;
    LinearLayout anhAnhContainer;
    TextView anhAnhText;
    // Online translation container/views
    TextView googleMeanText;
    TextView changeText;
    ImageView changeButton;
    ImageView listenButtonA;
    ImageView listenButtonB;
    ImageView listenButtonC;
    ImageView listenButtonD;
    ImageView listenButtonE;
    LinearLayout onlineContainer;


    /**
     * Resets the panels, then, when DictionaryPrefs.isAudioCached reports true, runs the three
     * local lookups in order, each showing or hiding its own panel. Every hit overwrites
     * isEnglishMode, so the last dictionary that matched decides the direction handed to
     * TranslateTask, which runs whether or not the local lookups ran. Example: a word found only
     * in the Viet-Anh table leaves the mode false and is translated from Vietnamese; a word found
     * in both Viet-Anh and Anh-Anh ends with the mode true.
     */
    public final void showWord(WordItem item) {
        //--- Tất cả gắn nhãn, lần lượt tra hết

        anhVietContainer.setVisibility(View.GONE);
        vietAnhContainer.setVisibility(View.GONE);
        specialtyContainer.setVisibility(View.GONE);
        bluedictContainer.setVisibility(View.GONE);
        downloadContainer.setVisibility(View.GONE);
        onlineContainer.setVisibility(View.VISIBLE);

        // Default for a word that no local dictionary knows, and for when the offline lookups are
        // skipped.
        isEnglishMode = true;
        //--- Bắt đầu tra offline
        if(DictionaryPrefs.isAudioCached(DictionaryActivity.this))
        {
            //--- 1. Anh Việt
            {
                Context context = getApplicationContext();
                // lazily create the shared helper
                AnhVietDbHelper anhVietDbHelper;
                // Builds the helper only while the static instance is still null, under the class
                // lock so two threads can't each create one; later lookups reuse the same helper.
                synchronized (AnhVietDbHelper.class) {
                    if (AnhVietDbHelper.instance == null) {
                        DictionaryPrefs.isAudioCached(context);
                        AnhVietDbHelper.instance = new AnhVietDbHelper(context);
                    }
                    anhVietDbHelper = AnhVietDbHelper.instance;
                }
                // Reopens the static database if it was never opened or has been closed. A failure
                // here is swallowed, and the query below still asks the helper for a readable
                // database.
                try {
                    SQLiteDatabase db = AnhVietDbHelper.database;
                    if (db == null || !db.isOpen()) {
                        AnhVietDbHelper.database = anhVietDbHelper.getWritableDatabase();
                    }
                } catch (Exception e) {
                }
                // sqlEscapeString wraps the word in single quotes and doubles any quote inside it,
                // so o'clock becomes 'o''clock' in the statement.
                String sql = "Select * from newword where word = " + DatabaseUtils.sqlEscapeString(item.word) + " limit 1";
                Cursor cursor = anhVietDbHelper.getReadableDatabase().rawQuery(sql, null);
                // Columns are read by position: 1 is the headword, 2 the meaning text appended
                // verbatim into the HTML, and 3 and 4 go through TextCodec.decodeText into
                // phonetic and example. An empty result leaves en null.
                cursor.moveToFirst();
                SentenceEntry en = null;
                if (cursor.getCount() > 0) {
                    en = new SentenceEntry();
                    cursor.getInt(0);
                    en.word = cursor.getString(1);
                    en.meaning = cursor.getString(2);
                    en.phonetic = TextCodec.decodeText(cursor.getString(3));
                    en.example = TextCodec.decodeText(cursor.getString(4));
                }
                cursor.close();
                if (en != null) {
                    isEnglishMode = true;
                    //--- Kết quả
                    anhVietContainer.setVisibility(View.VISIBLE);
                    anhVietMeanText.setText(Html.fromHtml(buildMeaningHtml(en)));

                    // example holds items separated by '|': a leading '*' makes an orange heading
                    // on its own line, a leading '-' a grey bullet, and any other item is dropped.
                    // Example: "*Law|-contract|x" yields the heading "Law", then "› contract", and
                    // "x" is skipped.
                    if (en.example.length() > 0) {
                        specialtyContainer.setVisibility(View.VISIBLE);
                        StringBuilder stringBuilder = new StringBuilder();
                        StringTokenizer st = new StringTokenizer(en.example, "|");
                        while (st.hasMoreElements()) {
                            String data = st.nextToken();
                            if (data.startsWith("*")) {
                                stringBuilder.append("<br><font color ='#FF7043'>" + data.substring(1) + "</font><br>");
                            }
                            if (data.startsWith("-")) {
                                stringBuilder.append("<font color ='#424242'>&rsaquo; " + data.substring(1) + "</font><br>");
                            }
                        }
                        specialtyText.setText(Html.fromHtml(stringBuilder.toString()));
                    }
                } else {
                    anhVietContainer.setVisibility(View.GONE);
                }
            }

            //--- 2. Viet Anh
            {
                Context context = getApplicationContext();
                VietAnhDbHelper vietanhDbHelper;
                synchronized (VietAnhDbHelper.class) {
                    if (VietAnhDbHelper.instance == null) {
                        DictionaryPrefs.isAudioCached(context);
                        VietAnhDbHelper.instance = new VietAnhDbHelper(context);
                    }
                    vietanhDbHelper = VietAnhDbHelper.instance;
                }
                try {
                    SQLiteDatabase db = VietAnhDbHelper.database;
                    if (db == null || !db.isOpen()) {
                        VietAnhDbHelper.database = vietanhDbHelper.getWritableDatabase();
                    }
                } catch (Exception e) {
                }
                // Up to five rows are fetched, but only the first is read; a hit switches the mode
                // to a Vietnamese source.
                String sql = "Select * from newword where word = " + DatabaseUtils.sqlEscapeString(item.word) + " limit 5";
                Cursor cursor = vietanhDbHelper.getReadableDatabase().rawQuery(sql, null);
                cursor.moveToFirst();
                SentenceEntry en = null;
                if (cursor.getCount() > 0) {
                    en = new SentenceEntry();
                    cursor.getInt(0);
                    en.word = cursor.getString(1);
                    en.meaning = cursor.getString(2);
                    en.phonetic = TextCodec.decodeText(cursor.getString(3));
                }
                cursor.close();
                if (en != null) {
                    isEnglishMode = false;
                    //--- Kết quả
                    vietAnhContainer.setVisibility(View.VISIBLE);
                    vietAnhMeanText.setText(Html.fromHtml(buildMeaningHtml(en)));
                } else {
                    vietAnhContainer.setVisibility(View.GONE);
                }
            }
            //--- 3. Anh Anh
            {
                Context context = getApplicationContext();
                AnhAnhDbHelper anhanhDbHelper;
                synchronized (AnhAnhDbHelper.class) {
                    if (AnhAnhDbHelper.instance == null) {
                        DictionaryPrefs.isAudioCached(context);
                        AnhAnhDbHelper.instance = new AnhAnhDbHelper(context);
                    }
                    anhanhDbHelper = AnhAnhDbHelper.instance;
                }
                try {
                    SQLiteDatabase db = AnhAnhDbHelper.database;
                    if (db == null || !db.isOpen()) {
                        AnhAnhDbHelper.database = anhanhDbHelper.getWritableDatabase();
                    }
                } catch (Exception e) {
                }
                // Unlike the other two lookups, every matching row is collected; column 2 goes
                // into phonetic and the meaning is left empty.
                String sql = "Select * from newword where word = " + DatabaseUtils.sqlEscapeString(item.word) + " limit 5";
                Cursor cursor = anhanhDbHelper.getReadableDatabase().rawQuery(sql, null);
                ArrayList<SentenceEntry> entries = new ArrayList<SentenceEntry>();
                while (cursor.moveToNext()) {
                    SentenceEntry row = new SentenceEntry();
                    cursor.getInt(0);
                    row.word = cursor.getString(1);
                    row.meaning = "";
                    row.phonetic = cursor.getString(2);
                    entries.add(row);
                }
                cursor.close();
                SentenceEntry en = null;
                // Merges all senses into the first entry, separated by a blank line. Example: rows
                // A, B and C give "A<br><br>B<br><br>C".
                if (entries.size() > 0) {
                    en = entries.get(0);
                    entries.remove(0);
                    for (SentenceEntry other : entries) {
                        en.phonetic = en.phonetic + "<br><br>" + other.phonetic;
                    }
                }
                if (en != null) {
                    isEnglishMode = true;
                    //--- Kết quả
                    anhAnhContainer.setVisibility(View.VISIBLE);
                    // The merged text is rendered as HTML directly, not through buildMeaningHtml.
                    anhAnhText.setText(Html.fromHtml(en.phonetic));
                } else {
                    anhAnhContainer.setVisibility(View.GONE);
                }
            }
        }
        //--- 4. Google translate
        new TranslateTask(item.word, isEnglishMode).execute();
    }

    /**
     * Finishes the activity for the toolbar home button; every item is reported as handled,
     * including ones it ignores.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Fetches an online translation of one word off the UI thread and renders it into
     * googleMeanText. The direction is copied at construction, so flipping isEnglishMode later
     * does not change a task already started.
     */
    @SuppressLint("StaticFieldLeak")
    public class TranslateTask extends AsyncTask<Void, Void, String> {
        String word = "";
        boolean isEnglishMode = true;

        /**
         * Updates changeText directly, so it has to be built on the UI thread; every caller here
         * builds it from showWord or a click handler.
         */
        public TranslateTask(String word, boolean isEnglishMode) {
            this.word = word;
            this.isEnglishMode = isEnglishMode;
            if (isEnglishMode) {
                changeText.setText("Anh - Việt");
            } else {
                changeText.setText("Việt - Anh");
            }
        }

        @Override
        protected String doInBackground(Void... _void) {
            String value = TranslationClient.translate(word, isEnglishMode);
            return value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            googleMeanText.setText(getString(R.string.translating));
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                // The exact text "Lỗi kết nối" is treated as a connection failure and gets a fixed
                // notice; any other reply is parsed as JSON.
                if (response.equals("Lỗi kết nối")) {
                    googleMeanText.setText("Tính năng dịch văn bản đang tạm dừng hoạt động! Mong bạn thông cảm");
                } else {
                    JSONObject json = new JSONObject(response);
                    String result = "";
                    String dict = "";
                    String translit = "";

                    // A reply without sentences throws JSONException, which shows the error text.
                    JSONArray sentences = json.getJSONArray("sentences");

                    // Every sentence's "trans" is appended in order, while translit keeps only the
                    // last non-empty transliteration, wrapped in line breaks. Example: sentences
                    // "Hello." and " world" give the result "Hello. world".
                    for (int i = 0; i < sentences.length(); i++) {
                        JSONObject sentence = sentences.getJSONObject(i);

                        String trans = sentence.optString("trans").toString();
                        if (trans.length() > 0) {
                            result += trans;
                        }
                        Log.e("TAG", result);
                        String src_translit = sentence.optString("src_translit").toString();
                        if (src_translit.length() > 0) {
                        }

                        String transliteration = sentence.optString("translit").toString();
                        if (transliteration.length() > 0) {
                            translit = "<br>" + transliteration + "<br>";
                        }
                    }

                    // dict:
                    JSONArray dictArray = json.optJSONArray("dict");
                    // Adds an "other meanings" block only when the reply has a non-empty dict
                    // array. Each part of speech gets an italic grey heading, followed by one line
                    // per entry listing its reverse translations. Example: the entry "nhà" with
                    // reverse ["house","home"] renders "nhà: house, home, ".
                    if(dictArray != null && dictArray.length()>0) {
                        dict = "<br>Khác:<br>";

                        for (int i = 0; i < dictArray.length(); i++) {
                            JSONObject d = dictArray.getJSONObject(i);
                            String partOfSpeech = d.optString("pos").toString();
                            if (partOfSpeech.length() > 0) {
                                dict += "<font color = '#727272'><i>(" + partOfSpeech + ")</i></font><br>";
                            }
                            JSONArray entryArray = d.optJSONArray("entry");
                            for (int j = 0; j < entryArray.length(); j++) {
                                JSONObject entry = entryArray.getJSONObject(j);
                                dict += entry.optString("word") + ": <font color = '#727272'>";
                                JSONArray reverse_translation = entry.optJSONArray("reverse_translation");
                                for (int k = 0; k < reverse_translation.length(); k++) {
                                    String reversetrans = reverse_translation.get(k).toString();
                                    dict += reversetrans + ", ";
                                }
                                dict += "</font><br>";
                            }
                            dict += "<br>";
                        }
                    }
                    // Final layout: the combined translation in bold green, then the italic
                    // transliteration, then the dict block.
                    String meaningHtml = "";

                    meaningHtml += "<font color='#2E7D32'><b>";
                    meaningHtml += result;
                    meaningHtml += "</b></font><br>";

                    meaningHtml += "<i>" + translit + "</i>";
                    meaningHtml += dict;
                    googleMeanText.setText(Html.fromHtml(meaningHtml));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                googleMeanText.setText("Tính năng dịch online đang tạm dừng.");
            }
        }
    }

    /**
     * Speech uses "en" or "vi" following the current mode. It does nothing until a word has been
     * picked from the suggestions or opened through the intent extras.
     */
    public void speakWord() {
        if (currentWord != null) {
            if(currentWord.word != null) {
                if(isEnglishMode) {
                    TranslationClient.speak(getApplicationContext(),currentWord.word,"en");
                }else {
                    TranslationClient.speak(getApplicationContext(),currentWord.word,"vi");
                }
            }
        }
    }

    /**
     * Builds a heading block with the large bold word followed by the meaning, then renders
     * phonetic line by line according to its first character: '*' gives a grey line, '-' a dark
     * bullet, and '=' an indented orange label with an optional grey detail after '+'. Lines
     * starting with anything else are dropped. Example: "=noun+a thing" gives an orange "noun"
     * over a grey "a thing"; "=verb" gives only the orange label.
     */
    public final String buildMeaningHtml(SentenceEntry en) {
        StringBuilder sb = new StringBuilder();
        sb.append("<div><font color='#2E7D32'><b><big> " + en.word + " </big></b></font>");
        sb.append(en.meaning);
        sb.append("<br>");
        sb.append("</div>");

        StringTokenizer st = new StringTokenizer(en.phonetic, "\n");
        while (st.hasMoreElements()) {
            String data = st.nextToken();
            if(data.startsWith("*")) {
                sb.append("<font color ='#727272'>" + data.substring(1) + "</font><br><br>");
            }
            if(data.startsWith("-")) {
                sb.append("<font color = '#212121'>&rsaquo;" + data.substring(1) + "</font><br><br>");
            }
            if(data.startsWith("=")) {
                sb.append("<div>");
                StringTokenizer str = new StringTokenizer(data.substring(1), "+");
                String cat = str.nextToken();
                sb.append("<p><font color = '#FF7043'>&nbsp;&nbsp;&nbsp;" + cat.trim() + "</font><br>");
                if (str.hasMoreTokens()) {
                    sb.append("<font color = '#727272'>&nbsp;&nbsp;&nbsp;" + str.nextToken().trim() + "</font></p>");
                }
                sb.append("</div>");
            }
        }
        return sb.toString();
    }

    /**
     * Wires up the whole screen: ads, the download and promotion prompts, the search box, the
     * result panels and the buttons, then looks up any word passed in the launching intent. The
     * intent words are handled last because showWord touches the result panels, which are only
     * bound further down.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary);

        // Ads are initialised and a banner is added only for users who are not pro; the completion
        // callback does nothing.
        if (!DictionaryPrefs.isPro(getApplicationContext())) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override public void onInitializationComplete(InitializationStatus status) {
                }
            });
            LinearLayout bannerContainer = (LinearLayout) findViewById(R.id.banner_container);
            AdBanner.createBannerAd(this, bannerContainer);
        }

        downloadContainer = (LinearLayout) findViewById(R.id.ll_download_dict);
        Button downButton = (Button) findViewById(R.id.bt_download_dict);
        downButton.setOnClickListener(new DownloadClickListener());

        bluedictContainer = (LinearLayout) findViewById(R.id.ll_bluedict);
        Button bluedictButton = (Button) findViewById(R.id.bt_bluedict);
        // Opens the store app's listing, falling back to the web listing when no activity handles
        // market links.
        bluedictButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=bluedict.net.english")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=bluedict.net.english")));
                }
            }
        });
        // The promotion panel is hidden when that package is installed, and a failed package
        // lookup counts as not installed; showWord also hides the panel on every lookup.
        boolean bluedictInstalled=false;
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo("bluedict.net.english", PackageManager.GET_ACTIVITIES);
            bluedictInstalled = true;
        }catch (PackageManager.NameNotFoundException e){
            bluedictInstalled=false;
        }
        if(bluedictInstalled) {
            bluedictContainer.setVisibility(View.GONE);
        }
        //Check offline dictionary
        dictDirectory = getFilesDir().getAbsolutePath() + "/DICT_DATA";
        // Creates the folder up front so both the existence check below and a later download have
        // a parent directory.
        File dir = new File(dictDirectory);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dictDirectory, dictFileName);
        if (file.exists()) {
            downloadContainer.setVisibility(View.GONE);
        } else {
            downloadContainer.setVisibility(View.VISIBLE);
        }

        searchEditText = (EditText) findViewById(R.id.edit_search);

        searchEditText.setSelectAllOnFocus(true);
        searchListView = (ListView) findViewById(R.id.lv_search);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Every non-empty change cancels the previous lookup and starts a new one;
                // cancel(true) keeps a stale task's onPostExecute from replacing newer
                // suggestions. Empty text hides the list.
                if (text.length() > 0) {
                    searchListView.setVisibility(View.VISIBLE);
                    if (searchTask != null) {
                        searchTask.cancel(true);
                    }
                    searchTask = new SearchTask();
                    searchTask.execute(text.toString());
                } else {
                    searchListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        backButton = (ImageView) findViewById(R.id.iv_back);
        clearButton = (ImageView) findViewById(R.id.iv_clear);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Clearing the text fires the watcher with empty text, which hides the suggestion
                // list.
                searchEditText.setText("");
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        });
        searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                WordItem item = (WordItem) adapterView.getAdapter().getItem(index);
                currentWord = item;
                showWord(item);
                // Setting the text fires the watcher, which shows the list and starts a new
                // search. Hiding the list afterwards keeps it closed, because that search's result
                // only replaces the adapter.
                searchEditText.setText(item.word);
                searchListView.setVisibility(View.GONE);
                searchEditText.clearFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            }
        });

        // Bind local bilingual dictionary views
        anhVietContainer = (LinearLayout) findViewById(R.id.ll_anh_viet);
        anhVietMeanText = (TextView) findViewById(R.id.tv_anh_viet_mean);
        vietAnhContainer = (LinearLayout) findViewById(R.id.ll_viet_anh);
        vietAnhMeanText = (TextView) findViewById(R.id.tv_viet_anh_mean);
        specialtyContainer = (LinearLayout) findViewById(R.id.ll_chuyen_nganh);
        specialtyText = (TextView) findViewById(R.id.tv_chuyen_nganh);
        anhAnhContainer = (LinearLayout) findViewById(R.id.ll_anh_anh);
        anhAnhText = (TextView) findViewById(R.id.tv_anh_anh);
        // Bind online translation views
        onlineContainer = (LinearLayout) findViewById(R.id.ll_online);

        googleMeanText = (TextView) findViewById(R.id.tv_google_mean);
        changeText = (TextView) findViewById(R.id.tv_change);
        changeButton = (ImageView) findViewById(R.id.bt_change);
        // Bind listen/play buttons
        listenButtonA = (ImageView) findViewById(R.id.bt_listen_a);
        listenButtonB = (ImageView) findViewById(R.id.bt_listen_b);
        listenButtonC = (ImageView) findViewById(R.id.bt_listen_c);
        listenButtonD = (ImageView) findViewById(R.id.bt_listen_d);
        listenButtonE = (ImageView) findViewById(R.id.bt_listen_e);

        // All five listen buttons do the same thing: they speak currentWord in the current mode.
        listenButtonA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakWord();
            }
        });
        listenButtonB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakWord();
            }
        });
        listenButtonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakWord();
            }
        });
        listenButtonD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakWord();
            }
        });
        listenButtonE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speakWord();
            }
        });
        // Hide result containers initially
        anhVietContainer.setVisibility(View.GONE);
        vietAnhContainer.setVisibility(View.GONE);
        specialtyContainer.setVisibility(View.GONE);
        anhAnhContainer.setVisibility(View.GONE);
        onlineContainer.setVisibility(View.GONE);
        // Set up the change button to toggle mode and re‑translate
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentWord is set by picking a suggestion or by the intent extras below. Until
                // then it is null, and the exception from that is caught here.
                try {
                    // The mode is flipped before the task is built, so a tap with no word still
                    // toggles the mode even though no translation starts.
                    isEnglishMode = !isEnglishMode;
                    new TranslateTask(currentWord.word, isEnglishMode).execute();
                } catch (Exception e) {
                    // ignore
                }
            }
        });

        // The text-selection extra and a "WORD" extra are checked in turn. If both are present,
        // both lookups run, and the "WORD" one is shown last and becomes currentWord.
        try {
            CharSequence charsequence = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
            if (charsequence != null && charsequence.length() > 0) {
                showWord(currentWord = new WordItem(charsequence.toString(), 0));
            }
        } catch (Exception e) {
        }
        try {
            String word = getIntent().getStringExtra("WORD");
            if (word != null && word.length() > 0) {
                showWord(currentWord = new WordItem(word, 0));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Holds one candidate word; the flags argument is accepted but not stored, and every caller
     * passes 0.
     */
    public static class WordItem {
        public String word = "";
        public WordItem(String word, int flags) {
            this.word = word;
        }
    }

    public class SuggestionAdapter extends ArrayAdapter<WordItem> {
        public SuggestionAdapter(ArrayList<WordItem> suggestions) {
            super(DictionaryActivity.this, R.layout.item_dict_search, suggestions);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View layout = convertView;
            if (layout == null) {
                LayoutInflater inflater = getLayoutInflater();
                layout = inflater.inflate(R.layout.item_dict_search, null);
            }
            ((TextView) layout.findViewById(R.id.tv_word)).setText(getItem(position).word);
            return layout;
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class SearchTask extends AsyncTask<String, Void, Void> {
        ArrayList<WordItem> suggestions;

        @Override
        protected Void doInBackground(String... key) {
            OutDbHelper helper = OutDbHelper.getInstance(getApplicationContext());
            helper.ensureOpen();
            ArrayList<WordItem> list = new ArrayList<WordItem>();
            String prefix = key[0];
            // The typed text always comes first, so it can be looked up even when the index has no
            // such word.
            list.add(new WordItem(prefix, 0));
            // Fetches up to 15 index words that start with the prefix, in _id order. The '%' is
            // added before escaping, so it stays a wildcard; for example, the prefix "ap" becomes
            // LIKE 'ap%'.
            String sqlString = "Select word from tbl_index where word like " + DatabaseUtils.sqlEscapeString(prefix + "%") + " order by _id limit 15 ";
            Cursor cur = OutDbHelper.database.rawQuery(sqlString, null);
            if (cur.moveToFirst()) {
                do {
                    // Skips the exact match so the prefix isn't listed twice, which caps the list
                    // at 16 items.
                    if (!cur.getString(0).equals(prefix)) {
                        list.add(new WordItem(cur.getString(0), 0));
                    }
                } while (cur.moveToNext());
            }
            cur.close();
            suggestions = list;
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void p) {
            super.onPostExecute(p);
            if (suggestions != null) {
                SuggestionAdapter adapter = new SuggestionAdapter(suggestions);
                searchListView.setAdapter(adapter);
            }
        }

    }

    /**
     * Starts the first archive download only when NetworkChangeReceiver reports a connection, and
     * otherwise shows a no-network toast. The dialog is assigned before execute because the task's
     * onPreExecute shows progressDialog synchronously.
     */
    public class DownloadClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            if (NetworkChangeReceiver.isConnected(getApplicationContext())) {
                progressDialog = new ProgressDialog(DictionaryActivity.this);
                progressDialog.setMessage("Tải dữ liệu Anh Việt");
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                final DictDownloadTask downloadTask = new DictDownloadTask(DictionaryActivity.this);
                // The argument is turned into the address by TextCodec.decodeUrl, and
                // onPostExecute compares it with the second archive's argument to decide whether
                // to chain.
                downloadTask.execute("Jdy9q9QLAdvEa6gFdDVu0AqXI2UTC50xCILmBDsNKT2Xw9G0y6LQC269wF0VlE9i");
                progressDialog.setOnCancelListener(new DictionaryCancelListener(DictionaryActivity.this, downloadTask));
            } else {
                Toast.makeText(getApplicationContext(), "Không có mạng!", Toast.LENGTH_LONG).show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class DictDownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private PowerManager.WakeLock wakeLock;
        private String key = "";

        public DictDownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... hash) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;

            try {
                // Kept for onPostExecute, which uses it to tell the two chained downloads apart.
                this.key = hash[0];
                URL url = new URL(TextCodec.decodeUrl(hash[0]));
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
                }
                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(dictDirectory + "/server");

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    // total is a long, so total * 100 does not overflow an int for large files.
                    // Example: 2,048 of 8,192 bytes gives 2048 * 100 / 8192 = 25.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                return e.toString();
            } finally {
                // Runs on every exit from the download, including the early return for a non-200
                // status.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            // unzip from zip file
            try (FileInputStream fis = new FileInputStream(new File(dictDirectory + "/server"));
                 ZipInputStream zis = new ZipInputStream(fis)) {
                ZipEntry ze = null;
                byte[] buffer = new byte[1024];
                // The trailing separator makes the prefix test exact, so a sibling folder whose
                // name merely starts with DICT_DATA fails it.
                String dictRoot = new File(dictDirectory).getCanonicalPath() + File.separator;
                while ((ze = zis.getNextEntry()) != null) {
                    Log.v("UNZIP", "Unzipping " + ze.getName());

                    // skip entries that would land outside the dictionary folder
                    if (!new File(dictDirectory + "/" + ze.getName()).getCanonicalPath().startsWith(dictRoot)) {
                        continue;
                    }

                    // Directory entries become folders, while file entries are written in 1 KB
                    // chunks, and opening the FileOutputStream truncates any existing file of the
                    // same name.
                    if (ze.isDirectory()) {
                        File f = new File(dictDirectory + "/" + ze.getName());
                        if (!f.exists()) {
                            f.mkdirs();
                        }
                    } else {
                        File f = new File(dictDirectory + "/" + ze.getName());
                        if (!f.exists()) {
                            f.delete();
                        }
                        try (FileOutputStream fout = new FileOutputStream(f.getPath())) {
                            for (int c = zis.read(buffer); c != -1; c = zis.read(buffer)) {
                                fout.write(buffer, 0, c);
                            }
                        }

                        zis.closeEntry();
                    }
                }
                zis.close();
                // delete the downloaded archive
                File file_server = new File(dictDirectory + "/server");
                if (file_server.exists()) {
                    file_server.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The lock is tagged with the task's class name and released in onPostExecute;
            // progressDialog must already point at this task's dialog.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            wakeLock.acquire();
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate to false
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            wakeLock.release();
            progressDialog.dismiss();
            // Only the second task in the chain is started with this argument, so the success
            // toast and hiding the download prompt happen once both archives are in. When the
            // first task succeeds, its argument does not match, so the else branch starts the
            // second one; when it fails, its error is shown and the chain stops.
            if (key.equals("Jdy9q9QLAdvEa6gFdDVu0M9+u7e6EGi3giAca/y6jo1iHND1+d+hTcURPvPCxPTN") || result != null) {
                if (result != null) {
                    Toast.makeText(context, "Lỗi: " + result, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, "Tải thành công", Toast.LENGTH_SHORT).show();
                    downloadContainer.setVisibility(View.GONE);
                }
            } else {
                // The field is replaced before the second task runs, so that task's onPreExecute
                // shows a fresh dialog labelled for the second data set.
                progressDialog = new ProgressDialog(DictionaryActivity.this);
                progressDialog.setMessage("Tải dữ liệu Anh Anh");
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                final DictDownloadTask downloadTask = new DictDownloadTask(DictionaryActivity.this);
                downloadTask.execute("Jdy9q9QLAdvEa6gFdDVu0M9+u7e6EGi3giAca/y6jo1iHND1+d+hTcURPvPCxPTN");
                progressDialog.setOnCancelListener(new DictionaryProgressCancelListener(DictionaryActivity.this, downloadTask));
            }
        }
    }
}
