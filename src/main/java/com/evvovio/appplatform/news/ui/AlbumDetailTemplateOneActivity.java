/*
 * Album screen that lays photos out in a StaggeredScrollView, with the column count chosen by
 * orientation. onCreate first takes any list handed over through getLastNonConfigurationInstance.
 * Only when that is null does initViews fall back to BaseApplication's list (no albumId) or to
 * requestPhoto (albumId given). A cached reply only records the list and sets hasCache, while a
 * network reply stores and draws it. On a network error the cached list is drawn if one arrived;
 * otherwise an error layout replaces the content.
 */
package com.evvovio.appplatform.news.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.StaggeredScrollView;
import com.evvovio.appplatform.news.bean.AlbumDetailResult;
import com.evvovio.appplatform.news.bean.Photo;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册详细内容
 */
public class AlbumDetailTemplateOneActivity extends BaseActivity implements Response.CacheListener<Object>,
        Response.Listener<Object>, Response.ErrorListener
{
    private StaggeredScrollView mScrollView;

    private List<Photo> datas;// 相册数据

    private FrameLayout mEmpty;

    /**
     * Set only by onCacheResponse; onErrorResponse uses it to choose between drawing cached photos
     * and showing the error layout.
     */
    private boolean hasCache = false;

    private int albumId;

    private String title;

    private void initViews()
    {
        title = getIntent().getStringExtra("albumname");
        setLeftButton();
        setTitleText(title);

        mScrollView = (StaggeredScrollView) findViewById(R.id.my_scroll_view);
        mEmpty = (FrameLayout) findViewById(R.id.unexpected_layout);

        if (datas == null)
        {
            datas = BaseApplication.getInstance().getPhotos();
            // albumId is read only on this path; with a handed-over list it stays 0, and no
            // request is made.
            albumId = getIntent().getIntExtra("albumId", -1);

            if (albumId == -1)
            {
                paddingData(datas);
            }
            else
            {
                requestPhoto();
            }
        }
        else
        {
            paddingData(datas);
        }
    }

    /**
     * 
     * 有缓存时的回调 {@inheritDoc}
     */
    @Override
    public void onCacheResponse(Object response)
    {
        hasCache = true;
        // Cached data is stored but not drawn, and the progress stays up, so the network reply
        // decides what appears; for example, a cache hit followed by a network failure shows the
        // toast plus the cached photos.
        AlbumDetailResult albumDetailResult = (AlbumDetailResult) response;
        datas = albumDetailResult.getAlbum().getAlbumImgs();
        BaseApplication.getInstance().setPhotos(datas);
    }

    /**
     * 每个Activity在被创建时调用该方法 ①值创建一次②用于创建资源
     * ③接管Activity后所做的第一件事情就是调用onCreate()方法 {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_news_photo_album_style_one);
        super.onCreate(savedInstanceState);

        // Non-null only when the previous instance handed an object over across a configuration
        // change; the unchecked cast treats that object as the photo list.
        datas = (List<Photo>) getLastNonConfigurationInstance();

        // 初始化控件
        initViews();

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the shared list, so a later launch without albumId shows the empty layout rather
        // than this album.
        BaseApplication.getInstance().setPhotos(null);
    }

    @Override
    public void onErrorResponse(VolleyError error)
    {
        cancelProgress();
        Toast.makeText(this, Utils.error(error.mStatus, this, error.message), Toast.LENGTH_SHORT)
                .show();
        // Without a cache, the error image and message derived from the status code replace the
        // content.
        if (!hasCache)
        {
            super.initUnexpectedLayout(mEmpty, Utils.errorImg(error.mStatus), Utils.error(
                    error.mStatus, this, error.message));
        }
        else
        {
            paddingData(datas);
        }
    }

    @Override
    public void onResponse(Object response)
    {
        cancelProgress();
        response(response);
    }

    /**
     * 填充数据
     */
    public void paddingData(List<Photo> datas)
    {
        if (null != datas && !datas.isEmpty())
        {
            // Landscape gives 3 columns and portrait 2; any other orientation value leaves the
            // column count the view already had.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                mScrollView.setCols(3);
            }
            else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            {
                mScrollView.setCols(2);
            }

            mScrollView.setPhotos(datas);
            // Requests a new layout pass so the new photos and column count take effect.
            mScrollView.requestLayout();
        }
        else
        {
            // A null or empty list shows the empty-content image with the album-empty text.
            super.initUnexpectedLayout(mEmpty, R.drawable.empty_content,
                    getString(R.string.album_photo_empty));
        }
    }

    public void requestPhoto()
    {
        String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getTheAlbum");
        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", String.valueOf(albumId));
        params.put("token", BaseApplication.getInstance().getmToken());
        VolleyHttpClient volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        showProgress(true);
        volleyHttpClient.get(url, AlbumDetailResult.class, this, this, this, params);
    }

    public void response(Object response)
    {
        cancelProgress();
        AlbumDetailResult albumDetailResult = (AlbumDetailResult) response;
        datas = albumDetailResult.getAlbum().getAlbumImgs();
        BaseApplication.getInstance().setPhotos(datas);
        paddingData(datas);
    }
}
