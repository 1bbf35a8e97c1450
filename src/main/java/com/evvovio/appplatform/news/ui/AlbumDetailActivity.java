/*
 * Grid screen for one photo album. initViews reads the album name and albumId from the intent.
 * With no albumId it shows the photo list already stored in BaseApplication; otherwise
 * requestPhoto fetches the album, and response stores the list back into BaseApplication before
 * filling the grid. That shared list is cleared in onDestroy. Tapping a photo opens
 * ViewPagerActivity with the tapped index and the album name.
 */
package com.evvovio.appplatform.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.AlbumDetailResult;
import com.evvovio.appplatform.news.bean.Photo;
import com.evvovio.appplatform.news.ui.adapter.AlbumDetailAdapter;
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
public class AlbumDetailActivity extends BaseActivity implements Response.CacheListener<Object>,
        Response.Listener<Object>, Response.ErrorListener
{
    private GridView gridView;
    
    private AlbumDetailAdapter adapter;
    
    private List<Photo> datas;// 相册数据
    
    private TextView mTvEmpty;
    
    private int albumId;
    
    private String title;
    
    private void initViews()
    {
        ThemeStyle themeStyle = BaseApplication.getInstance().getThemeStyle();
        // Read before the albumId check; on the request path it is replaced once a response
        // arrives.
        datas = BaseApplication.getInstance().getPhotos();
        title = getIntent().getStringExtra("albumname");
        albumId = getIntent().getIntExtra("albumId", -1);
        super.setLeftButton();
        super.setTitleText(title);
        
        mTvEmpty = (TextView)findViewById(R.id.tv_empty_message);
        gridView=(GridView)findViewById(R.id.album_photo_gridview);
        // -1 is the getIntExtra default, so it means the intent carried no albumId.
        if (albumId == -1)
        {
            paddingData(datas);
        }else
        {
            requestPhoto();
        }
        
        // Without a theme, or with an empty list background color, the grid keeps the layout's
        // background.
        if (null != themeStyle && !TextUtils.isEmpty(themeStyle.getListbgcolor()))
        {
            gridView.setBackgroundColor(Utils.getSimpleColor(themeStyle.getListbgcolor()));
        }
    }
    
    /**
     * 
     * 有缓存时的回调
     * {@inheritDoc}
     */
    @Override
    public void onCacheResponse(Object response)
    {
        // A cached album is drawn at once through response, which also calls cancelProgress while
        // the network request is still running; the later reply redraws the grid.
        response(response);
    }
    
    /**
     * 每个Activity在被创建时调用该方法
     * ①值创建一次②用于创建资源
     * ③接管Activity后所做的第一件事情就是调用onCreate()方法
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_news_photo_album);
        super.onCreate(savedInstanceState);
        // 初始化控件
        initViews();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clearing the shared list means a later launch without albumId finds null and shows the
        // empty message instead of this album's photos.
        BaseApplication.getInstance().setPhotos(null);
    }
    
    @Override
    public void onErrorResponse(VolleyError error)
    {
        cancelProgress();
        Toast.makeText(this, Utils.error(error.mStatus, this, error.message), Toast.LENGTH_SHORT)
                .show();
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
        // Each non-empty call builds a new adapter, so a cache result followed by a network result
        // simply replaces the grid contents.
        if (null != datas && datas.size() > 0)
        {
            adapter = new AlbumDetailAdapter(AlbumDetailActivity.this, datas); 
            gridView.setAdapter(adapter); 
            //监听 
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            { 
 
                @Override 
                public void onItemClick(AdapterView<?> parent, View view, int position, 
                        long id) 
                { 
                    Intent intent = new Intent(AlbumDetailActivity.this, ViewPagerActivity.class);
                    // Only the index goes into the intent; the photos themselves are not attached.
                    intent.putExtra("photo_index", position);// 当前点击图片的位置坐标
                    intent.putExtra("albumname", title);
                    startActivity(intent);
                } 
                 
            });
        }else
        {
            // For a null or empty list, the grid is hidden and the empty-message text is shown in
            // its place.
            gridView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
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
        AlbumDetailResult albumDetailResult = (AlbumDetailResult)response;
        datas = albumDetailResult.getAlbum().getAlbumImgs();
        // Stored before drawing, so the shared list matches what the grid shows until onDestroy
        // sets it to null.
        BaseApplication.getInstance().setPhotos(datas);
        paddingData(datas);
    }
}
