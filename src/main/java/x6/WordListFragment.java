/*
 * Builds the word tab the same way. One DatabaseHelper loads every word for an ArrayAdapter that
 * shows names through Word.toString. The click listener reuses that helper to count the clicked
 * word's rows in word_child. Both intents carry the id under "e", and the childless branch alone
 * adds the "f" flag.
 */
package x6;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ralterio.korean.grammar.englishgrammar.activity.WordChildAcitivity;
import com.ralterio.korean.grammar.englishgrammar.activity.WordGrammarActivity;

import java.util.List;

import u6.DatabaseHelper;
import w6.Word;

/**
 * The "Từ" (word) tab of MainGrammarActivity: every word of the grammar database. A word with
 * children opens WordChildAcitivity (extra "e"); one without opens its page in WordGrammarActivity
 * ("f" true, id in "e").
 */
public class WordListFragment extends Fragment {
    /**
     * A field so the click listener can query word_child after onCreateView returns.
     */
    public DatabaseHelper database;
    /**
     * This is the adapter's own list, so a click position maps straight to a word.
     */
    public List<Word> words;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        database = new DatabaseHelper(getContext());
        words = database.getWords();
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, words));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Word word = words.get(position);
                Intent intent;
                // Decided per click from a count query. In the bundled data word 3 has children
                // and word 4 has none.
                if (database.hasWordChildren(word.id)) {
                    intent = new Intent(getActivity(), WordChildAcitivity.class);
                } else {
                    intent = new Intent(getActivity(), WordGrammarActivity.class);
                    intent.putExtra("f", true);
                }
                // Put after the branch so both activities receive the id under "e".
                intent.putExtra("e", word.id);
                startActivity(intent);
            }
        });
        return listView;
    }
}
