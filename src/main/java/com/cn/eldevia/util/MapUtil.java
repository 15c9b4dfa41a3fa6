package com.cn.eldevia.util;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.model.PolylineOptions;

public class MapUtil {
	
	/**
	 * initialize fixed style polyline options.
	 */
	public static void initPolylineStyle(PolylineOptions pol, Context context) {

		// The 9dp width is converted to pixels, so the line looks equally thick on any screen
		// density.
		pol.width(ScreenUtils.dip2px(context, 9.0F));
		pol.setDottedLine(false);
		
		//set default color
		int color = Color.parseColor("#0bacd3");
		pol.color(color);
	}
	
}
