package com.evvovio.appplatform.common.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Banner;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.appplatform.news.ui.WebActivity;
import com.evvovio.hlspt.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows Banner entries as ViewPager pages, each an image with a loading spinner, and can turn the
 * pages automatically. instantiateItem builds a page and tags its image with its Banner, and
 * onClick reads that tag to open a web page or an article. start creates a Timer whose task posts
 * a message to the handler, and the handler moves the pager one page forward, wrapping to the
 * first; stop cancels the timer. refreshDatas swaps the list, and because getItemPosition always
 * answers POSITION_NONE, the pager rebuilds every page.
 */
public class ImageAdapter extends PagerAdapter implements  View.OnClickListener {
    private final LayoutInflater mInflater;
    private final Context context;
    private Timer mTimer;

    private List<Banner> datas;
    private final ViewPager viewPager;
    private final ImageLoader imageLoader;

    /**
     * Bound to the Looper of the thread that constructed the adapter, so the timer thread never
     * moves the pager itself. With 3 banners and page 2 showing, 2 + 1 == 3 sends the pager back
     * to page 0; from page 0 it moves to page 1.
     */
    final private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (viewPager.getCurrentItem() + 1 == datas.size()) {
                viewPager.setCurrentItem(0, true);
            } else {
                viewPager.setCurrentItem(
                        (viewPager.getCurrentItem() + 1), true);
            }
        }
    };

    public ImageAdapter(Context context, List<Banner> datas, ViewPager viewPager) {
        this.context = context;
        this.datas = datas;
        this.viewPager = viewPager;
        this.mInflater = LayoutInflater.from(context);
        this.imageLoader = BaseApplication.getInstance().getImageLoader();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return datas != null ? datas.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and re-instantiate all
        // pages, so refreshDatas also changes pages that are already built.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // The page view itself is returned as the page key, which is why isViewFromObject compares
        // the view with the object directly.
        View imageLayout = mInflater.inflate(R.layout.common_item_banner, view, false);
        assert imageLayout != null;
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
        // onClick reads this tag back to know which Banner was tapped.
        imageView.setTag(datas.get(position));
        // A drawable id of 0 means the picture comes from the banner's image URL, built by
        // Utils.creatImageUrl for the screen width. Any other id is shown as a local drawable with
        // no network load.
        if (0 == datas.get(position).getDrwId()) {
            imageView.setImageResource(datas.get(position).getDrwId());
            imageView.setOnClickListener(this);
            imageLoader.displayImage(Utils.creatImageUrl(datas.get(position).getImgUrl(), BaseApplication.getInstance().getScreenWidth()), imageView, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Maps the failure type to a short message for a toast; the spinner is hidden
                    // whether the load fails or completes.
                    String message = null;
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "Input/Output error";
                            break;
                        case DECODING_ERROR:
                            message = "Image can't be decoded";
                            break;
                        case NETWORK_DENIED:
                            message = "Downloads are denied";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            message = "Unknown error";
                            break;
                    }
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();

                    spinner.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    imageView.setImageBitmap(loadedImage);
                }
            });
            view.addView(imageLayout, 0);
        } else {
            imageView.setImageResource(datas.get(position).getDrwId());
            imageView.setOnClickListener(this);
            view.addView(imageLayout, 0);
        }
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void onClick(View view) {
        Banner banner = (Banner) view.getTag();
        // A banner type of "http" opens WebActivity with the banner's link as "webUrl", and
        // "Location" opens ArticleDetailActivity with its article id; a type matching neither does
        // nothing. The test uses endsWith on the literal, so it passes whenever the type is a
        // suffix of that literal.
        if ("http".endsWith(banner.getBannerType())) {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("webUrl",banner.getValueHttp());
            context.startActivity(intent);
        } else if ("Location".endsWith(banner.getBannerType())) {
            Intent intent = new Intent(context, ArticleDetailActivity.class);
            intent.putExtra("articleId",banner.getValueLocation());
            context.startActivity(intent);
        }
    }

    public void refreshDatas(List<Banner> list){
        this.datas = list;
        notifyDataSetChanged();
    }


    /**
     * Only one timer runs at a time, so a second start while running does nothing. The first page
     * turn comes after 2000 ms and then one every 4000 ms, and the true flag makes the timer
     * thread a daemon that does not keep the process alive.
     */
    public void  start(){
        if (mTimer == null) {
            mTimer = new Timer(true);
            mTimer.schedule(new MyTask(), 2000, 4000);
        }
    }

    public void  stop(){
        // A cancelled Timer cannot schedule again, so the field is cleared to let a later start
        // create a fresh one.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    private class MyTask extends TimerTask {
        @Override
        public void run() {
            // Message.obtain takes a pooled message; the handler ignores its content, since each
            // message only means one step forward.
            Message message = Message.obtain();
            handler.sendMessage(message);
        }
    }
}
