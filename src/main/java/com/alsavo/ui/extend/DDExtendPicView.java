/*
 * Builds one horizontal field view for a RelativeLayout parent: a label TextView that can carry a
 * left icon, followed by an ImageView, both styled from a DDExtendFeild config. getExtendFieldView
 * must run first, because it stores the config and location and creates the children that setValue
 * and setText later use. setValue parses the value as JSON into a DDImage and hides the view
 * whenever the value, the parsed bean, the image URL or the label is missing. Otherwise it sets
 * the label and loads the image. Ids and anchors come from static counters in DDExtendViewId that
 * every built view advances, so the order in which views are built decides where each one sits.
 */
package com.alsavo.ui.extend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.alsavo.commons.bean.DDImage;
import com.alsavo.commons.config.DDColor;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDExtendFeild;
import com.alsavo.commons.config.DDExtendViewId;
import com.alsavo.context.DDApplication;
import com.alsavo.image.DDImageLoader;
import com.alsavo.log.MLog;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.utils.DDJsonUtils;
import com.alsavo.utils.DDStringUtils;

public class DDExtendPicView extends LinearLayout {

    private Context mContext;
    private DDExtendFeild mExtendFeildConfig;
    private TextView mTvIconText;
    private ImageView mIvValue;
    private int mLocation;//0：左 1：中 2：右
    /**
     * setValue applies this visibility at each of its early exits; setEmptyGoneOrInvisiable can
     * replace it with INVISIBLE so the view keeps its space.
     */
    private int GONE_INVISIABLE = View.GONE;//value为空时默认为GONE隐藏

    public DDExtendPicView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Each call adds two more children and advances a position counter through getParams, so it is
     * meant to run once per instance before setValue.
     */
    public View getExtendFieldView(DDExtendFeild config, int location) {
        mExtendFeildConfig = config;
        mLocation = location;

        // The TextView is created before setTextViewIcon because the icon is attached to it as a
        // compound drawable.
        mTvIconText = new TextView(mContext);
        // 设置图标
        setTextViewIcon();

        // 为TextView设置参数
        this.addView(mTvIconText, getTextParams());

        // 为ImageView设置参数
        mIvValue = new ImageView(mContext);
        mIvValue.setScaleType(ImageView.ScaleType.CENTER_CROP);//设置图片为中心等比显示，可能超出imageview
        addView(mIvValue, getValueImageParams());


        // 设置背景
        setBackground();
        // padding
        setPadding(
                DDScreenUtils.to320(mExtendFeildConfig.paddingLeft),
                DDScreenUtils.to320(mExtendFeildConfig.paddingTop),
                DDScreenUtils.to320(mExtendFeildConfig.paddingRight),
                DDScreenUtils.to320(mExtendFeildConfig.paddingBottom)
        );

        setLayoutParams(getParams());
        return this;
    }

    /**
     * 为TextView设置参数
     */
    private LinearLayout.LayoutParams getTextParams() {
        LinearLayout.LayoutParams itemTextParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 水平居中垂直居中
        itemTextParams.gravity = Gravity.CENTER;
        return itemTextParams;
    }

    /**
     * 设置文字前面的图片icon
     */
    private void setTextViewIcon() {
        if (!DDStringUtils.isEmpty(mExtendFeildConfig.icon)) {
            //icon
            int imageHeight = DDScreenUtils.to320(
                    Integer.valueOf(mExtendFeildConfig.iconHeight) - 2);//需要比视图高度小点
            int imageWidth = (int) (mExtendFeildConfig.whScale > 0 ? imageHeight
                    * mExtendFeildConfig.whScale
                    : imageHeight);// 如果不是正方形， 设置正确的宽度
            Drawable tDrawable = DDApplication.getDrawable(
                    mExtendFeildConfig.icon, DDConfig.appConfig.appInfo.guid);
            if (tDrawable != null) {
                // setCompoundDrawables sizes the icon only by these bounds, so they must be set
                // first; negative sizes are clamped to zero.
                tDrawable.setBounds(0, 0, imageWidth >= 0 ? imageWidth : 0,
                        imageHeight >= 0 ? imageHeight : 0);
                mTvIconText.setCompoundDrawables(tDrawable, null, null, null);
                int iconTextSpace = DDScreenUtils
                        .to320(Integer.valueOf(mExtendFeildConfig.iconTextSpace) - 2);
                mTvIconText
                        .setCompoundDrawablePadding(iconTextSpace >= 0 ? iconTextSpace : 0);
            }
        }
    }

