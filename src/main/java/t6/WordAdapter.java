/*
 * Fills one row per child in getView from the constructor's layout resource, which needs tv_name
 * and tv_name_en views. Every call replaces the row's click listener with one capturing the
 * current child. Because of that, a reused row opens the child now on screen rather than its
 * earlier one.
 */
package t6;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralterio.korean.grammar.englishgrammar.activity.WordGrammarActivity;
import com.ralterio.tienganh.R;

import java.util.List;

import w6.WordChild;

/**
 * Rows of a word's children: the Vietnamese name over the English one. Tapping a row opens
 * that child's grammar page (WordGrammarActivity with its id as extra "g").
 */
public class WordAdapter extends ArrayAdapter<WordChild> {
    public final int resource;

    public WordAdapter(Context context, int resource, List<WordChild> children) {
        super(context, resource, children);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list passes back a scrolled-off row as convertView; a new view is inflated only when
        // there is none to reuse.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        final WordChild child = getItem(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(child.name);
        ((TextView) view.findViewById(R.id.tv_name_en)).setText(child.nameEn);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WordGrammarActivity.class);
                intent.putExtra("g", child.id);
                getContext().startActivity(intent);
            }
        });
        return view;
    }
}
