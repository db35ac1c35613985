/*
 * Builds the home menu: a two-row grid of menu entries sized wider than its horizontal scroll view
 * so the user pages sideways, with arrow buttons, two page markers and buttons that open web
 * pages. onCreateView inflates and binds the views, sets up the adapter, and registers two global
 * layout listeners that resize and position the grid over successive layout passes, coordinated by
 * the three isLayout flags. Scrolling reaches OnScrollChanged, which switches arrow states and
 * markers at a page index of 1. Grid taps go to BaseActivity.selectMenu or, for the guide entry,
 * an external browser; onDestroyView removes both listeners before ButterKnife clears the fields.
 */
package com.ixvavio.ixvavio.controller.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixvavio.ixvavio.R;
import com.ixvavio.ixvavio.controller.activity.BaseActivity;
import com.ixvavio.ixvavio.view.MenuItemAdapter;
import com.ixvavio.ixvavio.view.ObservableHorizontalScrollView;
import com.ixvavio.ixvavio.view.ReLayout;

public class MainActivityFragment extends BaseFragment implements ObservableHorizontalScrollView.OnScrollChangedListener {

    @InjectView(R.id.menuGrid)
	public GridView mGridView;

    /**
     * Steps of the layout sequence in onCreateView: isLayoutFlg is set by the grid's first global
     * layout, isLayoutSecondFlg once the grid is given full height, isLayoutLastFlg once the
     * buttons are placed, after which the menu listener does nothing.
     */
    boolean isLayoutFlg = false;
    boolean isLayoutSecondFlg = false;
    boolean isLayoutLastFlg = false;

	@InjectView(R.id.horizontalScrollView)
	public ObservableHorizontalScrollView mHorizontalScrollView;

	@InjectView(R.id.footerMenuLayout)
	public LinearLayoutCompat mFooterMenuLayout;

	@InjectView(R.id.main)
	public FrameLayout mMain;

	/** スクロール方向イメージ
	 */
	@InjectView(R.id.backImage)
	public ImageView backImage;

	/** 前方スクロールボタン
	 */
	@InjectView(R.id.backButton)
	public ImageButton mBackButton;

	/** 後方スクロールボタン
	 */
	@InjectView(R.id.forwardButton)
	public ImageButton mForwardButton;

	/** ページイメージ表示箇所
	 */
	@InjectView(R.id.page1Image)
	public ImageView mPage1Image;

	@InjectView(R.id.page2Image)
	public ImageView mPage2Image;

	/** 七色ボタン
	 */
	@InjectView(R.id.nanairoButton)
	public ImageButton mNanairoButton;

    /** 大会結果ボタン
     */
    @InjectView(R.id.tournamentResultButton)
    public ImageButton mTournamentResultButton;

	/** 前方スクロールボタン押下イベント
	 * @param v
	 */
	@OnClick(R.id.backButton)
    public void OnClickBackButton(View v){
        // fullScroll jumps to the left end of the scroll view in one move; OnScrollChanged then
        // updates buttons and markers.
        mHorizontalScrollView.fullScroll(View.FOCUS_LEFT);
    }

