/*
 * Binds one row per mantra from three parallel arrays, sizing each row and its circular images as
 * fractions of the screen, and opens the player screen when a row is tapped. Row count comes from
 * the English titles, so the Hindi titles and image IDs need at least as many entries.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mantrasangrah;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti.MainFragment;

import de.hdodenhof.circleimageview.CircleImageView;

public class MantraListAdapter extends RecyclerView.Adapter<MantraListAdapter.ViewHolder> {
    int[] imageIds;
    String[] englishTitles, hindiTitles;
    Context context;
    /**
     * The arrays are stored as given; index i of each one describes the same mantra.
     */
    public MantraListAdapter(Context context,String[] titles, String [] hindi, int[] images){
        this.context = context;
        englishTitles = titles;
        hindiTitles = hindi;
        imageIds = images;
    }

    @Override
    public int getItemCount() {
        return englishTitles.length;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.imageView.setImageResource(imageIds[position]);
        holder.titleText.setText(englishTitles[position]);
        holder.hindiText.setText(hindiTitles[position]);
        // The row is 1050/1080 of the screen width and 250/1920 of its height, so 1080x1920 gives
        // 1050x250 px; margins are raw pixels, not dp.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels*1050 / 1080,context.getResources().getDisplayMetrics().heightPixels*250 / 1920);
        rowParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        rowParams.setMargins(10,20,10,0);
        holder.itemLayout.setLayoutParams(rowParams);
        // The image frame takes 225/1080 of the width and 225/1920 of the height, which is square
        // only on a 9:16 screen; 1080x2400 gives 225 wide and 281 tall.
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels*225 / 1080,context.getResources().getDisplayMetrics().heightPixels*225 / 1920);
        frameParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        frameParams.setMargins(40,10,0,10);
        holder.frameLayout.setLayoutParams(frameParams);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels*225 / 1080,context.getResources().getDisplayMetrics().heightPixels*225 / 1920);
        imageParams.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        // One params object is shared by the background and foreground images, so both circles
        // stack at the same size and centre in the frame.
        holder.godBg.setLayoutParams(imageParams);
        holder.imageView.setLayoutParams(imageParams);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Pauses any playing audio before opening the player. The chosen index is
                    // passed through the static MantraUtils.mantraPosition, not the intent.
                    if(MainFragment.mp != null)
                        MainFragment.mp.pause();
                    MantraUtils.mantraPosition = position;
                    Intent intent = new Intent(context, MantraPlayActivity.class);
                    context.startActivity(intent);
                }
                catch (Exception e){
                    // If pausing throws, this branch still records the position and opens the
                    // player, so a tap always leads there.
                    MantraUtils.mantraPosition = position;
                    Intent intent = new Intent(context, MantraPlayActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_collection, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView imageView, godBg;
        TextView titleText, hindiText;
        LinearLayout itemLayout;
        FrameLayout frameLayout;

        public ViewHolder(@NonNull View itemView) {
            // Views are looked up once per holder, so binding only sets content and sizes.
            super(itemView);
            titleText = itemView.findViewById(R.id.text_title);
            hindiText = itemView.findViewById(R.id.text_hindi);
            imageView = itemView.findViewById(R.id.img_gif);
            itemLayout = itemView.findViewById(R.id.rel);
            godBg = itemView.findViewById(R.id.img_bg);
            frameLayout = itemView.findViewById(R.id.frm);
        }
    }
}
