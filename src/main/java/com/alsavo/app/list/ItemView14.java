/*
 * Renders a list item with a title and a cover picture, and plays a video inline when the picture
 * is tapped. The constructor calls initViewStyle, which inflates one of three layouts picked by
 * the list style and binds the annotated fields. It then sizes the picture area from the list
 * width and installs the click handler. setData fills the title and cover for each content bean,
 * and shows the play icon only when the bean has an "ori_url" or "m3u8" value. On a tap, videoView
 * is moved into this item's placeholder. An ori_url is first resolved into decrypted segment
 * addresses, and every failure falls back to playing ori_url itself; an m3u8 value is played at
 * once.
 */
package com.alsavo.app.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.Transformation;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.bean.DDXiutanBean;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.image.DDImageLoader;
import com.alsavo.ui.container.DDComponentBase;
import com.alsavo.ui.container.DDSubContainerList;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.DDXiuTanUtils;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;
import com.alsavo.ui.utils.RSAUtils;
import com.alsavo.ui.widget.DDTextView;
import com.example.ddlistui_14.R;
import com.sina.sinavideo.sdk.VDVideoView;
import com.sina.sinavideo.sdk.data.VDVideoInfo;
import com.sina.sinavideo.sdk.data.VDVideoListInfo;

import java.util.ArrayList;

public class ItemView14 extends DDComponentBase {
	private final static String TAG = "ItemView14";
	@InjectByName
	private LinearLayout outer_root;
	@InjectByName
	private DDTextView tv_title;
	@InjectByName
	private ImageView ic_play;
	@InjectByName
	private FrameLayout placeholder_videoview;

	private int picWidth;
	private int picHeight;

	/**
	 * Indexed by mListConfig.getStyle(); a style outside 0..2 falls back to item_14_1.
	 */
	private int[] layoutIds = { R.layout.item_14_1, R.layout.item_14_2, R.layout.item_14_3 };
	protected DDComponentCfg cmpCfg;

	public ItemView14(Context context, DDModule module, DDListConfig listConfig) {
		super(context, module, listConfig);
		initViewStyle();
	}

