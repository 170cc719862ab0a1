package com.alsavo.ui.container;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.control.DDComponentController;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.bean.DDContentBean;
import com.alsavo.ui.context.DDNavigatorSharePreference;
import com.alsavo.ui.extend.DDExtendUtils;
import com.alsavo.ui.extend.DDIFieldView;
import com.alsavo.ui.listview.IScaleItemEvent;
import com.alsavo.ui.listview.ViewHolder;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.DDUri;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.widget.DDImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An item view of a list container: its layout (holder), its list config and the content it shows.
 * Subclasses inflate their layout and bind it with Injection.init2 (which also binds the common
 * views declared here), then call initView.
 */
public abstract class DDComponentBase extends ViewHolder implements IScaleItemEvent {

    protected Context mContext;
    protected DDListConfig mListConfig;
    protected DDContentBean mContentBean;
    protected int position;

    @InjectByName
    protected View item_root;
    @InjectByName
    protected FrameLayout indexpic_layout;
    @InjectByName
    protected DDImageView iv_indexpic;

    protected View videoView;

    private DDComponentBean mComponentBean;
    // the field views of the list config's extension lines, null when it has none
    private ArrayList<DDIFieldView> mFieldViews;

    public DDComponentBase(Context context, DDModule module, DDListConfig listConfig) {
        this.mContext = context;
        this.mListConfig = listConfig;
    }

    protected abstract void initViewStyle();

    /**
     * Applies the config's margins (around the item), item paddings and item background.
     */
    protected void initView() {
        // This must run first. It may wrap holder in a vertical layout, and the margins below then
        // pad that wrapper, extension lines included.
        initExtendLines();
        int[] margins = initMargins();
        // Margins are the holder's padding, so item_root's background does not cover them.
        holder.setPadding(margins[0], margins[1], margins[2], margins[3]);
        // Config sizes are in 320-wide units; to320 scales them to the screen.
        item_root.setPadding(DDScreenUtils.to320(mListConfig.itemPaddingLeft), DDScreenUtils.to320(mListConfig.itemPaddingTop),
                DDScreenUtils.to320(mListConfig.itemPaddingRight), DDScreenUtils.to320(mListConfig.itemPaddingBottom));
        item_root.setBackgroundDrawable(mListConfig.getBackgroundColor(mContext));
    }

    /**
     * Puts the list config's extension lines below the item's content, once: the inflated item
     * and the lines go into a vertical layout, which becomes the holder.
     */
    private void initExtendLines() {
        // It runs at most once per holder: a non-null mFieldViews means the wrap is done. Without
        // lines the holder stays as inflated.
        if (mFieldViews != null || mListConfig.lineConfigs == null || mListConfig.lineConfigs.isEmpty()) {
            return;
        }
        mFieldViews = new ArrayList<DDIFieldView>();
        LinearLayout item = new LinearLayout(mContext);
        item.setOrientation(LinearLayout.VERTICAL);
        item.addView(holder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // mFieldViews is handed in to collect the lines' field views, which setData then fills.
        item.addView(DDExtendUtils.getExtendLineContainerLayout(mContext, mListConfig.lineConfigs, Gravity.LEFT, getWidth(),
                DDExtendUtils.ORI_EXTEND_LAYOUT, View.GONE, mFieldViews,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        // From here on holder is the wrapper, so whoever adds the item to a list must read holder
        // after initView.
        holder = item;
    }

    /**
     * Left, top, right and bottom margins of the item.
     */
    protected int[] initMargins() {
        return new int[] {
                DDScreenUtils.to320(mListConfig.marginLeft), DDScreenUtils.to320(mListConfig.marginTop),
                DDScreenUtils.to320(mListConfig.marginRight), DDScreenUtils.to320(mListConfig.marginBottom)
        };
    }

    /**
     * Masks the picture's corners as the config's indexPic says; the sizes are the picture's and
     * the item's (a 0 height follows the content).
     */
    protected void initCornerViews(int picWidth, int picHeight, int itemWidth, int itemHeight) {
        // Nothing is masked without a picture view or an indexPic config.
        if (iv_indexpic != null && mListConfig.indexPic != null) {
            iv_indexpic.setMaskBg(mListConfig.indexPic);
        }
    }

    /**
     * Keeps the item's content and fills the extension fields with its values; a tap on the item
     * opens what the content links to (a nav item also stores its link as seen, which hides its
     * new badge).
     */
    @Override
    public void setData(int position, Object data) {
        this.position = position;
        mComponentBean = (DDComponentBean) data;
        mContentBean = mComponentBean.getItem();
        // Each field view gets the whole value map, or null when there is no content, and must
        // handle both.
        if (mFieldViews != null) {
            Map<String, String> values = mContentBean == null ? null : mContentBean.getValueMap();
            for (DDIFieldView fieldView : mFieldViews) {
                fieldView.setValue(values);
            }
        }
        // The URL is read at tap time, so after a rebind the tap opens the newly bound content.
        item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getUrl();
                if (isNavComponent() && !TextUtils.isEmpty(url)) {
                    // Storing false under the URL marks the nav entry as seen; setNavData lets the
                    // subclass redraw it. An empty URL is not stored.
                    DDNavigatorSharePreference.getSp().putBoolean(url, false);
                    setNavData();
                }
                // url may be null or empty here; it is passed on unchanged.
                DDUri.open(mContext, url, null);
            }
        });
    }

