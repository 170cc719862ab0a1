/*
 * Builds and fills configurable extend rows of field views. getExtendLineContainerLayout creates a
 * vertical container and adds one RelativeLayout row per non-empty line config. Each row gets a
 * horizontal container for each non-empty left, center and right field list, whose children come
 * from getExtendFieldView. That method picks a view class by numeric field type, configures it,
 * calls create() and appends it to the caller's views list. setValue then routes content to each
 * field view according to its onFather layout code, showing or hiding the field and its row. The
 * other helpers derive layout params, gravity, backgrounds and click handling from a field config.
 */
package com.alsavo.ui.extend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDExtendFeild;
import com.alsavo.commons.config.DDExtendLine;
import com.alsavo.context.DDApplication;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.DDUri;
import com.alsavo.utils.DDStringUtils;
import com.alsavo.utils.DDUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class DDExtendUtils {
    /**
     * Layout codes that setValue compares with DDIFieldView.getOnFather to choose the display
     * rules.
     */
    public static final String ORI_EXTEND_LAYOUT = "1";//原始的扩展布局
    public static final String INDEXPIC_EXTEND_LAYOUT = "2";//带图片的布局
    public static final String LIST_EXTEND_LAYOUT = "3";//最新的列表扩展布局
    public static final String TITLE_EXTEND_LAYOUT = "4";//悬浮布局
    public static final int LINELAYOUT_CONTAINER_VIEW_PARAMS = 0;
    public static final int RELATIVELAYOUT_CONTAINER_VIEW_PARAMS = 1;
    public static final int FRAMELAYOUT_CONTAINER_VIEW_PARAMS = 3;
    public static final String MATCH_PARENT_SHOW_TYPE = "1";//填充整个父View的宽度
    public static final String WRAP_CONTENT_SHOW_TYPE = "2";//根据内容,自适应宽度

    /**
     * Field type strings that count as clickable. getBackgroundSelector builds a separate pressed
     * background only for these types.
     */
    private static final String[] CAN_CLICK_TYPE = {
            "9",
            "10",
            "11",
            "12"
    };

    /**
     * Returns true only when the type string exactly equals one of CAN_CLICK_TYPE. A null or empty
     * type gives false. fieldConfig itself must be non-null.
     */
    public static boolean isCanClick(DDExtendFeild fieldConfig) {
        if (!TextUtils.isEmpty(fieldConfig.type)) {
            return Arrays.asList(CAN_CLICK_TYPE).contains(fieldConfig.type);
        }
        return false;
    }

    public static String getFieldTextByConfig(DDExtendFeild fieldConfig) {
        String finalText = TextUtils.isEmpty(fieldConfig.text) ? "" : fieldConfig.text;
        // After the text comes one space when indexContent is empty, or indexContent when
        // indexContent, appendValue and text are all non-empty. For example, "Price" with
        // indexContent ":" and a non-empty appendValue gives "Price:", while "Price" with no
        // indexContent gives "Price ". Empty text always yields "", because both branches require
        // text.
        finalText = finalText + ((!TextUtils.isEmpty(fieldConfig.text) && TextUtils.isEmpty(fieldConfig.indexContent)) ? " " : (!TextUtils.isEmpty(fieldConfig.indexContent) && !TextUtils.isEmpty(fieldConfig.appendValue) && !TextUtils.isEmpty(fieldConfig.text) ? fieldConfig.indexContent : ""));
        return finalText;
    }


    /**
     * Does nothing unless the config and view are non-null, the icon name is non-empty and the
     * computed height is positive. When the text direction is vertical (CENTER_HORIZONTAL) the
     * icon goes above the text; otherwise it goes to the left.
     */
    public static void appendExtendFieldIcon(TextView targetView, DDExtendFeild fieldConfig) {
        if (fieldConfig != null
                && !DDStringUtils.isEmpty(fieldConfig.icon)
                && targetView != null) {
            int iconHeight = 0;
            try {
                // The configured height has 2 subtracted before it is passed to
                // DDScreenUtils.to320. A non-numeric value leaves 0, and the icon is skipped.
                iconHeight = DDScreenUtils.to320(Integer.valueOf(fieldConfig.iconHeight) - 2);
            } catch (NumberFormatException e) {
            }
            if (iconHeight > 0) {
                // The width is the height times whScale, truncated, or equal to the height when
                // whScale is not positive. For example, height 20 with whScale 1.5 gives 30.
                int iconWith = (int) (fieldConfig.whScale > 0 ? iconHeight * fieldConfig.whScale : iconHeight);
                if (iconWith > 0) {
                    Drawable drawable = DDApplication.getDrawable(fieldConfig.icon, DDConfig.appConfig.appInfo.guid);
                    if (drawable != null) {
                        // setCompoundDrawables uses the drawable's own bounds, so the bounds must
                        // be set first or the icon would not get the computed size.
                        drawable.setBounds(0, 0, iconWith, iconHeight);
                        if (getFieldTextDirection(fieldConfig) == Gravity.CENTER_HORIZONTAL) {
                            targetView.setCompoundDrawables(null, drawable, null, null);
                        } else {
                            targetView.setCompoundDrawables(drawable, null, null, null);
                        }
                        int iconTextSpace = 0;
                        try {
                            // The same minus-2 rule applies. An unparsable value leaves 0 padding,
                            // and a negative result falls back to 2.
                            iconTextSpace = DDScreenUtils.to320(Integer.valueOf(fieldConfig.iconTextSpace) - 2);
                        } catch (NumberFormatException e) {
                        }
                        if (iconTextSpace < 0) {
                            iconTextSpace = 2;
                        }
                        targetView.setCompoundDrawablePadding(iconTextSpace);
                        // The view is made visible because an icon by itself counts as content.
                        targetView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 获取扩展行的布局的容器view
     *
     * @param context
     */
    public static DDExtendLineFieldContainerLayout getExtendLineContainerLayout(Context context, ArrayList<DDExtendLine> lineConfigs, int loc, int fatherWidth, String onFather, int visiable, ArrayList<DDIFieldView> views, ViewGroup.LayoutParams params) {
        // loc is applied to the caller's params as a gravity or a RelativeLayout rule; see
        // getLinearLayoutContainerView.
        DDExtendLineFieldContainerLayout containerLayout = getLinearLayoutContainerView(context, LinearLayout.VERTICAL, loc, params);
        for (DDExtendLine lineConfig : lineConfigs) {
            if (!lineConfig.isEmpty()) {//不为空
                //左中右3个容器做成一个RelativeLayout
                RelativeLayout lineView = getExtendLineLayoutView(context, lineConfig);
                // Each row starts with the caller's visibility. Field views receive this row as
                // lineView, so they can make it visible later.
                lineView.setVisibility(visiable);
                if (lineConfig.left != null && lineConfig.left.size() > 0) {
                    // Each side becomes its own horizontal container aligned by a RelativeLayout
                    // rule. Views are appended to the views list in left, center, right order.
                    DDExtendLineFieldContainerLayout leftExtendFieldsContainerLayout = getExtendFieldsContainerLayout(context, lineConfig, lineConfig.left, RelativeLayout.ALIGN_PARENT_LEFT, fatherWidth, onFather, visiable, views, lineView);
                    lineView.addView(leftExtendFieldsContainerLayout);
                }
                if (lineConfig.center != null && lineConfig.center.size() > 0) {
                    DDExtendLineFieldContainerLayout centerExtendFieldsContainerLayout = getExtendFieldsContainerLayout(context, lineConfig, lineConfig.center, RelativeLayout.CENTER_IN_PARENT, fatherWidth, onFather, visiable, views, lineView);
                    lineView.addView(centerExtendFieldsContainerLayout);
                }
                if (lineConfig.right != null && lineConfig.right.size() > 0) {
                    DDExtendLineFieldContainerLayout rightExtendFieldsContainerLayout = getExtendFieldsContainerLayout(context, lineConfig, lineConfig.right, RelativeLayout.ALIGN_PARENT_RIGHT, fatherWidth, onFather, visiable, views, lineView);
                    lineView.addView(rightExtendFieldsContainerLayout);
                }
                containerLayout.addView(lineView);
            }
        }
        return containerLayout;
    }

    /**
     * 扩展布局的每行的容器,也是RelativeLayout,该view可以水平居左(LEFT),居中(CENTER_IN_PARENT),居右(RIGHT)
     *
     * @param context
     * @param lineConfig
     */
    public static RelativeLayout getExtendLineLayoutView(Context context, DDExtendLine lineConfig) {
        RelativeLayout lineView = new RelativeLayout(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Row margins and vertical padding come from the line config through to320. Horizontal
        // padding is always zero.
        lineParams.setMargins(DDScreenUtils.to320(lineConfig.marginLeft), DDScreenUtils.to320(lineConfig.marginTop), DDScreenUtils.to320(lineConfig.marginRight), DDScreenUtils.to320(lineConfig.marginBottom));
        lineView.setPadding(0, DDScreenUtils.to320(lineConfig.paddingTop), 0, DDScreenUtils.to320(lineConfig.paddingBottom));
        lineView.setLayoutParams(lineParams);
        return lineView;
    }

    /**
     * 返回一个LinearLayout容器
     */
    public static DDExtendLineFieldContainerLayout getLinearLayoutContainerView(Context context, int orientation, int loc, ViewGroup.LayoutParams params) {
        // For Frame or Linear params, loc is used as a gravity. For RelativeLayout params it is
        // added as a rule verb, so callers must pass the matching kind of constant. The passed
        // params object is modified in place. Params of any other type are set unchanged, and null
        // params leave the view without layout params.
        DDExtendLineFieldContainerLayout view = new DDExtendLineFieldContainerLayout(context, orientation);
        if (null != params) {
            if (params instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) params;
                frameLayoutParams.gravity = loc;
            } else if (params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) params;
                layoutParams.gravity = loc;
            } else if (params instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) params;
                relativeLayoutParams.addRule(loc);
            }
            view.setLayoutParams(params);
        }
        return view;
    }

    /**
     * 获取扩展行上面的扩展字段的容器
     * 可以居左,居中,居右
     *
     * @param context
     */
    public static DDExtendLineFieldContainerLayout getExtendFieldsContainerLayout(Context context, DDExtendLine lineConfig, ArrayList<DDExtendFeild> eFields, int location, int fatherWidth, String onFather, int visiable, ArrayList<DDIFieldView> views, View lineView) {
        // New WRAP_CONTENT RelativeLayout params are used so that location becomes an alignment
        // rule such as ALIGN_PARENT_LEFT.
        DDExtendLineFieldContainerLayout extendFieldsContainerLayout = getLinearLayoutContainerView(context, LinearLayout.HORIZONTAL, location, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        for (DDExtendFeild eField : eFields) {
            View extendFieldView = getExtendFieldView(context, lineConfig, eField, fatherWidth, onFather, visiable, views, lineView);
            extendFieldsContainerLayout.addView(extendFieldView);
        }
        return extendFieldsContainerLayout;
    }

    /**
     * 通过Field配置获取对应的字段View
     *
     * @param lineConfig
     * @param fieldConfig
     * @param fatherWidth //父布局View的宽度
     */
    public static View getExtendFieldView(Context context, DDExtendLine lineConfig, DDExtendFeild fieldConfig, int fatherWidth,
                                          String onFather, int visiable, ArrayList<DDIFieldView> views, View lineView) {
        // The type defaults to 1 (common field) when the string is not numeric. Unknown numbers
        // also fall to the common field view.
        int type = 1;
        try {
            type = Integer.parseInt(fieldConfig.type);
        } catch (NumberFormatException e) {
        }
        DDIFieldView v;
        switch (type) {
            case 13://图片字段
                v = new DDExtendFieldPic(context, fieldConfig);
                break;
            case 4://地址
                v = new DDExtendFieldAddress(context, fieldConfig);
                break;
            case 2://价格字段
                v = new DDExtendFieldPrice(context, fieldConfig);
                break;
            case 8://时间倒计时字段
                v = new DDExtendFieldCountDownTimer(context, fieldConfig);
                break;
            case 1://自定义字段
            default:
                v = new DDExtendFieldCommon(context, fieldConfig);
                break;
        }
        // lineNum must be a numeric string, because this parse has no guard and a non-numeric
        // value throws NumberFormatException.
        v.setLineNum(Integer.parseInt(lineConfig.lineNum));
        v.setFatherWidth(fatherWidth);
        v.setEmptyVisibility(visiable);
        v.setLineView(lineView);
        v.setOnFather(onFather);
        // Every setter runs before create(), so the view is fully configured when create is
        // called.
        v.create();
        views.add(v);
        // Each implementation chosen above is cast to View, so every one of them must extend View.
        return (View) v;
    }

    /**
     * 获取LinearLayout的LayoutParams
     *
     * @param fieldConfig
     * @param fatherWidth
     */
    public static LinearLayout.LayoutParams getExtendFieldLayoutParams(DDExtendFeild fieldConfig, int fatherWidth) {
        // A null config returns null params.
        LinearLayout.LayoutParams extendFieldParams = null;
        if (fieldConfig == null) {
            return extendFieldParams;
        }
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The width is a fraction of the parent width. For example, 300 times 0.5 gives 150. When
        // the scale is exactly 1.0, strokeWidth is subtracted, so 300 with stroke 2 gives 298.
        if (fatherWidth > 0 && fieldConfig.fatherWScale > 0) {
            width = (int) (fatherWidth * fieldConfig.fatherWScale);
            if (fieldConfig.fatherWScale == 1.0f) {//填充整个父View的宽度
                width = (fieldConfig.strokeWidth > 0) ? width - fieldConfig.strokeWidth : width;
            }
        }
        // Height follows the aspect ratio only when width is a positive pixel value, since
        // WRAP_CONTENT is negative. For example, 150 / 1.5 gives 100.
        if (width > 0 && fieldConfig.fieldWHScale > 0) {
            height = (int) (width / fieldConfig.fieldWHScale);
        }
        extendFieldParams = new LinearLayout.LayoutParams(width, height);
        int marginLeft = 0;
        int marginRight = 0;
        // Margins are parsed without the minus-2 adjustment used for icons. Unparsable strings
        // give 0.
        try {
            marginLeft = DDScreenUtils.to320(Integer.parseInt(fieldConfig.marginLeft));
        } catch (NumberFormatException e) {
        }
        try {
            marginRight = DDScreenUtils.to320(Integer.parseInt(fieldConfig.marginRight));
        } catch (NumberFormatException e) {
        }
        // Only horizontal margins are set. Vertical spacing comes from the row padding.
        extendFieldParams.setMargins(marginLeft, 0, marginRight, 0);
        extendFieldParams.gravity = Gravity.CENTER;
        return extendFieldParams;
    }

    /**
     * A textAlignment of "2" centers the text and "3" aligns it right. Anything else, including
     * "1", empty or unknown values, aligns it left, always centered vertically.
     */
    public static int getExtendFieldGravity(DDExtendFeild config) {
        int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        if (!TextUtils.isEmpty(config.textAlignment) && !TextUtils.equals("1", config.textAlignment)) {
            if (TextUtils.equals("2", config.textAlignment)) {
                gravity = Gravity.CENTER;
            } else if (TextUtils.equals("3", config.textAlignment)) {
                gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
            }
        }
        return gravity;
    }

    /**
     * Returns null for a null context or config. Any exception while building, such as a
     * NullPointerException from a missing layoutNorBg, also returns null.
     */
    public static StateListDrawable getBackgroundSelector(Context context, DDExtendFeild config) {
        StateListDrawable drawable = null;
        if (context == null || config == null) {
            return drawable;
        }
        try {
            drawable = new StateListDrawable();
            Drawable dnormal = config.layoutNorBg.getDrawable(context, config.strokeColor, config.strokeWidth, config.cornerRadius);
            // Non-clickable fields reuse the normal drawable, so pressing them does not change
            // their look.
            Drawable dpress = dnormal;
            if (isCanClick(config)) {
                dpress = config.layoutPreBg.getDrawable(context, config.strokeColor, config.strokeWidth, config.cornerRadius);
            }
            drawable.addState(new int[]{android.R.attr.state_pressed}, dpress);
            drawable.addState(new int[]{android.R.attr.state_selected}, dpress);
            // StateListDrawable picks the first matching entry, so the empty state set must come
            // last as the fallback.
            drawable.addState(new int[]{}, dnormal);
        } catch (Exception e) {
            drawable = null;
        }
        return drawable;
    }

    /**
     * "2" means vertical stacking and returns CENTER_HORIZONTAL, which places the icon above the
     * text. Any other value returns NO_GRAVITY.
     */
    public static int getFieldTextDirection(DDExtendFeild config) {
        int direction = Gravity.NO_GRAVITY;//横向
        if (!TextUtils.isEmpty(config.textDirection) && TextUtils.equals(config.textDirection, "2")) {
            direction = Gravity.CENTER_HORIZONTAL;//纵向
        }
        return direction;
    }

    /**
     * 判断是否需要在tile布局中显示字段
     *
     * @param key
     * @param showFieldKeys
     */
    public static boolean isFieldShowFromApi(String key, String showFieldKeys) {
        boolean show = false;
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(showFieldKeys)) {
            return show;
        }
        // Matching is exact with no trimming, so "a, b" does not match key "b" because the second
        // token is " b". An empty key or an empty list gives false.
        String[] showKeys = showFieldKeys.split(",");
        if (showKeys != null && showKeys.length > 0) {
            for (String showKey : showKeys) {
                if (TextUtils.equals(key, showKey)) {
                    return (show = true);
                }
            }
        }
        return show;
    }

    /**
     * 设置字段内容的onclick事件
     *
     * @param context
     * @param view
     * @param fieldConfig
     */
    public static void setViewOnClick(final Context context, View view, final DDExtendFeild fieldConfig, final Map<String, String> contentValueMap) {
        // A listener is set only when the uri is valid and is not the "none" uri; otherwise any
        // existing listener is left in place. The map reference is captured, so changes made
        // before a click are seen by DDUri.open.
        if (fieldConfig != null) {
            if (!DDUtil.isInValid(fieldConfig.uri) && !DDUri.isAlsavoNone(fieldConfig.uri)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DDUri.open(context, fieldConfig.uri, contentValueMap);
                    }
                });
            }
        }
    }


    /**
     * 悬浮布局中的显示
     *
     * @param fieldConfig
     * @param showFieldKeys
     * @param extendText
     * @param extendValue
     * @param view
     */
    private static void setFloatValue(DDExtendFeild fieldConfig, String showFieldKeys, String extendText, String extendValue, DDIFieldView view) {
        // Shows the field only when its key is listed in showFieldKeys, and then applies the tile
        // rules.
        if (isFieldShowFromApi(fieldConfig.key, showFieldKeys)) {
            setTileValue(fieldConfig, showFieldKeys, extendText, extendValue, view);
        } else {
            view.setExtendFieldViewGone();
        }
    }

    /**
     * 列表布局中的显示
     *
     * @param fieldConfig
     * @param showFieldKeys
     * @param extendText
     * @param extendValue
     * @param view
     */
    private static void setTileValue(DDExtendFeild fieldConfig, String showFieldKeys, String extendText, String extendValue, DDIFieldView view) {
        // Without appendValue, custom text is shown alone, and an icon-only field stays visible.
        // With appendValue, the field is hidden when the value is invalid. Hiding affects only the
        // field, never the row, which keeps its initial visibility.
        if (DDUtil.isInValid(fieldConfig.appendValue)) {//appendValue无效,表示只显示自定义文字内容
            if (!DDUtil.isInValid(extendText)) {//自定义文字内容存在
                view.setOnlyFieldText(extendText);
                view.setExtendFieldViewVisiable();
                view.setExtendLineViewVisiable();
            } else if (!DDUtil.isInValid(fieldConfig.icon)) {//有图标
                view.setExtendFieldViewVisiable();
                view.setExtendLineViewVisiable();
            } else {//自定义文字内容为空,则view全部不显示
                view.setExtendFieldViewGone();
            }
        } else {//appendValue有效,表示显示指定内容
            if (DDUtil.isInValid(extendValue)) {
                view.setExtendFieldViewGone();
            } else {
                view.setExtendFieldViewVisiable();
                view.setExtendLineViewVisiable();
                view.setFieldContent(extendText, extendValue);
            }
        }
    }

    public static void setValue(DDExtendFeild fieldConfig, String showFieldKeys, String extendText, String extendValue, DDIFieldView view) {
        // Layout "1" always applies the tile rules. Layouts "2" and "3" first filter by
        // showFieldKeys. Layout "4" and any other code leave the view unchanged.
        if (TextUtils.equals(view.getOnFather(), ORI_EXTEND_LAYOUT)) {
            //原始布局显示
            setTileValue(fieldConfig, showFieldKeys, extendText, extendValue, view);
        } else if (TextUtils.equals(view.getOnFather(), INDEXPIC_EXTEND_LAYOUT)) {
            //带图片的布局
            setFloatValue(fieldConfig, showFieldKeys, extendText, extendValue, view);
        } else if (TextUtils.equals(view.getOnFather(), TITLE_EXTEND_LAYOUT)) {
            //悬浮布局不做处理
        } else if (TextUtils.equals(view.getOnFather(), LIST_EXTEND_LAYOUT)) {
            //最新的列表扩展布局显示
            setFloatValue(fieldConfig, showFieldKeys, extendText, extendValue, view);
        }
    }

    public static void setLineSpace(TextView view, DDExtendFeild config) {
        if (config != null) {
            // lineSpace is added as extra spacing with a 1.0 multiplier. A null config leaves the
            // view unchanged.
            view.setLineSpacing(config.lineSpace, 1.0f);
        }

    }
}
