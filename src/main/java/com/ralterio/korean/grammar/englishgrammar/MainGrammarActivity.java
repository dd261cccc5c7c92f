/*
 * Starts the grammar screen. On first launch it copies the bundled asset "home.png" into the app's
 * database directory, then builds a two-tab pager holding a SentenceListFragment and a
 * WordListFragment, titled "Câu" and "Từ". The tab strip is bound to the pager, and the navigation
 * icon gets a NavigationClickListener. A banner ad is set up only when DictionaryPrefs.isPro
 * reports false. The asset copy runs before any view is looked up or the pager is built.
 */
package com.ralterio.korean.grammar.englishgrammar;

import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.ralterio.tienganh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import r6.NavigationClickListener;
import x6.SentenceListFragment;
import x6.WordListFragment;
import app.speech.AdBanner;
import app.speech.DictionaryPrefs;

public class MainGrammarActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public ImageView navigationButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_main);
        // Checking getDatabasePath first means a finished copy is left alone on later launches
        // instead of being rewritten every time.
        if (!getDatabasePath("home.png").exists()) {
            try {
                // The call is wrapped so that any exception escaping the copy is logged rather
                // than stopping onCreate.
                copyAssetToDatabase("home.png");
            } catch (Exception e) {
                Log.e("Coppy Error", e.toString());
            }
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        navigationButton = findViewById(R.id.iv_navigation);
        // Fragments and titles are appended in pairs, and list order is tab order, so "Câu" is
        // position 0 and "Từ" is position 1.
        GrammarPagerAdapter adapter = new GrammarPagerAdapter(getSupportFragmentManager());
        SentenceListFragment sentenceListFragment = new SentenceListFragment();
        adapter.fragments.add(sentenceListFragment);
        adapter.titles.add("Câu");

        WordListFragment wordListFragment = new WordListFragment();
        adapter.fragments.add(wordListFragment);
        adapter.titles.add("Từ");

        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page and labels each tab with
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        navigationButton.setOnClickListener(new NavigationClickListener(this));

        // Pro users skip ads entirely. For everyone else the SDK is initialized with an empty
        // completion callback, and the banner is requested right after without waiting for that
        // callback.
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

    /**
     * Holds its pages in two public lists that the activity fills. getCount follows fragments
     * only, so titles needs an entry at every fragment index, or getPageTitle throws
     * IndexOutOfBoundsException.
     */
    public class GrammarPagerAdapter extends FragmentPagerAdapter {
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> titles = new ArrayList<>();

        public GrammarPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instance the activity added rather than creating a new one
            // on each call.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Truyền dữ liệu từ thư mục assets vào databases
     */
    public final void copyAssetToDatabase(String assetName) {

        // Copies asset assetName to dataDir/databases/assetName and creates the directory first if
        // needed. Any exception is logged and swallowed, and the partial copy is deleted so that
        // the next start copies again. Both streams are closed either way.
        String destPath = getApplicationInfo().dataDir + "/databases/" + assetName;
        File destDir = new File(getApplicationInfo().dataDir + "/databases/");
        if (!destDir.exists()) {
            // The result of mkdirs is not checked. If the folder can't be made, opening the
            // FileOutputStream fails and the catch below takes over.
            destDir.mkdirs();
        }
        try (InputStream input = getAssets().open(assetName);
             OutputStream output = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks, and read returns -1 at end of stream, which ends the
            // loop. For example, a 2500-byte asset takes three passes, writing 1024, 1024 and 452
            // bytes.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }

            output.flush();
            output.close();
            input.close();

        } catch (Exception e) {
            Log.e("Coppy Error", e.toString());
            new File(destPath).delete();
        }
    }

}