    /**
     * In a scale list: the picture grows from its configured size at scale 0 by the height the row
     * gains at scale 1 (the config's item max height less its min height), keeping its ratio.
     */
    @Override
    public void onItemScale(float scale) {
        // This only acts on a visible, configured picture whose layout is bound.
        if (indexpic_layout == null || mListConfig.indexPic == null || !mListConfig.indexPic.isVisiable) {
            return;
        }
        int picHeight = DDScreenUtils.to320(mListConfig.indexPic.height);
        ViewGroup.LayoutParams lp = indexpic_layout.getLayoutParams();
        // Example in screen pixels: picture 100×60, item heights 80 to 120, scale 0.5. The height
        // is 60 + 20 = 80, and the width is 100 × 80 / 60 = 133.
        lp.height = picHeight + (int) (scale * (DDScreenUtils.to320(mListConfig.itemMaxHeight) - DDScreenUtils.to320(mListConfig.itemMinHeight)));
        // Multiplying before dividing keeps the ratio to within a pixel in integer math.
        lp.width = DDScreenUtils.to320(mListConfig.indexPic.width) * lp.height / picHeight;
        indexpic_layout.setLayoutParams(lp);
    }

    @Override
    public void setVideoView(View videoView) {
        this.videoView = videoView;
    }

    public void setListUiData() {
    }

    public void setNavData() {
    }

    public boolean isNavComponent() {
        // component_ui goes through String.valueOf, so any type compares by its text, and null
        // becomes "null".
        return mComponentBean != null && mComponentBean.config != null
                && DDComponentController.UI_NAV.equals(String.valueOf(mComponentBean.config.component_ui));
    }

    /**
     * The item's width: the screen's; the item's margins lie inside it.
     */
    public int getWidth() {
        // Extension lines are laid out at this width.
        return DDScreenUtils.WIDTH;
    }

    public String getTitle() {
        return getTitle(mContentBean);
    }

    public String getTitle(DDContentBean contentBean) {
        // No content gives "", never null.
        return contentBean == null ? "" : contentBean.getTitle();
    }

    public DDImage getCover() {
        return mContentBean == null ? null : mContentBean.getCover();
    }

    public List<DDImage> getImages() {
        return mContentBean == null ? null : mContentBean.getImages();
    }

    public String getNavTitle() {
        return getTitle();
    }

    public String getDescription() {
        return getValue("description");
    }

    public String getUrl() {
        return getValue("url");
    }

    public String getIs_new() {
        return getValue("is_new");
    }

    public String getIcon() {
        return getValue("icon");
    }

    public String getSelected_icon() {
        return getValue("selected_icon");
    }

    private String getValue(String key) {
        // Every value getter gives null when there is no content.
        return mContentBean == null ? null : mContentBean.getValue(key);
    }
}
