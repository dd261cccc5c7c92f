/*
 * Builds the navigation drawer's menu, where each row either opens an activity of this app or
 * leaves the app through an intent to the Play Store, a browser or another installed app.
 * Everything is wired in onCreateView: it inflates the layout, attaches a click listener to each
 * row and decides which rows stay visible. Two promotion slots are filled from a shuffled list of
 * other packages that are not installed on the device. isPackageInstalled is the one helper that
 * the build step and the listeners share, and it needs the fragment to be attached to an activity.
 */
package com.ralterio.korean.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.dictionary.WordEntry;
import app.speech.DictionaryPrefs;

import com.ralterio.korean.grammar.englishgrammar.MainGrammarActivity;
import com.ralterio.tienganh.R;
import androidx.appcompat.app.ActionBarDrawerToggle;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Drawer fragment that builds its whole menu, listeners included, each time its view is created.
 */
public class FragmentDrawer extends Fragment {

    public DrawerLayout drawerLayout;
    public View drawerView;
    public ActionBarDrawerToggle drawerToggle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself; attaching here as well would add the view twice.
        View view = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);

        LinearLayout menu_translate = (LinearLayout) view.findViewById(R.id.menu_translate);
        menu_translate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each in-app row starts its activity on top of the host activity and leaves the
                // drawer as it is.
                Intent intent = new Intent(getActivity(), TranslateActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout menu_ngu_phap = (LinearLayout) view.findViewById(R.id.menu_ngu_phap);
        menu_ngu_phap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MainGrammarActivity.class);
                startActivity(intent);
            }
        });

        final LinearLayout menu_setting = (LinearLayout) view.findViewById(R.id.menu_setting);
        menu_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dinoEnglishPackage = "com.dinoenglish";
                // When this package is installed, its launch intent is used and the language settings
                // (ChoseLanguageActivity) are not opened.
                if (isPackageInstalled(dinoEnglishPackage)) {
                    Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(dinoEnglishPackage);
                    startActivity(launchIntent);
                } else {
                    Intent intent = new Intent(getActivity(), ChoseLanguageActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Holds only packages that were not installed when this view was built. Each entry keeps
        // the package name in packageName, the label in text and the drawable id in icon. Final
        // because the slot listeners below capture it.
        final ArrayList<WordEntry> entries = new ArrayList<>();
        // Scratch reference, reassigned inside each block below.
        WordEntry entry;

        // Each block adds a fresh WordEntry, so reusing entry does not alias earlier entries.
        if (!isPackageInstalled("com.bkit.learnenglishvocabulary")) {
            entry = new WordEntry();
            entry.text = getString(R.string.app_name_tvst);
            entry.icon = R.drawable.ic_sieutoc;
            entry.packageName = "com.bkit.learnenglishvocabulary";
            entries.add(entry);
        }

        //Luyen noi tieng anh
        if (!isPackageInstalled("com.bkit.speakenglish")) {
            entry = new WordEntry();
            entry.text = getString(R.string.app_name_speak);
            entry.icon = R.drawable.ic_luyen_noi;
            entry.packageName = "com.bkit.speakenglish";
            entries.add(entry);
        }

        //Luyen nghe
        if (!isPackageInstalled("com.ralterio.englishlistening")) {
            entry = new WordEntry();
            entry.text = getString(R.string.app_name_listen);
            entry.icon = R.drawable.ic_luyennghe;
            entry.packageName = "com.ralterio.englishlistening";
            entries.add(entry);
        }

        //Blue dict
        if (!isPackageInstalled("bluedict.net.english")) {
            entry = new WordEntry();
            entry.text = "Từ điển Anh Việt";
            entry.icon = R.drawable.ic_bluedict;
            entry.packageName = "bluedict.net.english";
            entries.add(entry);
        }

        ///Tu vung tieng anh
        if (!isPackageInstalled("com.ralterio.tuvungtienganh")) {
            entry = new WordEntry();
            entry.text = getString(R.string.app_name_3k);
            entry.icon = R.drawable.ic_banngan;
            entry.packageName = "com.ralterio.tuvungtienganh";
            entries.add(entry);
        }

        //Tu dien phat am
        if (!isPackageInstalled("com.bkit.englishpronounce")) {
            entry = new WordEntry();
            entry.text = getString(R.string.app_name_tagt);
            entry.icon = R.drawable.ic_phat_am;
            entry.packageName = "com.bkit.englishpronounce";
            entries.add(entry);
        }

        //Tu Dien Anh Viet
        if (!isPackageInstalled("com.hanadict.tudienanhviet")) {
            entry = new WordEntry();
            entry.text = getString(R.string.app_tudien);
            entry.icon = R.drawable.ic_tudien;
            entry.packageName = "com.hanadict.tudienanhviet";
            entries.add(entry);
        }

        //Dich Tieng Anh
        if (!isPackageInstalled("com.bktranslator.anhviet")) {
            entry = new WordEntry();
            entry.text = getString(R.string.app_translate);
            entry.icon = R.drawable.ic_dichtienganh;
            entry.packageName = "com.bktranslator.anhviet";
            entries.add(entry);
        }

        ///600 tu vung
        if (!isPackageInstalled("com.hana.toeicword")) {
            entry = new WordEntry();
            entry.text = getString(R.string.app_600);
            entry.icon = R.drawable.ic_600;
            entry.packageName = "com.hana.toeicword";
            entries.add(entry);
        }

        //Ngu Phap Tieng Anh
        if (!isPackageInstalled("com.bkit.congthuctienganh")) {
            entry = new WordEntry();
            entry.text = getString(R.string.app_nguphap);
            entry.icon = R.drawable.ic_nguphap;
            entry.packageName = "com.bkit.congthuctienganh";
            entries.add(entry);
        }

        ///falcon antivirus
        if (!isPackageInstalled("com.falcon.antivirus")) {
            entry = new WordEntry();
            entry.text = getString(R.string.app_virus);
            entry.icon = R.drawable.ic_bbc;
            entry.packageName = "com.falcon.antivirus";
            entries.add(entry);
        }

        // The order is random on every view build, so the two slots show a random pair of the
        // uninstalled packages. For example, with five packages missing, any two of the five can
        // appear, and they can differ the next time the drawer's view is recreated.
        Collections.shuffle(entries);

        LinearLayout menu_app_one = (LinearLayout) view.findViewById(R.id.menu_app_one);
        // A slot is filled only when the list is long enough for it. With zero entries both slots
        // are hidden, and with one entry only the second slot is hidden.
        if (entries.size() > 0) {
            ImageView iv_app_one = (ImageView) view.findViewById(R.id.iv_app_one);
            TextView tv_app_one = (TextView) view.findViewById(R.id.tv_app_one);
            // The icon goes in as the view's background, not its image source, so it is scaled to
            // the view's bounds.
            iv_app_one.setBackgroundResource(entries.get(0).icon);
            tv_app_one.setText(entries.get(0).text);

            menu_app_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is not changed after the shuffle, so index 0 here is the same entry
                    // whose icon and label are shown in this slot.
                    String packageName = entries.get(0).packageName;
                    // Installation is checked again at click time, because the user may have
                    // installed the package after the drawer was built; in that case it is
                    // launched instead of sent to the store.
                    if (isPackageInstalled(packageName)) {
                        Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                        startActivity(launchIntent);
                    } else {
                        try {
                            // The market: scheme is handled by a store app. When no activity
                            // resolves it, startActivity throws ActivityNotFoundException and the
                            // web details page is opened instead. The fallback call itself is not
                            // guarded.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                }
            });
        } else {
            menu_app_one.setVisibility(View.GONE);
        }

        LinearLayout menu_app_two = (LinearLayout) view.findViewById(R.id.menu_app_two);
        // The second slot needs at least two entries, so it reads index 1 just as the first slot
        // reads index 0, and its click handling is the same.
        if (entries.size() > 1) {
            ImageView iv_app_two = (ImageView) view.findViewById(R.id.iv_app_two);
            TextView tv_app_two = (TextView) view.findViewById(R.id.tv_app_two);
            iv_app_two.setBackgroundResource(entries.get(1).icon);
            tv_app_two.setText(entries.get(1).text);

            menu_app_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time from the captured list, as in the first slot.
                    String packageName = entries.get(1).packageName;
                    if (isPackageInstalled(packageName)) {
                        Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
                        startActivity(launchIntent);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    }
                }
            });
        } else {
            menu_app_two.setVisibility(View.GONE);
        }

        // Opens the publisher's listing in the store, and falls back to the developer web page
        // when no store app handles the market: URI.
        LinearLayout menu_store = (LinearLayout) view.findViewById(R.id.menu_store);
        menu_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Acme+Apps")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=Acme+Apps")));
                }
            }
        });

        // Opens the in-app screen that lists other apps.
        LinearLayout menu_other = (LinearLayout) view.findViewById(R.id.menu_other);
        menu_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AppEngLishActivity.class);
                startActivity(intent);
            }
        });

        // Opens the in-app dictionary screen.
        LinearLayout menu_dict = (LinearLayout) view.findViewById(R.id.menu_dict);
        menu_dict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DictionaryActivity.class);
                startActivity(intent);
            }
        });

        LinearLayout menu_fb = (LinearLayout) view.findViewById(R.id.menu_fb);
        menu_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Web address used both as the fallback and as the only target when the social app
                // is missing.
                String facebookUrl = "https://www.facebook.com/Acme-Apps-0000000000000000/";
                if (isPackageInstalled("com.facebook.katana")) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/0000000000000000")));
                    } catch (ActivityNotFoundException ignored) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
                    }
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
                    } catch (ActivityNotFoundException ignored) {
                        Toast.makeText(getActivity(), "Can not open browser!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        LinearLayout menu_cm = (LinearLayout) view.findViewById(R.id.menu_cm);
        menu_cm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The host's own package name, so this row opens the store page of the running
                // app, for example to rate it.
                String appPackageName = getActivity().getPackageName();

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        // The remove-ads row is wired here, but the preference check below may hide it.
        LinearLayout menu_remove_ads = (LinearLayout) view.findViewById(R.id.menu_remove_ads);
        menu_remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivityRemoveAd.class);
                startActivity(intent);
            }
        });

        LinearLayout ll_line_pro = (LinearLayout) view.findViewById(R.id.ll_line_pro);
        // For pro users, both the remove-ads row and its separator line are hidden. The listener
        // stays attached, but a view that is GONE receives no clicks.
        if (DictionaryPrefs.isPro(getContext())) {
            menu_remove_ads.setVisibility(View.GONE);
            ll_line_pro.setVisibility(View.GONE);
        }

        //PRIVACY POLICY
        TextView tv_privacy = (TextView) view.findViewById(R.id.tv_privacy);
        // fromHtml renders the break as a new line and underlines the policy label, so the text
        // reads as a link. The single-argument form is deprecated on newer API levels but still
        // works.
        tv_privacy.setText(Html.fromHtml("Acme Apps &copy 2019<br><u>Chính sách bảo mật</u>"));

        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The browser intent is started without a try/catch, unlike the store and page
                // rows above.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://acmeapps.example/privacy-policy/learn-english/"));
                startActivity(browserIntent);
            }
        });

        // The same view is returned whatever the pro state or the number of entries; hidden rows
        // are GONE, not removed.
        return view;
    }

    /**
     * Only delegates to the superclass; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reports whether a package is present by asking PackageManager for its info: a
     * NameNotFoundException means absent, and any returned info means present. The GET_ACTIVITIES
     * flag makes the lookup also collect activity data, which is thrown away.
     */
    public boolean isPackageInstalled(String packagename) {
        // getActivity() is null when the fragment is detached, so this must only run while
        // attached, as it does from onCreateView and from click listeners on its views.
        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
