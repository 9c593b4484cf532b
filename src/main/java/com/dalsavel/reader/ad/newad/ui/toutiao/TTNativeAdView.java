/*
 * Shows one TTNativeAd in the native ad layout. fillAdData copies the ad's text and first image
 * URL into adViewEntity. updateView sets the label and sets the action button by interaction type,
 * registers the whole view for SDK click and exposure callbacks on Android M and above, then
 * reports a show. setAdImageUrl registers the view again with callbacks that only report. The view
 * observes its host's lifecycle from initView until ON_DESTROY, and DownloadStatusListener keeps
 * the button text in step with a download.
 */
package com.dalsavel.reader.ad.newad.ui.toutiao;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dalsavel.reader.R;
import com.dalsavel.reader.ad.AdManager;
import com.dalsavel.reader.ad.newad.AdReporter;
import com.dalsavel.reader.ad.newad.AdResponseWrapper;
import com.dalsavel.reader.ad.newad.entity.AdDataConfig;
import com.dalsavel.reader.ad.newad.ui.base.NativeAdView;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class TTNativeAdView extends NativeAdView implements LifecycleObserver {
	/**
	 * Null until fillAdData runs; updateView and setAdImageUrl skip the SDK work while it is null.
	 */
	private TTNativeAd ttNativeAd;


	public TTNativeAdView(@NonNull Context context) {
		this(context, null);
	}

	public TTNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TTNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public TTNativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdDataConfig data) {
		super(context, attrs, defStyleAttr, data);
	}

	@Override
	public void update(Observable o, Object arg) {
		super.update(o, arg);
	}

	@Override
	protected void initView() {
		// Registration follows super.initView and casts the context, so the host must be a
		// FragmentActivity.
		super.initView();
		((FragmentActivity) mContext).getLifecycle().addObserver(this);
	}

	@Override
	public void fillAdData(AdResponseWrapper adResponseWrapper) {
		super.fillAdData(adResponseWrapper);
		ttNativeAd = (TTNativeAd) adResponseWrapper.getAdObject();
		adViewEntity.setTitle(ttNativeAd.getTitle());
		adViewEntity.setDescription(ttNativeAd.getDescription());
		// Requires at least one image, and an empty list throws.
		adViewEntity.setImageUrl1(ttNativeAd.getImageList().get(0).getImageUrl());
	}

	@Override
	public void updateView(final Activity context) {
		super.updateView(context);
		adLogoImageView.setImageResource(R.drawable.ad_label_toutiao);
		// With no ad, only the label is set, but the show is still reported below with a null ad.
		if (ttNativeAd != null) {
			switch (ttNativeAd.getInteractionType()) {
				// 下载类广告
				case 4:
					// Download ads get the activity and a listener before the first text is set,
					// and later SDK download callbacks overwrite that text.
					ttNativeAd.setActivityForDownloadApp(context);
					adCreativeTextView.setVisibility(VISIBLE);
					ttNativeAd.setDownloadListener(new DownloadStatusListener(adCreativeTextView));
					adCreativeTextView.setText(R.string.ad_click_instant_download);
					break;
				// 拨打电话类广告
				case 5:
					adCreativeTextView.setVisibility(VISIBLE);
					adCreativeTextView.setText("立即拨打");
					break;
				// 打开页面类广告
				case 2:
				case 3:
					adCreativeTextView.setVisibility(VISIBLE);
					adCreativeTextView.setText(R.string.ad_check_detail);
					break;
				default:
					adCreativeTextView.setVisibility(GONE);
					break;
			}
			if (CommonMethod.isAndroidMOrAbove()) {
				List<View> clickViews = new ArrayList<>();
				// The same single-view list is passed as both click views and creative views, so
				// the whole view is both click area and creative area.
				clickViews.add(this);
				ttNativeAd.registerViewForInteraction(this, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
					@Override
					public void onAdClicked(View view, TTNativeAd ad) {
						AdReporter.reportClick(adResponseWrapper, "");
						// Clicks are recorded with the wrapper's own config, while the exposure
						// record below uses adDataConfig.
						AdManager.getInstance().addToMemory("广告点击", adResponseWrapper.getConfig(), ad);
					}

					@Override
					public void onAdCreativeClick(View view, TTNativeAd ad) {
						AdReporter.reportClick(adResponseWrapper, "");
					}

					@Override
					public void onAdShow(TTNativeAd ad) {
						AdReporter.reportExposure(adResponseWrapper, "");
						AdManager.getInstance().addToMemory("广告曝光", adDataConfig, ad);
					}

				});
			}

		}
		// Runs on every call, even when ttNativeAd is null.
		AdReporter.reportShow(adResponseWrapper);
		AdManager.getInstance().addToMemory("广告展示", adDataConfig, ttNativeAd);
	}

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public void onDestroy() {
		// Base cleanup runs first, then the flag is set and the observer removed so the activity
		// no longer holds this view.
		super.onDestroy();
		isOndestory = true;
		((FragmentActivity) mContext).getLifecycle().removeObserver(this);
	}

	@Override
	public void setAdImageUrl() {
		super.setAdImageUrl();
		if (ttNativeAd != null) {
			List<View> clickViews = new ArrayList<>();
			clickViews.add(this);
			// This registration has no API-level check, and its callbacks report clicks and
			// exposure without adding memory records.
			ttNativeAd.registerViewForInteraction(this, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
				@Override
				public void onAdClicked(View view, TTNativeAd ad) {
					AdReporter.reportClick(adResponseWrapper, "");
				}

				@Override
				public void onAdCreativeClick(View view, TTNativeAd ad) {
					AdReporter.reportClick(adResponseWrapper, "");

				}

				@Override
				public void onAdShow(TTNativeAd ad) {
					AdReporter.reportExposure(adResponseWrapper, "");
				}
			});


		}
	}


	/**
	 * Maps SDK download states to button text: idle to download, active to downloading, paused to
	 * paused, failed to retry, finished to install and installed to launch. Byte counts and names
	 * are ignored, and strings come from the application context, so no activity is held.
	 */
	static class DownloadStatusListener implements TTAppDownloadListener {
		private TextView textView;

		public DownloadStatusListener(TextView textView) {
			this.textView = textView;
		}

		@Override
		public void onIdle() {
			// The TextView is null-checked in every callback, so a null view makes each callback
			// do nothing.
			if (textView != null) {
				textView.setText(MainApplication.getContext().getString(R.string.ad_click_download));
			}
		}

		@Override
		public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
			if (textView != null) {
				textView.setText(MainApplication.getContext().getString(R.string.ad_downloading));
			}

		}

		@Override
		public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
			if (textView != null) {
				textView.setText(MainApplication.getContext().getString(R.string.ad_download_pause));
			}
		}

		@Override
		public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
			if (textView != null) {
				textView.setText(MainApplication.getContext().getString(R.string.ad_click_retry));
			}
		}

		@Override
		public void onInstalled(String fileName, String appName) {
			if (textView != null) {
				textView.setText(MainApplication.getContext().getString(R.string.ad_click_launch));
			}
		}

		@Override
		public void onDownloadFinished(long totalBytes, String fileName, String appName) {
			if (textView != null) {
				textView.setText(MainApplication.getContext().getString(R.string.ad_click_install));
			}
		}
	}
}