    /**
     * 为ImageView设置参数
     */
    private LinearLayout.LayoutParams getValueImageParams() {
        // picHWScale is treated as height divided by width, so a height of 60 with a scale of 1.5
        // gives a width of 40.
        int imageHeight = DDScreenUtils.to320(Integer.parseInt(mExtendFeildConfig.valueSize));
        int imageWidth = 0;
        try {
            imageWidth = (int) (imageHeight / mExtendFeildConfig.picHWScale);
        } catch (Exception e) {
        }
        // When the division throws or truncates to 0, the image falls back to a square of the
        // value height.
        if (imageWidth == 0) imageWidth = imageHeight;
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
        imageParams.gravity = Gravity.CENTER;
        return imageParams;
    }

    /**
     * 设置背景
     */
    private void setBackground() {
        try {
            // getBackgroundSelector returns null on its own failures, which leaves this view with
            // no background drawable.
            setBackgroundDrawable(getBackgroundSelector(mExtendFeildConfig.layoutNorBg,
                    mExtendFeildConfig.layoutPreBg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires getExtendFieldView to have run, since setText writes to mTvIconText.
     */
    public void setValue(String value) {
        if (mExtendFeildConfig == null) {//没有数据
            setVisibility(GONE_INVISIABLE);
            return;
        }

        if (isInValid(value)) {//value无效， 隐藏
            setVisibility(GONE_INVISIABLE);
            return;
        }
        // A value that is not a valid JSON image bean hides the view in the same way as an empty
        // value.
        DDImage imgBean = DDJsonUtils.parseBean(value, DDImage.class);
        if (imgBean == null) {
            setVisibility(GONE_INVISIABLE);
            return;
        }
        final String imgUrl = imgBean.getImageUrl(100);
        if (TextUtils.isEmpty(imgUrl)) {//value中未获取到图片url,隐藏
            setVisibility(GONE_INVISIABLE);
            return;
        }


        String fieldTextStr = getFieldTextByConfig(mExtendFeildConfig);
        // The view is set VISIBLE and the image is loaded only when appendValue is non-empty.
        // Otherwise only the label may be set, and a view with an icon but no text keeps its
        // current visibility.
        if (TextUtils.isEmpty(mExtendFeildConfig.appendValue)) {
            if (TextUtils.isEmpty(fieldTextStr)
                    && TextUtils.isEmpty(mExtendFeildConfig.icon)) {//文案和图标都为空则隐藏
                setVisibility(GONE_INVISIABLE);
            } else if (!TextUtils.isEmpty(fieldTextStr)) {
                setText(fieldTextStr);
            }
        } else {
            setVisibility(VISIBLE);
            //文字
            setText(fieldTextStr);
            //图片
            Transformation<Bitmap> transform = DDImageLoader
                    .getCornerTransform(mContext, DDScreenUtils.to320
                            (mExtendFeildConfig.picCornerRadius));//图片圆角
            DDImageLoader.loadImage(mContext, imgUrl, mIvValue, transform);
        }
    }

    /**
     * 设置文字的大小颜色
     */
    private void setText(String textStr) {
        // The same placeholder strings that count as an empty value leave the previous label
        // unchanged.
        if (isInValid(textStr)) return;

        SpannableString msp = new SpannableString(textStr);
        try {
            // The true flag makes textSize a dip value. If parsing fails, the failure is logged
            // and the text is still shown without a size span.
            msp.setSpan(
                    new AbsoluteSizeSpan(Integer.parseInt(mExtendFeildConfig.textSize),
                            true), 0, textStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            MLog.logE("exendfeild setValues-extendText-AbsoluteSizeSpan error");
        }
        try {
            msp.setSpan(
                    new ForegroundColorSpan(
                            mExtendFeildConfig.textColor.getColor()),
                    0, textStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        } catch (Exception e) {
            MLog.logE("exendfeild setValues-extendText-ForegroundColorSpan error");
        }

        mTvIconText.setText(msp);
    }

    /**
     * Also assigns this view's id and increments the shared counter for its side, so calling it
     * again gives the view a new id and position.
     */
    public RelativeLayout.LayoutParams getParams() {
        RelativeLayout.LayoutParams normalLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        normalLp.leftMargin = DDScreenUtils.to320(Integer
                .valueOf(mExtendFeildConfig.marginLeft));
        normalLp.rightMargin = DDScreenUtils.to320(Integer
                .valueOf(mExtendFeildConfig.marginRight));

        // If the anchor view is gone, the rule falls back to aligning with the parent instead.
        normalLp.alignWithParent = true;

        // 字段显示位置，0：左边，1：中间，2：右边
        if (mLocation == 0) {
            this.setId(DDExtendViewId.LEFT_ID);
            // Only the first left view, whose counter is still at 400, pins to the parent's left
            // edge. Each later one sits right of the id one below its own, so a second left view
            // gets id 401 and is placed RIGHT_OF 400.
            if (DDExtendViewId.LEFT_ID == 400) {
                normalLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                normalLp.addRule(RelativeLayout.RIGHT_OF,
                        DDExtendViewId.LEFT_ID - 1);
            }
            DDExtendViewId.LEFT_ID++;
        } else if (mLocation == 2) {
            this.setId(DDExtendViewId.Right_ID);
            // Right views chain leftward: the first pins to the right edge, and id 501 goes
            // LEFT_OF 500.
            if (DDExtendViewId.Right_ID == 500) {
                normalLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                normalLp.addRule(RelativeLayout.LEFT_OF,
                        DDExtendViewId.Right_ID - 1);
            }
            DDExtendViewId.Right_ID++;
        } else if (mLocation == 1) {
            this.setId(DDExtendViewId.CENTER_ID);
            // The centre chain also starts at the left edge and grows rightward from id 600.
            if (DDExtendViewId.CENTER_ID == 600) {
                normalLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            } else {
                normalLp.addRule(RelativeLayout.RIGHT_OF, DDExtendViewId.CENTER_ID - 1);
            }
            DDExtendViewId.CENTER_ID++;
        }
        // Applied for every location, so a location other than 0, 1 or 2 still gets centred
        // vertically, but with no id and no horizontal rule.
        normalLp.addRule(RelativeLayout.CENTER_VERTICAL);
        return normalLp;
    }

    /**
     * 设置value为空或者无效时此view的隐藏方式
     *
     * @param visibility GONE或INVISIBLE
     */
    public void setEmptyGoneOrInvisiable(int visibility) {
        // The argument is stored unchecked, and setValue passes it to setVisibility as is.
        GONE_INVISIABLE = visibility;
    }

    public int getEmptyGoneOrInvisiable() {
        return GONE_INVISIABLE;
    }

    /**
     * Besides null and empty strings, the literal texts "null", "[]" and "{}" count as having no
     * value.
     */
    private static boolean isInValid(String s) {
        return (TextUtils.isEmpty(s)
                || s.length() <= 0 || TextUtils.equals("null", s)
                || TextUtils.equals("[]", s) || TextUtils.equals("{}", s));
    }

    /**
     * 获取此字段需要显示的文字<br>
     * 此字段前面文案+没有固定label时的内容文字
     */
    private static String getFieldTextByConfig(DDExtendFeild fieldConfig) {
        // text "Price" with an empty indexContent gives "Price " with a trailing space; text "A"
        // with indexContent "B" gives "AB"; an empty text with "x" gives "x"; if both are empty
        // the result is "".
        return new StringBuilder()
                .append(TextUtils.isEmpty(fieldConfig.text) ? "" : fieldConfig.text)
                .append((!TextUtils.isEmpty(fieldConfig.text))
                        && TextUtils.isEmpty
                        (fieldConfig.indexContent) ? " "
                        : TextUtils.isEmpty(fieldConfig.indexContent) ? ""
                        : fieldConfig.indexContent).toString();
    }

    /**
     * 获得状态选择器.
     *
     * @param norBg 普通状态时的背景色
     * @param preBg 按下的背景色
     * @return StateListDrawable
     */
    public StateListDrawable getBackgroundSelector(DDColor norBg,
                                                   DDColor preBg) {
        // StateListDrawable uses the first state that matches, so pressed and selected, which
        // share dpress, come before the empty catch-all normal state.
        StateListDrawable drawable;
        try {
            drawable = new StateListDrawable();
            Drawable dnormal = norBg.getDrawable(mContext,
                    mExtendFeildConfig.strokeColor,
                    mExtendFeildConfig.strokeWidth,
                    mExtendFeildConfig.cornerRadius);
            Drawable dpress = preBg.getDrawable(mContext,
                    mExtendFeildConfig.strokeColor,
                    mExtendFeildConfig.strokeWidth,
                    mExtendFeildConfig.cornerRadius);
            // ADD PRESS STATE
            drawable.addState(new int[]{android.R.attr.state_pressed}, dpress);
            // ADD Selected select STATE
            drawable.addState(new int[]{android.R.attr.state_selected}, dpress);
            // ADD NORMAL STATE
            drawable.addState(new int[]{}, dnormal);
        } catch (Exception e) {
            // Any exception while building the drawables, such as a null colour, makes the method
            // return null rather than a partly filled selector.
            drawable = null;
        }
        return drawable;
    }
}
