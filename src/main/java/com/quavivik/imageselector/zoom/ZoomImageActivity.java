/*
 * Full-screen pager over a list of image URLs. start packs the list and a zero-based start index
 * into the Intent; onCreate reads them back, builds one ImageView page per URL on demand, and
 * keeps a current/total label in step with the selected page. Tapping any image finishes the
 * activity.
 */
package com.quavivik.imageselector.zoom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.image.ImageLoaderUtils;
import com.quavivik.imageselector.R;

import java.util.ArrayList;

/**
 * 图片预览：左右滑动切换，显示 当前/总数，点击图片关闭
 */
public class ZoomImageActivity extends Activity {
    public static final String KEY_IMAGES = "key_zoom_images";
    public static final String KEY_POSITION = "key_zoom_position";

    public static void start(Context context, ArrayList<ZoomImage> images, int position) {
        Intent intent = new Intent(context, ZoomImageActivity.class);
        // The list travels as a Serializable extra, so each ZoomImage is serialized into the
        // Intent.
        intent.putExtra(KEY_IMAGES, images);
        intent.putExtra(KEY_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ks_activity_zoom_image);
        final ArrayList<ZoomImage> images = (ArrayList<ZoomImage>) getIntent().getSerializableExtra(KEY_IMAGES);
        final TextView indexView = (TextView) findViewById(R.id.zoom_index);
        ViewPager pager = (ViewPager) findViewById(R.id.zoom_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so view and key match by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are built fresh when the pager asks and removed in destroyItem, so only
                // pages near the current one hold views.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                ImageLoaderUtils.displayImage(images.get(position).getUrl(), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The label is one-based: page index 2 of 5 images shows 3/5.
                indexView.setText((position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra(KEY_POSITION, 0);
        pager.setCurrentItem(position);
        // The listener does not fire when the start index equals the pager's current item, as 0
        // does, so the label is also set directly here.
        indexView.setText((position + 1) + "/" + images.size());
    }
}
