/*
 * Shows every aarti in a searchable list. onCreate copies the titles, Hindi titles and images from
 * Fav_ListSong's static arrays into four lists, keeps each row's index as text, and hands all four
 * to List_Adapter. The search button swaps the title bar for a text field, and each edit filters
 * the adapter by the lowercased text. Close clears the field and swaps the bars back.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * All four aartis, searchable by title. A row opens the player; the fav button opens the
 * favourites.
 */
public class ListSong extends Activity {
    EditText searchEdit;
    List_Adapter adapter;
    View relEditBar, relEdit;

    /**
     * The four lists are parallel: entry m of each belongs to the same aarti.
     */
    private ArrayList<String> rowTitles = new ArrayList<String>();
    private ArrayList<String> rowHindiTitles = new ArrayList<String>();
    private ArrayList<Integer> rowImages = new ArrayList<Integer>();
    private ArrayList<String> rowPositions = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.adaptiveMain).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.title)).setText(Constants.getResourceId(this, Constants.TAB.AARTI));
        relEditBar = findViewById(R.id.rel_edit);
        relEdit = findViewById(R.id.rel);
        searchEdit = (EditText) findViewById(R.id.edit);

        // The loop length comes from titles, so hindiTitles and images need at least as many
        // entries, or this throws ArrayIndexOutOfBoundsException.
        for (int m = 0; m < Fav_ListSong.titles.length; m++) {
            rowTitles.add(Fav_ListSong.titles[m]);
            rowHindiTitles.add(Fav_ListSong.hindiTitles[m]);
            rowImages.add(Fav_ListSong.images[m]);
            // The index is kept as text beside its row, e.g. the third aarti gets "2".
            rowPositions.add(m + "");
        }
        adapter = new List_Adapter(this, rowTitles, rowHindiTitles, rowImages, rowPositions);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.fav).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(ListSong.this, Fav_ListSong.class));
            }
        });
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                relEdit.setVisibility(View.GONE);
                relEditBar.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the text fires the watcher, so the adapter is filtered with "" before
                // the bar hides.
                searchEdit.setText("");
                relEditBar.setVisibility(View.GONE);
                relEdit.setVisibility(View.VISIBLE);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Lowercasing with the device locale lets typed text of any case match, and the
                // adapter only ever receives lowercase queries.
                adapter.filter(searchEdit.getText().toString().toLowerCase(Locale.getDefault()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }
}
