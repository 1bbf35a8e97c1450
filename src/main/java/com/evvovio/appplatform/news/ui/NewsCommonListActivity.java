/*
 * Shows one of eight list kinds in a pull-to-refresh list, chosen by the "common_listview_type"
 * intent extra. Kinds 1–4 and 6–8 fetch a page over HTTP through volleyHttpClient, with this
 * activity as every listener. Kind 5 reads stored messages from MessageDatabaseHelper on the spot.
 * Cached and network results both pass through response(), which casts to the result class for
 * listType and hands the list and an adapter class to the inherited filledData. Paging uses the
 * inherited currentPage, pageTotal, totalRecords and isRefresh fields: a header pull resets to
 * page 1, a footer pull advances, and an error after data is shown steps back.
 */
package com.evvovio.appplatform.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.CategoryList;
import com.evvovio.appplatform.common.db.MessageDatabaseHelper;
import com.evvovio.appplatform.common.ui.CommonListActivity;
import com.evvovio.appplatform.common.ui.adapter.PartAdapter;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.PullToRefreshView;
import com.evvovio.appplatform.news.bean.ARTIReview;
import com.evvovio.appplatform.news.bean.Album;
import com.evvovio.appplatform.news.bean.ArticleList;
import com.evvovio.appplatform.news.bean.ArticleResult;
import com.evvovio.appplatform.news.bean.ArticleReviewResult;
import com.evvovio.appplatform.news.bean.ArticleStoreResult;
import com.evvovio.appplatform.news.bean.Panoramic;
import com.evvovio.appplatform.news.bean.PanoramicResult;
import com.evvovio.appplatform.news.bean.PhotoAlbumResult;
import com.evvovio.appplatform.news.ui.adapter.ArticleAdapter;
import com.evvovio.appplatform.news.ui.adapter.ArticleReviewAdapter;
import com.evvovio.appplatform.news.ui.adapter.ColumnAlbumAdapter;
import com.evvovio.appplatform.news.ui.adapter.MessageAdapter;
import com.evvovio.appplatform.news.ui.adapter.MyReviewAdapter;
import com.evvovio.appplatform.news.ui.adapter.PanorAdapter;
import com.evvovio.appplatform.news.ui.adapter.PhotoAlbumAdapter;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the success, cache and error listener interfaces itself, so each request method can
 * pass this for all three listener roles.
 */
