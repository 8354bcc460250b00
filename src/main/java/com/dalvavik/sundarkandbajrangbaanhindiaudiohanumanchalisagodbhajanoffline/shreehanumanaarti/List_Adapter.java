/*
 * Backs a list of rows, each with a round image, a title, a second title and a text index, and
 * narrows them with a text search. filter rebuilds the four shown lists from full copies taken at
 * construction and then notifies the list. getView reads row data straight from those shown lists
 * by position. Tapping a row pauses the shared MainFragment player, stores that row's index in
 * Constants.pos and opens MainPage. Rows are sized from the screen's pixel size on every bind.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;

public class List_Adapter extends BaseAdapter {
    private Context mContext;
    /**
     * The four shown lists and the four all* copies are index-aligned: entry i of each belongs to
     * the same row. filter and getView read them by one shared index, so lists of unequal length
     * throw IndexOutOfBoundsException.
     */
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> allTitles = new ArrayList<String>();
    private ArrayList<String> allHindiTitles = new ArrayList<String>();
    private ArrayList<String> allPositions = new ArrayList<String>();
    private ArrayList<String> hindiTitles = new ArrayList<String>();
    private ArrayList<String> positions = new ArrayList<String>();
    private ArrayList<String> favourites = new ArrayList<String>();
    private ArrayList<Integer> images = new ArrayList<Integer>();
    private ArrayList<Integer> allImages = new ArrayList<Integer>();
    LayoutInflater inflater;
    int halfWidth;
    /**
     * Holds the holder of whichever row getView handled last, and is only read inside that same
     * call.
     */
    ViewHolder viewHolder;
    int offset = 0;
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;

    /**
     * The four lists are kept by reference and also copied into allTitles..allImages; filter
     * rebuilds the passed-in lists from those copies, so the caller's lists change on every filter
     * call.
     */
    public List_Adapter(Context context, ArrayList<String> titles, ArrayList<String> hindiTitles, ArrayList<Integer> images, ArrayList<String> positions) {

        mContext = context;
        this.titles = titles;
        this.images = images;
        this.hindiTitles = hindiTitles;
        this.positions = positions;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        halfWidth = mContext.getResources().getDisplayMetrics().widthPixels / 2;
        allTitles.addAll(titles);
        allHindiTitles.addAll(hindiTitles);
        allPositions.addAll(positions);
        allImages.addAll(images);

    }

    /**
     * Lowercases the query with the default locale and keeps, in the original order, every row
     * whose title contains it. An empty query restores all rows, and a null one throws. Example:
     * titles "Hanuman Aarti" and "Chalisa" with query "AAR" keep only the first row, together with
     * its second title, image and index.
     */
    public void filter(String charText) {

        charText = charText.toLowerCase(Locale.getDefault());
        titles.clear();
        hindiTitles.clear();
        positions.clear();
        images.clear();
        if (charText.length() == 0) {
            titles.addAll(allTitles);
            hindiTitles.addAll(allHindiTitles);
            positions.addAll(allPositions);
            images.addAll(allImages);

        } else {
            for (int i = 0; i < allTitles.size(); i++) {
                if (allTitles.get(i).toLowerCase(Locale.getDefault()).contains(charText)) {
                    titles.add(allTitles.get(i));
                    hindiTitles.add(allHindiTitles.get(i));
                    positions.add(allPositions.get(i));
                    images.add(allImages.get(i));
                }
            }
        }
        // The list view rereads getCount and rebinds its rows only after this call.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    /**
     * No item object or id is exposed, so row data is reached through the lists by index, not
     * through getItem or getItemId.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        View rowView;

        if (convertView == null) {
            rowView = inflater.inflate(R.layout.list_collection, viewGroup, false);

            viewHolder = new ViewHolder();

            // Preferences are read only when a new row is inflated, so favourites keeps its last
            // loaded value while rows are recycled. When "isfav" is true, "yourKey" must hold a
            // string set, because copying a null set into the ArrayList throws.
            preferences = mContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            preferencesEditor = preferences.edit();
            if (preferences.getBoolean("isfav", false)) {
                Set<String> set = preferences.getStringSet("yourKey", null);
                favourites = new ArrayList<>(set);
            }

            viewHolder.titleView = (TextView) rowView.findViewById(R.id.text_title);
            viewHolder.hindiView = (TextView) rowView.findViewById(R.id.text_hindi);
            viewHolder.imageView = (CircleImageView) rowView.findViewById(R.id.img_gif);
            viewHolder.godBg = (CircleImageView) rowView.findViewById(R.id.img_bg);
            viewHolder.layout = (LinearLayout) rowView.findViewById(R.id.rel);
            viewHolder.frame = (FrameLayout) rowView.findViewById(R.id.frm);


            // The tag lets a recycled convertView skip the findViewById lookups in the else
            // branch.
            rowView.setTag(viewHolder);

        } else {

            rowView = convertView;
            viewHolder = (ViewHolder) rowView.getTag();
        }

        viewHolder.imageView.setImageResource(images.get(position));

        viewHolder.titleView.setText(titles.get(position));

        viewHolder.hindiView.setText(hindiTitles.get(position));

        // Sizes scale from a 1080 by 1920 reference screen with integer division. On a 720 by 1280
        // screen the row is 720*1050/1080 = 700 px wide and 1280*250/1920 = 166 px tall.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels * 1050 / 1080, mContext.getResources().getDisplayMetrics().heightPixels * 250 / 1920);
        rowParams.gravity = Gravity.CENTER;
        rowParams.setMargins(10, 20, 10, 0);
        viewHolder.layout.setLayoutParams(rowParams);


        // The image frame and both circle images share one size, which is 150 by 150 px on the
        // same 720 by 1280 screen. The frame keeps a 40 px left margin.
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels * 225 / 1080, mContext.getResources().getDisplayMetrics().heightPixels * 225 / 1920);
        frameParams.gravity = Gravity.CENTER;
        frameParams.setMargins(40, 10, 0, 10);
        viewHolder.frame.setLayoutParams(frameParams);

        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels * 225 / 1080, mContext.getResources().getDisplayMetrics().heightPixels * 225 / 1920);
        imageParams.gravity = Gravity.CENTER;
        viewHolder.godBg.setLayoutParams(imageParams);
        viewHolder.imageView.setLayoutParams(imageParams);

        // A fresh listener is set on each bind, so a recycled row always opens the position it
        // currently shows.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (MainFragment.mp != null) {
                        MainFragment.mp.pause();
                    }
                    // positions keeps the unfiltered index as text, so a filtered row still opens
                    // its original item. A non-numeric entry throws NumberFormatException here.
                    Constants.pos = Integer.valueOf(positions.get(position));
                    Intent in = new Intent(mContext, MainPage.class);
                    mContext.startActivity(in);

                } catch (Exception e) {
                    Constants.pos = Integer.valueOf(positions.get(position));
                    Intent in = new Intent(mContext, MainPage.class);
                    mContext.startActivity(in);
                }
            }
        });

        return rowView;
    }

    static class ViewHolder {
        private CircleImageView imageView;
        private CircleImageView godBg;
        LinearLayout layout;
        FrameLayout frame;
        TextView titleView;
        TextView hindiView;

    }

    /**
     * Returns true only when an active network exists and is connected or connecting. With no
     * active network it returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netinfo = cm.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
