/*
 * Horizontal tab item inflated from item_tab_main, exposing its label and point image and the
 * horizontal edges of its sub_tab_view.
 */
package com.obnovan.base.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetra.longtutu.R;

public class PagerMultieSubViewItem extends LinearLayout {
    LayoutInflater loutInflater;
    View sub_tab_view;
    TextView textview;
    ImageView imageView;

    public TextView getTextview() {
        return textview;
    }

    public void setTextview(TextView textview) {
        this.textview = textview;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public PagerMultieSubViewItem(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Orientation and layout params are set here, so every instance comes out as a centred,
        // wrap-content row.
        this.setOrientation(HORIZONTAL);
        loutInflater = LayoutInflater.from(context);
        loutInflater.inflate(R.layout.item_tab_main, this, true);
        textview = (TextView) findViewById(R.id.tab_text);
        imageView = (ImageView) findViewById(R.id.tab_point);
        sub_tab_view = findViewById(R.id.sub_tab_view);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        setVerticalGravity(Gravity.CENTER);

    }

    /**
     * Both edges come from getLeft()/getRight(), so they are relative to sub_tab_view's parent and
     * are only valid after layout.
     */
    public int getSubViewLeft() {
        return sub_tab_view.getLeft();
    }

    public int getSubViewRight() {
        return sub_tab_view.getRight();
    }
}
