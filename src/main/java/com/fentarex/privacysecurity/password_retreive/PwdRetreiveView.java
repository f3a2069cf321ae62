/*
 * Custom layout with a fixed icon in its top-right corner that opens and closes a drop-down
 * PopupWindow below the icon. setAnchor must be called first to create the popup from the given
 * content view; until then, show and clicks do nothing. show, dismiss and clicks on the whole view
 * all act on that one popup.
 */
package com.fentarex.privacysecurity.password_retreive;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fentarex.privacysecurity.R;
import com.fentarex.privacysecurity.util.DensityUtils;

/**
 *  Icon view that toggles a drop-down PopupWindow
 *  
 *  */
public class PwdRetreiveView extends RelativeLayout implements View.OnClickListener {
	private ImageView icon;
	private Context context;
	private PopupWindow popup;
	private View anchorView;

	public PwdRetreiveView(Context context) {
		super(context);
		initView(context);
	}

	public PwdRetreiveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PwdRetreiveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		this.icon = new ImageView(context);
		icon.setImageResource(R.drawable.f7);
		LayoutParams lp = new LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The same 8 dp value sets both the top and right margins.
		int xOffset = DensityUtils.dpToPx(context, 8);
		lp.addRule(ALIGN_PARENT_RIGHT, TRUE);
		lp.topMargin = xOffset;
		lp.rightMargin = xOffset;
		addView(icon, lp);
		this.setOnClickListener(this);
	}

	public final void dismiss() {
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			}
		}
	}

	public final void setAnchor(View anchor) {
		anchorView = anchor;
		// The anchor view becomes the popup's content, sized to wrap it.
		popup = new PopupWindow(anchor, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A background drawable, together with outside-touchable, lets a touch outside the popup
		// dismiss it.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setOutsideTouchable(true);
		popup.setFocusable(true);
		popup.setAnimationStyle(R.style.b4);
	}

	public final void show() {
		if (popup != null) {
			if (!popup.isShowing()) {
				int measuredWidth = 0;
				if(anchorView!=null) {
					int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					anchorView.measure(w, w);
					measuredWidth = anchorView.getMeasuredWidth();
				}
				// Measures the content unconstrained and shifts it left so its right edge lines up
				// with the icon's. A 200 px content and a 48 px icon give an x offset of -152.
				popup.showAsDropDown(icon, -measuredWidth+icon.getWidth(), 0);
			}
		}
	}

	public final void resetIcon() {
		this.icon.setImageResource(R.drawable.f7);
	}

	@Override
	public void onClick(View v) {
		// Toggles the popup: a showing popup is dismissed, otherwise it opens with the same
		// placement as show.
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			} else {
				int measuredWidth = 0;
				if(anchorView!=null) {
					int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
					anchorView.measure(w, w);
					measuredWidth = anchorView.getMeasuredWidth();
				}
				popup.showAsDropDown(icon, -measuredWidth+icon.getWidth(), 0);
			}
		}
	}
}
