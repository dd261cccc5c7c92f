/*
 * Lists the child entries of one word topic. The topic id comes from the intent extra "e", with 1
 * as the default. DatabaseHelper.getWord supplies the toolbar title. Rows of word_child with that
 * word_id are read straight from the helper's db into WordChild objects, which a WordAdapter shows
 * using item_lv_word. The toolbar's up button goes back, and a banner ad is added unless
 * DictionaryPrefs.isPro is true.
 */
package com.ralterio.korean.grammar.englishgrammar.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ralterio.tienganh.R;

import java.util.ArrayList;
import java.util.List;

import t6.WordAdapter;
import u6.DatabaseHelper;
import w6.Word;
import w6.WordChild;
import app.speech.AdBanner;
import app.speech.DictionaryPrefs;

public class WordChildAcitivity extends AppCompatActivity {
    public Toolbar toolbar;
    public DatabaseHelper database;
    public ListView listView;
    public List<WordChild> words;
    public WordAdapter adapter;
    public Word word;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_child);
        listView = (ListView) findViewById(R.id.lv_child);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        database = new DatabaseHelper(this);

        Intent intent = getIntent();

        int idWord = intent.getIntExtra("e", 1);

        // The Word returned by getWord is used without a null check, and its name becomes the
        // title.
        word = database.getWord(idWord);

        // The toolbar must be installed before getSupportActionBar is called, because until then
        // that call returns null.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(word.name);



        ArrayList<WordChild> list = new ArrayList<>();
        // All columns are selected, and each value is read by name, so the column order in
        // word_child does not matter.
        String query = "SELECT * FROM word_child WHERE word_id = '" + idWord + "'";
        Cursor cursor = database.db.rawQuery(query, null);
        // If no word_child row matches, the cursor starts after the last row, the loop is skipped,
        // and the adapter gets an empty list.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            WordChild child = new WordChild();
            child.id = cursor.getInt(cursor.getColumnIndex("_id"));
            child.name = cursor.getString(cursor.getColumnIndex("name"));
            cursor.getInt(cursor.getColumnIndex("word_id"));
            child.content = cursor.getString(cursor.getColumnIndex("content"));
            child.nameEn = cursor.getString(cursor.getColumnIndex("name_en"));
            list.add(child);
            cursor.moveToNext();
        }
        cursor.close();
        // The field and the adapter share this one list, so later edits to it show after
        // notifyDataSetChanged.
        words = list;
        adapter = new WordAdapter(WordChildAcitivity.this, R.layout.item_lv_word, words);
        listView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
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
        // Only the up/home item is handled here, by going back, and every other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
