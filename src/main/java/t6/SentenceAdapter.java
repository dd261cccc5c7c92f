/*
 * Binds one row per child in getView, inflating the constructor's layout resource, which must
 * contain tv_name and tv_name_en views. Each call attaches a new click listener that captures the
 * child at that position. A recycled row therefore opens the child it currently shows, not the one
 * it showed first.
 */
package t6;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralterio.korean.grammar.englishgrammar.activity.SentenceGrammarActivity;
import com.ralterio.tienganh.R;

import java.util.List;

import w6.SentenceChild;

/**
 * Rows of a sentence's children: the Vietnamese name over the English one. Tapping a row opens
 * that child's grammar page (SentenceGrammarActivity with its id as extra "c").
 */
public class SentenceAdapter extends ArrayAdapter<SentenceChild> {
    public final int resource;

    public SentenceAdapter(Context context, int resource, List<SentenceChild> children) {
        super(context, resource, children);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is a row the list hands back for reuse; inflating only when it is null
        // avoids building a new view on every scroll.
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        final SentenceChild child = getItem(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(child.name);
        ((TextView) view.findViewById(R.id.tv_name_en)).setText(child.nameEn);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SentenceGrammarActivity.class);
                intent.putExtra("c", child.id);
                getContext().startActivity(intent);
            }
        });
        return view;
    }
}
