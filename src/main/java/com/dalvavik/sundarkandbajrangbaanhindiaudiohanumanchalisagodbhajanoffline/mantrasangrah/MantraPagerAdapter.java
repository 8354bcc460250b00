/*
 * Supplies a ViewPager with one page per drawable ID and inflates a layout holding a single image
 * for each page. instantiateItem adds the inflated view to the container and returns it as the
 * page key. That is why isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mantrasangrah;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;

import java.io.InputStream;

public class MantraPagerAdapter extends PagerAdapter {

    Context context;
    int[] images;
    LayoutInflater inflater;
    InputStream inputStream = null;


    // Constructor
    public MantraPagerAdapter(Context context, int[] images) {
        this.context = context;
        this.images = images;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.godarti_image_pageradapter, container, false);
        ImageView imageView = (ImageView) itemView.findViewById(R.id.ivImageThumb);
        try {
            // An ID that fails to load is only printed, which leaves that page without an image.
            imageView.setImageResource(images[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
