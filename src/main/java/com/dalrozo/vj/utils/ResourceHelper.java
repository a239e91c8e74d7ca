/*
 * Looks up resource ids by name in the app's own package, so code can refer to layouts and
 * drawables without generated constants.
 */
package com.dalrozo.vj.utils;

import android.content.Context;

/**
 * 按名称查找资源 id（找不到为 0）
 */
public final class ResourceHelper {

	private static int get(Context context, String name, String type) {
		// getIdentifier searches by name at run time, which is slower than using a constant, and
		// returns 0 for a wrong name or type; inflating id 0, for example, throws.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return get(context, name, "layout");
	}

	public static int getViewId(Context context, String name) {
		return get(context, name, "id");
	}

	public static int getColorId(Context context, String name) {
		return get(context, name, "color");
	}

	public static int getDrawableId(Context context, String name) {
		return get(context, name, "drawable");
	}

	public static int getDimenId(Context context, String name) {
		return get(context, name, "dimen");
	}

	public static int getArrayId(Context context, String name) {
		return get(context, name, "array");
	}
}
