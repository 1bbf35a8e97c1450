/*
 * Shows a product's images in a swipeable Gallery, starting at a chosen image and titling the
 * screen with the current 1-based position over the total. onCreate reads the image URL list and
 * start index from the launching Intent, takes the shared image loader, then builds the Gallery.
 * The adapter loads each image through that loader when the Gallery asks for its view, and the
 * selection listener rewrites the title as the user scrolls.
 */
package com.evvovio.appplatform.sell.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.hlspt.R;

import java.util.ArrayList;

public class ProductSummaryLargerImageActivity extends BaseActivity {

    private Gallery gallery;
    private ArrayList<String> imageList;

    private int showPosition;
    private ImageLoader imageLoader;
    public InputMethodManager imm;

    public void initializeView() {
        gallery = (Gallery) findViewById(R.id.pager);
        gallery.setAdapter(new ImageAdapter(this, imageList));
        // Jumps to the start index before the listener is attached, so onCreate sets the first
        // title itself.
        gallery.setSelection(showPosition);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Integer addition runs before string concatenation, so position 2 in a list of 5
                // gives "3/5".
                setTitleText(position + 1 + "/" + imageList.size());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setContentView(R.layout.product_summary_larger_image);
        super.onCreate(savedInstanceState);
        imageList = this.getIntent().getStringArrayListExtra("productImgs");
        // Without a picIndex extra the Gallery opens on the first image.
        showPosition = this.getIntent().getIntExtra("picIndex", 0);
        // Assigned before initializeView because the adapter reads this outer field when it builds
        // each view.
        imageLoader = BaseApplication.getInstance().getImageLoader();
        initializeView();
        setTitleText(showPosition + 1 + "/" + imageList.size());
        setLeftButton();
    }

    class ImageAdapter extends BaseAdapter {

        public ImageAdapter(Context c, ArrayList<String> images) {
            mContext = c;
            mImages = images;
        }

        @Override
        public int getCount() {
            // A null list gives an empty Gallery instead of throwing.
            return mImages == null ? 0 : mImages.size();
        }

        public Object getItem(int position) {
            // Returns the index itself, not the URL string.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // A new ImageView is built on every call; convertView is never reused.
            ImageView imageView = new ImageView(mContext);
            imageView.setAdjustViewBounds(true);
            imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
                    Gallery.LayoutParams.WRAP_CONTENT));

            // Each stored string goes through Utils.appendUrl before the loader fetches it into
            // the view.
            imageLoader.displayImage(Utils.appendUrl(mImages.get(position)), imageView);

            return imageView;
        }

        private final Context mContext;
        private final ArrayList<String> mImages;
    }
}
