/*
 * Drives the app's home screen: a grid of phrase categories read from the phrase database, with a
 * favourites entry, three fixed placeholder cells and, for non-pro users, up to three shuffled
 * links to other apps; a search box that queries phrases and dictionary words in the background;
 * and a navigation drawer. onCreate builds everything in a fixed order: billing and the pro check,
 * ads for non-pro users, the drawer, the grid, the search watcher and the dialogs. Each keystroke
 * cancels the previous SearchTask and starts a new one, which fills searchResults and then hands
 * that list to a fresh ListWordAdapter on the UI thread. Grid positions carry meaning, so the
 * category list, CategoryAdapter and the click handler all depend on the same index layout. The
 * back key first clears the search text, then counts down a stored counter that chooses between an
 * exit dialog and a rating dialog.
 */
package com.ralterio.korean.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import billing.BillingContext;
import billing.BillingHelper;
import billing.InventoryLoader;
import billing.InventoryService;
import billing.ProductIds;

import com.ralterio.tienganh.R;

import app.dictionary.BaseEntry;
import app.dictionary.OutDbHelper;
import app.dictionary.PhraseDbHelper;
import app.dictionary.Phrase;
import app.dictionary.WordEntry;

import app.speech.AdBanner;
import app.speech.DictionaryPrefs;
import app.speech.NotifySoundTask;

import app.ui.handler.DialogBackClickListener;
import app.ui.handler.DismissBackClickListener;
import app.ui.handler.DrawerStateSyncRunnable;
import app.ui.handler.DrawerToggleListener;
import app.ui.handler.InterstitialLoadListener;
import app.ui.handler.LockScreenExitListener;
import app.ui.handler.LockScreenShareListener;
import app.ui.handler.MainDialogDismissListener;
import app.ui.handler.RateShareListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import text.TextNormalizer;

