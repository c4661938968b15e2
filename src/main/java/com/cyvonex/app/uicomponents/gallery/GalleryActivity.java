/*
 * Shows a full-screen, swipeable gallery in which Glide loads each string of dataList into one
 * ViewPager2 page. The pager opens at currentPage without animation. Both fields must already be
 * filled by GalleryActivity$$ARouter$$Autowired when onCreate runs. The adapter reads dataList on
 * every bind and count, so that list is the state shared between injection and paging.
 */
package com.cyvonex.app.uicomponents.gallery;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.uicomponents.R;

import java.util.ArrayList;

/**
 * The images gallery.show opens, one page each, starting at currentPage.
 */
@Route(path = "/app/gallery")
public class GalleryActivity extends BaseAppCompatActivity {

    @Autowired
    public ArrayList<String> dataList;
    @Autowired
    public int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_gallery);
        ViewPager2 pager = findViewById(R.id.gallery_pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                // ViewPager2 requires pages that fill it. Any other layout params make it throw
                // when the page is attached.
                image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Loading into the recycled item view replaces any request still pending for that
                // view, so a fast swipe does not show the wrong image.
                Glide.with(holder.itemView).load(dataList.get(position)).into((ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return dataList == null ? 0 : dataList.size();
            }
        });
        // ViewPager2 clamps an index past the end. With three images, currentPage 5 opens the
        // third, and an empty list leaves the pager as it is.
        pager.setCurrentItem(currentPage, false);
    }
}