	@Override
	protected void initViewStyle() {
		// The layout is inflated and injected only while holder is still null, so a later call to
		// initViewStyle reuses the existing views.
		if (holder == null) {
			int layoutID = layoutIds[0];
			// use the configured style's layout when it is in range
			if (mListConfig.getStyle() >= 0 && mListConfig.getStyle() < layoutIds.length) {
				layoutID = layoutIds[mListConfig.getStyle()];
			}
			holder = DDUIApplication.getView(layoutID);
			// Must run before tv_title, ic_play and placeholder_videoview are touched below,
			// because this class assigns them only through injection.
			Injection.init2(this, holder);
		}
		initView();

		tv_title.init(mListConfig.title);

		LinearLayout.LayoutParams picParams = (LinearLayout.LayoutParams) this.indexpic_layout.getLayoutParams();
		// picture width = view width minus outer margins and item paddings
		int itemMargin = DDScreenUtils.to320(mListConfig.marginLeft) + DDScreenUtils.to320(mListConfig.marginRight) + DDScreenUtils.to320(mListConfig.itemPaddingLeft)
				+ DDScreenUtils.to320(mListConfig.itemPaddingRight);
		// With a width of 320 and to320 results of 10, 10, 5 and 5 for the margins and paddings,
		// picWidth is 320 - 30 = 290.
		picWidth = getWidth() - itemMargin;
		// The cast truncates, so a picWidth of 290 with a whScale of 0.56 gives 162.4, which
		// becomes a picHeight of 162.
		picHeight = (int) (picWidth * mListConfig.indexPic.whScale);
		picParams.height = picHeight;
		picParams.gravity = Gravity.CENTER;
		this.indexpic_layout.setLayoutParams(picParams);

		ViewGroup.LayoutParams indexPicParams = this.iv_indexpic.getLayoutParams();
		indexPicParams.height = picHeight;
		this.iv_indexpic.setLayoutParams(indexPicParams);

		this.indexpic_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If either view is missing, the tap does nothing at all, not even the normal item
				// click.
				if (placeholder_videoview != null && videoView != null) {
					String ori_url = mContentBean.getValue("ori_url");
					String m3u8 = mContentBean.getValue("m3u8");
					// The literal text "null" counts as absent, as in isVideoUrlNull. When both
					// fields are set, ori_url wins over m3u8.
					if (!TextUtils.isEmpty(ori_url) && !"null".equals(ori_url)) {// original page url, needs parsing first
						// An Android view can have only one parent, so videoView is detached
						// before being added here. removeAllViews clears every child of the old
						// parent, not just videoView.
						if (videoView.getParent() != null) {
							((ViewGroup) videoView.getParent()).removeAllViews();
						}
						placeholder_videoview.addView(videoView);

						pareseVideoUrl(getTitle(), ori_url);
					} else if (!TextUtils.isEmpty(m3u8) && !"null".equals(m3u8)) {// direct m3u8 stream
						if (videoView.getParent() != null) {
							((ViewGroup) videoView.getParent()).removeAllViews();
						}
						placeholder_videoview.addView(videoView);
						playVideo(getTitle(), m3u8);
					} else {// no video, behave like a normal item click
						// Without a usable address, the tap is forwarded to item_root so the item
						// behaves like an ordinary entry.
						item_root.performClick();
					}
				}
			}
		});

		// Unlike picWidth, the third argument subtracts only the outer margins and not the item
		// paddings.
		initCornerViews(picWidth, picHeight, getWidth() - DDScreenUtils.to320(mListConfig.marginLeft) - DDScreenUtils.to320(mListConfig.marginRight), 0);
	}

	@Override
	public void setData(int position, Object content) {
		super.setData(position, content);

		// This uses the same test as the click handler, so the play icon shows exactly when a tap
		// would start playback.
		if (isVideoUrlNull()) {
			ic_play.setVisibility(View.GONE);
		} else {
			ic_play.setVisibility(View.VISIBLE);
		}

		tv_title.setValue(getTitle());
		DDImage image = getCover();
		// When there is no indexPic config, the radius is 0.
		int radius = mListConfig.indexPic != null ? DDScreenUtils.to320(mListConfig.indexPic.leftTopRadius) : 0;
		Transformation<Bitmap> transform = DDImageLoader.getCornerTransform(mContext, radius);
		// If there is no cover, an empty address is passed; otherwise the image address is
		// requested at the computed picture size.
		DDImageLoader.loadImage(mContext, image == null ? "" : image.getImageUrl(picWidth, picHeight), iv_indexpic, transform);
	}

	private boolean isVideoUrlNull() {
		String ori_url = mContentBean.getValue("ori_url");
		String m3u8 = mContentBean.getValue("m3u8");
		// For example, an ori_url of "null" with an empty m3u8 returns true. Either field holding
		// a real value returns false.
		return (TextUtils.isEmpty(ori_url) || "null".equals(ori_url)) && (TextUtils.isEmpty(m3u8) || "null".equals(m3u8));
	}

	// resolves the real stream urls of a page url, falls back to playing the url directly
	private void pareseVideoUrl(final String title, final String url) {

		// Every callback path ends in playback: failure, connection failure, null data and an
		// empty download list all play the original url directly.
		DDXiuTanUtils.parseViodeUrl(mContext, url, new DDXiuTanUtils.XiuTan() {
			@Override
			public void onSuccess(DDXiutanBean data) {
				if (data == null) {
					playVideo(title, url);
					return;
				}
				ArrayList<ArrayList<String>> urls = data.download;
				if (urls.size() <= 0) {
					playVideo(title, url);
				} else {// each segment is made of encrypted parts that are decrypted and joined
					VDVideoListInfo infoList = new VDVideoListInfo();
					// Each outer entry becomes one segment titled with its index appended. For the
					// title "News", the segments are "News0", "News1" and so on.
					for (int i = 0, l = urls.size(); i < l; i++) {
						ArrayList<String> encryptedParts = urls.get(i);
						StringBuilder sb = new StringBuilder();
						
						for (int j = 0, k = encryptedParts.size(); j < k; j++) {
							try {
								// The decrypted parts are concatenated in their list order to form
								// one segment address.
								sb.append(RSAUtils.jieMiByPublicKey(encryptedParts.get(j)));
							} catch (Exception e) {
								// a part that fails leaves no whole address: play the url directly
								e.printStackTrace();
								// A single failed part abandons the whole segment list, and the
								// unresolved url is played as one entry instead.
								playVideo(title, url);
								return;
							}
						}
						
						VDVideoInfo info = new VDVideoInfo();
						info.mTitle = title + i;
						info.mPlayUrl = sb.toString();
						infoList.addVideoInfo(info);
					}
					
					// vv1 is looked up inside videoView, its fullscreen1 control is made visible,
					// and the list is opened before play(0) starts the first segment.
					VDVideoView vv = (VDVideoView) videoView.findViewById(R.id.vv1);
					vv.findViewById(R.id.fullscreen1).setVisibility(View.VISIBLE);
					vv.open(mContext, infoList);
					vv.play(0);
					// The list container is told which position is now playing; playVideo sets
					// this the same way.
					DDSubContainerList.curPlaypostion = position;
				}
			}

			@Override
			public void onFail() {
				playVideo(title, url);
			}

			@Override
			public void onConnectFail() {
				playVideo(title, url);
			}
		});

	}

	/**
	 * Wraps one address in a single-entry list and starts it the same way the multi-segment path
	 * does.
	 */
	private void playVideo(String title, String url) {
		VDVideoListInfo infoList = new VDVideoListInfo();
		VDVideoInfo info = new VDVideoInfo();
		info.mTitle = title;
		info.mPlayUrl = url;
		infoList.addVideoInfo(info);

		VDVideoView vv = (VDVideoView) videoView.findViewById(R.id.vv1);
		vv.findViewById(R.id.fullscreen1).setVisibility(View.VISIBLE);
		vv.open(mContext, infoList);
		vv.play(0);
		DDSubContainerList.curPlaypostion = position;
	}

}
