/*
 * Base screen for activities that share a slide-out side menu and a title bar. Subclasses call
 * setContentView, which finds the main, menu and mask views and fills the title from the intent's
 * "title" extra. Tapping a menu line reads its label and calls switchNavMenu, which slides main by
 * the menu's width. When the slide ends, didMenuAnimation flips is_open, and selectMenu then maps
 * the label to a screen or web page. The static helpers build URLs by prefixing a resource path
 * with R.string.domain and open them either in WebActivity or in an outside browser.
 */
package com.ixvavio.ixvavio.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvavio.ixvavio.R;
import com.ixvavio.ixvavio.model.Define;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /**
     * Content panel that slides left to uncover the menu; its running animation doubles as a busy
     * flag for switchNavMenu.
     */
    ViewGroup main;
    /**
     * Side menu panel; made visible when an open starts and hidden again when a close finishes.
     */
    ViewGroup menu;
    /**
     * Optional overlay, clickable only while the menu is open; null when the layout has no
     * R.id.mask.
     */
    View mask;
    /**
     * True once an open slide has finished; flipped only in didMenuAnimation, not when a slide
     * starts.
     */
    boolean is_open;
    /**
     * Menu width in pixels, read lazily on the first toggle because views have no size before
     * layout; 0 means not yet measured.
     */
    int menu_width;
    /**
     * Title of this screen, compared against a chosen menu label so that picking the current
     * screen does not reopen it.
     */
    String title;

    @Override
    public void setContentView(int layoutResID) {
        // Every lookup below needs the layout set first; the layout must hold R.id.main and
        // R.id.menu, and when the language is not Japanese the menu must hold both news items,
        // since none of these are null-checked.
        super.setContentView(layoutResID);
        main = (ViewGroup) findViewById(R.id.main);
        menu = (ViewGroup) findViewById(R.id.menu);
        if (!Define.isLanguageSettingJapanese()) {
            menu.findViewById(R.id.common_menu_news).setVisibility(View.GONE);
            menu.findViewById(R.id.news_line).setVisibility(View.GONE);
        }
        mask = findViewById(R.id.mask);
        if (mask != null) {
            // The menu starts closed, so the mask must not catch touches yet.
            mask.setClickable(false);
        }
        is_open = false;
        menu_width = 0;

        // タイトル文字列拡張対応
        title = getIntent().getStringExtra("title");
        TextView tv = (TextView) findViewById(R.id.title);
        // The title is null when the intent carried no "title" extra; setTitleText can replace it
        // later.
        if (tv!=null) tv.setText(title);
    }

    public void onClickNavBack(View v) {
        // 戻る
        finish();
    }

    public void onClickNavMenu(View v) {
        // メニュー 開閉
        switchNavMenu(null);
    }

    /**
     * Starts a 300 ms slide of main. A null title only toggles the menu; a non-null title
     * navigates after the slide if it differs from this screen's title.
     */
    public void switchNavMenu(String title) {
        // メニュー 開閉
        if (main.getAnimation() != null) return;
        //
        if (menu_width == 0) {
            // Example: a 240 px menu sets menu_width to 240, so opening slides main from 0 to -240
            // and closing slides it from -240 back to 0.
            menu_width = menu.getWidth();
        }
        // アニメーション用意
        TranslateAnimation anime;
        if (is_open == true) {
            // Closing: main is reset to left 0 below, so this slide starts it drawn 240 px to the
            // left and brings it home without a jump.
            anime = new TranslateAnimation(-menu_width, 0, 0, 0);
        }else {
            anime = new TranslateAnimation(0, -menu_width, 0, 0);
        }
        // Keeps main drawn at the end offset until didMenuAnimation sets its real position.
        anime.setFillAfter(true);
        anime.setDuration(300);
        // Captured so the listener can reach this screen's title, because the title parameter
        // shadows the field.
        final BaseActivity activity = this;
        anime.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // State is updated before navigating, so the menu is already settled when
                // selectMenu starts the next screen.
                didMenuAnimation();
                // Navigate only when a title was passed and it differs from this screen's own
                // title (a screen started without one has none), so choosing the current screen
                // just toggles the menu.
                if (title!=null && title.equals(activity.title)==false) {
                    selectMenu(activity, title);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // start animation
        if (is_open == true) {
            // Moves main back to its resting position before it animates in from the left offset.
            main.setLeft(0);
        }else {
            // The menu must be visible before main slides away from it.
            menu.setVisibility(View.VISIBLE);
        }
        // startAnimation attaches the animation to main, so the guard at the top ignores taps
        // until didMenuAnimation clears it.
        main.startAnimation(anime);
    }

    /**
     * Commits the end state of a slide: after a close it hides the menu, after an open it pins
     * main at -menu_width. It then clears main's animation so the next tap is accepted, and flips
     * is_open.
     */
    public void didMenuAnimation() {
        if (is_open == true) {
            menu.setVisibility(View.INVISIBLE);
        }else {
            main.setLeft(-menu_width);
        }
        main.setAnimation(null);
        is_open = !is_open;
        if (mask!=null) {
            // The mask takes touches only while the menu is open.
            mask.setClickable(is_open);
        }
    }

    /**
     * The tapped line must be a LinearLayout whose second child is the label TextView; that
     * label's text becomes the title passed to switchNavMenu.
     */
    public void onClickMenuLine(View v) {
        // メニュー選択
        String title = "";
        if (v != null) {
            LinearLayout line = (LinearLayout)v;
            TextView tv = (TextView) line.getChildAt(1);
            // Concatenation turns the CharSequence into a String for the equals checks in
            // selectMenu.
            if (tv!=null) title = ""+tv.getText();
        }
        switchNavMenu(title);
    }

    // タイトル文字列設定
    public void setTitleText(String title) {
        // Keeps the field in step with the shown text, so switchNavMenu compares menu choices
        // against the new title; R.id.title must exist here.
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText(title);
        this.title = title;
    }

    // メニュー選択
    public static void selectMenu(Activity activity,String title) {
        // Locale.equals needs both language and country to match, so only ja_JP opens transfer
        // info in the in-app browser; plain ja or other regions use an outside browser.
        Locale locale = Locale.getDefault();

        // The label is compared with each localized menu string in turn; the first match wins, and
        // a label that matches none does nothing.
        if (title.equals(activity.getString(R.string.menu_home))) {
            // ホーム
            Intent i = new Intent(activity, MainActivity.class);
            // With FLAG_ACTIVITY_CLEAR_TOP, any screens above MainActivity in the task are closed,
            // and this one finishes too.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(i);
            activity.finish();
        } else if (title.equals(activity.getString(R.string.menu_info))) {
            // マラソンインフォメーション
            openURL(activity, title, R.string.url_info);
        } else if (title.equals(activity.getString(R.string.menu_official_site))) {
            // 公式サイト
            openURL(activity, title, R.string.url_official_site);
        } else if (title.equals(activity.getString(R.string.menu_entry))) {
            // キャンセル、追加＆譲渡
            execWebBrowser(activity,R.string.url_entry);
        } else if (title.equals(activity.getString(R.string.menu_map))) {
            // マップ
            Intent i = new Intent (activity, MapActivity.class);
            // MapActivity reads this back in setContentView as its title.
            i.putExtra("title",title);
            activity.startActivity(i);
        } else if (title.equals(activity.getString(R.string.menu_expo))) {
            // EXPO
            openURL(activity, title, R.string.url_expo);
        } else if (title.equals(activity.getString(R.string.menu_news))) {
            // ニュース
            execWebBrowser(activity, R.string.url_news);
        } else if (title.equals(activity.getString(R.string.menu_facebook))) {
            // FACEBOOK
            openURL(activity, title, activity.getString(R.string.url_facebook));
        } else if (title.equals(activity.getString(R.string.menu_twitter))) {
            // ツイッター
            openURL(activity, title, activity.getString(R.string.url_twitter));
        } else if (title.equals(activity.getString(R.string.menu_instagram))) {
            // インスタグラム
            openURL(activity, title, activity.getString(R.string.url_instgram));
        } else if (title.equals(activity.getString(R.string.menu_traffic))) {
            // 交通アクセス
            execWebBrowser(activity, R.string.url_traffic);
        } else if (title.equals(activity.getString(R.string.menu_transfer_info))) {
            // 交通機関乗り継ぎ案内
            if (locale.equals(Locale.JAPAN)) {
                // 日本語 ブラウザ付きリンク（戻るボタンが付いたブラウザ）で表示
                openURL(activity, title, R.string.url_transfer_info);
            }else {
                // 日本語以外：OSブラウザで開く
                execWebBrowser(activity,R.string.url_transfer_info);
            }
        } else if (title.equals(activity.getString(R.string.menu_youtube))) {
            // YOUTUBE
            openURL(activity, title, activity.getString(R.string.url_youtube));
        } else if (title.equals(activity.getString(R.string.menu_social_hub))) {
            // ランナーズハブ
            execWebBrowser(activity,R.string.url_social_hub);
        } else if (title.equals(activity.getString(R.string.menu_season_trial))) {
            // 申込・抽選日程
            execWebBrowser(activity,R.string.url_trial);
        } else if (title.equals(activity.getString(R.string.menu_guide))) {
            // GUIDE
            execWebBrowser(activity,R.string.url_guide);
        } else if (title.equals(activity.getString(R.string.menu_special))) {
            // Unlike the other entries, this URL is used as is, without the domain prefix.
            Uri uri =  Uri.parse(activity.getString(R.string.url_special));
            Intent i  = new Intent(Intent.ACTION_VIEW,uri);
            activity.startActivity(i);
        }
    }

    /**
     * Opens a full URL inside WebActivity, passing the label and the URL as the "title" and "url"
     * extras.
     */
    public static void openURL(Context c,String title,String url) {
        // ブラウザアプリ内ブラウザ起動
        Intent i = new Intent(c, WebActivity.class);
        i.putExtra("title", title);
        i.putExtra("url", url);
        c.startActivity(i);
    }
    public static void openURL(Context context,String title,int res_id) {
        // The resource holds a path that is appended to R.string.domain; the social entries
        // instead pass their full string through the other overload.
        openURL(context,title,context.getString(R.string.domain)+context.getString(res_id));
    }
    public static String getUrl(Activity activity,int res_id) {
        // Same join as getUrl(int), for static callers that hold an activity.
        return activity.getString(R.string.domain)+activity.getString(res_id);
    }
    public String getUrl(int res_id) {
        return getString(R.string.domain)+getString(res_id);
    }
    /**
     * Opens the joined URL in whatever outside app handles ACTION_VIEW, leaving this app.
     */
    public void execWebBrowser(int res_id) {
        String url = getUrl(res_id);
        // ブラウザアプリ起動
        Uri uri =  Uri.parse(url);
        Intent i  = new Intent(Intent.ACTION_VIEW,uri);
        startActivity(i);
    }
    /**
     * Static twin of execWebBrowser(int), used by selectMenu for any activity.
     */
    public static void execWebBrowser(Activity a,int res_id) {
        String url = getUrl(a,res_id);
        // ブラウザアプリ起動
        Uri uri =  Uri.parse(url);
        Intent i  = new Intent(Intent.ACTION_VIEW,uri);
        a.startActivity(i);
    }

}
