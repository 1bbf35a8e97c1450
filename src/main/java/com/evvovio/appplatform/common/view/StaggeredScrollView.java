/*
 * Lays out a list of photos in two or three columns inside a scroll view, appending each new item
 * to the currently shortest column so the column heights stay close. Setting the photos or lifting
 * a finger posts a message to a shared static handler, which polls the scroll position every 5 ms
 * until it stops changing. Then, if the view is at its bottom and no download is pending,
 * loadMoreImages starts one page of downloads, and checkVisibility rebinds on-screen items and
 * shows a placeholder for off-screen ones. Each finished download is scaled to the column width,
 * inflated into an item view and placed by findColumnToAdd, which stores the item's top and bottom
 * offsets as tags on its image; onLayout must have run first, since it supplies the columns and
 * the column width.
 */
package com.evvovio.appplatform.common.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.Photo;
import com.evvovio.appplatform.news.ui.ViewPagerActivity;
import com.evvovio.hlspt.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 自定义的多栏布局ScrollView，会根据图片的高度自动调整主布局位置，以保证各栏的整体高度是差不多的。
 */
public class StaggeredScrollView extends ScrollView implements View.OnTouchListener {

    /**
     * Both separators build the memory-cache key in checkVisibility as url, "_", screen width,
     * "x", screen height.
     */
    private static final String WIDTH_AND_HEIGHT_SEPARATOR = "x";

    private static final String URI_AND_SIZE_SEPARATOR = "_";

    /** 该ScrollView内包含的第一栏的LinearLayout */
    private LinearLayout firstColumn;

    /** 该ScrollView内包含的第二栏的LinearLayout */
    private LinearLayout secondColumn;

    /** 该ScrollView内包含的第三栏的LinearLayout */
    private LinearLayout thirdColumn;

    /** 记录第一栏的高度 */
    private int firstColumnHeight;

    /** 记录第二栏的高度 */
    private int secondColumnHeight;

    /** 记录第三栏的高度 */
    private int thirdColumnHeight;

    /** 该ScrollView是否已经做过一次初始化操作 */
    private boolean loadOnce;

    /** 用于下载和显示图片 */
    private final ImageLoader imageLoader;

    /** 手机屏幕的宽度 */
    private final int displayWidth;

    /** 手机屏幕的高度 */
    private final int displayHeight;

    /** 记录所有正在下载或等待下载的任务 */
    private static Set<LoadImageTask> taskCollection;

    /**
     * Inflates one news_item_photo view per downloaded photo in addImage.
     */
    private final LayoutInflater mInflater;

    /**
     * 用于存储须要滚动加载的imageView，当它对应的图片滚动到屏幕内的时候，就须要对该图片进行加载。
     */
    private final List<ImageView> imageViewList = new ArrayList<ImageView>();

    /** ScrollView下的直接子布局 */
    private View scrollLayout;

    /** 每页须要显示的最大图片数 */
    public static final int PAGE_SIZE = 10;

    /** 记录当前滚动的高度 */
    private static int lastScrollY = -1;

    /** 记录当前已加载到第几页 */
    private int page;

    /** 每一列的宽度 */
    private int columnWidth;

    /**
     * Visible height, captured once in onLayout; static so the static handler can read it, and
     * therefore shared by every instance.
     */
    private static int scrollViewHeight;

    /**
     * Only ever 2 or 3: set from orientation in the constructor and clamped by setCols.
     */
    private int cols = 2;

    /**
     * Pages are read from this list by index in loadMoreImages.
     */
    private List<Photo> photos;

    /**
     * Used to start the photo viewer when an item is clicked.
     */
    private final Context context;

    /**
     * May be null; a null theme or an empty colour string leaves the default colour.
     */
    private final ThemeStyle themeStyle;
    
    /**
     * Reached from an image through its image_holder tag, so checkVisibility can find the image to
     * rebind.
     */
    class ViewHolder {
        private ImageView photoImage;

        private TextView photoTitle;

        private LinearLayout photoLayout;
    }

