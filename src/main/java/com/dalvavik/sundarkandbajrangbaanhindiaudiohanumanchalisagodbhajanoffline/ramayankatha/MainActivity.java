/*
 * Builds a story list from a text asset. onCreate takes the file name and heading from the intent,
 * and loadStories splits the file into parallel title and story arrays. The titles fill the list;
 * a tap passes the tapped index as "storyPos" and closes this screen. The arrays and extras sit in
 * static fields, so they outlive this activity after it finishes.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.ramayankatha;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * The list of stories in the asset file named by the "file_name" extra, under the "sub_title"
 * heading. In the file, stories are separated by a line "###" and the first line of each is its
 * title. A title opens StoryActivity at that story in this list's place.
 */
public class MainActivity extends Activity {
    /**
     * titles[i] and stories[i] always describe the same story, since loadStories adds to both
     * lists together. They start empty, so a read before any load finds no stories.
     */
    public static String[] titles = new String[0], stories = new String[0];
    public static String fileName, subTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.katha_list);
        fileName = getIntent().getStringExtra("file_name");
        subTitle = getIntent().getStringExtra("sub_title");
        loadStories();

        ((TextView) findViewById(R.id.txtSubTitle)).setText(subTitle);
        ListView listView = (ListView) findViewById(R.id.storyList);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MainActivity.this, StoryActivity.class);
                intent.putExtra("storyPos", position);
                startActivity(intent);
                // The story screen starts a new list on its way back.
                finish();
            }
        });
    }

    private void loadStories() {
        ArrayList<String> titleList = new ArrayList<>(), storyList = new ArrayList<>();
        // title stays null between a "###" and the next non-blank line; that null state tells the
        // loop whether a line is a title or body text.
        String title = null;
        StringBuilder body = new StringBuilder();
        // The try-with-resources closes the reader even on failure; on an IOException, such as a
        // missing asset, the stories parsed so far are kept.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(fileName), "UTF-8"))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.trim().equals("###")) {
                    if (title != null) {
                        titleList.add(title);
                        storyList.add(body.toString().trim());
                    }
                    title = null;
                    body.setLength(0);
                } else if (title == null) {
                    // Blank lines before a title are skipped. E.g. the lines "Ram", "a", "###",
                    // "", "Sita", "b" give titles Ram and Sita with bodies "a" and "b".
                    title = line.trim().isEmpty() ? null : line.trim();
                } else {
                    body.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The last story needs no closing "###"; it is stored here once the file ends.
        if (title != null) {
            titleList.add(title);
            storyList.add(body.toString().trim());
        }
        titles = titleList.toArray(new String[0]);
        stories = storyList.toArray(new String[0]);
    }
}
