package com.velvito.android.utils.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.velvito.android.annotation.view.OnClickEventAttribute;
import com.velvito.android.annotation.view.ViewAttribute;
import com.velvito.android.exception.VelvitoRuntimeException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * View helpers: system bar sizes, input method, and view / click injection by annotation.
 */
public class ViewUtils {

	// Same order as the android:scaleType attribute values.
	private static final ImageView.ScaleType[] SCALE_TYPES = {
			ImageView.ScaleType.MATRIX,
			ImageView.ScaleType.FIT_XY,
			ImageView.ScaleType.FIT_START,
			ImageView.ScaleType.FIT_CENTER,
			ImageView.ScaleType.FIT_END,
			ImageView.ScaleType.CENTER,
			ImageView.ScaleType.CENTER_CROP,
			ImageView.ScaleType.CENTER_INSIDE
	};

	@SuppressWarnings("deprecation")
	public static void setBackgroundDrawable(View view, Drawable drawable) {
		if (Build.VERSION.SDK_INT >= 16) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	public static int getStatusBarHeight() {
		return getSystemDimen("status_bar_height");
	}

	public static int getNavigationBarHeight() {
		return getSystemDimen("navigation_bar_height");
	}

	private static int getSystemDimen(String name) {
		Resources res = Resources.getSystem();
		int id = res.getIdentifier(name, "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	public static boolean hasNavigationBar() {
		Resources res = Resources.getSystem();
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		return id > 0 && res.getBoolean(id);
	}

	/**
	 * From API 19 the window is laid out under a translucent navigation bar, so content has to
	 * keep clear of it.
	 */
	public static boolean needFitNavigationBar() {
		return Build.VERSION.SDK_INT >= 19 && hasNavigationBar();
	}

	/**
	 * Meizu Flyme builds before the navigation bar had a "smart bar" at the bottom.
	 */
	public static boolean hasOldFlymeSmartBar() {
		try {
			Method method = Build.class.getMethod("hasSmartBar");
			return (Boolean) method.invoke(null);
		} catch (Exception e) {
			return false;
		}
	}

	public static void addTopStatusBarMargin(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight();
			view.setLayoutParams(params);
		}
	}

	public static ViewGroup.LayoutParams generateDefaultLayoutParams(ViewGroup parent) {
		Class<?> cls = parent.getClass();
		while (cls != null) {
			try {
				Method method = cls.getDeclaredMethod("generateDefaultLayoutParams");
				method.setAccessible(true);
				return (ViewGroup.LayoutParams) method.invoke(parent);
			} catch (NoSuchMethodException e) {
				cls = cls.getSuperclass();
			} catch (IllegalAccessException | InvocationTargetException e) {
				throw new VelvitoRuntimeException(e);
			}
		}
		return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public static void attemptClaimDrag(View view) {
		ViewParent parent = view.getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	public static void closeHardWare(View view) {
		if (view.getLayerType() != View.LAYER_TYPE_SOFTWARE) {
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * A drawable has no layer of its own: the view it draws into is switched instead.
	 */
	public static void closeHardWare(Drawable drawable) {
		Drawable.Callback callback = drawable.getCallback();
		if (callback instanceof View) {
			closeHardWare((View) callback);
		}
	}

	public static void removeFromParent(View view) {
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}

	/**
	 * Focuses the view and shows the soft keyboard after delay ms; force shows it even
	 * where the system would keep it hidden.
	 */
	public static void showInputMethodDelayed(final View view, final boolean force, int delay) {
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.requestFocus();
				InputMethodManager imm = (InputMethodManager) view.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.showSoftInput(view, force ? InputMethodManager.SHOW_FORCED
							: InputMethodManager.SHOW_IMPLICIT);
				}
			}
		}, delay);
	}

	public static void hideInputMethod(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static ImageView.ScaleType intToImageScaleType(int value) {
		if (value >= 0 && value < SCALE_TYPES.length) {
			return SCALE_TYPES[value];
		}
		return ImageView.ScaleType.CENTER_CROP;
	}

	public static int iamgeScaleTypeToInt(ImageView.ScaleType scaleType) {
		for (int i = 0; i < SCALE_TYPES.length; i++) {
			if (SCALE_TYPES[i] == scaleType) {
				return i;
			}
		}
		return 6;
	}

	public static void initInjectedView(Object target, View root) {
		initInjectedView(target.getClass(), target, root);
	}

	/**
	 * Fills the fields of cls marked with {@link ViewAttribute} from root and wires the
	 * listeners the annotation asks for.
	 */
	public static void initInjectedView(Class<?> cls, Object target, View root) {
		for (Field field : cls.getDeclaredFields()) {
			ViewAttribute attr = field.getAnnotation(ViewAttribute.class);
			if (attr == null) {
				continue;
			}
			View view = root.findViewById(attr.id());
			if (view == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(target, view);
			} catch (IllegalAccessException e) {
				throw new VelvitoRuntimeException(e);
			}
			switch (attr.visibility()) {
				case ViewAttribute.VISIBLE:
					view.setVisibility(View.VISIBLE);
					break;
				case ViewAttribute.INVISIBLE:
					view.setVisibility(View.INVISIBLE);
					break;
				case ViewAttribute.GONE:
					view.setVisibility(View.GONE);
					break;
				default:
					break;
			}
			if (attr.click()) {
				view.setOnClickListener((View.OnClickListener) target);
			}
			if (attr.longClick()) {
				view.setOnLongClickListener((View.OnLongClickListener) target);
			}
			if (view instanceof AdapterView) {
				AdapterView<?> adapterView = (AdapterView<?>) view;
				if (attr.itemClick().length() > 0) {
					final Method method = findItemMethod(cls, attr.itemClick());
					final Object receiver = target;
					adapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
							invoke(receiver, method, parent, v, position, id);
						}
					});
				}
				if (attr.itemLongClick().length() > 0) {
					final Method method = findItemMethod(cls, attr.itemLongClick());
					final Object receiver = target;
					adapterView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
							Object result = invoke(receiver, method, parent, v, position, id);
							return result instanceof Boolean && (Boolean) result;
						}
					});
				}
			}
		}
	}

	private static Method findItemMethod(Class<?> cls, String name) {
		try {
			Method method = cls.getDeclaredMethod(name, AdapterView.class, View.class, int.class, long.class);
			method.setAccessible(true);
			return method;
		} catch (NoSuchMethodException e) {
			throw new VelvitoRuntimeException(e);
		}
	}

	private static Object invoke(Object receiver, Method method, Object... args) {
		try {
			return method.invoke(receiver, args);
		} catch (IllegalAccessException | InvocationTargetException e) {
			throw new VelvitoRuntimeException(e);
		}
	}

	public static void injectOnClickEvents(Object target, View root) {
		injectOnClickEvents(target.getClass(), target, root);
	}

	/**
	 * Makes each method of cls marked with {@link OnClickEventAttribute} the click listener
	 * of the views with the ids it names.
	 */
	public static void injectOnClickEvents(Class<?> cls, Object target, View root) {
		for (Method method : cls.getDeclaredMethods()) {
			OnClickEventAttribute attr = method.getAnnotation(OnClickEventAttribute.class);
			if (attr == null) {
				continue;
			}
			method.setAccessible(true);
			for (int id : attr.value()) {
				View view = root.findViewById(id);
				if (view != null) {
					view.setOnClickListener(new OnClickEvent(target, method, null));
				}
			}
		}
	}
}
