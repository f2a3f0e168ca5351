package com.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

@SuppressWarnings("unused")
public class ScreenAdapter {
	/** Size of design */
	private static final int DESIGN_WIDTH = 640;// 设计时屏幕宽度
	private static final int DESIGN_HEIGHT = 960;// 设计时屏幕高度
	/** Size of screen.*/
	public static int screenWidth = 0;
	/**
	 * Both stay 0 until assigned. While either is 0, every size scaled by it becomes 1, except
	 * WRAP_CONTENT and MATCH_PARENT.
	 */
	public static int screenHeight = 0;

	/** 
	 * 调整控件的宽高
	 * @param view 需要调整的控件
	 * @param width 控件的宽
	 * @param height 控件的高
	 */
	public static void setSize(View view, float width, float height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		
		// The int cast truncates fractions toward zero.
		params.width = (int) width;
		params.height = (int) height;
		
		view.setLayoutParams(params);	
	}

	/** 
	 * 调整控件的边距
	 * @param view 需要调整的控件
	 * @param left  
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public static void setMargins(View view, float left, float top,
			float right, float bottom) {
		// The view's layout params must be MarginLayoutParams, or this cast throws
		// ClassCastException.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

		params.leftMargin = (int) left;
		params.topMargin = (int) top;
		params.rightMargin = (int) right;
		params.bottomMargin = (int) bottom;

		view.setLayoutParams(params);
	}

	/** 
	 * 调整控件的字体大小
	 * @param textView 需要调整的控件
	 * @param size 字体大小.
	 */
	public static void setTextSizePx(TextView textView, float size) {
		// Pixels are used as given, so a size already scaled here is not adjusted again for
		// density.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
	
	/** 
	 * 调整控件的内边距
	 * @param view 需要调整的控件
	 * @param left  
	 * @param top
	 * @param right
	 * @param bottom
	 */
	public static void setPaddings(View view, float left, float top,
			float right, float bottom) {

		view.setPadding((int) left, (int) top, (int) right, (int) bottom);
	}
	
	/**
	 * 将指定尺寸宽度调整符合当前屏幕.(相对于640的尺寸,对位于DESIGN_WIDTH=640)
	 * @param value 需要调整的值.
	 * @return 调整后的值.
	 */
	public static float scaleByWidth640(float value) {
		switch ((int) value) {
		// WRAP_CONTENT and MATCH_PARENT are negative sentinels and pass through unscaled.
		case ViewGroup.LayoutParams.WRAP_CONTENT:
		case ViewGroup.LayoutParams.MATCH_PARENT:
			break;
		default:
			// Example: screenWidth 1080 and value 100 give 1080*100/640 = 168.75. A result under 1
			// pixel, including an input of 0, becomes 1, so the size never collapses to zero.
			value = (float) (screenWidth * value / (DESIGN_WIDTH));
			if ((int) value == 0) {
				value = 1;
			}
			break;
		}

		return value;
	}
	
	/**
	 * 将指定尺寸高度调整符合当前屏幕.(相对于960的尺寸,对位于DESIGN_HEIGHT=960)
	 * @param value 需要调整的值.
	 * @return 调整后的值.
	 */
	public static float scaleByHeight960(float value) {
		switch ((int) value) {
		case ViewGroup.LayoutParams.WRAP_CONTENT:
		case ViewGroup.LayoutParams.MATCH_PARENT:
			break;
		default:
			value = (float) (screenHeight * value / (DESIGN_HEIGHT));
			if ((int) value == 0) {
				value = 1;
			}
			break;
		}

		return value;
	}
	
	/**
	 * 将指定尺寸宽度调整符合当前屏幕.(相对于720的尺寸,对位于DESIGN_WIDTH=720)
	 * @param value 相对值.
	 * @return 实际值.
	 */
	public static float scaleByWidth720(float value) {
		switch ((int) value) {
		case ViewGroup.LayoutParams.WRAP_CONTENT:
		case ViewGroup.LayoutParams.MATCH_PARENT:
			break;
		default:
			value = (float) (screenWidth * value / (720));
			if ((int) value == 0) {
				value = 1;
			}
			break;
		}

		return value;
	}
	
	/**
	 * 将指定尺寸高度调整符合当前屏幕.(相对于1280的尺寸,对位于DESIGN_HEIGHT=1280)
	 * @param value 相对值.
	 * @return 实际值.
	 */
	public static float scaleByHeight1280(float value) {
		switch ((int) value) {
		case ViewGroup.LayoutParams.WRAP_CONTENT:
		case ViewGroup.LayoutParams.MATCH_PARENT:
			break;
		default:
			value = (float) (screenHeight * value / (1280));
			if ((int) value == 0) {
				value = 1.0f;
			}
			break;
		}

		return value;
	}

}
