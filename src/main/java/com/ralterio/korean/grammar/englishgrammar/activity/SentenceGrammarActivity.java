/*
 * Shows one grammar text as HTML in a WebView, either for a whole sentence topic or for a single
 * sentence_child row. The boolean extra "b" picks the source. When it is true, extra "a" is looked
 * up through DatabaseHelper.getSentence. Otherwise extra "c" selects a sentence_child row by _id
 * through a raw query. In both cases the row's content is loaded with JavaScript enabled, its name
 * becomes the toolbar title, and a banner ad follows for non-pro users.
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
import w6.Sentence;
import w6.SentenceChild;
import app.speech.AdBanner;
import app.speech.DictionaryPrefs;

public class SentenceGrammarActivity extends AppCompatActivity {
    public Toolbar toolbar;
    public WebView webView;
    public DatabaseHelper database;
    public Sentence sentence;
    public SentenceChild childSentence;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_grammar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.web_view_id);
        database = new DatabaseHelper(this);
        // Extra "b" defaults to false, so an intent without it takes the child-row branch.
        if (getIntent().getBooleanExtra("b", false)) {
            final Intent intent = getIntent();
            int idSentence = intent.getIntExtra("a", 0);
            sentence = database.getSentence(idSentence);
            webView.getSettings().setJavaScriptEnabled(true);
            // A null content is replaced with an empty string before loading, so the WebView shows
            // a blank page instead of receiving null.
            if (sentence.content == null){
                sentence.content = "";
            }
            // The base and history URLs are both empty. The content is loaded as text/html in
            // UTF-8, and because JavaScript was switched on just before, any scripts inside it
            // run.
            webView.loadDataWithBaseURL("", sentence.content, "text/html", "UTF-8", "");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(sentence.name);
        } else {
            final Intent intent = getIntent();
            // Without extra "c" the id is 0, and the query then looks for the row whose _id is 0.
            int idChildSentence = intent.getIntExtra("c", 0);
            String query = "SELECT * FROM sentence_child WHERE _id = '" + idChildSentence + "'";
            Cursor cursor = this.database.db.rawQuery(query, null);
            // Only the first row is read. The reads below require that a row with this _id exists,
            // because an empty result leaves no row to read.
            cursor.moveToFirst();
            SentenceChild child = new SentenceChild();
            child.id = cursor.getInt(cursor.getColumnIndex("_id"));
            child.name = cursor.getString(cursor.getColumnIndex("name"));
            cursor.getInt(cursor.getColumnIndex("sentence_id"));
            child.content = cursor.getString(cursor.getColumnIndex("content"));
            child.nameEn = cursor.getString(cursor.getColumnIndex("name_en"));
            // The cursor is closed as soon as its single row has been copied into a SentenceChild,
            // which is then kept in childSentence.
            cursor.close();
            this.childSentence = child;
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadDataWithBaseURL("", childSentence.content, "text/html", "UTF-8", "");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(childSentence.name);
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
        // The up button goes back, and other items fall through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
