/*
 * Saves the chosen language as an int under "language" in DictionaryPrefs' preferences, then opens
 * MainActivity and finishes.
 */
package com.ralterio.korean.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.speech.DictionaryPrefs;

import com.ralterio.tienganh.R;

public class ChoseLanguageActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_language);
    }

    /**
     * Maps the pressed button to a code: bt_en gives 1, bt_vi gives 2, bt_kh gives 3, and any
     * other view leaves 0.
     */
    public void btClick(View view) {
        int language = 0;
        switch (view.getId()) {
            case R.id.bt_vi:
                language = 2;
                break;
            case R.id.bt_kh:
                language = 3;
                break;
            case R.id.bt_en:
                language = 1;
                break;
        }

        SharedPreferences prefs = DictionaryPrefs.getPrefs(getApplicationContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("language", language);
        // commit() writes synchronously, so the value is stored before MainActivity starts.
        edit.commit();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        finish();
    }
}