public class NewsCommonListActivity extends CommonListActivity implements Response.Listener<Object>, Response.CacheListener<Object>, Response.ErrorListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	/**
	 * Sets listType, which every later dispatch switches on. A missing extra gives 0, which
	 * matches no case in requestDataSource, so the screen then toasts a parameter error and
	 * finishes.
	 */
	private void initControl() {
		intent = this.getIntent();
		if(intent == null){
			finish();
		}else {
			listType = intent.getIntExtra("common_listview_type", 0);
			showProgress(true);
		}
	}
	
	/**
	 * Re-reads the extras on every call, so each page of a footer load uses the same typeId and
	 * navId. It asks for pages of 8 records, newest first.
	 */
	private void requestArticle(){
		typeId = intent.getIntExtra("typeId",0);
		navId = intent.getStringExtra("navId");
		topTitle = intent.getStringExtra("parentname");
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getArticleList");
		Map<String, String> params = new HashMap<String, String>();
		params.put("typeId", String.valueOf(typeId));
		params.put("navId", navId);
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));
		params.put("ordertype", "desc");
		volleyHttpClient.get(url, ArticleResult.class, this, this,this, params);
	}
	
	/**
	 * With no navId extra it calls getCategorys; otherwise it calls get3GCategorys and adds navId
	 * to the query. There is no page parameter, so every page request returns the same category
	 * set.
	 */
	private void requestCategory(){
		parentid = intent.getIntExtra("parentId",0);
		topTitle = intent.getStringExtra("parentname");
		navId = intent.getStringExtra("navId");
		String url;
		Map<String, String> params = new HashMap<String, String>();
		params.put("parentId", String.valueOf(parentid));
		params.put("token", BaseApplication.getInstance().getmToken());
		if(navId==null){
			url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCategorys");
		}else {
			url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=get3GCategorys");
			params.put("navId", navId);
		}
		volleyHttpClient.get(url, CategoryList.class, this, this,this, params);
	}

	/**
	 * Runs once from onCreate and again on each header or footer refresh, so every request method
	 * reads currentPage at call time.
	 */
	private void requestDataSource() {
		switch (listType) {
			case 1:
				this.requestCategory();
				break;
			case 2:
				this.requestArticle();
				break;
			case 3:
				this.requestPanorama();
				break;
			case 4:
				this.requestPhotoAlbum();
				break;
			case 5:
				this.requestMessageListing();
				break;
			case 6:
				this.requestStore();
				break;
			case 7:
				this.requestMyReview();
				break;
			case 8:
				this.requestReview();
				break;
			default:
				super.showToast(R.string.param_error);
				this.finish();
				break;
		}
		// Runs after the switch because each branch fills topTitle; the default branch leaves it
		// unchanged.
		super.setTitleText(topTitle);
	}
	
	/**
	 * Kind 5 is local and synchronous, so it finishes the refresh and cancels the progress
	 * indicator itself instead of waiting for onResponse. response() has an empty case 5 for the
	 * same reason.
	 */
	private void requestMessageListing(){
		this.completeRefresh();
		topTitle = intent.getStringExtra("parentname");
		databaseHelper = new MessageDatabaseHelper(this);
		List<Map<String, String>> result = databaseHelper.selectMessageListing();
		if(result.isEmpty()){
			super.setUnexpectedView(R.drawable.empty_content, getString(R.string.message_empty));
		}else{
			super.setTitleRightText(R.string.pushmessage_edit);
			// When MessageAdapter calls deleteCallback, the list is swapped for the empty-content
			// view and the right-hand title action is hidden.
			messageAdapter = new MessageAdapter(this, result, new MessageAdapter.DeleteDataListener() {
				@Override
				public void deleteCallback() {
					setUnexpectedView(R.drawable.empty_content, getString(R.string.message_empty));
					hideTitleRight();
				}
			});
			super.commonListView.setAdapter(messageAdapter);
		}
		super.cancelProgress();
	}
	
	private void requestPanorama(){
		navId = intent.getStringExtra("navId");
		topTitle = intent.getStringExtra("parentname");
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getPanoramaList");
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("navId", navId);
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));
		volleyHttpClient.get(url, PanoramicResult.class, this, this,this, params);
	}
	
	/**
	 * Its title comes from a string resource, not from the intent.
	 */
	private void requestPhotoAlbum(){
		String url = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getAlbumList");
		topTitle = getString(R.string.title_photo);
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));
		volleyHttpClient.get(url, PhotoAlbumResult.class, this, this,this, params);
	}
	
	/**
	 * Needs a logged-in user, since userId comes from getUser_2(). Unlike the GET requests, it
	 * goes out through volleyHttpClient.post.
	 */
	private void requestStore(){
		topTitle = getString(R.string.title_articlestore);
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php/g/Api/m/Usercenter/a/collectArticleList");
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("userId", BaseApplication.getInstance().getUser_2().getUserid());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));

		volleyHttpClient.post(url, ArticleStoreResult.class, null, params, this, this, this, false);
	}
	
	/**
	 * Loads the reviews of the single article named by the articleId extra.
	 */
	private void requestReview(){
		topTitle = intent.getStringExtra("parentname");
		String articleId = intent.getStringExtra("articleId");
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=getArticleReview");
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("articleId", articleId);
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));
		volleyHttpClient.get(url, ArticleReviewResult.class, this, this,this, params);
	}
	
	/**
	 * Loads the signed-in user's own reviews. It returns ArticleReviewResult like kind 8 but is
	 * shown with MyReviewAdapter.
	 */
	private void requestMyReview(){
		topTitle = getString(R.string.title_articlereview);
		Map<String, String> params = new HashMap<String, String>();
		String url = Utils.createServerUrl("/index.php?g=Api&m=Usercenter&a=reviewArticleList");
		params.put("token", BaseApplication.getInstance().getmToken());
		params.put("userId", BaseApplication.getInstance().getUser_2().getUserid());
		params.put("currentPage", String.valueOf(currentPage));
		params.put("pageRecords", String.valueOf(8));
		volleyHttpClient.post(url, ArticleReviewResult.class, null, params, this, this, this, false);
	}
	
	/**
	 * 处理解析json数据
	 * @param obj 解析后的结果对象
	 * @param state 1为缓存数据，2为网络数据
	 */
	private void response(Object obj, int state) {
		// Banner slides are taken only when currentPage is 1, so later pages append rows without
		// replacing the header slides. Cases 1–3 take slides. Cases 2–4 and 6–8 also keep
		// pageinfo; case 1 does not.
		switch (listType) {
			case 1:
				CategoryList categoryList = (CategoryList) obj;
				List<Category> categoryArrayList = categoryList.getCateList();
				if(currentPage == 1){
					bannerList = categoryList.getSlides();
				}
				super.filledData(categoryArrayList, PartAdapter.class, state, R.string.categorys_empty);
				break;
			case 2:
				ArticleResult articleResult = (ArticleResult) obj;
				List<ArticleList> articlelist = articleResult.getAritcleList();
				pageinfo = articleResult.getPageinfo();
				if(currentPage == 1){
					bannerList = articleResult.getSlides();
				}
				//公告栏目 ---类似相册
				if(BaseApplication.getInstance().getCarStory()!=null){
					if(BaseApplication.getInstance().getCarStory().getNoticeCategory() == typeId){
						super.filledData(articlelist, ColumnAlbumAdapter.class, state, R.string.articlelist_empty);
					}else{
						super.filledData(articlelist, ArticleAdapter.class, state, R.string.articlelist_empty);
					}
				}else {
					super.filledData(articlelist, ArticleAdapter.class, state, R.string.articlelist_empty);
				}
				break;
			case 3:
				PanoramicResult panoramicResult = (PanoramicResult) obj;
				List<Panoramic> listItem = panoramicResult.getListItem();
				pageinfo = panoramicResult.getPageinfo();
				if(currentPage == 1){
					bannerList = panoramicResult.getSlides();
				}
				super.filledData(listItem, PanorAdapter.class, state, R.string.panoramiclist_empty);
				break;
			case 4:
				PhotoAlbumResult photoAlbumResult = (PhotoAlbumResult) obj;
				List<Album> picList = photoAlbumResult.getAlbumList();
				pageinfo = photoAlbumResult.getPageinfo();
				super.filledData(picList, PhotoAlbumAdapter.class, state, R.string.albumlist_empty);
				break;
			case 5:
				break;
			case 6:
				ArticleStoreResult articleStoreResult = (ArticleStoreResult) obj;
				List<ArticleList> actlist = articleStoreResult.getActicleList();
				pageinfo = articleStoreResult.getPageinfo();
				super.filledData(actlist, ArticleAdapter.class, state, R.string.storelist_empty);
				break;
			case 7:
				ArticleReviewResult reviewResult = (ArticleReviewResult) obj;
				List<ARTIReview> reviewlist = reviewResult.getReviewList();
				pageinfo = reviewResult.getPageInfo();
				super.filledData(reviewlist, MyReviewAdapter.class, state, R.string.myreviewlist_empty);
				break;
			case 8:
				ArticleReviewResult reviewResult1 = (ArticleReviewResult) obj;
				List<ARTIReview> reviewlist1 = reviewResult1.getReviewList();
				pageinfo = reviewResult1.getPageInfo();
				super.filledData(reviewlist1, ArticleReviewAdapter.class, state, R.string.reviewlist_empty);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onCacheResponse(Object response) {
		this.response(response, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initControl must run before requestDataSource, because it fills intent and listType. The
		// click and pull listeners are attached before the first request is sent.
		super.onCreate(savedInstanceState);
		initControl();
		commonListView.setOnItemClickListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		requestDataSource();
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		super.cancelProgress();
		super.completeRefresh();
		isRefresh = false;
		if(totalRecords == 0){
			super.setUnexpectedView(Utils.errorImg(error.mStatus), Utils.error(error.mStatus, this, error.message));
		}else{
			if(currentPage > 1){
				--currentPage;
			}
			showToast(R.string.not_net);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Stops paging when there is only one page or the last page is shown. For example, with
		// pageTotal 3 and currentPage 3 it only ends the footer animation and shows the "no more"
		// toast. With currentPage 2 it requests page 3.
		if(pageTotal == 1 || currentPage == pageTotal){
			mPullToRefreshView.onFooterRefreshComplete();
			super.showToast(R.string.no_more_page);			
		}else{
			currentPage++;
			this.requestDataSource();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The isRefresh guard drops a header pull that arrives while a reload is already in
		// progress.
		if(!isRefresh){
			currentPage = 1;
			isRefresh = true;
			this.requestDataSource();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Kinds 5, 7 and 8 have no case, so their row taps do nothing here.
		switch(listType){
			case 1:
				super.itemSwitchTag((Category)parent.getItemAtPosition(position));
				break;
			case 2:
				ArticleList articleList = (ArticleList)parent.getItemAtPosition(position);
				// This local variable shadows the intent field, so inside case 2 intent refers to
				// the new detail intent.
				Intent intent = new Intent(this,ArticleDetailActivity.class);
				intent.putExtra("articleId", articleList.getArticleId());
				intent.putExtra("parentname", articleList.getTitle());
				super.startActivity(intent);
				break;
			case 3:
				Panoramic panoramic = (Panoramic)parent.getItemAtPosition(position);
				Intent panoramicIntent = new Intent(this, FullViewActivity.class);
				panoramicIntent.putExtra("panoramic", panoramic);
				super.startActivity(panoramicIntent);
				break;
			case 4:
				Album album = (Album)parent.getItemAtPosition(position);
				// The album's images go through the application singleton rather than the intent,
				// so the detail screen must read them from there.
				BaseApplication.getInstance().setPhotos(album.getAlbumImgs());
				Intent album_intent = new Intent(this, AlbumDetailTemplateOneActivity.class);
				album_intent.putExtra("albumname", album.getTitle());
				super.startActivity(album_intent);
				break;
			case 6:
				ArticleList articleStoreList = (ArticleList)parent.getItemAtPosition(position);
				Intent storeIntent = new Intent(this,ArticleDetailActivity.class);
				// Unlike case 2, no parentname title is sent with the article id.
				storeIntent.putExtra("articleId", articleStoreList.getArticleId());
				super.startActivity(storeIntent);
				break;
		}
	}

	@Override
	public void onResponse(Object response) {
		// Finishes the loading state before handing the result on as state 2.
		super.cancelProgress();
		super.completeRefresh();
		this.response(response, 2);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the saved-articles list (kind 6) reloads here. It does so when the inherited
		// toStoreDetail flag is true and no reload is in progress, reloading from page 1 so the
		// list is current again on return.
		if(listType == 6){
			if(toStoreDetail){
				if(!isRefresh){
					currentPage = 1;
					isRefresh = true;
					this.requestDataSource();
				}
			}
		}
	}
}
