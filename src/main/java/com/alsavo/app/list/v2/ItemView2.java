/*
 * Renders a list item with a title and a cover picture, picking one of six layouts by the list
 * style. initViewStyle inflates and binds the layout once, then sizes the picture area to the list
 * width less its margins and paddings, using the configured width-to-height scale. setData then
 * fills in the title and loads the cover at that size with a corner-rounding transform.
 */
package com.alsavo.app.list.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.load.Transformation;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.image.DDImageLoader;
import com.alsavo.ui.R;
import com.alsavo.ui.container.DDComponentBase;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;
import com.alsavo.ui.widget.DDTextView;

public class ItemView2 extends DDComponentBase {
    @InjectByName
    private DDTextView tv_title;
    @InjectByName
    private ImageView ic_play;

    private int picWidth;
    private int picHeight;
    /**
     * Indexed by mListConfig.getStyle(); any style outside 0..5 uses item_2_1.
     */
    private int[] layoutIds = {R.layout.item_2_1, R.layout.item_2_2, R.layout.item_2_3, R.layout.item_2_4,
            R.layout.item_2_5, R.layout.item_2_6};

    public ItemView2(Context context, DDModule module, DDListConfig listConfig) {
        super(context, module, listConfig);
        initViewStyle();
    }

    @Override
    protected void initViewStyle() {
        // 加载布局
        if (holder == null) {
            // 布局的id
            int layoutID = layoutIds[0];
            // 如果不越界，从数组里获取id
            if (mListConfig.getStyle() >= 0 && mListConfig.getStyle() < layoutIds.length) {
                layoutID = layoutIds[mListConfig.getStyle()];
            }
            holder = DDUIApplication.getView(layoutID);
            // Binds the annotated fields from the inflated holder. tv_title is used right after,
            // so this must come first.
            Injection.init2(this, holder);
        }
        // 再初始化父类
        initView();

        tv_title.init(mListConfig.title);

        // 计算图片宽
        LinearLayout.LayoutParams picParams = (LinearLayout.LayoutParams) this.indexpic_layout.getLayoutParams();
        // 图片宽=列表控件宽-(左右2个外边距+2个item内边距)
        int itemMargin = DDScreenUtils.to320(mListConfig.marginLeft)
                + DDScreenUtils.to320(mListConfig.marginRight) + DDScreenUtils.to320(mListConfig.itemPaddingLeft)
                + DDScreenUtils.to320(mListConfig.itemPaddingRight);
        // For example, a width of 320 with to320 margins and paddings of 8, 8, 4 and 4 leaves a
        // picWidth of 296.
        picWidth = getWidth() - itemMargin;
        // The product is truncated to an int, so 296 × 0.75 = 222 exactly, but 296 × 0.6 = 177.6
        // becomes 177.
        picHeight = (int) (picWidth * mListConfig.indexPic.whScale);
        picParams.height = picHeight;
        picParams.gravity = Gravity.CENTER;
        this.indexpic_layout.setLayoutParams(picParams);

        ViewGroup.LayoutParams indexPicParams = this.iv_indexpic.getLayoutParams();
        indexPicParams.height = picHeight;
        this.iv_indexpic.setLayoutParams(indexPicParams);
        // The corner views get the picture size plus a width reduced only by the outer margins,
        // which is wider than picWidth by the two item paddings.
        initCornerViews(picWidth, picHeight,
                getWidth() - DDScreenUtils.to320(mListConfig.marginLeft)
                        - DDScreenUtils.to320(mListConfig.marginRight), 0);
    }

    @Override
    public void setData(int position, Object content) {
        super.setData(position, content);
        tv_title.setValue(getTitle());

        DDImage image = getCover();
        // The radius stays 0 when there is no indexPic config.
        int radius = 0;
        if (mListConfig.indexPic != null) {
            radius = DDScreenUtils.to320(mListConfig.indexPic.leftTopRadius);
        }
        Transformation<Bitmap> transform = DDImageLoader.getCornerTransform(mContext, radius);
        // When the bean has no cover, an empty address is passed to the loader.
        DDImageLoader.loadImage(mContext, image == null ? "" : image.getImageUrl(picWidth, picHeight), iv_indexpic,
                transform);

    }
}
