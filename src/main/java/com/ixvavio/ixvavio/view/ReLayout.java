/*
 * Rescales views designed for a 640 by 1136 dp reference screen to the current display. Each
 * public entry point first measures the screen and stores pixel sizes and ratios in static fields,
 * then multiplies text sizes, positive widths and heights, margins and padding by them, recursing
 * through known container classes. Clickable views also get a touch listener that greys their text
 * or images while pressed and restores them on release, and SeekBars get a drawn thumb. Because
 * all state is static, getRatioM reports whatever the most recent measurement produced.
 */
package com.ixvavio.ixvavio.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Method;

public class ReLayout {
/**
 * Scale used for sizes, text and padding; always set equal to ratioW, and zero until a measurement
 * has run.
 */
private static double ratioM;
private static int heightPx;
private static int widthPx;
private static double ratioW;
private static double ratioH;
/**
 * Reference screen height in dp that ratioH is measured against; the width reference follows.
 */
private static int G_CNT_INT_HEIGHT_DP = 1136;
private static int G_CNT_INT_WIDTH_DP = 640;
    public enum LayoutType {
        LANDSCAPE,
        PORTRAIT,
    }
    
    /**
     * Scales the whole tree under layout; each call multiplies the current values again, so
     * running it twice on the same views compounds the scaling.
     */
    public static void reLayout(Activity context, ViewGroup layout, LayoutType layoutType) {
        getWidthAndHeight(context,layoutType);
        reLayoutParams(layout);
	}
    /**
     * Scales one view only, without touching its margins or children.
     */
    public static void reView(Activity context, View layout, LayoutType layoutType) {
        getWidthAndHeight(context,layoutType);
        reViewParams(layout);
	}
    //画面の幅と高さを取得し、基準サイズとの比率を計算
    private static void getWidthAndHeight(Activity context,LayoutType layoutType){
        // The metrics supply density for both branches below, and the pixel sizes when raw sizes
        // are not read.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // On API 11 to 13 the raw display size is read by reflection; if either method is missing
        // or a call fails, any Throwable falls back to the metrics sizes.
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 13) {
            Display display = context.getWindowManager().getDefaultDisplay();
            try {
                Method mGetRawW = Display.class
                        .getMethod("getRawWidth");
                Method mGetRawH = Display.class
                        .getMethod("getRawHeight");
                widthPx = (Integer) mGetRawW.invoke(display);
                heightPx = (Integer) mGetRawH.invoke(display);
            } catch (Throwable e) {
                heightPx = dm.heightPixels;
                widthPx = dm.widthPixels;
            }
        } else {
            heightPx = dm.heightPixels;
            widthPx = dm.widthPixels;
        }

