/*
 * Opens DictionaryActivity for a tapped list row, passing the toString of the adapter's item at
 * that position as the WORD extra. Reading through parent.getAdapter() works with whatever adapter
 * the list holds, provided the item's toString gives the text to send.
 */
package app.ui.handler;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralterio.korean.ui.DictionaryActivity;
import com.ralterio.korean.ui.ListWordActivity;

public class WordItemClickListener implements AdapterView.OnItemClickListener {
    public final ListWordActivity activity;

    public WordItemClickListener(ListWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity.getApplicationContext(), DictionaryActivity.class);
        intent.putExtra("WORD", parent.getAdapter().getItem(position).toString());
        activity.startActivity(intent);
    }
}
