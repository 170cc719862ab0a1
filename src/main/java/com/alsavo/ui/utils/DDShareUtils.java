/*
 * Holds one process-wide share session in static fields: callers register platforms with
 * setPlatList or addPlat, set app info with initShareApp and the article with a setShareContent
 * overload, then call showShareDialog. Picking a grid item sets currentPlat; platforms flagged
 * useEdit go through an edit dialog that can preview or download the picture, and the others share
 * text plus URL at once. doShare builds ShareSDK ShareParams with rules keyed on the platform
 * title. Results come back through platformActionListener, which posts to callback so the alert
 * dialogs use the context saved by doShare.
 */
package com.alsavo.ui.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.DownloadCallBack;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.http.DDHttp;
import com.alsavo.http.DDUrlBuilder;
import com.alsavo.http.NetCode;
import com.alsavo.ui.R;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.dialog.DDAlert;
import com.alsavo.ui.dialog.DDAlertMenuItem;
import com.alsavo.utils.DDBitmapUtils;
import com.alsavo.utils.DDStorageUtils;
import com.alsavo.utils.DDStringUtils;
import com.alsavo.utils.DDUtil;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 分享
 */
public class DDShareUtils {
	/**
	 * These titles are compared with TextUtils.equals against PlatBean.title inside doShare, so a
	 * registered platform gets the special handling only when its title is exactly one of these
	 * strings.
	 */
	public static final String SHARE_PLAT_WECHAT = "微信好友";
	public static final String SHARE_PLAT_WECHAT_MOMENTS = "微信朋友圈";
	public static final String SHARE_PLAT_TENCENT = "腾讯微博";
	public static final String SHARE_PLAT_SINA = "新浪微博";
	public static final String SHARE_PLAT_QZONE = "QQ空间";
	public static final String SHARE_PLAT_QQ = "QQ";
	public static final String SHARE_PLAT_MESSAGE = "短信分享";
	public static final String SHARE_PLAT_EMAIL = "邮件分享";

	/** 分享文章的标题 */
	private static String shareTitle;
	/** 分享文章的简介 */
	private static String shareContent;
	/** 点击分享文章跳转的地址 */
	private static String shareContentUrl;
	/** 分享图片的地址图片地址(网络) */
	private static String shareImageUrl;

	// 分享图片的路径图片地址(本地)
	private static String shareImagePath;
	// 分享的app名称
	private static String shareAppName;
	// 分享的app log
	private static int shareAppLogo;

	// 分享的app 下载地址
	private static String shareAppUrl;

	/**
	 * icon and title feed the grid menu, key selects the ShareSDK platform and is what lookup and
	 * removal match on, and useEdit decides between the edit dialog and sharing at once.
	 */
	public static class PlatBean {
		public PlatBean(int icon, String title, String key, boolean useEdit) {
			super();
			this.icon = icon;
			this.title = title;
			this.key = key;
			this.useEdit = useEdit;
		}

		public int icon;
		public String title;
		public String key;
		public boolean useEdit;

	}

	/**
	 * Starts empty and is shared by every caller; the grid menu's item positions index straight
	 * into it, so its order is the menu order.
	 */
	private static ArrayList<PlatBean> platList = new ArrayList<PlatBean>();
	/**
	 * Set by each doShare call and read later by callback, so the result alert uses the context of
	 * the most recent share.
	 */
	private static Context mContext;