        // In landscape the physical height is compared with the reference width, so both
        // orientations measure the short side against 640 dp. Example: portrait 1080 by 1920 px at
        // density 3 gives 360 / 640 = 0.5625 for ratioW and 640 / 1136, about 0.563, for ratioH.
        switch (layoutType) {
            case LANDSCAPE:
                ratioW = ((double)heightPx/dm.density) / G_CNT_INT_WIDTH_DP;
                ratioH = ((double)widthPx/dm.density)/ G_CNT_INT_HEIGHT_DP;
                break;
            case PORTRAIT:
                ratioW = ((double)widthPx/dm.density) / G_CNT_INT_WIDTH_DP;
                ratioH = ((double)heightPx/dm.density)/ G_CNT_INT_HEIGHT_DP;
                break;
        }
        // Width alone drives the uniform scale, so sizes, text and padding use the same factor on
        // both axes.
        ratioM = ratioW;
    }

	/**
	 * Handles the group itself through settingButton first, then each direct child, descending
	 * only into children whose exact class name is a listed container.
	 */
	private static void reLayoutParams(ViewGroup layout) {
        settingButton(layout);

		int cntChild = layout.getChildCount();

		for(int i = 0; i < cntChild; i++){
 			
			View child = layout.getChildAt(i);

			// Matching uses the simple class name, so a subclass with another name is neither
			// resized as text nor recursed into.
			String className =  child.getClass().getSimpleName();
			
			if ("TextView".equals(className) || "Button".equals(className) || "ToggleButton".equals(className) || "RadioButton".equals(className) || "EditText".equals(className) || "CheckedTextView".equals(className) || "CheckBox".equals(className)||"AppCompatTextView".equals(className)){
				TextView textview = (TextView)layout.getChildAt(i);
				
				// getTextSize is in pixels, so the scaled value is set back with the pixel unit to
				// avoid a second density conversion.
				float textSize = textview.getTextSize();
				textSize *= ratioM;
				textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}

			// Every child must carry margin-capable layout params, or this cast throws.
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
			// Only explicit sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative and kept.
			// The compound assignment truncates, so 100 px at 0.5625 becomes 56.
			if (params.width > 0) {
				params.width *= ratioM;
			}
			if (params.height > 0) {
				params.height *= ratioM;
			}
			// Horizontal margins follow the width ratio and vertical margins the height ratio,
			// unlike sizes and padding, which use ratioM.
			params.setMargins((int)(params.leftMargin * ratioW), (int)(params.topMargin * ratioH), (int)(params.rightMargin * ratioW), (int)(params.bottomMargin * ratioH));
			child.setLayoutParams(params);

			child.setPadding((int)(child.getPaddingLeft() * ratioM), (int)(child.getPaddingTop() * ratioM), (int)(child.getPaddingRight() * ratioM), (int)(child.getPaddingBottom() * ratioM));
			
			// A SeekBar gets a Thumb sized from its own height, replacing its current thumb
			// drawable.
			if ("SeekBar".equals(className)) {
				SeekBar seekbar = (SeekBar)layout.getChildAt(i);
				seekbar.setThumb(new Thumb(seekbar));
			}

			if ("RelativeLayout".equals(className) || "LinearLayout".equals(className) || "FrameLayout".equals(className) || "ScrollView".equals(className) || "HorizontalScrollView".equals(className) || "ScrollViewEX".equals(className) || "RadioGroup".equals(className) || "TableLayout".equals(className) || "TableRow".equals(className) ) {

				ViewGroup redirect = (ViewGroup)layout.getChildAt(i);			
				reLayoutParams(redirect);
			} else {
                // Non-container children get touch feedback here; containers get it at the start
                // of their own recursive call.
                settingButton(child);
				
			}
			
		}		
	}
	/**
	 * Same text, size and padding scaling as reLayoutParams for one view, using plain layout
	 * params so no margin cast is needed.
	 */
	private static void reViewParams(View layout) {
	  
	  String className =  layout.getClass().getSimpleName();
		
		if ("TextView".equals(className) || "Button".equals(className) || "ToggleButton".equals(className) || "RadioButton".equals(className) || "EditText".equals(className) || "CheckedTextView".equals(className) || "CheckBox".equals(className)||"AppCompatTextView".equals(className)){
			TextView textview = (TextView)layout;
			
			float textSize = textview.getTextSize();
			textSize *= ratioM;
			textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	  
	  ViewGroup.LayoutParams params = layout.getLayoutParams();
		if (params.width > 0) {
			params.width *= ratioM;
		}
		if (params.height > 0) {
			params.height *= ratioM;
		}
		layout.setLayoutParams(params);

		layout.setPadding((int)(layout.getPaddingLeft() * ratioM), (int)(layout.getPaddingTop() * ratioM), (int)(layout.getPaddingRight() * ratioM), (int)(layout.getPaddingBottom() * ratioM));
        
      
	}
	
    /**
     * ratioMを外部向けにゲット
     */
    public static double getRatioM(){
        return ratioM;
    }
    /**
     * ボタン処理(TOUCHされた)色反転設定
     * 受け取ったViewに、イベントが登録でいれば、TOUCHした際の処理を実装
     * @param view
     */
    public static void settingButton(View view) {
        if (view == null) {
            return;
        }
        // Only views that already have a click listener get feedback, so listeners must be
        // attached before rescaling; any touch listener set earlier is replaced.
        if (view.hasOnClickListeners()) {
            // An exact LinearLayout tints its children as a unit; any other clickable view tints
            // only itself.
            if(view.getClass() == LinearLayout.class){
                final ViewGroup viewGroup = (ViewGroup)view;
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v1, MotionEvent event) {
                        int childViewCnt = viewGroup.getChildCount();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                //TextView内MarginでKeylineを埋めているので処理をわけたい
                                if((""+v1.getTag()).equals("MenuLine")){
                                    // A row tagged MenuLine shows a grey background instead of
                                    // tinting its children; release always sets it transparent,
                                    // whatever background it had before.
                                    v1.setBackgroundColor(Color.LTGRAY);

                                }else {
                                    for (int i = 0; i < childViewCnt; i++) {
                                        View v = viewGroup.getChildAt(i);
                                        // Only the exact classes TextView, AppCompatTextView and
                                        // ImageView are tinted; other child types are left
                                        // unchanged.
                                        if (v.getClass() == TextView.class || v.getClass() == AppCompatTextView.class) {
                                            TextView textView = (TextView) v;
                                            ColorStateList csl = textView.getTextColors();
                                            // The link text colour stores the original text
                                            // colour, which the release branch reads back;
                                            // changing link colours between press and release
                                            // would restore the wrong colour.
                                            textView.setLinkTextColor(csl.getDefaultColor());
                                            textView.setTextColor(0xff666666);
                                        }
                                        if (v.getClass() == ImageView.class) {
                                            Drawable drawable = ((ImageView) v).getDrawable();
                                            // An ImageView without a drawable is left as it is.
                                            // The tint is cleared on release.
                                            if (drawable != null) drawable.setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
                                        }
                                    }
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_HOVER_EXIT:
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_OUTSIDE:
                                //TextView内MarginでKeylineを埋めているので処理をわけたい
                                if((""+v1.getTag()).equals("MenuLine")){
                                    v1.setBackgroundColor(Color.TRANSPARENT);

                                }else {
                                    for (int i = 0; i < childViewCnt; i++) {
                                        View v = viewGroup.getChildAt(i);
                                        if (v.getClass() == TextView.class || v.getClass() == AppCompatTextView.class) {
                                            TextView textView = (TextView) v;
                                            ColorStateList csl = textView.getLinkTextColors();
                                            textView.setTextColor(csl.getDefaultColor());
                                        }
                                        if (v.getClass() == ImageView.class) {
                                            Drawable drawable = ((ImageView) v).getDrawable();
                                            if (drawable != null) drawable.setColorFilter(null);
                                        }
                                    }
                                }
                                break;
                        }
                        // Returning false leaves the event unconsumed, so the view's click
                        // listener still fires.
                        return false;
                    }
                    });

            }else{
                // Same press and release handling as above, applied to the touched view itself,
                // with the same link colour storage.
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if(v.getClass() == TextView.class || v.getClass() == AppCompatTextView.class){
                                    TextView textView = (TextView)v;
                                    ColorStateList csl = textView.getTextColors();
                                    textView.setLinkTextColor(csl.getDefaultColor());
                                    textView.setTextColor(0xff666666);
                                }
                                if(v.getClass() == ImageView.class){
                                    Drawable drawable = ((ImageView)v).getDrawable();
                                    if (drawable != null) drawable.setColorFilter(0xff666666, PorterDuff.Mode.MULTIPLY);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_HOVER_EXIT:
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_OUTSIDE:
                                if(v.getClass() == TextView.class || v.getClass() == AppCompatTextView.class){
                                    TextView textView = (TextView)v;
                                    ColorStateList csl = textView.getLinkTextColors();
                                    textView.setTextColor(csl.getDefaultColor());
                                }
                                if(v.getClass() == ImageView.class){
                                    Drawable drawable = ((ImageView)v).getDrawable();
                                    if (drawable != null) drawable.setColorFilter(null);
                                }
                                break;
                        }
                        return false;
                    }
                });
            }
        }
    }
	/**
	 * Thumb drawable for a SeekBar: a grey rounded rectangle overlaid with two vertical gradients
	 * meeting in the middle, sized from the bar's current height.
	 */
	private static class Thumb extends Drawable {
	    private SeekBar seekBar = null;
		public Thumb(SeekBar seek) {
			seekBar = seek;
		}
        /**
         * Colour filters and alpha are ignored, so the thumb always draws with its fixed colours.
         */
        @Override
        public void setColorFilter(ColorFilter cf) {
        }
        @Override
        public void setAlpha(int alpha) {
        }
		@Override
		public int getOpacity() {
			return PixelFormat.OPAQUE;
		}        
		@Override
		public boolean isStateful() {
			return true;
		}
        @Override
        public int getIntrinsicWidth() {
            // Half as wide as tall: a 60 px bar with 10 px top and bottom padding gives a thumb 40
            // px tall and 20 px wide.
            return getIntrinsicHeight() / 2;
        }
        @Override
        public int getIntrinsicHeight() {
        	// Read at each call, so the size follows the bar's current height; before the bar is
        	// laid out its height is 0, so the result is the negated vertical padding.
        	return (seekBar.getHeight() - seekBar.getPaddingTop() - seekBar.getPaddingBottom());
        }
        @Override
        public void draw(Canvas canvas) {
            Rect r = new Rect();
            r.set(getBounds());

        	Paint paintThumb = new Paint();
            Paint paintThumbL = new Paint();
            Paint paintThumbH = new Paint();
	        paintThumb.setAntiAlias(true);
	        paintThumbL.setAntiAlias(true);
	        paintThumbH.setAntiAlias(true);
	        paintThumb.setColor(Color.GRAY);

            RectF r2 = new RectF( r.left, r.top, r.right, r.bottom);
            // The solid grey fill gives the outline left visible around the 1 px inset gradients
            // drawn next.
            canvas.drawRoundRect(r2, 5, 5, paintThumb);
            
        	int pad = 1;
            // The gradients meet at r.bottom / 2, half the bottom coordinate, running light to
            // grey above it and grey to light below it.
            LinearGradient gradientL = new LinearGradient(0, 0, 0, r.bottom / 2, new int[] { Color.LTGRAY,  Color.GRAY }, null, Shader.TileMode.CLAMP);
            LinearGradient gradientH = new LinearGradient(0, r.bottom / 2, 0, r.bottom, new int[] { Color.GRAY,  Color.LTGRAY }, null, Shader.TileMode.CLAMP);
            paintThumbL.setShader(gradientL);
            paintThumbH.setShader(gradientH);

            // With bounds from 0 to 40 the upper half spans 1 to 20 and the lower 20 to 39, each
            // inset 1 px on left and right.
            RectF r2L = new RectF( r.left+pad, r.top+pad, r.right-pad, r.bottom/2);
            RectF r2H = new RectF( r.left+pad, r.bottom/2, r.right-pad, r.bottom-pad);
    		canvas.drawRoundRect(r2L, 5, 5, paintThumbL);
    		canvas.drawRoundRect(r2H, 5, 5, paintThumbH);
        }
     }
}
