/*
 * Renders one row from the cmp_item_1_1 layout: a title, a summary, an optional cover image box
 * and, for navigation entries, a "new" badge. The constructor runs initViewStyle, which inflates
 * and binds the layout once and sizes the image box from mListConfig.indexPic. After that, setData
 * sends each bound item to setNavData or setListUiData. The two visibility flags and picWidth and
 * picHeight are set while styling and read on every later bind, so styling has to run before any
 * data arrives.
 */
package com.alsavo.ui.component.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.bumptech.glide.load.Transformation;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.image.DDImageLoader;
import com.alsavo.ui.R;
import com.alsavo.ui.container.DDComponentBase;
import com.alsavo.ui.context.DDNavigatorSharePreference;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;
import com.alsavo.ui.widget.DDTextView;

public class CmpItemView1_1 extends DDComponentBase {
    @InjectByName
    private DDTextView tv_title;
    @InjectByName
    private DDTextView tv_summary;
    
    @InjectByName
    private ViewStub iv_new;

    // 是否显示图片
    private boolean indexPicVisiable;
    // 是否有默认占位
    private boolean defaultIsVisiable;
    // 图片的宽高
    private int picWidth;
    /**
     * Both stay 0 when indexPic.isVisiable is false, and that 0 is what initCornerViews and
     * getImageUrl then receive.
     */
    private int picHeight;
    
    public CmpItemView1_1(Context mContext, DDModule module,
            DDListConfig listConfig) {
        super(mContext, module, listConfig);
        initViewStyle();
    }

    @Override
    protected void initViewStyle() {
        // The holder check means inflation and field injection happen at most once per instance;
        // everything after it reruns whenever initViewStyle is called.
        if (holder == null) {
            holder = DDUIApplication.getView(R.layout.cmp_item_1_1);
            Injection.init2(this, holder);
        }
        initView();
        tv_title.init(mListConfig.title);
        tv_summary.init(mListConfig.brief);

        indexPicVisiable = mListConfig.indexPic.isVisiable;
        defaultIsVisiable = mListConfig.indexPic.defaultIsVisiable;

        if (indexPicVisiable) {
            // 首先初始化图片显示
            picWidth = DDScreenUtils.to320(mListConfig.indexPic.width);
            picHeight = DDScreenUtils.to320(mListConfig.indexPic.height);
            indexpic_layout.setVisibility(View.VISIBLE);
            // The cast holds only when indexpic_layout's parent is a LinearLayout; any other
            // parent throws ClassCastException here.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) indexpic_layout
                    .getLayoutParams();
            lp.width = picWidth;
            lp.height = picHeight;
            indexpic_layout.setLayoutParams(lp);
        } else {
            indexpic_layout.setVisibility(View.GONE);
        }

         // The third argument is the view width minus both config margins after to320 scaling.
         initCornerViews(picWidth,
                 picHeight, getWidth() - DDScreenUtils.to320(mListConfig.marginLeft) - DDScreenUtils.to320(mListConfig.marginRight), 0);
    }

    @Override
    protected int[] initMargins() {
        return new int[] {
            0, 0, 0, 0
        };
    }

    @Override
    public void setData(int group, Object bean) {
        super.setData(group, bean);
        if (isNavComponent()) {
            setNavData();
        } else {
            setListUiData();
        }
    }

    /**
     * 普通组件设置数据
     */
    @Override
    public void setListUiData() {
        // 如果是基础的信息，设置标题和描述就可以了
        tv_title.setValue(getTitle(mContentBean));
        tv_summary.setValue("");
        
        DDImage indexPicImage = getCover();
        // A null cover gives an empty URL; otherwise the cover is asked for a URL sized picWidth
        // by picHeight.
        String imageUrl = indexPicImage == null ? "" : indexPicImage
                .getImageUrl(picWidth, picHeight);
        // Example: isVisiable true, defaultIsVisiable false, getCover() null gives imageUrl "", so
        // this branch hides the box and nothing loads. With defaultIsVisiable true the next branch
        // runs instead and loadImage receives "".
        if (indexPicVisiable && !defaultIsVisiable && TextUtils.isEmpty(imageUrl)) {
            // 显示图片但没有默认图片占位，而且列表项也没有图片时，隐藏图片布局
            indexpic_layout.setVisibility(View.GONE);
        } else if (indexPicVisiable) {
            // Set back to VISIBLE because an earlier bind of this same view may have hidden the
            // box in the branch above.
            indexpic_layout.setVisibility(View.VISIBLE);
            // 加载结果都需要cornertransform，即，四角是否是圆角
            Transformation<Bitmap> transform = DDImageLoader.getCornerTransform(
                    mContext,
                    (mListConfig.indexPic != null ? DDScreenUtils
                            .to320(mListConfig.indexPic.leftTopRadius) : 0));
            DDImageLoader.loadImage(mContext, imageUrl, iv_indexpic, transform);
        }
    }

    /**
     * 导航组件设置数据
     */
    @Override
    public void setNavData() {
        tv_title.setValue(getNavTitle());
        // 如果是title和icon，设置描述即可
        tv_summary.setValue(getDescription());
        
        // The stored flag is keyed by the item's URL and defaults to true, so an item with no
        // stored entry can still show the badge.
        boolean is_new = DDNavigatorSharePreference.getSp().getBoolean(getUrl(), true);
        // getIs_new() must equal the exact string "true"; null, any other text or a stored false
        // takes the hide branch. Both branches skip the stub when iv_new is null.
        if ("true".equals(getIs_new()) && is_new) {
            if (iv_new != null) {
                iv_new.setVisibility(View.VISIBLE);
            }
        } else {
            if (iv_new != null) {
                iv_new.setVisibility(View.GONE);
            }
        }
        
        // 加载结果都需要cornertransform，即，四角是否是圆角
        Transformation<Bitmap> transform = DDImageLoader.getCornerTransform(
                mContext,
                (mListConfig.indexPic != null ? DDScreenUtils
                    .to320(mListConfig.indexPic.leftTopRadius) : 0));
        DDImageLoader.loadImage(mContext, getIcon(),getSelected_icon(), iv_indexpic, transform);
    }

}