	/**
	 * Maps the codes posted by platformActionListener to alerts: 1 is success, 2 failure, 3
	 * cancel; any other code shows nothing.
	 */
	static Handler.Callback callback = new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				DDAlert.showAlertDialog(mContext, "提示", "分享成功",
						new DDAlert.OnAlertDialogOkListener() {

							@Override
							public void onOK(Dialog dialog) {
								dialog.dismiss();

							}
						});

			}
				break;
			case 2: {
				DDAlert.showAlertDialog(mContext, "提示", "分享失败",
						new DDAlert.OnAlertDialogOkListener() {

							@Override
							public void onOK(Dialog dialog) {
								dialog.dismiss();

							}
						});

			}
				break;
			case 3: {
				DDAlert.showAlertDialog(mContext, "提示", "取消分享",
						new DDAlert.OnAlertDialogOkListener() {

							@Override
							public void onOK(Dialog dialog) {
								dialog.dismiss();

							}
						});

			}
				break;
			}
			return false;
		}
	};
	/**
	 * Each callback only packs the outcome code, the action and the platform or error into a
	 * Message and hands it to UIHandler with callback, instead of touching views itself.
	 */
	static PlatformActionListener platformActionListener = new PlatformActionListener() {
		public void onError(Platform platform, int action, Throwable t) {
			t.printStackTrace();
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = action;
			msg.obj = t;
			UIHandler.sendMessage(msg, callback);

		}

		public void onComplete(Platform platform, int action,
				HashMap<String, Object> hashMap) {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = action;
			msg.obj = platform;

			UIHandler.sendMessage(msg, callback);
		}

		public void onCancel(Platform platform, int action) {
			Message msg = new Message();
			msg.what = 3;
			msg.arg1 = action;
			msg.obj = platform;
			UIHandler.sendMessage(msg, callback);
		}
	};

	/**
	 * Builds one grey menu item per registered platform in list order, and whichButton from the
	 * grid is used directly as an index into platList. The direct path sends shareContent and
	 * shareContentUrl joined by a single space, with null parts turned into empty strings.
	 */
	public static void showShareDialog(final Context context) {
		if (platList != null) {
			final List<DDAlertMenuItem> items = new ArrayList<DDAlertMenuItem>();
			String textColor = "#999999";
			for (PlatBean unit : platList) {
				items.add(new DDAlertMenuItem(unit.icon, unit.title, textColor));
			}
			DDAlert.showGridMenu(context, items, new DDAlert.OnAlertMenuSelect() {
				@Override
				public void onClickMenu(Dialog dialog, int whichButton,
						String btnText) {
					currentPlat = platList.get(whichButton);
					if (currentPlat.useEdit) {
						showEditDialog(context);
					} else {
						doShare(context, DDStringUtils.nullStrToEmpty(shareContent) + " " + DDStringUtils.nullStrToEmpty(shareContentUrl),
								"", "", null, null);
					}
					dialog.dismiss();
				}

				@Override
				public void onCancel(Dialog dialog) {
					dialog.dismiss();

				}
			});
		}

	}

	/**
	 * Set when a menu item is picked and read by doShare for every platform check and for the
	 * ShareSDK key, so doShare expects a selection to have been made first.
	 */
	private static PlatBean currentPlat;

	/**
	 * The dialog spans the screen width; tapping the root view or the close button dismisses
	 * without sharing. Submitting overwrites the static shareContent with the trimmed edit text,
	 * so a later share reuses the edited text, and passes shareImagePath, which initShareImage may
	 * have replaced with a downloaded file.
	 */
	private static void showEditDialog(final Context context) {
		View rootView = DDUIApplication.getView(R.layout.ddshare_edit_layout);
		final Dialog editDialog = new Dialog(context, R.style.ButtomDialog);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				DDScreenUtils.WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
		editDialog.setContentView(rootView, lp);
		editDialog.setCancelable(true);
		editDialog.setCanceledOnTouchOutside(true);
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				editDialog.dismiss();

			}
		});
		ImageView close = (ImageView) rootView
				.findViewById(R.id.share_close_btn);
		ImageView submit = (ImageView) rootView
				.findViewById(R.id.share_submit_btn);
		final EditText editText = (EditText) rootView
				.findViewById(R.id.share_input_et);
		ImageView img = (ImageView) rootView.findViewById(R.id.share_img);
		initShareImage(img);
		if (!TextUtils.isEmpty(shareContent)) {
			editText.setText(shareContent);
			// Puts the cursor after the prefilled text.
			editText.setSelection(shareContent.length());
		}
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editDialog.dismiss();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareContent = editText.getText().toString().trim();
				doShare(context, shareContent, "0", "0", null, shareImagePath);
				editDialog.dismiss();
			}
		});
		editDialog.show();
	}

	/**
	 * Three cases: no usable image URL (empty or the literal "hoge") and no local path hides the
	 * preview; a local path alone is decoded at full size; a URL is downloaded into the cache
	 * directory as the MD5 of the URL plus ".png", and that file becomes shareImagePath and is
	 * shown at a quarter of its width and height.
	 */
	private static void initShareImage(final ImageView img) {// 初始化分享图片
		String path = DDStorageUtils
				.getCacheDirectoryPath(DDUIApplication.getUIApp());
		if (TextUtils.isEmpty(shareImageUrl)
				|| TextUtils.equals(shareImageUrl, "hoge")) {// 没有分享图片
			if (TextUtils.isEmpty(shareImagePath)) {// 既无路径，也无网址
				img.setVisibility(View.GONE);
			} else {// 有本地路径
				Bitmap bm = scaleBitmap(shareImagePath, 0);
				img.setImageBitmap(bm);
			}
		} else {
			final File file = new File(path + DDUtil.md5(shareImageUrl) + ".png");
			DDHttp.download(shareImageUrl, "TAG", file, new DownloadCallBack<File>() {

				@Override
				public void progress(int progress) {

				}

				@Override
				public void getData(File data) {
					shareImagePath = data.getPath();
					Bitmap bm = scaleBitmap(shareImagePath, 4);
					img.setImageBitmap(bm);
				}

				@Override
				public void onError(NetCode netCode) {
					
				}

				@Override
				public void onCancel() {
					// A cancelled download is handled like a completed one with the target file,
					// so the preview and shareImagePath still point at that cache path.
					getData(file);
				}
			});
		}
	}

	/**
	 * Decodes in two passes: the first, with inJustDecodeBounds, only reads the size; the second
	 * decodes pixels with inSampleSize set. Android treats a sample size of 0 or 1 as full size,
	 * and 4 gives a bitmap a quarter as wide and tall, so 800x600 becomes 200x150.
	 */
	private static Bitmap scaleBitmap(String path, int scale) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inSampleSize = scale;
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, opts);
	}

	/**
	 * Walks every installed package and compares its lowercased name with the Sina Weibo package
	 * name; returns false when the package manager is null or nothing matches.
	 */
	private static boolean isWeiboInstalled(@NonNull Context context) {
		boolean installed = false;
		PackageManager packageManager = context.getApplicationContext()
				.getPackageManager();

		if (packageManager != null) {
			List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
			for (PackageInfo info : pinfo) {
				String packName = info.packageName.toLowerCase(Locale.ENGLISH);
				if ("com.sina.weibo".equals(packName)) {
					installed = true;
					break;
				}
			}
		}
		return installed;
	}

	/**
	 * The content text is adjusted per platform before setText: for a recommend-the-app message,
	 * Moments uses it as the title and SMS and email get the download link appended; Sina always
	 * gets it capped and the link appended.
	 */
	private static void doShare(final Context context, String content,
			String longitude, String latitude, Bitmap bitmap, String imagepath) {
		mContext = context;
		// Any exception while building or sending the share is printed and the share is dropped
		// with no alert.
		try {
			Platform.ShareParams sp = new Platform.ShareParams();
			if (TextUtils.equals(currentPlat.title, SHARE_PLAT_WECHAT)
					|| TextUtils.equals(currentPlat.title,
							SHARE_PLAT_WECHAT_MOMENTS)) {
				sp.setShareType(Platform.SHARE_WEBPAGE); // 返回单挑图文消息
			}
			sp.setTitle(shareTitle);

			// 朋友圈和短信
			if (content.startsWith("向你推荐一款非常棒的APP")) {
				if (TextUtils.equals(currentPlat.title, SHARE_PLAT_WECHAT_MOMENTS)){
					sp.setTitle(content);
				}
				// 短信,邮件加时要跟上网址(微博在下面加)
				if (TextUtils.equals(currentPlat.title, SHARE_PLAT_MESSAGE)
						|| TextUtils.equals(currentPlat.title, SHARE_PLAT_EMAIL)) {
					content += "下载:" + DDStringUtils.nullStrToEmpty(shareContentUrl);
				}
			}

			// 新浪微博
			if (TextUtils.equals(currentPlat.title, SHARE_PLAT_SINA)) {
				// Content longer than 100 characters is cut to its first 99, and the download
				// suffix is added after the cut, so the suffix itself is never truncated.
				if (content.length() > 100) {
					content = content.substring(0, 99);
				}
				// 地址加在内容的最后
				content += "下载:" + DDStringUtils.nullStrToEmpty(shareContentUrl);
			}

			// The title link falls back from the content URL to the app download URL only for
			// SHARE_PLAT_QZONE, and otherwise is an empty string.
			if (!TextUtils.isEmpty(shareContentUrl)) {
				sp.setTitleUrl(shareContentUrl);
			} else if (TextUtils.equals(currentPlat.title, SHARE_PLAT_QZONE)) {
				sp.setTitleUrl(shareAppUrl);
			} else {
				sp.setTitleUrl("");
			}
			// 分享图片
			if (!TextUtils.isEmpty(shareImageUrl)) {
				sp.setImageUrl(shareImageUrl);
			} else if (TextUtils.isEmpty(imagepath)) {
				if (TextUtils.equals(currentPlat.title, SHARE_PLAT_QQ)) {// QQ 没有图片时传一个占位的图片地址
					// QQ is sent a placeholder image URL when it has no picture at all.
					sp.setImageUrl("test");
				}
				if (TextUtils.equals(currentPlat.title,
						SHARE_PLAT_WECHAT_MOMENTS)) {
					// Moments without any picture is sent the app logo scaled to 80x80.
					sp.setImageData(DDBitmapUtils.scaleImg(
							DDBitmapUtils.getResouceBitmap(context,
									shareAppLogo), 80, 80));

				}
			}
			// The edit dialog's local picture, or the one it downloaded from the image URL.
			if (!TextUtils.isEmpty(imagepath)) {
				sp.setImagePath(imagepath);
			}
			// 分享内容
			sp.setText(content);
			sp.setSite(shareAppName);
			sp.setSiteUrl(shareContentUrl);
			sp.setUrl(shareContentUrl);
			Platform plat = ShareSDK.getPlatform(context, currentPlat.key);
			// Tags the share with a fixed marker, the package name of the platform's context and
			// the ShareSDK version code.
			String[] customFlag = new String[3];
			customFlag[0] = "AlsaVoShare";
			customFlag[1] = plat.getContext().getPackageName();
			customFlag[2] = String.valueOf(ShareSDK.getSDKVersionCode());
			sp.setCustomFlag(customFlag);
			// 判断微博是否安装
			if (!isWeiboInstalled(mContext)) {
				plat.setPlatformActionListener(platformActionListener);
			}
			plat.share(sp);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化app信息
	 * 
	 * @param appName
	 * @param appLogo
	 * @param appDownload
	 */
	public static void initShareApp(String appName, int appLogo,
			String appDownload) {
		// The name becomes the ShareParams site, the logo is the Moments fallback picture, and the
		// download URL is the title-link fallback for SHARE_PLAT_QZONE.
		shareAppName = appName;// 设置分享的app
		shareAppLogo = appLogo;// 设置分享的app log
		shareAppUrl = appDownload;// 设置分享的app 下载地址
	}

	/**
	 * 分享的内容
	 * 
	 * @param itemBean
	 *            分享的内容项
	 */
	public static void setShareContent(DDContentBean itemBean) {
		// The share link is clientApiV3, appInfo.guid and "/", followed by "share/" and the
		// content id added through DDUrlBuilder. A missing cover yields an empty image URL, and
		// the local path is always empty here.
		String url = DDConfig.appConfig.api.clientApiV3
				+ DDConfig.appConfig.appInfo.guid + "/";
		DDUrlBuilder urlBuilder = new DDUrlBuilder(url);
		urlBuilder.add("share/");
		urlBuilder.add(itemBean.id);
		setShareContent(itemBean.getTitle(), itemBean.getBrief(),
				urlBuilder.toString(),
				itemBean.getCover() == null ? "" : itemBean.getCover()
						.getImageUrl(300), "");
	}

	/**
	 * Shorter overloads pass null for the missing parts, and each ends in the five-argument
	 * version, which replaces all five fields, so an earlier image URL or path is cleared.
	 */
	public static void setShareContent(String title, String content) {
		setShareContent(title, content, null);
	}

	public static void setShareContent(String title, String content, String url) {
		setShareContent(title, content, url, null, null);
	}

	public static void setShareContent(String title, String content,
			String url, String imageUrl) {
		setShareContent(title, content, url, imageUrl, null);
	}

	public static void setShareContent(String title, String content,
			String url, String imageUrl, String imagePath) {
		shareTitle = title;
		shareContent = content;
		shareContentUrl = url;
		shareImageUrl = imageUrl;
		shareImagePath = imagePath;
	}

	/**
	 * Replaces every registered platform with the given entries, keeping their order, which is
	 * also the menu order.
	 */
	public static void setPlatList(List<PlatBean> platformlist) {
		platList.clear();
		platList.addAll(platformlist);
	}

	public static void addPlat(PlatBean platBean) {
		platList.add(platBean);
	}

	public static void clearPlat() {
		platList.clear();
	}

	/**
	 * Returns the ShareSDK platform only when the key exactly matches a registered PlatBean key
	 * (case-sensitive); otherwise returns null.
	 */
	public static Platform getPlatform(Context context, String key) {
		int size = platList.size();
		for (int i = 0; i < size; i++) {
			PlatBean plat = platList.get(i);
			if (TextUtils.equals(key, plat.key)) {
				return ShareSDK.getPlatform(context, key);
			}
		}
		return null;

	}

	public static boolean containsPlatform(String key) {
		int size = platList.size();
		for (int i = 0; i < size; i++) {
			PlatBean plat = platList.get(i);
			if (TextUtils.equals(key, plat.key)) {
				return true;
			}
		}
		return false;
	}

	public static void removePlat(PlatBean plat) {
		removePlat(plat.key);
	}

	/**
	 * Unlike lookup, removal compares keys ignoring case and removes only the first match; an
	 * empty list is left unchanged.
	 */
	public static void removePlat(String key) {
		if (platList != null && platList.size() > 0) {
			Iterator<PlatBean> it = platList.iterator();
			while (it.hasNext()) {
				PlatBean plat = it.next();
				if (plat.key.equalsIgnoreCase(key)) {
					platList.remove(plat);
					break;
				}
			}
		}
	}
}
