/*
 * Translates the text typed into the input box in one of two directions, chosen by two buttons,
 * and shows the result as formatted HTML. Each button click starts a TranslateTask, which calls
 * TranslationClient.translate off the UI thread and parses the JSON reply back on it. The click
 * records the direction in lastToVietnamese, and a successful parse stores the plain translation
 * in resultText. The copy and listen buttons read both fields. A banner ad is added unless
 * DictionaryPrefs reports the pro pack.
 */
package com.ralterio.korean.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.speech.AdBanner;
import app.speech.DictionaryPrefs;
import app.speech.TranslationClient;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ralterio.tienganh.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslateActivity extends AppCompatActivity{
	public EditText sourceInput;
	public Button enToViButton;
	public Button viToEnButton;
	public TextView translationView;
	public ImageButton copyButton;
	public ImageButton listenButton;
	/**
	 * Direction of the last requested translation. It is set at click time, before the result
	 * arrives, and starts false, so listening defaults to "en".
	 */
	public boolean lastToVietnamese = false;
	/**
	 * Plain translation that copy and listen use. It holds this prompt until the first successful
	 * parse and keeps the previous result when a parse fails.
	 */
	public String resultText = "Nhập nội dung cần dịch";
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translate);
		
		// Starts the ad SDK. The completion callback is empty, so the banner below is requested
		// without waiting for it.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus status) {}
		});

		boolean proPack = DictionaryPrefs.isPro(getApplicationContext());

		if (!proPack) {
			LinearLayout layoutAdContainer = findViewById(R.id.banner_container);
			AdBanner.createBannerAd(this, layoutAdContainer);
		}
		
		Toolbar tb=(Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.translate_title));
        // The navigation arrow just finishes this activity.
        tb.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        sourceInput = findViewById(R.id.ed_source);
        enToViButton = findViewById(R.id.bt_en_vi);
        viToEnButton = findViewById(R.id.bt_vi_en);
        copyButton = findViewById(R.id.ib_copy);
        listenButton = findViewById(R.id.ib_listen);
        translationView = findViewById(R.id.tv_translate);
        
        enToViButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Empty input does nothing. Otherwise the keyboard is hidden, a task is started
				// with the direction flag true, and focus is cleared.
				if(sourceInput.getText().toString().length()>0){
					InputMethodManager imm = (InputMethodManager) getSystemService(
						    Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(sourceInput.getWindowToken(), 0);
					new TranslateTask(sourceInput.getText().toString(),true).execute();
					lastToVietnamese = true;
					sourceInput.clearFocus();
				}
			}
		});
        
        viToEnButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(sourceInput.getText().toString().length()>0){
					InputMethodManager imm = (InputMethodManager) getSystemService(
						    Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(sourceInput.getWindowToken(), 0);
					// Same steps as the first button, but with the direction flag false.
					new TranslateTask(sourceInput.getText().toString(),false).execute();
					lastToVietnamese = false;
					sourceInput.clearFocus();
				}
			}
		});
        
        listenButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Speaks resultText with the language code of the last requested direction: "vi"
				// after the first button, "en" after the second.
				if(lastToVietnamese) TranslationClient.speak(getApplicationContext(),resultText, "vi");
				else TranslationClient.speak(getApplicationContext(),resultText, "en");
			}
		});
        
        copyButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		        // Copies the plain resultText, not the HTML shown in translationView.
		        ClipData clip = ClipData.newPlainText("text",resultText);
		        clipboard.setPrimaryClip(clip);
		        Toast.makeText(getApplicationContext(), getString(R.string.clipboard_added), Toast.LENGTH_LONG).show();
			}
		});
        
        InputMethodManager imm = (InputMethodManager) getSystemService(
			    Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sourceInput.getWindowToken(), 0);
    }
	
	/**
	 * One translation request. The text and direction are fixed at construction, and like any
	 * AsyncTask an instance can be executed only once.
	 */
	public class TranslateTask extends AsyncTask<Void,Void,String>
	{
		public String text = "";
		public boolean toVietnamese = true;
		
		public TranslateTask(String text, boolean toVietnamese)
		{
			this.text = text;
			this.toVietnamese = toVietnamese;
		}
		
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the request and replaces any previous result with a
			// progress message.
			translationView.setText(getString(R.string.translating));
		}

		@Override
		public String doInBackground(Void... arg0) {
			// Runs on a worker thread, and the returned string is handed to onPostExecute.
			return TranslationClient.translate(text, toVietnamese);
		}

		@Override
		public void onPostExecute(String response) {
			super.onPostExecute(response);
			try{
				// A reply equal to the error literal is shown as is, and resultText is left
				// unchanged.
				if(response.equals("Lỗi kết nối")) translationView.setText(response);
				else
				{
					JSONObject jsonObject = new JSONObject(response);
					// A reply without sentences throws JSONException, which shows the error text.
					JSONArray jsonArray = jsonObject.getJSONArray("sentences");
					// Translations of all sentences are joined with no separator, so "a" and "b"
					// give "ab".
					String text = "";
					String hienthi = "";
					String translitHtml = "";
					for(int i=0; i<jsonArray.length(); i++)
					{
						JSONObject sentence = jsonArray.getJSONObject(i);
						String trans = sentence.optString("trans").toString();
						if(trans.length() > 0) text += trans;
						Log.e("TAG",text);
						String src_translit = sentence.optString("src_translit").toString();
						String translit = sentence.optString("translit").toString();
						if(translit.length()>0) 
						{
							// only the last non-empty transliteration is kept
							translitHtml = "<br>" +
									translit + "<br>";
						}
					}
					// The optional dict array adds grouped alternatives. When it is absent or
					// empty, nothing is added.
					jsonArray = jsonObject.optJSONArray("dict");
					String dictHtml = "";
					if(jsonArray != null && jsonArray.length() > 0)
					{
						dictHtml += "<br>Khác:<br>";
						for(int i=0; i<jsonArray.length(); i++)
						{
							JSONObject group = jsonArray.getJSONObject(i);
							String pos = group.optString("pos").toString();
							if(pos.length() > 0) 
							{
								dictHtml += "<font color = '#727272'><i>("+pos+")</i></font><br>";
							}
							JSONArray entry = group.optJSONArray("entry");
							for(int index = 0; index < entry.length(); index ++)
							{
								JSONObject entryObj = entry.getJSONObject(index);
								// For example, an entry with word "w" and reverse_translation
								// ["x","y"] appends "w: " and then grey "x, y, ", keeping the
								// trailing comma.
								dictHtml += entryObj.optString("word") + ": <font color = '#727272'>";
								JSONArray reverse_translation = entryObj.optJSONArray("reverse_translation");
								for(int k = 0; k < reverse_translation.length(); k ++)
								{
									dictHtml += reverse_translation.get(k).toString() +", ";
								}
								dictHtml += "</font><br>";
							}
							dictHtml += "<br>";
						}
					}
					// Final markup is the translation in bold, the transliteration in italics,
					// then the dictionary block. Html.fromHtml turns it into styled text.
					hienthi += "<b>" + text + "</b><br>" + "<i>"+ translitHtml +"</i>" + dictHtml;
					
					// Only the plain joined translation is stored, so copy and listen never get
					// the markup.
					resultText = text;
					translationView.setText(Html.fromHtml(hienthi));
				}
			}
			catch(JSONException e)
			{
				e.printStackTrace();
				// Any JSON failure shows the same error literal that is compared against above.
				translationView.setText("Lỗi kết nối");
			}
		}
	}
}
