/*
 * Shows one word grammar text as HTML in a WebView, either for a whole word topic or for a single
 * word_child row. The boolean extra "f" chooses between them. When it is true, extra "e" is
 * resolved through DatabaseHelper.getWord. Otherwise extra "g" selects a word_child row by _id
 * with a raw query. The chosen content is loaded with JavaScript enabled, its name titles the
 * toolbar, and non-pro users also get a banner ad.
 */
package com.ralterio.korean.grammar.englishgrammar.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ralterio.tienganh.R;

import u6.DatabaseHelper;
import w6.Word;
import w6.WordChild;
import app.speech.AdBanner;
import app.speech.DictionaryPrefs;

public class WordGrammarActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public WebView webView;
    public DatabaseHelper database;
    public WordChild childWord;
    public Word word;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_grammar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.web_view_id);
        database = new DatabaseHelper(this);
        // Extra "f" defaults to false, so an intent without it takes the word_child branch.
        if (getIntent().getBooleanExtra("f", false)) {
            final Intent intent = getIntent();
            int idWord = intent.getIntExtra("e", 0);
            word = database.getWord(idWord);
            webView.getSettings().setJavaScriptEnabled(true);
            // The content goes in as text/html in UTF-8 with empty base and history URLs, and
            // JavaScript is enabled just before so that scripts in the content run.
            webView.loadDataWithBaseURL("", word.content, "text/html", "UTF-8", "");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(word.name);
        } else {
            final Intent intent = getIntent();
            // With no extra "g" the id falls back to 0, and the query then looks for _id 0.
            int idChildWord = intent.getIntExtra("g", 0);
            String query = "SELECT * FROM word_child WHERE _id = '" + idChildWord + "'";
            Cursor cursor = this.database.db.rawQuery(query, null);
            // Only the first row is used. The reads below require that a word_child row with this
            // _id exists.
            cursor.moveToFirst();
            WordChild child = new WordChild();
            child.id = cursor.getInt(cursor.getColumnIndex("_id"));
            child.name = cursor.getString(cursor.getColumnIndex("name"));
            cursor.getInt(cursor.getColumnIndex("word_id"));
            child.content = cursor.getString(cursor.getColumnIndex("content"));
            child.nameEn = cursor.getString(cursor.getColumnIndex("name_en"));
            cursor.close();
            // The single row is copied into a WordChild and kept in childWord after the cursor is
            // closed.
            this.childWord = child;
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadDataWithBaseURL("", childWord.content, "text/html", "UTF-8", "");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(childWord.name);
        }

        if (!DictionaryPrefs.isPro(getApplicationContext())){
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus status) {

                }
            });
            LinearLayout adContainerView = findViewById(R.id.banner_container);
            AdBanner.createBannerAd(this,adContainerView);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes back. Because true is returned for every item, no item reaches the
        // superclass handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
