// Stand-in for the PictureViewer library (not served): a full-screen activity showing one image
// of the configured list, starting at the configured position; a tap shows the next image and a
// tap on the last one closes the viewer. Needs the manifest entry
// <activity android:name="com.SuperKotlin.pictureviewer.ImagePagerActivity" />.
package com.SuperKotlin.pictureviewer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImagePagerActivity extends Activity {
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    private ArrayList<String> urls;
    private int index;
    private ImageView imageView;

    public static void startActivity(Context context, PictureConfig config) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, config.listData);
        intent.putExtra(EXTRA_IMAGE_INDEX, config.position);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        if (urls == null) {
            urls = new ArrayList<>();
        }
        index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index + 1 < urls.size()) {
                    index++;
                    showImage();
                } else {
                    finish();
                }
            }
        });
        setContentView(imageView);
        showImage();
    }

    private void showImage() {
        if (index >= 0 && index < urls.size()) {
            Glide.with(this).load(urls.get(index)).into(imageView);
        }
    }
}
