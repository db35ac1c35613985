/*
 * Binds the map fragment's views and buttons from a layout root. inject looks up four views by
 * resource id and stores them in the target's package-visible fields. It then attaches click
 * listeners to eight buttons, and each listener forwards its click to the matching handler on the
 * target. reset clears only the four stored fields. The fragment calls inject after inflating its
 * layout and reset from onDestroyView, so the fields are set only between those two calls.
 */
package com.ixvavio.ixvavio.controller.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ixvavio.ixvavio.R;

public class MapActivityFragment$$ViewInjector {
  /**
   * source is the root handed to the finder, here the inflated fragment view. Each lookup is
   * required, so a missing id makes the finder fail instead of returning null, and the fragment
   * catches that as a general Exception. The quoted strings only describe the binding in that
   * failure message.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixvavio.ixvavio.controller.fragment.MapActivityFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frameLayout_text, "field 'relativeLayoutView'");
    target.relativeLayoutView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.MapContainer, "field 'mapContainer'");
    target.mapContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.CenterPoint, "field 'centerPoint'");
    target.centerPoint = view;
    // Same required lookup and cast as the lines above, done in one statement without the shared
    // view variable.
    target.linearLayout = (LinearLayout) finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.restButton, "method 'onClickRestButton'");
    // Each listener is anonymous and captures target, so it keeps calling that fragment instance
    // for as long as the button view lives.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickRestButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cureButton, "method 'onClickCureButton'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickCureButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.cheerButton, "method 'onClickCheerButton'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickCheerButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.nanairoButton, "method 'onClickNanairoButton'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickNanairoButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.runnersEyeButton, "method 'onClickRunnersEyeButton'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickRunnersEyeButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.button_prev, "method 'onClickTextPrev'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickTextPrev(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.button_next, "method 'onClickTextNext'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickTextNext(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.button_close, "method 'onClickTextClose'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClickTextClose(p0);
        }
      });
  }

  public static void reset(com.ixvavio.ixvavio.controller.fragment.MapActivityFragment target) {
    // Only these four fields are nulled; the click listeners set in inject are left on their
    // views.
    target.relativeLayoutView = null;
    target.mapContainer = null;
    target.centerPoint = null;
    target.linearLayout = null;
  }
}