    /**
     * A single static handler serves all instances; each message carries its target view in
     * msg.obj.
     */
    private static Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            StaggeredScrollView myScrollView = (StaggeredScrollView) msg.obj;
            int scrollY = myScrollView.getScrollY();
            // 如果当前的滚动位置和手指离开时候的位置相等，则说明ScrollView已经停止了滚动
            if (scrollY == lastScrollY) {
                // 当滚动的最底部，并且当前没有正在下载的任务时，开始加载下一页的图片
                if (scrollY + scrollViewHeight >= myScrollView.scrollLayout.getHeight() && taskCollection.isEmpty()) {
                    // With a visible height of 800 and content 2000 high, the next page loads once
                    // scrollY reaches 1200.
                    myScrollView.loadMoreImages();
                }
                // Runs on every detected stop, whether or not a page was loaded.
                myScrollView.checkVisibility();
            } else {
                // Still moving: record this position and poll again in 5 ms. The loop ends only on
                // a tick where the position did not change, so at least two ticks run after each
                // trigger when lastScrollY differs from the first reading.
                lastScrollY = scrollY;
                Message message = new Message();
                message.obj = myScrollView;
                handler.sendMessageDelayed(message, 5);
            }
        };
    };

    /**
     * Chooses 3 columns in landscape and 2 in portrait; any other orientation keeps the default of
     * 2. Screen size, theme and image loader all come from the application singleton.
     */
    public StaggeredScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            cols = 3;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            cols = 2;
        }
        this.context = context;
        themeStyle = BaseApplication.getInstance().getThemeStyle();
        mInflater = LayoutInflater.from(context);
        imageLoader = BaseApplication.getInstance().getImageLoader();
        displayWidth = BaseApplication.getInstance().getScreenWidth();
        displayHeight = BaseApplication.getInstance().getScreenHeight();
        // The field is static, so constructing any instance replaces the pending-task set for all
        // of them.
        taskCollection = new HashSet<LoadImageTask>();
        // 为StaggeredScrollView注册一个触摸事件
        setOnTouchListener(this);
        if (themeStyle != null && !TextUtils.isEmpty(themeStyle.getListbgcolor()))
            setBackgroundColor(Utils.getSimpleColor(themeStyle.getListbgcolor()));
    }

    /**
     * 在firstColumn中添加一个ImageView，同时记录这个图片的顶部和底部距离顶部的长度。
     * 
     * @param imageView
     *            需要在firstColumn中添加的图片
     * @param imageHeight
     *            添加图片的高度
     * @return 添加该图片的父容器，即firstColumn
     */
    private LinearLayout getFirstLayout(ImageView imageView, int imageHeight) {
        // All three column getters share this scheme: top is the column height before adding,
        // bottom is the height after. A column 300 high receiving a 250 item gets top 300, bottom
        // 550 and a new height of 550; checkVisibility tests these tags.
        imageView.setTag(R.string.border_top, firstColumnHeight);
        firstColumnHeight = firstColumnHeight + imageHeight;
        imageView.setTag(R.string.border_bottom, firstColumnHeight);
        return firstColumn;
    }

    /**
     * 在secondColumn中添加一个ImageView，同时记录这个图片的顶部和底部距离顶部的长度。
     * 
     * @param imageView
     *            需要在secondColumn中添加的图片
     * @param imageHeight
     *            添加图片的高度
     * @return 添加该图片的父容器，即secondColumn
     */
    private LinearLayout getSecondLayout(ImageView imageView, int imageHeight) {
        imageView.setTag(R.string.border_top, secondColumnHeight);
        secondColumnHeight = secondColumnHeight + imageHeight;
        imageView.setTag(R.string.border_bottom, secondColumnHeight);
        return secondColumn;
    }

    private LinearLayout getThirdLayout(ImageView imageView, int imageHeight) {
        imageView.setTag(R.string.border_top, thirdColumnHeight);
        thirdColumnHeight = thirdColumnHeight + imageHeight;
        imageView.setTag(R.string.border_bottom, thirdColumnHeight);
        return thirdColumn;
    }

    /**
     * 检查当前SD卡是否存在
     * 
     * @return SD卡存在返回true，否则返回false。
     */
    private boolean hasSDCard() {
        // Only a mounted external storage counts; otherwise loadMoreImages does nothing.
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        }
        return true;
    }

    /**
     * 检查每张图片的可见性。当图片位于当前屏幕范围之内时，对这张图片进行加载。否则的话，显示加载中的占位图片。
     */
    public void checkVisibility() {
        for (int i = 0; i < imageViewList.size(); i++) {
            ImageView imageView = imageViewList.get(i);
            int borderTop = (Integer) imageView.getTag(R.string.border_top);
            int borderBottom = (Integer) imageView.getTag(R.string.border_bottom);
            // An item is visible if it overlaps the range from scrollY to scrollY plus the visible
            // height. With scrollY 1000 and height 800, an item spanning 1700 to 2100 is visible,
            // while one whose top is 1800 is not, because the test is strict.
            if (borderBottom > getScrollY() && borderTop < getScrollY() + scrollViewHeight) {
                Photo photo = (Photo) imageView.getTag(R.string.image_obj);
                ViewHolder holder = (ViewHolder) imageView.getTag(R.string.image_holder);
                String imageUrl = Utils.creatImageUrl(photo.getPicUrl(),
                                                      BaseApplication.getInstance().getScreenWidth());
                StringBuilder imageUri = new StringBuilder(imageUrl).append(URI_AND_SIZE_SEPARATOR)
                                                                    .append(displayWidth)
                                                                    .append(WIDTH_AND_HEIGHT_SEPARATOR)
                                                                    .append(displayHeight);
                // The key combines the item URL with the screen size.
                Bitmap bitmap = imageLoader.getMemoryCache().get(imageUri.toString());
                // On a cache miss, the task gets the existing image view, so its addImage only
                // sets the bitmap instead of adding a new item. This task is not put into
                // taskCollection.
                if (bitmap == null) {
                    new LoadImageTask(holder.photoImage, photo).execute();
                } else {
                    imageView.setImageBitmap(bitmap);
                }
            } else {
                // Off-screen items drop their bitmap for the loading placeholder.
                imageView.setImageResource(R.drawable.loading_icon);
            }
        }
    }

    /**
     * StaggeredScrollView的列数
     * 
     * @return the cols
     */
    public int getCols() {
        return cols;
    }

    /**
     * 显示在StaggeredScrollView中的图片
     * 
     * @return the photos
     */
    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * 加载每页的图片
     * 
     */
    public void loadMoreImages() {
        if (hasSDCard()) {
            if (photos != null) {
                // Page 0 covers indices 0 to 9 and page 1 covers 10 to 19. With 23 photos, page 2
                // is clamped to 20 to 22, and a later call starts at 30, does nothing and leaves
                // page unchanged.
                int startIndex = page * PAGE_SIZE;
                int endIndex = page * PAGE_SIZE + PAGE_SIZE;
                if (startIndex < photos.size()) {
                    if (endIndex > photos.size()) {
                        endIndex = photos.size();
                    }
                    for (int i = startIndex; i < endIndex; i++) {
                        // Each task is registered before it starts; the handler loads the next
                        // page only when its listener has emptied the set.
                        LoadImageTask task = new LoadImageTask(photos.get(i), i);
                        taskCollection.add(task);
                        task.execute();
                    }
                    // The page counter advances when the downloads start, not when they finish.
                    page++;
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // One-time setup on the first changed layout; later layout changes do not update the
        // visible height or the column width.
        if (changed && !loadOnce) {
            scrollViewHeight = getHeight();
            scrollLayout = getChildAt(0);
            firstColumn = (LinearLayout) findViewById(R.id.first_column);
            secondColumn = (LinearLayout) findViewById(R.id.second_column);
            thirdColumn = (LinearLayout) findViewById(R.id.third_column);

            // The third column is shown only in three-column mode.
            if (cols == 3) {
                thirdColumn.setVisibility(VISIBLE);
            } else if (cols == 2) {
                thirdColumn.setVisibility(GONE);
            }
            // Every downloaded image is scaled to this width, so it must be read after layout.
            columnWidth = firstColumn.getWidth();
            loadOnce = true;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only a finger lift starts polling; returning false lets the ScrollView still handle the
        // touch and scroll.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Message message = new Message();
            message.obj = this;
            handler.sendMessageDelayed(message, 5);
        }
        return false;
    }

    /**
     * StaggeredScrollView的列数
     * 
     * @param cols
     *            the cols to set
     */
    public void setCols(int cols) {
        // Values above 2 become 3, and everything else, including 0 and negatives, becomes 2.
        // Column visibility is set only in the first onLayout, so a later change is not reflected
        // there.
        if (cols > 2) {
            this.cols = 3;
        } else {
            this.cols = 2;
        }
    }

    /**
     * 显示在StaggeredScrollView中的图片
     * 
     * @param photos
     *            the photos to set
     */
    public void setPhotos(List<Photo> photos) {
        // Starts the polling loop; the first page is loaded from the handler once the position is
        // seen unchanged, the view is at its bottom and no task is pending.
        this.photos = photos;
        Message message = new Message();
        message.obj = this;
        handler.sendMessageDelayed(message, 5);
    }

    /**
     * 异步下载图片的任务。
     */

    class LoadImageTask {

        /** 要加载的图片 */
        private final Photo photo;

        /**
         * Set only for a rebinding task from checkVisibility; when it is null, addImage inflates a
         * new item.
         */
        private ImageView imageView;

        /** 加载的位置 */
        private int position;

        /** 托管任务本身 */
        private LoadImageTask instance;

        public LoadImageTask(ImageView imageView, Photo photo) {
            this.photo = photo;
            this.imageView = imageView;
        }

        /**
         * New-item constructor: position is the photo index passed to the viewer on click, and
         * instance is the task itself, which the listener removes from taskCollection.
         */
        public LoadImageTask(Photo photo, int position) {
            this.photo = photo;
            this.position = position;
            instance = LoadImageTask.this;
        }

        /**
         * 将图片添加到父容器当中。
         * 
         * @param bitmap
         *            下载到的图片
         * @param imageWidth
         *            图片的宽度
         * @param imageHeight
         *            图片的高度
         */
        private void addImage(Bitmap bitmap, int imageWidth, int imageHeight) {
            // The item is sized to the column width and the scaled height computed in execute.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            if (imageView == null) {
                ViewHolder holder = new ViewHolder();
                View v = mInflater.inflate(R.layout.news_item_photo, null);
                holder.photoImage = (ImageView) v.findViewById(R.id.item_photo_image);
                holder.photoTitle = (TextView) v.findViewById(R.id.item_photo_title);
                holder.photoLayout = (LinearLayout) v.findViewById(R.id.item_photo_layout);
                holder.photoImage.setLayoutParams(params);
                holder.photoImage.setImageBitmap(bitmap);
                holder.photoTitle.setText(photo.getTitle());
                if (themeStyle != null) {
                    if (!TextUtils.isEmpty(themeStyle.getListitembgcolor()))
                        holder.photoLayout.setBackgroundColor(Utils.getSimpleColor(themeStyle.getListitembgcolor()));
                    if (!TextUtils.isEmpty(themeStyle.getListitemtitlecolor()))
                        holder.photoTitle.setTextColor(Utils.getSimpleColor(themeStyle.getListitemtitlecolor()));
                }
                
                // A click opens ViewPagerActivity with the photo index and the title as extras.
                v.setOnClickListener(new OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ViewPagerActivity.class);
                        intent.putExtra("photo_index", position);
                        intent.putExtra("albumname", photo.getTitle());
                        context.startActivity(intent);
                    }
                });
                // Measuring with unspecified specs gives the item's natural height including the
                // title, so balancing uses the whole item height and not just the image.
                int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                holder.photoLayout.measure(widthSpec, heightSpec);
                int lp = holder.photoLayout.getMeasuredHeight();
                // findColumnToAdd returns null only if cols is neither 2 nor 3, and then the item
                // is dropped. The tags are set after adding so checkVisibility can read the photo
                // and holder.
                LinearLayout column = findColumnToAdd(holder.photoImage, lp);
                if (column != null) {
                    column.addView(v);
                    holder.photoImage.setTag(R.string.image_obj, photo);
                    holder.photoImage.setTag(R.string.image_holder, holder);
                    imageViewList.add(holder.photoImage);
                }
            } else {
                imageView.setImageBitmap(bitmap);
            }
        }

        /**
         * 找到此时应该添加图片的一列。原则就是对各列的高度进行判断，当前高度最小的一列就是应该添加的一列。
         * 
         * @param imageView
         * @param imageHeight
         *            下载到的图片的高度
         * @return 应该添加图片的一列
         */
        private LinearLayout findColumnToAdd(ImageView imageView, int imageHeight) {
            // Ties go to the earlier column: heights 0, 0, 0 pick the first, and 500, 500, 300
            // pick the third.
            if (cols == 2) {
                if (firstColumnHeight <= secondColumnHeight) {
                    return getFirstLayout(imageView, imageHeight);
                } else {
                    return getSecondLayout(imageView, imageHeight);
                }
            } else if (cols == 3) {
                if (firstColumnHeight <= secondColumnHeight) {
                    if (firstColumnHeight <= thirdColumnHeight)
                        return getFirstLayout(imageView, imageHeight);
                    else
                        return getThirdLayout(imageView, imageHeight);
                } else {
                    if (secondColumnHeight <= thirdColumnHeight)
                        return getSecondLayout(imageView, imageHeight);
                    else
                        return getThirdLayout(imageView, imageHeight);
                }
            }
            return null;
        }

        public void execute() {
            String imageUrl = Utils.creatImageUrl(photo.getPicUrl(),
                                                  BaseApplication.getInstance().getScreenWidth());
            imageLoader.loadImage(imageUrl, new ImageLoadingListener() {

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    // Every outcome removes the task so the set can drain; rebinding tasks have a
                    // null instance, and removing null leaves the set as it is.
                    taskCollection.remove(instance);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    taskCollection.remove(instance);
                    // A null bitmap adds nothing but still frees the task slot above.
                    if (bitmap != null) {
                        // Scales to the column width while keeping the aspect ratio: a 600x900
                        // bitmap in a 300-wide column gives a ratio of 2.0 and a height of 450.
                        double ratio = bitmap.getWidth() / (columnWidth * 1.0);
                        int scaledHeight = (int) (bitmap.getHeight() / ratio);
                        addImage(bitmap, columnWidth, scaledHeight);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    taskCollection.remove(instance);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }
            });

        }
    }

}
