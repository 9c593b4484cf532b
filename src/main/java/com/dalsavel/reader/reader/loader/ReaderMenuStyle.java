/*
 * Supplies the colours and icon for the reader's top menu, chosen by the current background mode,
 * plus a stored flag saying whether that menu is shown. The padding sizes and the preferences
 * store are set once in the static initializer. getMenuColors refills one shared MenuColors
 * instance on every call, so all callers get the same object, and its values change whenever the
 * mode has changed.
 */
package com.dalsavel.reader.reader.loader;

import android.graphics.Bitmap;

import com.km.core.cache.Preferences;
import com.km.repository.cache.PrefsCacheManager;
import com.km.util.image.BitmapUtils;
import com.km.util.device.DensityUtil;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.setting.model.AppNightModeObservable;

public class ReaderMenuStyle {
	/**
	 * Single shared mutable holder. Anyone keeping a reference sees the values written by later
	 * getMenuColors calls.
	 */
	static final MenuColors menuColors= new MenuColors();
	static final int menuPaddingH;
	static final int menuPaddingV;
	static final Preferences prefs;
	static {
		// 8dp and 7dp are converted to pixels once at class load, so MainApplication's context
		// must already be available when this class is first touched.
		menuPaddingH = DensityUtil.dpToPx(MainApplication.getContext(), 8f);
		menuPaddingV = DensityUtil.dpToPx(MainApplication.getContext(), 7f);
		prefs = PrefsCacheManager.getInstance().getPrefs(MainApplication.getContext(), "com.qimao.readerfast");
	}

	public static boolean isReadMenuShown(){
		// Reports true when the flag has never been stored.
		return prefs.getBoolean("is_show_read_menu", true);
	}

	/**
	 * Each background mode from 0 to 6 picks its own set of four colour resources; for example,
	 * mode 3 picks the night colours. Any other mode leaves all four colours unchanged, so a fresh
	 * MenuColors would keep 0 in each of them.
	 */
	public static void applyColors(MenuColors menuColors) {
		switch (AppNightModeObservable.getInstance().getBgMode()) {
			case 0: {
				menuColors.strokeColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_stroke);
				menuColors.textColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_text);
				menuColors.backgroundColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_default_bg);
				menuColors.filterColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_default_filter);
				break;
			}
			case 1: {
				menuColors.strokeColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_stroke_eye);
				menuColors.textColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_text_eye);
				menuColors.backgroundColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_eye_bg);
				menuColors.filterColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_eye_filter);
				break;
			}
			case 2: {
				menuColors.strokeColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_stroke_refresh);
				menuColors.textColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_text_refresh);
				menuColors.backgroundColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_refresh_bg);
				menuColors.filterColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_refresh_filter);
				break;
			}
			case 3: {
				menuColors.strokeColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_stroke_night);
				menuColors.textColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_text_night);
				menuColors.backgroundColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_night_bg);
				menuColors.filterColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_night_filter);
				break;
			}
			case 4: {
				menuColors.strokeColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_stroke_yellowish);
				menuColors.textColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_text_yellowish);
				menuColors.backgroundColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_yellowish_bg);
				menuColors.filterColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_yellowish_filter);
				break;
			}
			case 5: {
				menuColors.strokeColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_stroke_brown);
				menuColors.textColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_text_brown);
				menuColors.backgroundColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_brown_bg);
				menuColors.filterColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_brown_filter);
				break;
			}
			case 6: {
				menuColors.strokeColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_stroke_dark);
				menuColors.textColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_text_dark);
				menuColors.backgroundColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_dark_bg);
				menuColors.filterColor = MainApplication.getContext().getResources().getColor(R.color.reader_top_menu_dark_filter);
				break;
			}
			default: break;
		}
		// Runs on every call whatever the mode, and passes the two padding sizes to
		// BitmapUtils.getScaledBitmap along with the menu icon resource.
		menuColors.iconBitmap = BitmapUtils.getScaledBitmap(MainApplication.getContext(), R.drawable.reader_icon_top_menu, menuPaddingH, menuPaddingV);
	}

	/**
	 * Always reapplies the colours before returning, so the values match the mode at the time of
	 * the call.
	 */
	public static MenuColors getMenuColors() {
		applyColors(menuColors);
		return menuColors;
	}

	/**
	 * Plain holder with public fields, filled in place by applyColors.
	 */
	public static class MenuColors{
		public int strokeColor;
		public int textColor;
		public int backgroundColor;
		public int filterColor;
		public Bitmap iconBitmap;
	}
}
