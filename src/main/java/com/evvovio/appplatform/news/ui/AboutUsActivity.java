/*
 * Screen that fetches the about-us HTML from the server and shows it in a WebView. onCreate binds
 * the view and starts requestData, which sends a GET with the session token and registers this
 * activity as cache, success and error listener. A cached copy and the fresh reply both pass
 * through response, so the page can load twice, first the cached text and then the current one.
 */
package com.evvovio.appplatform.news.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.ui.BaseActivity;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.news.bean.AboutUsResult;
import com.evvovio.framework.cachefoundation.http.VolleyHttpClient;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements Response.CacheListener<Object>, Response.Listener<Object>,
        Response.ErrorListener
{
    private WebView vAboutus;
    
    private VolleyHttpClient volleyHttpClient;
    
    private void requestData()
    {
        super.showProgress();
        volleyHttpClient = BaseApplication.getInstance().getVolleyHttpClient();
        String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getAboutUs");
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", BaseApplication.getInstance().getmToken());
        volleyHttpClient.get(url, AboutUsResult.class, this, this, this, params);
    }
    
    /**
     * The unchecked cast assumes the client delivers an AboutUsResult to both the cache and the
     * success callback.
     */
    private void response(Object response)
    {
        AboutUsResult faqResult = (AboutUsResult)response;
        String introduction = faqResult.getIntroduction();
        // A null or empty introduction leaves whatever the WebView already shows, so an empty
        // fresh reply keeps the cached page.
        if (!TextUtils.isEmpty(introduction))
        {
            // Indent rewrite example: "<p>" followed by two full-width spaces and "Hi" becomes the
            // styled tag followed by "Hi", dropping the spaces so the indent is not doubled; a
            // plain "<p>Hi" gets the same styled tag.
            vAboutus.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            // Replace paragraph openings (with or without leading full-width spaces) by an indented paragraph
            introduction = introduction.replace("<p>\u3000\u3000", "<p style=\"text-indent: 2em\">").replaceAll("<p>",
                    "<p style=\"text-indent: 2em\">");
            vAboutus.loadDataWithBaseURL(null, introduction, "text/html", "UTF-8",
                    null);
        }
    }

    @Override
    public void onCacheResponse(Object response)
    {
        super.cancelProgress();
        response(response);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.setContentView(R.layout.activity_aboutus);
        super.onCreate(savedInstanceState);
        vAboutus = (WebView)findViewById(R.id.aboutus);
        super.setLeftButton();
        super.setTitleText(R.string.more_aboutus);
        
        requestData();
        
    }
    
    @Override
    public void onErrorResponse(VolleyError error)
    {
        super.cancelProgress();
        super.showToast(Utils.error(error.mStatus, this, error.message));
    }
    
    @Override
    public void onResponse(Object response)
    {
        super.cancelProgress();
        response(response);
    }
    
}
