/*
 * Deprecated helpers that size or hide a navigation bar placeholder view depending on the device's
 * Build.DISPLAY string. setNavigateViewShow joins ViewUtils' navigation bar detection with
 * isNavigateViewMeizu to give the placeholder the bar's height or remove it from layout.
 * isHighMeizu applies a separate version test to the same lowercased, space-free string.
 */
package com.velvito.android.utils.view;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

/**
 * ClassName: NavigateBarUtils <p>
 * navigate bar null:ViewUtils.hasNavigationBar() <p>
 * navigate bar height:ViewUtils.getNavigationBarHeight() <p>
 * @scene desc: 魅族4位版本的导航栏方法
 */
@Deprecated
public class NavigateBarUtils {
	@Deprecated
	public static void setNavigateViewShow(View navigateBarParent,ViewGroup contentParent){
		if(ViewUtils.hasNavigationBar() && isNavigateViewMeizu()){
			// 设置虚拟导航按的高度
			int height=ViewUtils.getNavigationBarHeight();
			// Layout params are generated for contentParent but applied to navigateBarParent, with
			// only the height changed.
			ViewGroup.LayoutParams params=ViewUtils.generateDefaultLayoutParams(contentParent);
			params.height=height;
			navigateBarParent.setLayoutParams(params);
		} else {
			navigateBarParent.setVisibility(View.GONE);
		}
	}

	/**
	 * <b style="color:blue">导航条是否是魅族的</b><p />
	 * @return boolean
	 */
	@Deprecated
	public static boolean isNavigateViewMeizu(){
		// Strings without the marker return true. Otherwise, with the parts split on dots, a
		// second part starting with a digit above 2 returns false, and so does a second part
		// starting with 2 whose third part starts above 0. For example, "2" and "1" give false,
		// while "2" and "0" give true.
		if(Build.DISPLAY.toLowerCase().replace(" ", "").contains("flymeos4")){
			String[] arr=Build.DISPLAY.toLowerCase().replace(" ", "").split("\\.");
			if(Integer.parseInt(arr[1].substring(0,1))>2){
				return false;
			}
			if(arr.length>2){
				if(Integer.parseInt(arr[1].substring(0,1))==2){
					if(Integer.parseInt(arr[2].substring(0,1))>0){
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * version 5 or higher
	 * @return boolean
	 */
	@Deprecated
	public static boolean isHighMeizu(){
		// Returns false only when the marker is present and the second dot-separated part starts
		// with a digit below 5.
		if(Build.DISPLAY.toLowerCase().replace(" ", "").contains("flymeos4")){
			String[] arr=Build.DISPLAY.toLowerCase().replace(" ", "").split("\\.");
			if(Integer.parseInt(arr[1].substring(0,1))<5){
				return false;
			}
		}
		return true;
	}
}
