/*
 * Builds the sentence tab as a bare ListView. onCreateView opens its own DatabaseHelper, loads the
 * sentence list once and lets the ArrayAdapter show each item through Sentence.toString. A click
 * asks the same helper whether the clicked sentence has child rows and picks the target activity
 * from that answer. Both intents carry the id under the same key, and only the childless page gets
 * the extra flag.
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

import com.ralterio.korean.grammar.englishgrammar.activity.SentenceChildActivity;
import com.ralterio.korean.grammar.englishgrammar.activity.SentenceGrammarActivity;

import java.util.List;

import u6.DatabaseHelper;
import w6.Sentence;

/**
 * The "Câu" (sentence) tab of MainGrammarActivity: every sentence of the grammar database. A sentence with
 * children opens SentenceChildActivity (extra "a"); one without opens its page in SentenceGrammarActivity
 * ("b" true, id in "a").
 */
public class SentenceListFragment extends Fragment {
    /**
     * Kept as a field because the click listener queries sentence_child through it long after
     * onCreateView has returned.
     */
    public DatabaseHelper database;
    /**
     * This is the same list object the adapter shows, so a click position indexes it directly.
     */
    public List<Sentence> sentences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        database = new DatabaseHelper(getContext());
        sentences = database.getSentences();
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, sentences));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header rows are added, so position 0 is the first sentence.
                Sentence sentence = sentences.get(position);
                Intent intent;
                // A count query runs at click time. In the bundled data sentence 1 has children
                // and sentence 2 has none.
                if (database.hasSentenceChildren(sentence.id)) {
                    intent = new Intent(getActivity(), SentenceChildActivity.class);
                } else {
                    intent = new Intent(getActivity(), SentenceGrammarActivity.class);
                    intent.putExtra("b", true);
                }
                // Set after the branch so both targets read the id under "a".
                intent.putExtra("a", sentence.id);
                startActivity(intent);
            }
        });
        return listView;
    }
}
