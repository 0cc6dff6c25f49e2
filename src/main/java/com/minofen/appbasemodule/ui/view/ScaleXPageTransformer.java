/*
 * Shrinks ViewPager pages horizontally as they slide away, pivoting on the edge next to the centre
 * page.
 */
package com.minofen.appbasemodule.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScaleXPageTransformer implements ViewPager.PageTransformer {
	
	@Override
	public void transformPage(View page, float position) {
		
		if(position < -1){
			page.setScaleX(0);
		}else if(position <= 0){
			page.setPivotX(page.getWidth());
			// Left pages pivot on their right edge, e.g. position -0.3 gives scaleX 0.7.
			page.setScaleX(1 + position);
		}else if(position <= 1){
			page.setPivotX(0);
			page.setScaleX(1 - position);
		}else{
			page.setScaleX(0);
		}			
	}

}
