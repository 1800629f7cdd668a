/*
 * Shows a list of image URLs, received as the string ArrayList extra "key", as swipeable
 * full-screen pages, with a horizontal strip of thumbnails. Each page loads its image with Picasso
 * and gets its own pinch-to-zoom touch handler. An activity-level scale gesture also scales one
 * shared matrix and applies it to the page whose tag equals the pager's current item. The
 * thumbnail adapter highlights the current page's thumbnail, jumps the pager when a thumbnail is
 * tapped, and registers a page-change listener for each bound holder that updates the highlight
 * and scrolls the strip.
 */
package com.fentevo.bharatdirect.Activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.fentevo.bharatdirect.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Full_ImageSlidingActivity extends AppCompatActivity {
    ViewPager viewPager;
    ImageView imageView;
    RecyclerView rc;
    RelativeLayout rlCancel;
    /**
     * Replaced in onCreate by the list from the intent, and that same list object is passed to
     * both adapters.
     */
    List<String> stringList = new ArrayList<String>();
    /**
     * A single matrix and scale value are shared by all pages, so the zoom carries over from one
     * gesture to the next.
     */
    Matrix matrix = new Matrix();
    Float scale = 1f;
    private ScaleGestureDetector scaleGestureDetector;
    int i1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full__image_sliding);
        Intent intent = getIntent();
        if (intent != null) {
            // The URLs are read from the string ArrayList extra "key".
            stringList = intent.getStringArrayListExtra("key");
        }
        viewPager=findViewById(R.id.ImageviewPager);
        rc=findViewById(R.id.recycler);
        rlCancel=findViewById(R.id.rlCancel);
        for(i1=0;i1<stringList.size();i1++){
            viewPager.setAdapter(new SlidingImage_Adapter(Full_ImageSlidingActivity.this, stringList));
        }
        RecyclerAdapter recyclerAdapter =new RecyclerAdapter(this,stringList);
        // Horizontal and not reversed, so thumbnail order matches page order.
        rc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rc.setAdapter(recyclerAdapter);

        // The detector only sees touches that reach onTouchEvent, which the activity receives when
        // no child view has consumed them.
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleLister());
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch event that reaches the activity.
        scaleGestureDetector.onTouchEvent(event);
        return true;
    }

    private class ScaleLister extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();

            //Don't let the object get too large
            scale = Math.max(0.1f, Math.min(scale, 5.0f));
            // Example: with scale at 4.0, a factor of 1.5 gives 6.0, which is clamped to 5.0. With
            // scale at 1.0, a factor of 0.05 gives 0.05, which is raised to 0.1.
            matrix.setScale(scale, scale);
            // Pages are tagged with their position, so the zoom goes to the visible page, if any.
            ImageView shown = viewPager.findViewWithTag(viewPager.getCurrentItem());
            if (shown != null) {
                shown.setImageMatrix(matrix);
            }
            return true;
        }
    }
    /**
     * Builds one page per URL and creates each page's view when the pager asks for its position.
     */
    public class SlidingImage_Adapter extends PagerAdapter {
        private LayoutInflater inflater;
        private Context context;
        private List<String> IMAGES;

        public SlidingImage_Adapter(Context context, List<String> IMAGES) {
            this.context = context;
            this.IMAGES = IMAGES;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return IMAGES.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching, then added to the container at index 0.
            View imageLayout = inflater.inflate(R.layout.image_slider_layout_item, view, false);
            // The activity's imageView field is overwritten by each page created, so it holds the
            // most recently instantiated page rather than the visible one.
            imageView = imageLayout.findViewById(R.id.imageSliding);
            // findViewWithTag compares tags with equals, so the boxed Integer position matches the
            // boxed getCurrentItem value.
            imageView.setTag(position);
            view.addView(imageLayout, 0);
            Picasso.get().load(IMAGES.get(position)).into(imageView);
            // Each page gets its own handler, so drag and pinch zoom act on that image's view.
            ImageMatrixTouchHandler imageMatrixTouchHandler = new ImageMatrixTouchHandler(context);
            imageView.setOnTouchListener(imageMatrixTouchHandler);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the inflated root layout itself, as returned by instantiateItem.
            return view.equals(object);
        }

        /**
         * Nothing is restored, matching the null returned by saveState.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the root layout that instantiateItem added.
            container.removeView((View) object);
        }
    }
    /**
     * Binds one thumbnail per URL and links each bound holder to the pager through a page-change
     * listener.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.MyView>{
        Context context;
        MyView holder;
        List<String> stringList;
        public RecyclerAdapter(Context context, List<String> stringList) {
           this.context=context;
           this.stringList=stringList;
        }

        public class MyView extends RecyclerView.ViewHolder {
                ImageView image;
                LinearLayout llnbackground;
                /**
                 * Kept on the holder so that a rebind can unregister the previous listener before
                 * registering a new one.
                 */
                ViewPager.OnPageChangeListener pageChangeListener;
            public MyView(View view) {
                super(view);
                image = view.findViewById(R.id.image);
                llnbackground = view.findViewById(R.id.llnbackground);
            }
        }

        @NonNull
        @Override
        public MyView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.full_image, parent, false);
            return new MyView(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyView holder, final int position) {
            // Thumbnails load the same URLs as the pages.
            Picasso.get().load(stringList.get(position)).into(holder.image);
            // The thumbnail of the pager's current page is highlighted, every other one is white.
            if(position==viewPager.getCurrentItem()) {
                holder.llnbackground.setBackgroundResource(R.drawable.image_backgoundcolor);
            } else {
                holder.llnbackground.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (i1 == i1) {
                        holder.llnbackground.setBackgroundResource(R.drawable.image_backgoundcolor);
                    } else {
                        holder.llnbackground.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                    // A fresh adapter is set before jumping to the tapped position. The jump to page
                    // 0 reports no page change, so the thumbnails are rebound to show the new page.
                    viewPager.setAdapter(new SlidingImage_Adapter(Full_ImageSlidingActivity.this, stringList));
                    viewPager.setCurrentItem(position);
                    notifyDataSetChanged();
                }
            });
            // Each bind replaces the holder's listener with one tied to this position. It highlights
            // the holder when the selected page equals that position and sets it white otherwise.
            viewPager.removeOnPageChangeListener(holder.pageChangeListener);
            holder.pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i2) {
                }

                @Override
                public void onPageSelected(int i) {
                    // Keeps the thumbnail of the newly selected page scrolled into view.
                    rc.getLayoutManager().scrollToPosition(i);
                    if (i == position) {
                        holder.llnbackground.setBackgroundResource(R.drawable.image_backgoundcolor);
                    } else {
                        holder.llnbackground.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            };
            viewPager.addOnPageChangeListener(holder.pageChangeListener);
        }

        @Override
        public int getItemCount() {
            // A null list yields zero items.
            return stringList == null ? 0 : stringList.size();
        }
    }
}
