package com.ralterio.korean.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ralterio.tienganh.R;

import app.dictionary.PhraseDbHelper;
import app.dictionary.Phrase;
import app.speech.AdBanner;
import app.speech.DictionaryPrefs;
import app.ui.handler.DialogDismissListener;
import app.ui.handler.ListWordAdLoadCallback;
import app.ui.handler.WordItemClickListener;

import java.util.ArrayList;

/**
 * Lists the phrases of the category passed as "category_id" ("yeuthich\n" lists the favourites,
 * any other id is a tag). A tapped phrase opens in the dictionary; the test button opens
 * TestActivity for the same category, behind the interstitial for non-pro users.
 */
public class ListWordActivity extends AppCompatActivity {
    public String categoryId;
    public InterstitialAd interstitialAd;
    public String logTag = "ListWordActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_word);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.list_word_title));

        // Pro users get neither the interstitial nor the banner; interstitialAd then stays null
        // and the test opens directly.
        if (!DictionaryPrefs.isPro(getApplicationContext())) {
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000",
                    new AdRequest.Builder().build(), new ListWordAdLoadCallback(this));
            AdBanner.createBannerAd(this, (LinearLayout) findViewById(R.id.ad_layout));
        }

        // Same rule as TestActivity: only the exact "yeuthich\n" loads the favourites.
        categoryId = getIntent().getExtras().getString("category_id");
        final ArrayList<Phrase> words = categoryId.equals("yeuthich\n")
                ? PhraseDbHelper.getInstance(getApplicationContext()).getFavorites()
                : PhraseDbHelper.getInstance(getApplicationContext()).getPhrasesByTag(categoryId);

        ListView listView = (ListView) findViewById(R.id.lv_list_word);
        listView.setAdapter(new ArrayAdapter<Phrase>(this, android.R.layout.simple_list_item_2,
                android.R.id.text1, words) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).meaning);
                return row;
            }
        });
        listView.setOnItemClickListener(new WordItemClickListener(this));

        final Dialog emptyDialog = new Dialog(this);
        emptyDialog.setContentView(R.layout.dialog_list_word);
        emptyDialog.findViewById(R.id.bt_dialog_ok).setOnClickListener(new DialogDismissListener(this, emptyDialog));

        Button testButton = (Button) findViewById(R.id.bt_test);
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list (no favourites yet) has nothing to test.
                if (words.isEmpty()) {
                    emptyDialog.show();
                    return;
                }
                // ListInterstitialCallback opens the test once the ad is dismissed.
                if (interstitialAd != null) {
                    interstitialAd.show(ListWordActivity.this);
                    return;
                }
                Intent intent = new Intent(getApplicationContext(), TestActivity.class);
                intent.putExtra("category_id", categoryId);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
