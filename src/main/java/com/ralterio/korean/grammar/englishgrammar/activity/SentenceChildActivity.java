package com.ralterio.korean.grammar.englishgrammar.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.b1_2;
import androidx.fragment.app.m_2;

import com.ralterio.tienganh.R;

import g.l_2;

import java.util.ArrayList;
import java.util.List;

import t6.SentenceAdapter;
import u2.AdInitializer;
import u6.DatabaseHelper;
import w6.Sentence;
import w6.SentenceChild;
import y2.InitCallback;
import y2.InitStatus;
import app.speech.AdBanner;
import app.speech.DictionaryPrefs;

public class SentenceChildActivity extends l_2 {
    public Toolbar toolbar;
    public ListView listView;
    public List<SentenceChild> sentences;
    public SentenceAdapter adapter;
    public DatabaseHelper database;
    public Sentence sentence;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_child);
        listView = (ListView) findViewById(R.id.lv_child);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        database = new DatabaseHelper(this);

        Intent intent = getIntent();

        // Without extra "a" the sentence with id 1 is shown.
        int idSentence = intent.getIntExtra("a", 1);

        // The parent sentence only supplies the toolbar title. Its children are loaded below.
        sentence = database.getSentence(idSentence);
        v(toolbar);
        t().m(true);
        t().q(sentence.name);


        ArrayList<SentenceChild> list = new ArrayList<>();
        String query = b1_2.d("SELECT * FROM sentence_child WHERE sentence_id = '", idSentence, "'");
        Cursor cursor = database.db.rawQuery(query, null);
        // On an empty result the cursor is already after the last row, so the loop never runs and
        // the list stays empty.
        cursor.moveToFirst();
        // Rows are added in the order the query returns them, and that order is the list order on
        // screen.
        while (!cursor.isAfterLast()) {
            SentenceChild child = new SentenceChild();
            child.id = cursor.getInt(cursor.getColumnIndex("_id"));
            child.name = m_2.a(cursor, "name", database.key);
            cursor.getInt(cursor.getColumnIndex("sentence_id"));
            child.content = m_2.a(cursor, "content", database.key);
            child.nameEn = m_2.a(cursor, "name_en", database.key);
            list.add(child);
            cursor.moveToNext();
        }
        cursor.close();
        sentences = list;
        // The adapter holds the same list object as the sentences field, so changes to that list
        // show after a notify.
        adapter = new SentenceAdapter(SentenceChildActivity.this, R.layout.item_lv_sentence, sentences);
        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
        // Ads load only for users who are not pro. The banner is requested without waiting for the
        // init callback.
        if (!DictionaryPrefs.isPro(getApplicationContext())){
            AdInitializer.initialize(this, new InitCallback() {
                @Override
                public void onInitComplete(InitStatus status) {

                }
            });
            LinearLayout adContainerView = findViewById(R.id.banner_container);
            AdBanner.createBannerAd(this,adContainerView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button behaves like Back and is reported as handled. All other items go
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
