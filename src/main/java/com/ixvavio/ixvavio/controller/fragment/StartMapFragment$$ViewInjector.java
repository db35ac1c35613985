/*
 * Generated Butter Knife binder: inject looks up five buttons in the fragment's view and routes
 * each button's clicks to the matching StartMapFragment handler. reset has nothing to clear,
 * because no view fields are stored on the fragment.
 */
package com.ixvavio.ixvavio.controller.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixvavio.ixvavio.R;

// Generated code from Butter Knife. Do not modify!
public class StartMapFragment$$ViewInjector {
  /**
   * Butter Knife's findRequiredView throws when an id is missing from the source view, so every
   * one of the five buttons must exist in the layout. The string names the bound method and is
   * used only in that error.
   */
  public static void inject(ButterKnife.Finder finder, final StartMapFragment target, Object source) {
    View view;
    // The view variable is reused for each button; every listener captures target, not view, so
    // reassigning it is harmless.
    view = finder.findRequiredView(source, R.id.leftOneButton, "method 'onClickLeftOneButton'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClickLeftOneButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.leftTwoButton, "method 'onClickLeftTwoButton'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClickLeftTwoButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.leftThreeButton, "method 'onClickLeftThreeButton'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClickLeftThreeButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.leftFourButton, "method 'onClickLeftFourButton'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClickLeftFourButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.leftFiveButton, "method 'onClickLeftFiveButton'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClickLeftFiveButton(p0);
        }
      });
  }

  /**
   * Empty because inject only sets listeners and stores nothing on the fragment.
   */
  public static void reset(StartMapFragment target) {
  }
}
