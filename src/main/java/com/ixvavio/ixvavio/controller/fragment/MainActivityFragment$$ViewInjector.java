/*
 * Binds MainActivityFragment to its layout: inject finds each view by id in source through the
 * ButterKnife finder, casts it into the matching public field and routes the clickable buttons to
 * the fragment's handler methods, while reset clears those fields. The fragment calls
 * ButterKnife.inject in onCreateView and ButterKnife.reset in onDestroyView, so the fields are set
 * only between those two calls.
 */
package com.ixvavio.ixvavio.controller.fragment;

import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ixvavio.ixvavio.R;
import com.ixvavio.ixvavio.view.ObservableHorizontalScrollView;

public class MainActivityFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivityFragment target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field or method in that failure; each cast fails if the layout uses a different view class.
    view = finder.findRequiredView(source, R.id.menuGrid, "field 'mGridView'");
    target.mGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.horizontalScrollView, "field 'mHorizontalScrollView'");
    target.mHorizontalScrollView = (ObservableHorizontalScrollView) view;
    view = finder.findRequiredView(source, R.id.footerMenuLayout, "field 'mFooterMenuLayout'");
    target.mFooterMenuLayout = (LinearLayoutCompat) view;
    view = finder.findRequiredView(source, R.id.main, "field 'mMain'");
    target.mMain = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.backImage, "field 'backImage'");
    target.backImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.backButton, "field 'mBackButton' and method 'OnClickBackButton'");
    target.mBackButton = (ImageButton) view;
    // The listener captures the final target and forwards the clicked view unchanged to the
    // fragment's handler.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.OnClickBackButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.forwardButton, "field 'mForwardButton' and method 'OnClickForwardButton'");
    target.mForwardButton = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.OnClickForwardButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.page1Image, "field 'mPage1Image'");
    target.mPage1Image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.page2Image, "field 'mPage2Image'");
    target.mPage2Image = (ImageView) view;
    view = finder.findRequiredView(source, R.id.nanairoButton, "field 'mNanairoButton' and method 'OnClickNanairo'");
    target.mNanairoButton = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.OnClickNanairo(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tournamentResultButton, "field 'mTournamentResultButton' and method 'OnClickTournamentResult'");
    target.mTournamentResultButton = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.OnClickTournamentResult(p0);
        }
      });
    // myPageButton gets only a click handler and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.myPageButton, "method 'onClickMyPage'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClickMyPage(p0);
        }
      });
  }

  /**
   * Nulls every field that inject set so the fragment keeps no view references after its view is
   * destroyed; the click listeners stay on the views themselves.
   */
  public static void reset(MainActivityFragment target) {
    target.mGridView = null;
    target.mHorizontalScrollView = null;
    target.mFooterMenuLayout = null;
    target.mMain = null;
    target.backImage = null;
    target.mBackButton = null;
    target.mForwardButton = null;
    target.mPage1Image = null;
    target.mPage2Image = null;
    target.mNanairoButton = null;
    target.mTournamentResultButton = null;
  }
}
