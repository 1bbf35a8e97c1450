/*
 * Hosts the app's home screen: it picks one home fragment from the configured style string, can
 * wrap it in a draggable side menu, and can add a bottom tab bar built from the application's foot
 * categories. For the two car styles, onCreate first requests car data and calls initView only
 * after that request succeeds or fails; other styles build at once. initView reads the theme's
 * menu flags, lets createHomeTemplate override the bottom-bar flag, adds the home fragment, then
 * calls createBottomNavigation. Tab clicks reach onClick, which either creates and caches a list
 * fragment keyed by the tab's view id and swaps it in through switchTab, or starts an activity
 * chosen by the category's tag number. The fragments and tabViews maps and currindex tie these
 * methods together, all keyed by view ids starting at HOMEINDEX.
 */
package com.evvovio.appplatform.common.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evvovio.adssdk.AdManager;
import com.evvovio.adssdk.view.AdRotateManager;
import com.evvovio.appplatform.application.BaseApplication;
import com.evvovio.appplatform.car.bean.CarStoryResult;
import com.evvovio.appplatform.common.bean.Category;
import com.evvovio.appplatform.common.bean.ThemeStyle;
import com.evvovio.appplatform.common.ui.fragment.HomeFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateBottomNavigation;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateCarFixationFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateCarFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateColorMixedFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateColumnFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateCommonGridFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateCompanyGeneral;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateCompanySlideFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateCustomCubeFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateCustomListFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateFloatGridFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateFullGridCubeFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateFullGridFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateFullSemitransparentGridFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateFullscreenImageGridFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateGridPictureFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateImageCubeFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateLeftListFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateMashupFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateNewsListFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateOrdinaryGridViewFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateParallelGraphFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateSemitransparentFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateShopClassifyFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateTextSemitransparentGridFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateTwoAMixedFragment;
import com.evvovio.appplatform.common.ui.fragment.HomeTemplateVerticalTableFragment;
import com.evvovio.appplatform.common.ui.fragment.ListViewFragment;
import com.evvovio.appplatform.common.utils.Utils;
import com.evvovio.appplatform.common.view.DragLayout;
import com.evvovio.appplatform.news.ui.AlbumDetailTemplateOneActivity;
import com.evvovio.appplatform.news.ui.ArticleDetailActivity;
import com.evvovio.appplatform.news.ui.FullViewActivity;
import com.evvovio.appplatform.news.ui.MessageActivity;
import com.evvovio.appplatform.news.ui.MoreActivity;
import com.evvovio.appplatform.news.ui.NewsCommonListActivity;
import com.evvovio.appplatform.news.ui.WebActivity;
import com.evvovio.appplatform.sell.ui.ClassifyActivity;
import com.evvovio.appplatform.sell.ui.OrderActivity;
import com.evvovio.appplatform.sell.ui.ScoreProductActivity;
import com.evvovio.appplatform.sell.ui.SeckillActivity;
import com.evvovio.appplatform.sell.ui.SelectedListActivity;
import com.evvovio.appplatform.sell.ui.SellCommonListActivity;
import com.evvovio.appplatform.sell.ui.ShoppingCartActivity;
import com.evvovio.appplatform.sell.ui.TuanActivity;
import com.evvovio.framework.volley.Response;
import com.evvovio.framework.volley.VolleyError;
import com.evvovio.hlspt.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on BaseActivity for title, menu, search and click handling through the super calls below.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Serves both as the view id of the home tab and as its key in fragments and tabViews;
     * category tabs take the ids after it, 10001 up to 10003.
     */
    private final static int HOMEINDEX = 10000; // 首页索引值为10000
    /**
     * Caps how many categories become tabs; the home tab is added on top, so the bar holds at most
     * four entries.
     */
    private static final int BOTTOM_NAV_NUMBER = 3; // 底部导航条目数量最大为3个
    private SliderMenuFragment menuFragment; // 滑动菜单Fragment
    private HomeFragment homeFragment; // 首页主体Fragment
    /**
     * Root drag layout; dragging is turned off on it when the side menu is disabled.
     */
    private DragLayout slidermenu;
    /**
     * Set only when the side menu is enabled; animate drives its alpha from the drag progress.
     */
    private ImageView mOpenButton;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long exitTime;
    /**
     * Id of the tab whose fragment is shown, used as the key into fragments and tabViews.
     */
    private int currindex;
    /**
     * Reused for every fragment change; each use begins and commits a fresh transaction, so no
     * state is carried between calls.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * Assigned in initView, which for car styles runs only after the network reply, so it can
     * still be null before then.
     */
    private FrameLayout mBottomMenu;
    private LinearLayout navigation; // 底部导航栏实例
    /**
     * Created only when the bottom bar is built, so switchTab depends on createBottomNavigation
     * having run with a non-empty list.
     */
    private Map<Integer, View> tabViews; // 用于存储底部tab、menu视图

    // 底部导航栏选中、未选中颜色设置
    private int menuColor;
    /**
     * Background given to every tab that is not selected.
     */
    private int unselmenuColor;
    /**
     * Background given to the selected tab, including the home tab when the bar is first built.
     */
    private int selmenuColor;

    /**
     * The theme's bottom-menu flag can turn this on, and most home styles then force it back to
     * false in createHomeTemplate.
     */
    private boolean switchBottomNav = false;// 切换底部导航栏显示、隐藏---默认隐藏
    private boolean switchSideNav = true;// 切换侧滑菜单显示、隐藏---默认显示
    /**
     * Compared against literal style keys in onCreate and createHomeTemplate; stays null when no
     * theme is loaded.
     */
    private String appHomeStyle; // 首页风格
    private ThemeStyle appTheme;
    /**
     * Shared loader from the application, used to fetch each category tab's icon by URL.
     */
    private ImageLoader imageLoader = BaseApplication.getInstance().getImageLoader(); // 图片
    // 存储当前Activity下的fragement集合
    private final Map<Integer, Fragment> fragments = new HashMap<>();

    /**
     * setContentView runs before super.onCreate here, so the layout exists when the base class
     * sets up; views are then built at once or after carTask's request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_slider_home);
        super.onCreate(savedInstanceState);
        appTheme = BaseApplication.getInstance().getThemeStyle();// 获取风格相关信息
        // Without a theme, initView runs with the field defaults: side menu on, bottom bar off,
        // ordinary grid home fragment.
        if (appTheme != null)
        {
            appHomeStyle = appTheme.getHomeStyle();// 首页风格
            // The non-short-circuit | evaluates both comparisons but yields the same result as a
            // logical or.
            if ("home_modlue_10930".equals(appHomeStyle)|"home_modlue_109301".equals(appHomeStyle)) {
                // Car styles need data from the server before their fragments are built, so
                // initView waits for carTask's listeners.
                carTask();
            } else {
                initView();
            }
            // Ads are set up only when the theme's expandOne value is exactly "1"; a null value
            // skips them.
            if (appTheme.getExpandOne() != null && appTheme.getExpandOne().equals("1"))
            {
                AdManager.getInstance(this).init(false); // 初始化广告sdk
                AdRotateManager.init(this, 60000);
                AdRotateManager.showAdVBottom(this, 10000);// 展示底部广告

                AdRotateManager.showAdFull(this,10000);// 全屏广告
            }
        } else
            initView();
    }

    /**
     * 初始化相关控件
     */
    private void initView() {
        // The views looked up here are used by the side-menu, bottom-bar and tab-switching code.
        slidermenu = (DragLayout) findViewById(R.id.slidingLayout);
        mBottomMenu = (FrameLayout) findViewById(R.id.home_bottom);
        navigation = (LinearLayout) findViewById(R.id.bottom_container);

        super.setTitleText(R.string.AppName);
        // The flags map 0 to off and 1 to on; any other value keeps the defaults, bottom bar off
        // and side menu on.
        if (appTheme != null)
        {
            if (appTheme.getBottomMenu() == 0)
                switchBottomNav = false;
            else if (appTheme.getBottomMenu() == 1)
                switchBottomNav = true;

            if(appTheme.getSideslipMenu() == 0)
                switchSideNav = false;
            else if(appTheme.getSideslipMenu() == 1)
                switchSideNav = true;
        }
        // One transaction collects the side-menu fragment and the home fragment and is committed
        // once, after createHomeTemplate has picked the fragment.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (switchSideNav)
        {
            menuFragment = new SliderMenuFragment();
            fragmentTransaction.add(R.id.home_menu, menuFragment);

            // initDragLayout also shows the open button and runs the base search setup; neither
            // happens when the side menu is off.
            initDragLayout();   // 定义拖拽布局的Layout
        }else
        {
            // Without a side menu, the base menu is set and dragging is disabled, so mOpenButton
            // and menuFragment stay null.
            super.setMenu();// 设置菜单
            slidermenu.setCanSlider(false);
        }
        // Must run after the theme flags are read and before createBottomNavigation, because most
        // styles reset switchBottomNav to false here and that override has to win.
        createHomeTemplate();// 根据首页风格创建对应的首页风格
        // Registers the home fragment under 10000, the same value as HOMEINDEX, so switchTab can
        // hide and show it; createBottomNavigation re-registers it when a bar is shown.
        fragments.put(10000, homeFragment);
        currindex = 10000;
        fragmentTransaction.add(R.id.home_main, homeFragment);
        fragmentTransaction.commit();
        // Runs after the commit, so the home fragment is already queued before any tab click can
        // switch fragments.
        createBottomNavigation();// 创建底部导航条---最多3个后台配置的导航项，另加首页导航项
    }

    /**
     * 定义拖拽布局的Layout
     */
    private void initDragLayout()
    {
        // Only drag progress is handled; open and close events do nothing, and every visual change
        // comes from animate.
        slidermenu.setDragListener(new DragLayout.DragListener() {
            @Override
            public void onOpen() {
            }

            @Override
            public void onDrag(float percent) {
                animate(percent);
            }

            @Override
            public void onClose() {

            }
        });
        super.setSearch();// 设置搜索
        // Visible only in side-menu mode; a tap opens the drawer through the layout's open method.
        mOpenButton = (ImageView)findViewById(R.id.slider_btn);
        mOpenButton.setVisibility(View.VISIBLE);
        mOpenButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                slidermenu.open();
            }
        });
    }

    /**
     * 根据拖拽进度更新主界面、侧边栏及背景的动画效果
     */
    private void animate(float percent) {
        // Traced at the ends: at percent 0 the main view is full size, the side panel is shifted
        // left by its width divided by 2.2, at half scale and transparent, and the open button is
        // opaque; at percent 1 the main view is at 0.7 scale, the panel is in place at full scale
        // and opaque, and the button has alpha 0.
        ViewGroup vgLeft = slidermenu.getVgLeft();
        ViewGroup vgMain = slidermenu.getVgMain();

        // 主内容界面的动画效果
        float s = 1 - 0.3f * percent;
        ViewHelper.setScaleX(vgMain, s);
        ViewHelper.setScaleY(vgMain, s);

        // 左侧边栏界面的动画效果
        ViewHelper.setTranslationX(vgLeft, -vgLeft.getWidth()/2.2f + vgLeft.getWidth()/2.2f * percent);
        // The side panel grows from half size; for percent 0.5, s2 is 0.75, and the translation
        // above is half of its starting shift.
        float s2 = 0.5f + 0.5f * percent;
        ViewHelper.setScaleX(vgLeft, s2);
        ViewHelper.setScaleY(vgLeft, s2);
        ViewHelper.setAlpha(vgLeft, percent); // 透明度

        // The open button fades as the menu opens, reaching alpha 0 at percent 1.
        ViewHelper.setAlpha(mOpenButton, 1 - percent);

        // 侧边栏背景色的动画效果
        Integer evaluate = (Integer) Utils.evaluate(percent, Color.parseColor("#ff000000"), Color.parseColor("#00000000"));
        // Utils.evaluate gets the progress with opaque black and transparent black as endpoints;
        // its result is cast to Integer and drawn over the layout's background with SRC_OVER.
        slidermenu.getBackground().setColorFilter(evaluate, PorterDuff.Mode.SRC_OVER);
    }

    /**
     * 根据后台管理中首页风格
     */
    private void createHomeTemplate() {

        // 直接调用普通GrideView创建的首页Fragment
        if (appTheme == null) {
            // No theme means no style key, so the ordinary grid is used and the bottom-bar flag is
            // left unchanged.
            homeFragment = new HomeTemplateOrdinaryGridViewFragment();
        } else {
                 // Keys are checked in order and the first match wins; normal grid, column list,
                 // custom cube, news list, parallel graph, mashup, the two slide enterprise keys
                 // and the fallback keep the theme's bottom-bar choice, while the other styles
                 // turn it off.
                 if ("home_normal_gridview".equals(appHomeStyle))// 普通九宫格
                homeFragment = new HomeTemplateOrdinaryGridViewFragment();
            else if ("home_column_listview".equals(appHomeStyle))// 栏目列表
                homeFragment = new HomeTemplateColumnFragment();
            else if ("home_custom_cube".equals(appHomeStyle))// 自定义魔方
                homeFragment = new HomeTemplateCustomCubeFragment();
            else if ("home_news_listview".equals(appHomeStyle))// 新闻列表
                homeFragment = new HomeTemplateNewsListFragment();
            else if ("home_float_square".equals(appHomeStyle))// 浮动方格
            {
                homeFragment = new HomeTemplateFloatGridFragment();
                switchBottomNav = false;// 默认不开启底部导航条
            } else if ("home_fullscreen_table".equals(appHomeStyle))// 全屏表格
            {
                homeFragment = new HomeTemplateFullGridFragment();
                switchBottomNav = false;// 默认不开启底部导航条
            } else if ("home_image_cube".equals(appHomeStyle))
            {
                homeFragment = new HomeTemplateImageCubeFragment();
                switchBottomNav = false;// 默认不开启底部导航条
            } else if ("home_parallel_graph".equals(appHomeStyle))// 平行图
                homeFragment = new HomeTemplateParallelGraphFragment();
            else if ("home_vertical_table".equals(appHomeStyle))// 竖向表格
            {
                homeFragment = new HomeTemplateVerticalTableFragment();
                switchBottomNav = false;
            }
            else if ("home_modlue_109301".equals(appHomeStyle))// 车型展示
            {
                // This key and home_modlue_10930 are the styles for which onCreate fetches car
                // data first, so their fragments are created after the data is stored or the
                // request fails.
                homeFragment = new HomeTemplateCarFragment();
                switchBottomNav = false;
            }
            else if ("home_modlue_10934".equals(appHomeStyle))// 半透明
            {
                homeFragment = new HomeTemplateSemitransparentFragment();
                switchBottomNav = false;
            }
            else if ("home_modlue_10940".equals(appHomeStyle))// 全屏半透明网格
            {
                homeFragment = new HomeTemplateFullSemitransparentGridFragment();
                switchBottomNav = false;

            }
            else if ("home_modlue_10925".equals(appHomeStyle))// 全屏图片
            {
                homeFragment = new HomeTemplateFullscreenImageGridFragment();
                switchBottomNav = false;
            }
            else if ("home_modlue_10928".equals(appHomeStyle))// 色块混排
            {
                homeFragment = new HomeTemplateColorMixedFragment();
                switchBottomNav = false;
            }
            else if ("home_modlue_10931".equals(appHomeStyle) | "home_modlue_10935".equals(appHomeStyle) | "home_modlue_10933".equals(appHomeStyle) | "home_modlue_10937".equals(appHomeStyle)
                    | "home_modlue_10939".equals(appHomeStyle) | "home_modlue_10958".equals(appHomeStyle) | "home_modlue_new25".equals(appHomeStyle))// 通用网格
            {
                // Seven style keys share the common grid fragment; the | operators evaluate every
                // comparison but yield an ordinary logical or.
                homeFragment = new HomeTemplateCommonGridFragment();
                switchBottomNav = false;
            }
            else if ("home_modlue_new_33".equals(appHomeStyle)) {
                homeFragment = new HomeTemplateMashupFragment();
            }
            else if ("home_modlue_10926".equals(appHomeStyle)) {
                homeFragment = new HomeTemplateLeftListFragment();
                switchBottomNav = false;
            }
            else if ("home_modlue_10930".equals(appHomeStyle)) {// 车型展示（固定）
                homeFragment = new HomeTemplateCarFixationFragment();
                switchBottomNav = false;
            }
            else if ("home_vertical_table".equals(appHomeStyle)) {// 竖向表格
                homeFragment = new HomeTemplateVerticalTableFragment();
                switchBottomNav = false;
            }
            else if ("home_modlue_10932".equals(appHomeStyle)) {// 底部导航
                homeFragment = new HomeTemplateBottomNavigation();
                switchBottomNav = false;
            }
            else if ("home_modlue_10929".equals(appHomeStyle)) { // 两A混版
                homeFragment = new HomeTemplateTwoAMixedFragment();
                switchBottomNav = false;
            }
            else if ("home_modlue_10924".equals(appHomeStyle)) {// 文字半透明
                homeFragment = new HomeTemplateTextSemitransparentGridFragment();
                switchBottomNav = false;
            }
            else if ("home_modlue_10921".equals(appHomeStyle)) {// 图标排版
                homeFragment = new HomeTemplateGridPictureFragment();
                switchBottomNav = false;
            }
            else if ("home_modlue_10955".equals(appHomeStyle)) {// 全屏网格魔方
                homeFragment = new HomeTemplateFullGridCubeFragment();
                switchBottomNav = false;
            }
            else if ("home_modlue_10949".equals(appHomeStyle)) {// 商城分类
                homeFragment = new HomeTemplateShopClassifyFragment();
                switchBottomNav = false;
            }
            else if ("home_modlue_10941".equals(appHomeStyle)) {// 自定义列表
                homeFragment = new HomeTemplateCustomListFragment();
                switchBottomNav = false;
            }
            //------------------------------------    企业展示模块  -------------------------------------------------//
            else if("home_eportal_listview".equals(appHomeStyle) || ("home_eportal_gridview".equals(appHomeStyle))){
                // The enterprise list and grid keys share the slide fragment and hide the title;
                // unlike the general enterprise style, they keep the theme's bottom-bar setting.
                homeFragment = new HomeTemplateCompanySlideFragment();
                super.hideTitleText();// 企业展示模块不显示标题
            }
            else if ("home_eportal_generalview".equals(appHomeStyle)) {
                homeFragment = new HomeTemplateCompanyGeneral();
                super.hideTitleText();// 企业展示模块不显示标题
                switchBottomNav = false;
            }
            else {// 未匹配的风格使用普通九宫格
                homeFragment = new HomeTemplateOrdinaryGridViewFragment();
            }
        }
    }

    /**
     * 销毁资源，关闭程序
     */
    public static void exit() {
        // Calls recycle on the shared HTTP client, then kills the current process; as a static
        // method it needs no instance, and nothing after the kill runs.
        BaseApplication.getInstance().getVolleyHttpClient().recycle();
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    /**
     * Receives clicks from the bottom tabs, whose ids start at HOMEINDEX and whose tags hold their
     * Category; a click on the tab already shown is dropped after the base class has handled it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == this.currindex)
            return;
        // The home tab carries no tag and its fragment is registered when the bar is built, so it
        // only needs a tab switch.
        if (vId == HOMEINDEX) {
            switchTab(this.currindex, vId);
        } else {
            Object object = v.getTag();
            // Views whose tag is not a Category get no action here.
            if (object instanceof Category) {
                Category nav = (Category) object;
                Intent intent = null;
                // The tag number picks the target: 1, 2 and 4 swap in a cached list fragment
                // inside this screen, the other listed numbers build an Intent, and an unlisted
                // number leaves intent null so nothing starts.
                switch (Integer.valueOf(nav.getTag())) {
                    // The list fragment is created once per tab and cached under the tab's view
                    // id; later clicks only switch to it. Case 1 keys the list by the category id
                    // with list type 1.
                    case 1:// 新闻
                        //noinspection StatementWithEmptyBody
                        if (this.fragments.get(vId) != null) {
                        } else {
                            Fragment homeFragment = new ListViewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("parentId", nav.getCateId());
                            bundle.putString("parentname",nav.getCateName());
                            bundle.putInt("common_listview_type", 1);
                            homeFragment.setArguments(bundle);
                            this.fragments.put(vId, homeFragment);
                            fragmentTransaction = this.getSupportFragmentManager()
                                    .beginTransaction();
                            fragmentTransaction.add(R.id.home_main, homeFragment);
                            fragmentTransaction.commit();
                        }
                        // The add transaction is committed first, and committed transactions run
                        // in order, so the new fragment exists before switchTab shows it and
                        // records the tab as current.
                        switchTab(this.currindex, vId);
                        break;
                    // Cases that build an Intent leave currindex and the tab colours unchanged, so
                    // the previous tab stays selected while the new activity is on top.
                    case 10:// 留言
                        intent = new Intent(this, MessageActivity.class);
                        intent.putExtra("navId", String.valueOf(nav.getCateId()));
                        break;
                    case 11:// 更多
                        intent = new Intent(this, MoreActivity.class);
                        break;
                    case 9:// 相册（幻灯模块）
                        intent = new Intent(this, AlbumDetailTemplateOneActivity.class);
                        intent.putExtra("albumname",nav.getCateName());
                        intent.putExtra("albumId",nav.getBindid());
                        break;
                    case 5:// 文章
                        intent = new Intent(this, ArticleDetailActivity.class);
                        intent.putExtra("articleId", String.valueOf(nav.getBindid()));
                        intent.putExtra("parentname", nav.getCateName());
                        break;
                    // Same as case 1, but the list's parent is the bound id, and the category id
                    // is also passed as navId.
                    case 2:// 新闻（带子分类）
                        //noinspection StatementWithEmptyBody
                        if (this.fragments.get(vId) != null) {
                        } else {
                            Fragment homeFragment = new ListViewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("parentId", nav.getBindid());
                            bundle.putString("parentname",nav.getCateName());
                            bundle.putString("navId", String.valueOf(nav.getCateId()));
                            bundle.putInt("common_listview_type", 1);
                            homeFragment.setArguments(bundle);
                            this.fragments.put(vId, homeFragment);
                            fragmentTransaction = this.getSupportFragmentManager()
                                    .beginTransaction();
                            fragmentTransaction.add(R.id.home_main, homeFragment);
                            fragmentTransaction.commit();
                        }
                        switchTab(this.currindex, vId);
                        break;
                    // Uses list type 2, keyed by the bound id passed as a string typeId instead of
                    // parentId.
                    case 4:// 新闻（带子分类）
                        //noinspection StatementWithEmptyBody
                        if (this.fragments.get(vId) != null) {
                        } else {
                            Fragment homeFragment = new ListViewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("typeId", String.valueOf(nav.getBindid()));
                            bundle.putString("parentname",nav.getCateName());
                            bundle.putString("navId", String.valueOf(nav.getCateId()));
                            bundle.putInt("common_listview_type", 2);
                            homeFragment.setArguments(bundle);
                            this.fragments.put(vId, homeFragment);
                            fragmentTransaction = this.getSupportFragmentManager()
                                    .beginTransaction();
                            fragmentTransaction.add(R.id.home_main, homeFragment);
                            fragmentTransaction.commit();
                        }
                        switchTab(this.currindex, vId);
                        break;
                    case 6:// 通用列表
                        intent = new Intent(this, NewsCommonListActivity.class);
                        intent.putExtra("parentname",nav.getCateName());
                        intent.putExtra("navId", String.valueOf(nav.getCateId()));
                        intent.putExtra("common_listview_type", 3);
                        break;
                    // Unlike case 6, no navId is passed, only the name and list type 4.
                    case 8:// 通用列表
                        intent = new Intent(this, NewsCommonListActivity.class);
                        intent.putExtra("parentname",nav.getCateName());
                        intent.putExtra("common_listview_type", 4);
                        break;
                    case 7:// 全景
                        intent = new Intent(this, FullViewActivity.class);
                        intent.putExtra("panoramicId",nav.getBindid());
                        break;
                    case 3:// 浏览器
                        intent = new Intent(this, WebActivity.class);
                        intent.putExtra("webUrl",nav.getWebUrl());
                        intent.putExtra("parentname",nav.getCateName());
                        break;
                    case 112:// 商城通用模块
                        intent = new Intent(this, SellCommonListActivity.class);
                        intent.putExtra("common_listview_type", 12);
                        break;
                    case 101:// 商城分类模块
                        intent = new Intent(this, ClassifyActivity.class);
                        break;
                    case 109:// 商城待付款模块
                        intent = new Intent(this, OrderActivity.class);
                        // The order screen gets the need_pay_order view id and the bepaid status,
                        // choosing which section it opens on.
                        intent.putExtra("currindex", R.id.need_pay_order);
                        intent.putExtra("trade_status", "bepaid");
                        break;
                    case 110:// 商城购物车模块
                        intent = new Intent(this, ShoppingCartActivity.class);
                        break;
                    case 111:// 积分商城模块
                        intent = new Intent(this, ScoreProductActivity.class);
                        break;
                    case 108:// 商城专题模块
                        intent = new Intent(this, SellCommonListActivity.class);
                        intent.putExtra("common_listview_type", 16);
                        break;
                    case 103:// 商城精选模块
                        intent = new Intent(this, SelectedListActivity.class);
                        intent.putExtra("common_listview_type", 103);
                        break;
                    case 105:// 团购
                        intent = new Intent(this, TuanActivity.class);
                        intent.putExtra("activity_type", "groupPurchase");
                        break;
                    // Group purchase, flash sale and seckill differ only in the activity_type
                    // string; the last two share SeckillActivity.
                    case 106:// 限时抢购
                        intent = new Intent(this, SeckillActivity.class);
                        intent.putExtra("activity_type", "flashSale");
                        break;
                    case 107:// 秒杀
                        intent = new Intent(this, SeckillActivity.class);
                        intent.putExtra("activity_type", "seckill");
                        break;
                }
                if (intent != null)
                    this.startActivity(intent);
            }
        }
    }

    /**
     * Requests car story data with the user's token and stores it in the application before
     * building the views. Both the success and error listeners call initView, so the screen is
     * built whether or not the request works; the cache callback is empty, so a cached reply
     * triggers no build.
     */
    public void carTask() {
        String requestUrl = Utils.createServerUrl("/index.php?g=Api&m=WapIndex&a=getCarStoryInfo");
        Map<String, String> params = new HashMap<>();
        params.put("token", BaseApplication.getInstance().getmToken());
        BaseApplication.getInstance().getVolleyHttpClient()
                .get(requestUrl, CarStoryResult.class,
                        new Response.Listener<Object>() {

                            @Override
                            public void onResponse(Object response) {
                                // The reply is cast to CarStoryResult, the class passed to get,
                                // and only its store base info is kept.
                                CarStoryResult result = (CarStoryResult) response;
                                BaseApplication.getInstance().setCarStory(result.getStoreBaseInfo());
                                initView();
                            }
                        },
                        new Response.CacheListener<Object>() {

                            @Override
                            public void onCacheResponse(Object response) {

                            }
                        },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                initView();
                            }
                        }, params);
    }

    /**
     * Two back presses within 2000 ms exit: a press at t = 5000 with exitTime 0 shows the toast
     * and stores 5000; a second press at 6500, 1500 ms later, clears the user and exits, while one
     * at 7500 would show the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // 按两次返回键退出
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() < 2) {
            // The base handler has already run and its result is ignored; presses with a repeat
            // count of 2 or more skip this block, and every path but the exit returns false.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                BaseApplication.getInstance().setUser(null);
                this.finish();
                HomeActivity.exit();// 退出程序
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        // menuFragment is null when the side menu is off or while initView still waits for car
        // data; otherwise the login text is refreshed on each return to this screen, before the
        // base onResume.
        if (switchSideNav)
            if (menuFragment != null) {
                menuFragment.setLoginText();
            }
        super.onResume();
    }

    /**
     * 创建底部导航条
     */
    private void createBottomNavigation() {

        // Does nothing when the bar is disabled, leaving mBottomMenu's visibility as the layout
        // sets it.
        if (switchBottomNav) {
            List<Category> categories = BaseApplication.getInstance().getFootCates();
            // An empty category list hides the bar and leaves fragments, currindex and tabViews
            // untouched.
            if (categories.isEmpty())
                mBottomMenu.setVisibility(View.GONE);
            else {
                // 首次进来时需要初始化Fragments集合
                fragments.clear();
                // The map is cleared and the home fragment re-registered, so calling this again
                // resets the selection to the home tab.
                fragments.put(HOMEINDEX, homeFragment);
                this.currindex = HOMEINDEX;
                tabViews = new HashMap<>();

                mBottomMenu.setVisibility(View.VISIBLE);

                // 创建底部导航后台只允许设置3个底部导航项
                if (categories.size() > 3)
                    categories = categories.subList(0, BOTTOM_NAV_NUMBER);
                // 按照导航条数量分布导航栏各个组件，防止控件重复加载--先移除全部控件
                if (this.navigation.getChildCount() > 0)
                    this.navigation.removeAllViews();
                // With 5 categories, subList keeps the first 3, giving a weight sum of 4 with the
                // home tab; removing old views first keeps a rebuild from duplicating tabs.
                this.navigation.setWeightSum(categories.size() + 1);

                // Each colour uses the theme value when it is non-empty, else the resource
                // default; menuColor fills the bar, selmenuColor the selected tab and
                // unselmenuColor the rest.
                ThemeStyle style = BaseApplication.getInstance().getThemeStyle();

                // 系统默认的底部导航栏选中、未选中颜色
                menuColor = TextUtils.isEmpty(style.getMenucolor()) ?
                        getResources().getColor(R.color.bottom_nav_default_menucolor) :
                        Utils.getSimpleColor(style.getMenucolor());
                unselmenuColor = TextUtils.isEmpty(style.getUnselmenucolor()) ?
                        getResources().getColor(R.color.bottom_nav_default_unselmenucolor) :
                        Utils.getSimpleColor(style.getUnselmenucolor());
                selmenuColor = TextUtils.isEmpty(style.getSelmenucolor()) ?
                        getResources().getColor(R.color.bottom_nav_default_selmenucolor) :
                        Utils.getSimpleColor(style.getSelmenucolor());

                this.navigation.setBackgroundColor(menuColor);

                View view;

                // 默认首页导航
                view = LayoutInflater.from(this).inflate(
                        R.layout.common_bottom_item_layout, null);
                view.setBackgroundColor(selmenuColor);
                ImageView img = (ImageView) view
                        .findViewById(R.id.btm_item_img);
                img.setImageResource(R.drawable.home);
                TextView tv = (TextView) view
                        .findViewById(R.id.btm_item_text);
                tv.setText(getString(R.string.home));

                // Each tab gets an equal fixed share of the screen width: 3 categories on a 1080
                // px screen give 1080 / 4 = 270 px per tab.
                int w = BaseApplication.getInstance().getScreenWidth() / (categories.size() + 1);
                view.setClickable(true);
                view.setOnClickListener(this);

                this.navigation.addView(view, new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT));
                // This id lets onClick recognise the home tab by HOMEINDEX; the home tab gets no
                // tag, unlike category tabs.
                view.setId(HOMEINDEX);
                tabViews.put(HOMEINDEX, view);

                // 加载底部导航(后台配置信息)
                for (int i = 0; i < categories.size(); i++) {
                    view = LayoutInflater.from(this).inflate(
                            R.layout.common_bottom_item_layout, null);
                    view.setBackgroundColor(unselmenuColor);
                    img = (ImageView) view
                            .findViewById(R.id.btm_item_img);
                    // Category icons load by URL through the shared loader, while the home tab
                    // uses a local drawable.
                    imageLoader.displayImage(categories.get(i).getImageUrl(), img);
                    tv = (TextView) view
                            .findViewById(R.id.btm_item_text);
                    tv.setText(categories.get(i).getCateName());

                    view.setClickable(true);
                    view.setOnClickListener(this);

                    this.navigation.addView(view, new ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT));
                    // Ids run from HOMEINDEX + 1 in list order, so the first category is 10001,
                    // and the Category is stored as the tag for onClick to read.
                    view.setId(HOMEINDEX + i + 1);
                    view.setTag(categories.get(i));

                    tabViews.put(HOMEINDEX + i + 1, view);
                }
            }
        }
    }

    /**
     * 切换底部导航条选中状态
     *
     * @param prevbtn 原选中按钮ID
     * @param curbtn  当前选中按钮ID
     */
    private void switchTab(int prevbtn, int curbtn) {
        // Deselects and hides the previous tab, then colours the new tab; its fragment is shown
        // and currindex moved only if one is registered, otherwise currindex keeps the old id.
        // Both ids must be keys in tabViews and fragments, so this serves the bottom bar only.
        tabViews.get(prevbtn).setBackgroundColor(unselmenuColor);
        fragmentTransaction = this
                .getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(fragments.get(prevbtn));
        tabViews.get(curbtn).setBackgroundColor(selmenuColor);
        if (fragments.get(curbtn) != null) {
            fragmentTransaction.show(fragments.get(curbtn));
            this.currindex = curbtn;
        }
        fragmentTransaction.commit();
    }

    /**
     * 回调方法：添加菜单分类
     */
    public void callbackOnCategoryChage() {
        // Rebuilding the bar from the current foot categories also resets the selection to home;
        // the side menu is then told to refresh when it exists.
        createBottomNavigation();// 创建底部导航条
        if (menuFragment != null) {
            menuFragment.notifyDataSetChanged(); // 提示数据改变
        }
    }

    /**
     * 设置底部视图布局显示与隐藏
     *
     * @param toset “true”则显示底部视图布局
     */
    public void setControlBottom(boolean toset) {
        // The null check covers calls made before initView has run, as happens while car data is
        // loading.
        if (this.mBottomMenu != null)
            this.mBottomMenu.setVisibility(toset ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置侧滑开启
     *
     * @param isStop “true”则允许侧滑
     */
    public void setSwitchSlider(boolean isStop) {
        // Ignored when the side menu is disabled, since initView has already turned dragging off
        // in that case.
        if (switchSideNav)
            slidermenu.setCanSlider(isStop);
    }
}