/**
 * Holds the screen's widgets and shared state as public fields, which the inner adapters and tasks
 * read directly and which the listener classes given this activity can reach.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Backing list of the category grid, where the index is the grid position: table rows first,
     * then favourites, three placeholder WordEntry items and any promoted apps. The click handler
     * and CategoryAdapter both choose behaviour by this index.
     */
    public ArrayList<BaseEntry> categories;
    public GridView categoryGrid;
    /**
     * Replaced on every finished search, so it wraps the searchResults list of the latest task
     * that reached onPostExecute.
     */
    public ListWordAdapter wordAdapter;
    /**
     * Written on the worker thread by SearchTask.doInBackground and read by the ListWordAdapter
     * constructor in onPostExecute; each search assigns a new list rather than changing the old
     * one.
     */
    public ArrayList<Phrase> searchResults;
    public EditText searchEdit;
    /**
     * Most recently started search, kept so that the next keystroke can cancel it.
     */
    public SearchTask searchTask;
    public ListView searchListView;

    public FragmentDrawer fragmentDrawer;
    /**
     * Stays null for pro users because the banner is created only in the non-pro branch of
     * onCreate; the lifecycle methods check for null before using it.
     */
    public AdView adView;

    public static final int DEFAULT_FLAG = 0;

    /**
     * Built once in onCreate and shown again by onKeyDown each time the exit path is taken.
     */
    public Dialog exitDialog;
    /**
     * Set only when the lock-screen offer is shown in onCreate; otherwise null.
     */
    public Dialog lockScreenDialog;

    /**
     * Not assigned in this class; onCreate passes this activity to InterstitialLoadListener when
     * it requests an ad for a non-pro user. The grid handler shows the ad only when this field is
     * non-null.
     */
    public InterstitialAd interstitialAd;

    /**
     * Grid position recorded by the click handler just before an interstitial is shown, in place
     * of opening that category.
     */
    public int pendingCategoryIndex = 0;
    public DrawerLayout drawerLayout;


    /**
     * A non-empty search box is cleared instead of leaving the screen; clearing it also hides the
     * result list through the search watcher. Only with an empty box does the default back
     * behaviour run.
     */
    @Override
    public void onBackPressed() {
        if (searchEdit.getText().length() > 0) {
            this.searchEdit.setText("");
            return;
        }
        super.onBackPressed();
    }


    /**
     * Runs one search for the text captured at construction. Results go out through the outer
     * searchResults field, since the task's own result type is Void.
     */
    public class SearchTask extends AsyncTask<Void, Void, Void> {
        public String query = "";

        public SearchTask(String query) {
            super();
            this.query = query;
        }

        /**
         * Override this method to perform a computation on a background thread.
         */
        @Override
        public Void doInBackground(Void... params) {
            // ensureOpen is called before each query because the static database fields of both
            // helpers are used directly below.
            PhraseDbHelper phraseDbHelper = PhraseDbHelper.getInstance(getApplicationContext());
            phraseDbHelper.ensureOpen();
            // The empty check below applies to the normalized text, so input that normalizes to
            // nothing yields an empty result list and no query.
            String keyword = TextNormalizer.normalize(query);
            ArrayList<Phrase> results = new ArrayList<Phrase>();
            if (keyword.length() != 0) {
                // phrases whose unaccented Vietnamese or English text contains the keyword
                String sql = "Select * from phrase  where unsignvietnamese like ? or  english like ? LIMIT 2";
                // Both placeholders get the same contains pattern; at most two phrase rows come
                // back, and they come first in the results.
                Cursor cursor = PhraseDbHelper.database.rawQuery(sql,
                        new String[]{"%" + keyword + "%", "%" + keyword + "%"});
                if (cursor.moveToFirst()) {
                    do {
                        results.add(phraseDbHelper.readPhrase(cursor));
                    } while (cursor.moveToNext());
                }
                cursor.close();

                // The dictionary database is opened through the same context the phrase helper
                // holds.
                OutDbHelper.getInstance(phraseDbHelper.context).ensureOpen();
                // dictionary words starting with the keyword
                String indexSql = "Select word from tbl_index where word like ? order by _id limit 10";
                // Prefix match on the index table, up to ten words in _id order. For keyword go, a
                // row good is added as a suggestion while a row equal to go is skipped by the
                // check below, so at most ten suggestions follow the phrases.
                Cursor indexCursor = OutDbHelper.database.rawQuery(indexSql, new String[]{keyword + "%"});
                if (indexCursor.moveToFirst()) {
                    do {
                        if (!indexCursor.getString(0).equals(keyword)) {
                            // Suggestions are bare Phrase objects with only text and type 1 set,
                            // which ListWordAdapter draws as a dictionary link.
                            Phrase entry = new Phrase();
                            entry.text = indexCursor.getString(0);
                            entry.type = 1;
                            results.add(entry);
                        }
                    } while (indexCursor.moveToNext());
                }
                indexCursor.close();
            }
            // Assigned only after both queries have finished, so the adapter built from it never
            // sees a partly filled list.
            searchResults = results;
            return null;
        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         * <p/>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param aVoid The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A new adapter is built over searchResults for each result and the list is made
            // visible; a cancelled task never reaches this point.
            wordAdapter = new ListWordAdapter();
            searchListView.setAdapter(wordAdapter);
            searchListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders searchResults rows in two forms chosen by Phrase.type: dictionary suggestions (type
     * 1), and phrases with an expandable detail, a favourite star and an audio button. Rows are
     * recycled, so each branch resets what the other may have left on the view.
     */
    public class ListWordAdapter extends ArrayAdapter<Phrase> {

        public ListWordAdapter() {
            // Takes searchResults as it stands at construction, which is why onPostExecute creates
            // a fresh adapter for each result.
            super(getApplicationContext(), R.layout.item_listword, searchResults);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_listword, null);
            }

            final Phrase phrase = getItem(position);

            LinearLayout main = (LinearLayout) convertView.findViewById(R.id.ll_main);


            TextView tv_korean = (TextView) convertView.findViewById(R.id.tv_korean);

            final Button starButton = (Button) convertView.findViewById(R.id.bt_star);

            TextView tv_object_title = (TextView) convertView.findViewById(R.id.tv_object_title);

            // Dictionary suggestions return early, skipping the phrase detail, favourite and audio
            // bindings below; a reused phrase row's open detail and star listener are cleared.
            if(phrase.type == 1) {

                tv_object_title.setText("Từ điển : " + phrase.text);

                // Dictionary rows use the filled icon instead of a favourite state.
                starButton.setBackgroundResource(R.drawable.ic_fill);
                convertView.findViewById(R.id.tl_open).setVisibility(View.GONE);
                starButton.setOnClickListener(null);

                main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the dictionary for this word, then empties the search box; the
                        // empty box cancels any running search and hides the list through the text
                        // watcher.
                        Intent i = new Intent(getApplicationContext(),DictionaryActivity.class);
                        i.putExtra("WORD",phrase.text);
                        startActivity(i);
                        searchEdit.setText("");
                    }
                });
                return convertView;
            }

            final TableLayout tl_open = (TableLayout) convertView.findViewById(R.id.tl_open);
            // a reused row starts closed: its open detail belonged to another phrase
            tl_open.setVisibility(View.GONE);

            TextView tv_pinyin = (TextView) convertView.findViewById(R.id.tv_pinyin);


            // The title and the second line both show the meaning; the phrase text goes into the
            // tv_korean field.
            tv_object_title.setText(phrase.meaning);
            tv_korean.setText(phrase.text);
            tv_pinyin.setText(phrase.meaning);

            // The star reflects the stored flag: 1 shows the marked icon, any other value the
            // plain one.
            starButton.setBackgroundResource(phrase.favorite == 1 ? R.drawable.ic_star_mark : R.drawable.ic_star);

            starButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The favourite flag of this row's phrase toggles between 1 and 0. The icon
                    // follows, and the new value is written to the database at once.
                    if (phrase.favorite == 1) {
                        phrase.favorite = 0;

                        starButton.setBackgroundResource(R.drawable.ic_star);

                    } else {

                        phrase.favorite = 1;

                        starButton.setBackgroundResource(R.drawable.ic_star_mark);

                    }

                    // The toggled phrase is the same object held in searchResults, so the new flag
                    // also shows when the row is bound again.
                    PhraseDbHelper.getInstance(getApplicationContext()).updateFavorite(phrase);

                }
            });


            // Tapping a phrase row toggles its detail; opening one first closes any open detail
            // among the rows attached to the list, so at most one visible row is expanded.
            main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (tl_open.getVisibility() == View.VISIBLE) {
                        tl_open.setVisibility(View.GONE);
                    } else {

                        // Only attached children are walked; rows scrolled off screen are reset
                        // when next bound, because getView hides tl_open for phrase rows.
                        for (int i = 0; i < searchListView.getChildCount(); i++) {
                            TableLayout tb = (TableLayout) searchListView.getChildAt(i).findViewById(R.id.tl_open);

                            if (tb.getVisibility() == View.VISIBLE)
                                tb.setVisibility(View.GONE);

                        }

                        tl_open.setVisibility(View.VISIBLE);

                        // When the last row opens, the list moves so its detail is not cut off:
                        // with a single result the list is scrolled by its own height, otherwise
                        // the last row is selected. With four results, opening row 3 calls
                        // setSelection(3).
                        if (position == getCount() - 1) {
                            if (position == 0) {
                                searchListView.scrollTo(0, searchListView.getHeight());
                            } else {
                                searchListView.setSelection(position);
                            }
                        }
                    }
                }
            });

            ImageButton btListen = (ImageButton) convertView.findViewById(R.id.iv_listen);
            btListen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap starts a new NotifySoundTask for this phrase's audio path, handing
                    // it the button as well.
                    new NotifySoundTask(getApplicationContext(),btListen,phrase.audioPath).execute();
                }
            });

            ImageButton ibSpeak = (ImageButton) convertView.findViewById(R.id.tbn_speak);
            // The speak button is hidden on every phrase row.
            ibSpeak.setVisibility(View.GONE);


            return convertView;
        }
    }

    /**
     * Shows one of two titles, chosen in onCreate by the stored pro flag.
     */
    public TextView tv_title;
    /**
     * Created in onCreate and disposed in onDestroy.
     */
    public BillingHelper billingHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tv_title = (TextView)findViewById(R.id.tv_title);

        // The application object supplies the shared billing context; this activity wraps it in
        // its own helper, and setup runs before the inventory request is made.
        BillingContext billingContext = ((MyApplication) getApplication()).billingHelper;
        billingHelper = new BillingHelper(this, billingContext);
        billingHelper.setup();

        InventoryLoader skuProvider = billingHelper.getInventoryLoader();

        InventoryLoader.Request request = new InventoryLoader.Request();

        // load purchases of every product type and the in-app sku
        request.productTypes.addAll(ProductIds.all);
        // Adds to the list the request already holds under inapp, so remove_ad is asked for in the
        // same request.
        List<String> skus = request.skus.get("inapp");
        skus.add("remove_ad");

        // InventoryCallback stores the pro flag from the answer; the checks below read the flag
        // from preferences, not from this request.
        InventoryCallback listener = new InventoryCallback();
        ((InventoryService) skuProvider).load(request, listener);

        // The ads SDK is initialized on every start, pro or not; the completion callback does
        // nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Pro users get the pro title and no ads: no interstitial is requested and no banner is
        // created here, so adView stays null.
        if (DictionaryPrefs.isPro(this.getApplicationContext())) {
            tv_title.setText("Tiếng Anh Giao Tiếp Pro");
        } else {

            tv_title.setText("Tiếng Anh Giao Tiếp");

            final AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest,
                    new InterstitialLoadListener(this));

            // The banner goes into ad_layout and is kept in adView for the pause, resume and
            // destroy calls.
            adView = AdBanner.createBannerAd(this, (LinearLayout) findViewById(R.id.ad_layout));
        }

        // attach the navigation drawer fragment to the drawer layout
        fragmentDrawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        DrawerLayout layout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer fragment's view, layout and toggle are set from here; the toggle also becomes
        // the layout's drawer listener.
        fragmentDrawer.drawerView = fragmentDrawer.getActivity().findViewById(R.id.fragment_navigation_drawer);
        fragmentDrawer.drawerLayout = layout;
        DrawerToggleListener drawerToggle = new DrawerToggleListener(fragmentDrawer, fragmentDrawer.getActivity(), layout, null,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        fragmentDrawer.drawerToggle = drawerToggle;
        fragmentDrawer.drawerLayout.setDrawerListener(drawerToggle);
        // Posted rather than run now, so DrawerStateSyncRunnable runs from the view's message
        // queue once the layout is attached.
        fragmentDrawer.drawerLayout.post(new DrawerStateSyncRunnable(fragmentDrawer));

        // Same view as the local layout above, kept in a field for the menu button.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        ImageButton ib_menu = (ImageButton) findViewById(R.id.ib_menu);
        ib_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not stay over the opened drawer.
                InputMethodManager inputMgr = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMgr.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        categoryGrid = (GridView) findViewById(R.id.lv_word);
        // The phrase database is opened before the category query, which goes through the static
        // database field.
        PhraseDbHelper.getInstance(getApplicationContext()).ensureOpen();

        categories = new ArrayList<BaseEntry>();

        /**Lay tu Category from db*/

        String sql = "Select * from category order by id";
        // Columns are read by index: column 1 becomes the tag later passed as category_id, column
        // 2 the shown name.
        Cursor cursor = PhraseDbHelper.database.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                BaseEntry cat = new BaseEntry();
                cat.tag = cursor.getString(1);
                cat.name = cursor.getString(2);
                categories.add(cat);
            } while (cursor.moveToNext());
        }

        cursor.close();

        // The first category is relabelled because grid position 0 opens the dictionary instead of
        // a word list, and that click never passes its tag on.
        categories.get(0).tag =  "Từ điển Anh Việt";
        categories.get(0).name =  "Từ điển Anh Việt";

        // The favourites entry follows the table rows; with seventeen table rows it lands at
        // position 17, where the grid's icon list and click handler expect it.
        BaseEntry allFavorite = new BaseEntry();
        allFavorite.tag = "yeuthich\n";
        allFavorite.name = "Yêu thích";

        categories.add(allFavorite);


        // Three empty WordEntry placeholders fill positions 18 to 20, which CategoryAdapter draws
        // as two dividers and a label, and which the click handler ignores.
        WordEntry data = new WordEntry();
        data.text = "";
        categories.add(data);

        data = new WordEntry();
        data.text = "";
        categories.add(data);

        data = new WordEntry();
        data.text = "";
        categories.add(data);

        // Candidates for promotion; each check below adds an app only when its package is not
        // installed. The first eight checks add freely, the next five only while fewer than four
        // are held, and the last only while fewer than three are held, so with all thirteen
        // missing the list ends with eight entries.
        ArrayList<WordEntry> promotions = new ArrayList<WordEntry>();

        boolean isInstall = false;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed;
            // that exception is the only signal used, and the flag is reset before each check.
            getPackageManager().getPackageInfo(
                    "com.bkit.englishpronounce",
                    PackageManager.GET_ACTIVITIES);
            isInstall = true; //installed
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false; // not installed
        }

        if (!isInstall) {
            WordEntry cat = new WordEntry();
            cat.text = getString(R.string.app_name_tagt);
            cat.icon = R.drawable.ic_phat_am;
            cat.packageName = "com.bkit.englishpronounce";

            promotions.add(cat);

        }

        isInstall = false;
        try {
            getPackageManager().getPackageInfo(
                    "com.multipletranslate",
                    PackageManager.GET_ACTIVITIES);
            isInstall = true; //installed
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false; // not installed
        }

        if (!isInstall) {
            WordEntry cat = new WordEntry();
            cat.text = "Dịch đa ngôn ngữ";
            cat.icon = R.drawable.ic_mtranslate;
            cat.packageName = "com.multipletranslate";
            promotions.add(cat);
        }

        isInstall = false;
        try {
            getPackageManager().getPackageInfo(
                    "com.bkgame.blockpuzzle",
                    PackageManager.GET_ACTIVITIES);
            isInstall = true; //installed
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false; // not installed
        }

        if (!isInstall) {
            WordEntry cat = new WordEntry();
            cat.text = "Xếp gạch cổ điển";
            cat.icon = R.drawable.ic_dat_gach;
            cat.packageName = "com.bkgame.blockpuzzle";
            promotions.add(cat);
        }

        isInstall = false;
        try {
            getPackageManager().getPackageInfo(
                    "bluedict.net.english",
                    PackageManager.GET_ACTIVITIES);
            isInstall = true; //installed
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false; // not installed
        }

        if (!isInstall) {
            WordEntry cat = new WordEntry();
            cat.text = "Từ điển Anh Việt";
            cat.icon = R.drawable.ic_bluedict;
            cat.packageName = "bluedict.net.english";
            promotions.add(cat);
        }

        isInstall = false;
        try {
            getPackageManager().getPackageInfo(
                    "com.dinoenglish",
                    PackageManager.GET_ACTIVITIES);
            isInstall = true; //installed
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false; // not installed
        }

        if (!isInstall) {
            WordEntry cat = new WordEntry();
            cat.text = getString(R.string.learn_on_lock_screen);
            cat.icon = R.drawable.icon_learn_on_lockscreen;
            cat.packageName = "com.dinoenglish";
            promotions.add(cat);
        }

        isInstall = false;
        try {
            getPackageManager().getPackageInfo(
                    "com.bkit.learnenglishvocabulary",
                    PackageManager.GET_ACTIVITIES);
            isInstall = true; //installed
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false; // not installed
        }

        if (!isInstall) {
            WordEntry cat = new WordEntry();
            cat.text = getString(R.string.app_name_tvst);
            cat.icon = R.drawable.ic_sieutoc;
            cat.packageName = "com.bkit.learnenglishvocabulary";

            promotions.add(cat);

        }

        isInstall = false;
        try {
            getPackageManager().getPackageInfo(
                    "com.ralterio.englishlistening",
                    PackageManager.GET_ACTIVITIES);
            isInstall = true; //installed
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false; // not installed
        }

        if (!isInstall) {
            WordEntry cat = new WordEntry();
            cat.text = getString(R.string.app_name_listen);
            cat.icon = R.drawable.ic_luyennghe;
            cat.packageName = "com.ralterio.englishlistening";
            promotions.add(cat);
        }

        isInstall = false;
        try {
            getPackageManager().getPackageInfo(
                    "com.ralterio.tuvungtienganh",
                    PackageManager.GET_ACTIVITIES);
            isInstall = true; //installed
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false; // not installed
        }


        if (!isInstall) {
            WordEntry cat = new WordEntry();
            cat.text = getString(R.string.app_name_3k);
            cat.icon = R.drawable.ic_banngan;
            cat.packageName = "com.ralterio.tuvungtienganh";
            promotions.add(cat);

        }

        isInstall = false;
        try {
            getPackageManager().getPackageInfo(
                    "com.bkit.congthuctienganh",
                    PackageManager.GET_ACTIVITIES);
            isInstall = true; //installed
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false; // not installed
        }

        // From here candidates are added only while fewer than four are held: if two of the first
        // eight apps are missing, at most two of the following five are added.
        if (!isInstall && promotions.size() < 4) {
            WordEntry cat = new WordEntry();
            cat.text = getString(R.string.app_nguphap);
            cat.icon = R.drawable.ic_nguphap;
            cat.packageName = "com.bkit.congthuctienganh";
            promotions.add(cat);
        }

        isInstall = false;
        try {
            getPackageManager().getPackageInfo(
                    "com.falcon.antivirus",
                    PackageManager.GET_ACTIVITIES);
            isInstall = true; //installed
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false; // not installed
        }

        if (!isInstall && promotions.size() < 4) {
            WordEntry cat = new WordEntry();
            cat.text = getString(R.string.app_virus);
            cat.icon = R.drawable.ic_antivirus;
            cat.packageName = "com.falcon.antivirus";
            promotions.add(cat);
        }


        isInstall = false;
        try {
            getPackageManager().getPackageInfo(
                    "com.bkit.speakenglish",
                    PackageManager.GET_ACTIVITIES);
            isInstall = true; //installed
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false; // not installed
        }

        if (!isInstall && promotions.size() < 4) {
            WordEntry cat = new WordEntry();
            cat.text = getString(R.string.app_name_speak);
            cat.icon = R.drawable.ic_luyen_noi;
            cat.packageName = "com.bkit.speakenglish";
            promotions.add(cat);
        }


        isInstall = false;
        try {
            getPackageManager().getPackageInfo(
                    "com.bktranslator.anhviet",
                    PackageManager.GET_ACTIVITIES);
            isInstall = true; //installed
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false; // not installed
        }

        if (!isInstall && promotions.size() < 4) {
            WordEntry cat = new WordEntry();
            cat.text = getString(R.string.app_translate);
            cat.icon = R.drawable.ic_dichtienganh;
            cat.packageName = "com.bktranslator.anhviet";
            promotions.add(cat);
        }

        isInstall = false;
        try {
            getPackageManager().getPackageInfo(
                    "com.hanadict.tudienanhviet",
                    PackageManager.GET_ACTIVITIES);
            isInstall = true; //installed
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false; // not installed
        }


        if (!isInstall && promotions.size() < 4) {
            WordEntry cat = new WordEntry();
            cat.text = getString(R.string.app_tudien);
            cat.icon = R.drawable.ic_tudien;
            cat.packageName = "com.hanadict.tudienanhviet";
            promotions.add(cat);
        }


        isInstall = false;
        try {
            getPackageManager().getPackageInfo(
                    "com.dehoctot",
                    PackageManager.GET_ACTIVITIES);
            isInstall = true; //installed
        } catch (PackageManager.NameNotFoundException e) {
            isInstall = false; // not installed
        }


        // The last candidate is added only when fewer than three are already held.
        if (!isInstall && promotions.size() < 3) {
            WordEntry cat = new WordEntry();
            cat.text = "Học Tốt - Giải Bài Tập Offline";
            cat.icon = R.drawable.ic_hoctot;
            cat.packageName = "com.dehoctot";
            promotions.add(cat);
        }


        // Shuffling picks a random set of up to three candidates for display on each start.
        Collections.shuffle(promotions);

        // Only non-pro users see promotions, taking the first three at most after the shuffle;
        // they occupy positions 21 onward.
        if (!DictionaryPrefs.isPro(getApplicationContext())) {


            if (promotions.size() > 0) {
                categories.add(promotions.get(0));
            }

            if (promotions.size() > 1) {
                categories.add(promotions.get(1));
            }

            if (promotions.size() > 2) {
                categories.add(promotions.get(2));
            }

        }


        // CategoryAdapter reads the categories field directly, so the list is complete before the
        // adapter is attached.
        CategoryAdapter adapter = new CategoryAdapter();
        categoryGrid.setAdapter(adapter);

        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 opens the dictionary screen without a word extra.
                if (position == 0) {
                    Intent myintent = new Intent(getApplicationContext(),DictionaryActivity.class);
                    startActivity(myintent);

                    return;
                }

                // Promoted apps sit after the placeholders at 18–20, and each carries its package
                // name. The market: scheme opens the store app, and the https page is used when no
                // activity handles that scheme.
                if (position > 20) {

                    final WordEntry cat = (WordEntry) categories.get(position);

                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + cat.packageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=" + cat.packageName)));
                    }

                    return;
                }

                // Only table categories and favourites, below 18, open a word list; positions 18
                // to 20 do nothing. When the millisecond clock is a multiple of three and an
                // interstitial is loaded, the ad is shown and this handler returns without opening
                // the list.
                if(position<18) {
                    if (System.currentTimeMillis() % 3 == 0) {
                        if (interstitialAd != null) {
                            Log.e("QC", "Show QC");
                            // Records the tapped position in place of starting ListWordActivity.
                            pendingCategoryIndex = position;
                            interstitialAd.show(MainActivity.this);
                            return;
                        }
                    } else {
                        Log.e("QC", "Không Show QC");
                    }

                    // Reached when the clock check fails or no interstitial is loaded.
                    Intent myintent = new Intent(getApplicationContext(),ListWordActivity.class);
                    // The category's tag is passed as its id. For favourites this is
                    // "yeuthich\n", trailing newline included.
                    myintent.putExtra("category_id",categories.get(position).tag);
                    startActivity(myintent);
                }

            }
        });

        searchEdit = (EditText) findViewById(R.id.edit_search);
        searchListView = (ListView) findViewById(R.id.lv_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            /**
             * This method is called to notify you that, within <code>s</code>,
             * the <code>count</code> characters beginning at <code>start</code>
             * have just replaced old text that had length <code>before</code>.
             * It is an error to attempt to make changes to <code>s</code> from
             * this callback.
             *
             * @param s      a CharSequence
             * @param start  an Integer
             * @param before an Integer
             * @param count  an Integer
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // cancel(false) does not interrupt a query that is already running. A cancelled
                // task skips onPostExecute, so only the newest task replaces the list adapter,
                // and none shows the list again once the box is emptied.
                if (searchTask != null) {
                    searchTask.cancel(false);
                }
                // An empty box only hides the list; the last adapter stays attached until a later
                // search replaces it.
                if (s.length() == 0) {
                    searchListView.setVisibility(View.GONE);
                } else {
                    searchTask = new SearchTask(s.toString());
                    searchTask.execute();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });

        // Prepared once here so onKeyDown can show it; its buttons get listeners that hold this
        // activity.
        exitDialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar);
        exitDialog.setContentView(R.layout.dialog_exit);

        Button btShare = (Button) exitDialog.findViewById(R.id.btnShareFB);
        Button btExit = (Button) exitDialog.findViewById(R.id.btnExit);


        btShare.setOnClickListener(new MainDialogDismissListener(this));
        btExit.setOnClickListener(new DismissBackClickListener(this));

        try {
            DictionaryPrefs.isPro(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The lock-screen offer appears only when the checked package is missing and the clock
        // value is a multiple of three, and it is shown at once during onCreate.
        boolean dinoInstall = false;
        try {
            getPackageManager().getPackageInfo(
                    "com.dinoenglish",
                    PackageManager.GET_ACTIVITIES);
            dinoInstall = true; //installed
        } catch (PackageManager.NameNotFoundException e) {
            dinoInstall = false; // not installed
        }

        if (!dinoInstall && System.currentTimeMillis() % 3 == 0) {
            lockScreenDialog = new Dialog(this,
                    android.R.style.Theme_Translucent_NoTitleBar);
            lockScreenDialog.setContentView(R.layout.dialog_lockscreen);
            lockScreenDialog.show();

            btShare = (Button) lockScreenDialog.findViewById(R.id.btnShareFB);
            btExit = (Button) lockScreenDialog.findViewById(R.id.btnExit);

            btShare.setOnClickListener(new LockScreenShareListener(this));
            btExit.setOnClickListener(new LockScreenExitListener(this));
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the first back event and ignores auto-repeats. The method returns true only
        // after clearing the search; every other case also passes the event to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {

            if (this.searchEdit.getText().length() > 0) {
                this.searchEdit.setText("");
                return true;
            }

            // While rate_count is positive, each back press lowers it by one and shows the exit
            // dialog, so a count of 3 becomes 2. When it is zero, or missing so the default of -1
            // applies, the rating dialog is shown on each press instead.
            if (DictionaryPrefs.getPrefs(getApplicationContext()).getInt("rate_count", -1) > 0) {
                DictionaryPrefs.getPrefs(getApplicationContext()).edit().putInt("rate_count", DictionaryPrefs.getPrefs(getApplicationContext()).getInt("rate_count", 10) - 1).commit();

                // If the exit dialog is already showing, the default back handling runs instead.
                if (exitDialog == null || !exitDialog.isShowing()) {

                    exitDialog.show();

                } else {
                    onBackPressed();
                }

            } else {

                // A new rating dialog is built for each such press; its button listeners receive
                // both this activity and that dialog.
                final Dialog dialog = new Dialog(MainActivity.this,
                        android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(R.layout.dialog_rate);
                dialog.show();

                Button btShare = (Button) dialog.findViewById(R.id.btnShareFB);
                Button btExit = (Button) dialog.findViewById(R.id.btnExit);


                btShare.setOnClickListener(new RateShareListener(this,dialog));
                btExit.setOnClickListener(new DialogBackClickListener(MainActivity.this,dialog));
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }


    /**
     * The banner is destroyed and the billing helper disposed before the superclass call; the
     * helper is created unconditionally in onCreate, so it is not null-checked.
     */
    @Override
    public void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }

        billingHelper.dispose();

        super.onDestroy();

    }

    /**
     * @see Activity#onPause()
     */
    @Override
    public void onPause() {

        // Pause and resume touch the banner only when one exists, which is for non-pro users.
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    /**
     * Callback for the result from requesting permissions. This method
     * is invoked for every call on {@link #requestPermissions(String[], int)}.
     * <p>
     * <strong>Note:</strong> It is possible that the permissions request interaction
     * with the user is interrupted. In this case you will receive empty permissions
     * and results arrays which should be treated as a cancellation.
     * </p>
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}.
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     * @see #requestPermissions(String[], int)
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 101 is handled: a denied or cancelled request shows a toast and ends
        // the process with System.exit, while a granted one does nothing. Other codes fall through
        // unhandled.
        switch (requestCode) {

            case 101: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // nothing to do when the permission is granted

                } else {

                    Toast.makeText(getApplicationContext(), "Cấp quyền không thành công", Toast.LENGTH_LONG).show();
                    System.exit(0);

                }
                return;
            }


        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        // Each resume stores the current time under LAST_OPEN_APP; commit writes synchronously on
        // the UI thread.
        DictionaryPrefs.getPrefs(getApplicationContext()).edit().putLong("LAST_OPEN_APP", System.currentTimeMillis()).commit();
    }

    /**
     * Draws a cell by grid position, inflating a new view on every call, so hiding the icon on a
     * placeholder cannot carry over to another position. Positions 18 and 20 show a dashed
     * divider, 19 a label, those above 20 the promoted app's own icon and text, and the rest an
     * icon from listId with the entry's name.
     */
    public class CategoryAdapter extends ArrayAdapter<BaseEntry> {

        /**
         * Indexed by grid position, but only positions 0–17 read it: 0–16 are the table categories
         * and index 17 is the favourites icon. Entries past 17 are never read, because positions
         * 18–20 hide the icon and positions above 20 take their icon from WordEntry.icon.
         */
        public int[] listId = new int[]{
                R.drawable.dict,
                R.drawable.greeting,
                R.drawable.general,
                R.drawable.number,
                R.drawable.time,
                R.drawable.directions,
                R.drawable.dating,
                R.drawable.accommodation,
                R.drawable.eat,

                R.drawable.shopping,
                R.drawable.color,
                R.drawable.emergency,

                R.drawable.feelingsick,

                R.drawable.family,

                R.drawable.country,
                R.drawable.tourist,
                R.drawable.town,


                R.drawable.favorite,
                R.drawable.icon_setting,

                R.drawable.ic_banngan,
                R.drawable.ic_luyennghe,
                R.drawable.ic_sieutoc

        };

        public CategoryAdapter() {
            // Backed by the same categories list that the click handler indexes.
            super(getApplicationContext(), R.layout.item_category, categories);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = getLayoutInflater().inflate(R.layout.item_category, null);

            TextView tvName = (TextView) view.findViewById(R.id.tv_object_title);
            ImageView cateIcon = (ImageView) view.findViewById(R.id.iv_category_icon);

            if (position != 18 ) {
                if (position != 19) {

                    if (position != 20) {

                        if (position > 20) {
                            // Positions above 20 hold promoted apps, so the cast to WordEntry
                            // holds there.
                            WordEntry cat = (WordEntry) categories.get(position);
                            cateIcon.setBackgroundResource(cat.icon);
                            tvName.setText(cat.text);
                        } else {
                            // Position 5, for example, uses listId[5] and the name of the sixth
                            // category row read from the table.
                            cateIcon.setBackgroundResource(listId[position]);
                            tvName.setText(categories.get(position).name);
                        }
                        return view;
                    }

                    // Placeholder cells hide the icon and show green text instead.
                    cateIcon.setVisibility(View.GONE);
                    tvName.setText(Html.fromHtml("------"));
                    tvName.setTextColor(Color.parseColor("#42b309"));
                } else {
                    cateIcon.setVisibility(View.GONE);
                    tvName.setText(Html.fromHtml("Tải thêm</b>"));
                    tvName.setTextColor(Color.parseColor("#42b309"));

                }

            } else {
                cateIcon.setVisibility(View.GONE);
                tvName.setText(Html.fromHtml("------"));
                tvName.setTextColor(Color.parseColor("#42b309"));
            }

            return view;

        }
    }

    /**
     * Sets the stored pro flag from the in-app part of the inventory answer.
     */
    public class InventoryCallback implements InventoryLoader.InventoryListener {

        @Override
        public void onInventoryResult(InventoryLoader.Inventory inventory) {

            /**
             * Check which products has been purchased.
             */
            final String TAG = "InventoryCallback";

            InventoryLoader.BillingProduct inventoryItem = inventory.products.get("inapp");
            // When in-app billing is unsupported the stored flag is left as it was.
            if (!inventoryItem.supported) {
                Log.e(TAG, "billing is not supported");

                return;
            }

            Log.e(TAG, "product: " + inventoryItem.toString());
            // The flag follows the answer both ways: finding remove_ad sets pro and its absence
            // clears it, so the pro title and hidden ads can change on a later start.
            if (inventoryItem.hasSku("remove_ad")) {
                Log.e(TAG, "isPurchased");
                DictionaryPrefs.setPro(getApplicationContext(), true);
            } else {
                DictionaryPrefs.setPro(getApplicationContext(), false);
            }
        }
    }

}