    /**
     * Truncated page index from the last OnScrollChanged that redrew the markers, e.g. 1.11 is
     * stored as 1.
     */
    private int lastPageIndex = 0;
    /** グローバルレイアウトリスナ
     */
    private ViewTreeObserver.OnGlobalLayoutListener mMenuLayoutListener;
    /**
     * Both listeners are kept in fields so onDestroyView can remove the same instances it added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mGridLayoutListener;
    
    /**
     * Below JELLY_BEAN only the older removeGlobalOnLayoutListener name exists, so the method
     * picks by SDK level; a null observer is skipped.
     */
    private static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                observer.removeGlobalOnLayoutListener(listener);
            } else {
                observer.removeOnGlobalLayoutListener(listener);
            }
        }
    }
    
	/** 後方スクロールボタン押下イベント
	 * @param v
	 */
	@OnClick(R.id.forwardButton)
    public void OnClickForwardButton(View v){
    	// Jumps to the right end of the scroll view in one move.
    	mHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
    }

    @OnClick(R.id.myPageButton)
    public void onClickMyPage(View v){
        Activity activity = getActivity();
        if( activity != null ) {
            // Passes the mypage title and the string resource id of its URL; nothing happens if
            // the fragment is no longer attached.
            BaseActivity.openURL(activity, getString(R.string.regist_mypage_title), R.string.regist_mypage );
        }
    }

    /** 七色ボタン押下イベント
     * @param v
     */
    @OnClick(R.id.nanairoButton)
    public void OnClickNanairo(View v){
        Activity activity = getActivity();
        if( activity != null ) {
            // The URL is the domain resource plus the path resource, opened by whichever app
            // handles ACTION_VIEW, started from the host activity.
            Uri uri = Uri.parse(getUrl(R.string.dir_nanairo));
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(i);
        }
    }

    /** 大会結果ボタン押下イベント
     * @param v
     */
    @OnClick(R.id.tournamentResultButton)
    public void OnClickTournamentResult(View v){
        Activity activity = getActivity();
        if( activity != null ) {
            Uri uri = Uri.parse(getUrl(R.string.dir_result));
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(i);
        }
    }

    /**
     * Opens the guide page outside the app the same way; the guide grid entry calls this instead
     * of selectMenu.
     */
    public void SelectGuide() {
        Activity activity = getActivity();
        if( activity != null ){
            Uri uri = Uri.parse( getUrl(R.string.url_guide));
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(i);
        }
    }

    public MainActivityFragment() {
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_main, null);
		// Injection must come before any use of the bound fields below.
		ButterKnife.inject(this, rootView);

        ReLayout.reLayout(getActivity(), rootView,ReLayout.LayoutType.PORTRAIT);

        final MenuItemAdapter adapter = new MenuItemAdapter(getActivity());

        // Half as many columns as entries gives two rows, e.g. 12 entries make 6 columns.
        mGridView.setNumColumns(adapter.menus.length/2);
        mGridView.setAdapter(adapter);

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        ViewGroup.LayoutParams layoutParams = mNanairoButton.getLayoutParams();
        // The nanairo button takes half the display width, e.g. 540 px on a 1080 px screen.
        layoutParams.width = (int) (screenWidth *(0.50));
        mNanairoButton.setLayoutParams(layoutParams);

        mHorizontalScrollView.setOnScrollChangedListener(this);

        // Number of screen-wide pages the grid spans, the item count divided by six in integer
        // arithmetic, e.g. 12 items give 2.
        final int pageCount = (int)Math.ceil( mGridView.getAdapter().getCount()/6);

        mMenuLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every global layout of the window but does work only until
                // isLayoutLastFlg is set, stepping through three stages.
                if( !isLayoutLastFlg ) {
                    if(isLayoutFlg && isLayoutSecondFlg) {
                        isLayoutLastFlg = true;

                        // ScrollButtonのy軸座標を設定
                        View view = mGridView.getChildAt(0);
                        // First cell's height, so posY is the bottom of the first row; subtracting
                        // half a button height centres each arrow on it, e.g. a 200 px cell and 60
                        // px button give a 170 px top margin.
                        int posY = view.getHeight();
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBackButton.getLayoutParams();
                        params.setMargins(0, posY - (mBackButton.getHeight() / 2), 0, 0);
                        mBackButton.setLayoutParams(params);
                        params = (RelativeLayout.LayoutParams) mForwardButton.getLayoutParams();
                        params.setMargins(0, posY - (mForwardButton.getHeight() / 2), 0, 0);
                        mForwardButton.setLayoutParams(params);

                        // HorizontalScrollViewを中央交換で表示するための調整をする(X軸方向の中央交換を可能にするため)
                        float x = (float) (mGridView.getWidth() / pageCount);
                        x /= 3;                     // 中央位置を求める (1/6の半分であり3列表示なので1/3)
                        float h = mGridView.getHeight() * 0.5f;

                        if( h <= x ) {
                            mHorizontalScrollView.setX(mHorizontalScrollView.getX()+(x-h) * 0.5f);
                        }
                    }else {
                        // Makes the grid pageCount scroll-view widths wide, e.g. 1080 px and 2
                        // pages give 2160 px; the first stage keeps wrap height, and once
                        // isLayoutFlg is set a later pass switches to full height and advances to
                        // the last stage.
                        int scrollWidth = mHorizontalScrollView.getWidth();
                        LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(scrollWidth * pageCount, ViewGroup.LayoutParams.WRAP_CONTENT);
                        if (isLayoutFlg) {
                            isLayoutSecondFlg = true;
                            gridParams = new LinearLayout.LayoutParams(scrollWidth * pageCount, ViewGroup.LayoutParams.MATCH_PARENT);
                            mGridView.setLayoutParams(gridParams);
                        } else {
                            mGridView.setLayoutParams(gridParams);
                        }
                    }
                }
            }
        };
        mHorizontalScrollView.getViewTreeObserver().addOnGlobalLayoutListener(mMenuLayoutListener);

        mGridLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only marks that the grid has been laid out once; the menu listener reads the
                // flag.
                if (!isLayoutFlg) {
                    isLayoutFlg = true;
                }
            }
        };
        mGridView.getViewTreeObserver().addOnGlobalLayoutListener(mGridLayoutListener);

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Activity activity  = getActivity();
                // Taps while detached are ignored, since both paths below need the activity.
                if(activity == null){
                    return;
                }

                // Switches on the tapped entry's string resource id; every listed entry except the
                // guide passes its own title to BaseActivity.selectMenu, and ids not listed do
                // nothing.
                switch (adapter.menus[position].menuName) {
                    case R.string.menu_info:
                        BaseActivity.selectMenu(activity, activity.getString(R.string.menu_info));
                        break;
                    case R.string.menu_news:
                        BaseActivity.selectMenu(activity, activity.getString(R.string.menu_news));
                        break;
                    case R.string.menu_expo:
                        BaseActivity.selectMenu(activity, activity.getString(R.string.menu_expo));
                        break;
                    case R.string.menu_entry:
                        BaseActivity.selectMenu(activity, activity.getString(R.string.menu_entry));
                        break;
                    case R.string.menu_season_trial:
                        BaseActivity.selectMenu(activity, activity.getString(R.string.menu_season_trial));
                        break;
                    case R.string.menu_special:
                        BaseActivity.selectMenu(activity, activity.getString(R.string.menu_special));
                        break;
                    case R.string.menu_map:
                        BaseActivity.selectMenu(activity, activity.getString(R.string.menu_map));
                        break;
                    case R.string.menu_traffic:
                        BaseActivity.selectMenu(activity, activity.getString(R.string.menu_traffic));
                        break;
                    case R.string.menu_guide:
                        SelectGuide();
                            break;
                    case R.string.menu_social_hub:
                        BaseActivity.selectMenu(activity, activity.getString(R.string.menu_social_hub));
                        break;
                    case R.string.menu_facebook:
                        BaseActivity.selectMenu(activity, activity.getString(R.string.menu_facebook));
                        break;
                    case R.string.menu_twitter:
                        BaseActivity.selectMenu(activity, activity.getString(R.string.menu_twitter));
                        break;
                    case R.string.menu_instagram:
                        BaseActivity.selectMenu(activity, activity.getString(R.string.menu_instagram));
                        break;
                    case R.string.menu_youtube:
                        BaseActivity.selectMenu(activity, activity.getString(R.string.menu_youtube));
                        break;
                    case R.string.menu_transfer_info:
                        BaseActivity.selectMenu(activity, activity.getString(R.string.menu_transfer_info));
                        break;
                    case R.string.menu_official_site:
                        BaseActivity.selectMenu(activity, activity.getString(R.string.menu_official_site));
                        break;
                }

            }
        });

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The views are still attached here, so this removes the listeners from the window's observer.
		removeOnGlobalLayoutListener(mHorizontalScrollView.getViewTreeObserver(), mMenuLayoutListener);
		removeOnGlobalLayoutListener(mGridView.getViewTreeObserver(), mGridLayoutListener);
		// Must follow the removals above, since reset nulls mHorizontalScrollView and mGridView
		// that those calls read.
		ButterKnife.reset(this);
	}

	
    @Override
    public void OnScrollChanged(int l, int t, int oldl, int oldt) {
    	// Resources come from the host activity and supply the arrow and marker drawables below.
    	Resources res = getActivity().getResources();


    	// Divides the scroll offset by a quarter of the grid width, e.g. a 2160 px grid gives 540,
    	// so offset 300 gives 0.56 and offset 600 gives 1.11.
    	float pageIndex = (float)l / (mGridView.getWidth()/4);

        // スクロールボタンの有効無効切替は 前後ともに２ページ単位とする。(４ページの中で２ページのみがscroll範囲のため)
    	mForwardButton.setEnabled( pageIndex <= 1 );
    	mBackButton.setEnabled( pageIndex > 1 );

        // スクロールボタンは該当箇所に応じて見栄えを変える
    	if (pageIndex <= 1 ) {
            mForwardButton.setImageDrawable(res.getDrawable(R.drawable.arrow_forward));
            mBackButton.setImageDrawable(res.getDrawable(R.drawable.arrow_back_off));
        } else {
            mForwardButton.setImageDrawable(res.getDrawable(R.drawable.arrow_forward_off));
            mBackButton.setImageDrawable(res.getDrawable(R.drawable.arrow_back));
        }

        // ページインジケータの表示位置切替は前後２ページ単位で切り替える。これは 上のボタンの有効無効同様ページ数が２ページのみなので
        if(pageIndex != lastPageIndex){
            if (pageIndex <= 1) {
                mPage1Image.setImageDrawable(res.getDrawable(R.drawable.mark_active));
                mPage2Image.setImageDrawable(res.getDrawable(R.drawable.mark_deactive));
            } else {
                mPage1Image.setImageDrawable(res.getDrawable(R.drawable.mark_deactive));
                mPage2Image.setImageDrawable(res.getDrawable(R.drawable.mark_active));
            }
            lastPageIndex = (int)pageIndex;
        }
    }
}
