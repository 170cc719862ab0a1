/*
 * Shows a row of filter column titles and, for the chosen column, a panel that lets the user pick
 * one option from a list or enter a price range. The choice is written into the shared
 * DDFilterBean objects, either as currentIndex or as minPrices/maxPrices. getConditionList turns
 * those beans into DDConditionBean values, which go to the DDFilterHelper through changeFilter.
 * Call initFilterMenuView first and then setFilterHelper, which builds the views. The tag field
 * picks the mode. In TAG_IN_CONTAIN a title click is forwarded to the helper's listener. In
 * TAG_FLOAT_CONTAIN a PopWindwonSelectPanel opens, holding a second instance in
 * TAG_FLOAT_POP_WINDOW mode that expands its panel inline under a mask and shares the same helper
 * and bean list.
 */
package com.alsavo.ui.filter.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsavo.commons.bean.DDConditionBean;
import com.alsavo.commons.bean.DDFilterBean;
import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.commons.config.DDColor;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDDivider;
import com.alsavo.ui.R;
import com.alsavo.ui.filter.DDFilterHelper;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-column state lives in titleViewList and singleViewList, which are filled together, so one
 * index refers to the same column in both.
 */
public class DDFilterMenuView extends FrameLayout {

	/**
	 * Called by hidePanel, but only when tag is TAG_FLOAT_POP_WINDOW; the popup uses it to dismiss
	 * itself.
	 */
	interface OnPanelHideListener {
		void onPanelHided();
	}

	interface OnItemSelectListener {
		void onItemSelect(DDOptionsBean option);
	}

	/**
	 * This value is used as raw pixels, not dp: the column divider is titleHeight minus 22 px
	 * tall.
	 */
	private final int LINE_PANDDING = 11;// 分割线距离顶部的距离
	private final int MULTI_BORDER_WIDTH = DDScreenUtils.dpToPx(1);
	private final int LIST_PANEL_MAX_HEIGHT = DDScreenUtils.dpToPx(300);
	/**
	 * SELECT_ED_SINGLE marks the column whose panel is open; UNSELECT_SINGLE marks the others, and
	 * hidePanel restores it on every column.
	 */
	private final String SELECT_ED_SINGLE = "▲";
	private final String UNSELECT_SINGLE = "▼";
	// viewRoot
	View viewRoot;
	/**
	 * Panel background built from the filterPanel settings, applied to the list, grid and price
	 * views.
	 */
	private Drawable bg;
	/**
	 * Title bar background, built from the title stroke colour, width and corner radius.
	 */
	private Drawable bgDrawable; // 背景图片
	// title
	@InjectByName
	LinearLayout v_title;// 标题部分
	@InjectByName
	View v_top_line;// 标题上方的分割线，除内嵌外，都有该线
	@InjectByName
	FrameLayout v_content;// 中间弹出部分
	@InjectByName
	View v_mask; // 整个蒙版
	@InjectByName
	View v_expand_layout; // 展开部分
	@InjectByName
	LinearLayout v_filter_root; // 筛选控件根布局
	private List<TextView> titleViewList; // 标题标签获取
	private Context mContext;
	private List<TextView> singleViewList; // 每列对应的单选标签
	private DDDivider divider; // 分割线
	private DDFilterHelper helper; // 过滤器助手
	private DDFilterBean currSelectTitle;// 当前处于弹出的标题列
	private int titleHeight;// 标题列高度
	private int textNorColor;// 标题文字字体颜色，正常
	private int textCurColor;// 标题文字字体颜色，选中
	private int marginLeft; // 标题列左边距
	private int marginRight; // 标题列右边距
	private int marginTop; // 标题列上边距
	private int marginBottom; // 标题列下边距
	private DDColor strokeColor;// 品牌列边线颜色
	private int strokeWidth;// 标题列下边线宽度
	private int cornerRadius;// 标题列圆角
	private int textSize;// 标题文字大小,单位为sp
	// 全局配置参数
	private DDComponentCfg cmpCfg; // 组件配置文件
	private int itemHeight; // 每项高度
	private DDColor panelStrokeColor; // 弹出框边线颜色
	private int panelStrokeWidth; // 弹出框边线宽度
	private int panelCornerRadius; // 弹出框圆角大小
	private int panelTextSize; // 弹出框中文字大小
	private int panelTextCurColor; // 选中项颜色
	private int panelTextNorColor; // 未选中项颜色
	private int inputBoxBg; // 价格区间过滤器输入框背景颜色
	private int inputCornerRadius; // 价格区间过滤器输入框边角圆角
	private int buttonBg; // 价格区间过滤器按钮背景颜色
	private int buttonTextColor; // 价格区间过滤器按钮文字颜色
	private int btnCornerRadius; // 价格区间过滤器按钮圆角大小
	private int textHintColor; // 价格区间过滤器价格提示文字颜色
	private OnPanelHideListener panelHideListener;
	/**
	 * Created on the first popup open in TAG_FLOAT_CONTAIN mode and reused after that.
	 */
	private PopWindwonSelectPanel popSelectWindow;// 弹出的PopupWindow
	/**
	 * May be replaced by the helper's list in setFilterHelper; beans are changed in place
	 * (currentIndex, minPrices, maxPrices), so every view holding the list sees the change.
	 */
	private ArrayList<DDFilterBean> filterBeen;
	/**
	 * TAG_IN_CONTAIN forwards title clicks to the helper, TAG_FLOAT_CONTAIN opens a popup, and
	 * TAG_FLOAT_POP_WINDOW expands the panel inline.
	 */
	public static final int TAG_IN_CONTAIN = 0;
	public static final int TAG_FLOAT_CONTAIN = 1;
	public static final int TAG_FLOAT_POP_WINDOW = 2;
	public int tag = TAG_IN_CONTAIN;

	/**
	 * Only stores the context; nothing is inflated until setFilterHelper calls init.
	 */
	public DDFilterMenuView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Must run before setFilterHelper, because init reads filterBeen and the config values derived
	 * here.
	 */
	public void initFilterMenuView(DDComponentCfg cmpCfg,
			ArrayList<DDFilterBean> filterBeen, int tag) {
		this.filterBeen = filterBeen;
		this.cmpCfg = cmpCfg;
		this.tag = tag;
		initConfig();
	}

	/**
	 * 初始化当前页的配置文件信息
	 */
	private void initConfig() {
		// 计算标题高度
		titleHeight = DDScreenUtils.to320(cmpCfg.height);
		// 标题文字字体颜色，正常
		textNorColor = cmpCfg.textNorColor.getColor();
		// 标题文字字体颜色，选中
		textCurColor = cmpCfg.textCurColor.getColor();
		// Sizes from the config go through to320 before use; text sizes stay in sp and are applied
		// with COMPLEX_UNIT_SP.
		marginLeft = DDScreenUtils.to320(cmpCfg.marginLeft);
		marginRight = DDScreenUtils.to320(cmpCfg.marginRight);
		marginTop = DDScreenUtils.to320(cmpCfg.marginTop);
		marginBottom = DDScreenUtils.to320(cmpCfg.marginBottom);
		strokeWidth = DDScreenUtils.to320(cmpCfg.strokeWidth);
		// 品牌列边线颜色
		strokeColor = cmpCfg.strokeColor;
		// 品牌列圆角
		cornerRadius = DDScreenUtils.to320(cmpCfg.cornerRadius);
		textSize = cmpCfg.textSize;
		bgDrawable = cmpCfg.bg.getDrawable(mContext, strokeColor, strokeWidth,
				cornerRadius);
		// Values for the drop-down panel come from cmpCfg.filterPanel rather than from the title
		// settings above.
		itemHeight = DDScreenUtils.to320(cmpCfg.filterPanel.itemHeight);
		divider = cmpCfg.filterPanel.divider;
		panelStrokeColor = cmpCfg.filterPanel.strokeColor;
		panelTextCurColor = cmpCfg.filterPanel.textCurColor.getColor();
		panelTextNorColor = cmpCfg.filterPanel.textNorColor.getColor();
		panelStrokeWidth = DDScreenUtils.to320(cmpCfg.filterPanel.strokeWidth);
		panelCornerRadius = DDScreenUtils
				.to320(cmpCfg.filterPanel.cornerRadius);
		panelTextSize = cmpCfg.filterPanel.textSize;
		bg = cmpCfg.filterPanel.bg.getDrawable(mContext, panelStrokeColor,
				panelStrokeWidth, panelCornerRadius);
		inputBoxBg = cmpCfg.filterPanel.inputBoxBg.getColor(); // 价格区间过滤器输入框背景颜色
		inputCornerRadius = DDScreenUtils
				.to320(cmpCfg.filterPanel.inputCornerRadius);// 价格区间过滤器输入框边角圆角
		buttonBg = cmpCfg.filterPanel.buttonBg.getColor(); // 价格区间过滤器按钮背景颜色
		buttonTextColor = cmpCfg.filterPanel.buttonTextColor.getColor(); // 价格区间过滤器按钮文字颜色
		btnCornerRadius = DDScreenUtils
				.to320(cmpCfg.filterPanel.btnCornerRadius);// 价格区间过滤器按钮圆角大小
		textHintColor = cmpCfg.filterPanel.textHintColor.getColor();// 价格区间过滤器价格提示文字颜色
	}

	/**
	 * 初始化当前view的业务逻辑
	 */
	private void init() {
		// Clearing first means a repeat call through setFilterHelper replaces the old layout
		// instead of stacking a second one.
		removeAllViews();
		viewRoot = LayoutInflater.from(mContext).inflate(
				R.layout.cmp_item_filter_2_1, null);
		// Binds the @InjectByName fields from the inflated layout; initTitle and the mask listener
		// below depend on them being set.
		Injection.init2(this, viewRoot);
		initTitle();
		// Must follow initTitle, because reSetTitle searches titleViewList, which initTitle
		// creates.
		initSelectedOpt();
		// 初始化视图细节
		v_mask.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the mask closes the panel and reports conditions without asking for a
				// refresh.
				hidePanel(false);
			}
		});
		addView(viewRoot);
		setFocusable(true);
	}

	/**
	 * 设置filter帮助类
	 * 
	 * @param helper
	 *            DDFilterHelper实例（工具类）
	 */
	public void setFilterHelper(DDFilterHelper helper) {
		// Only the first helper is stored in the field; the rest of this method works on the
		// argument passed in.
		if (this.helper == null) {
			this.helper = helper;
		}
		// An empty helper list is seeded from this view. Otherwise this view adopts the helper's
		// list, so all menus sharing a helper edit the same beans. The helper's conditions are
		// then read from that list, not from the beans this view dropped.
		if (helper.getCurrFilterBeen() == null
				|| helper.getCurrFilterBeen().size() == 0) {
			helper.updateFilterBeen(filterBeen);
		} else {
			filterBeen = helper.getCurrFilterBeen();
		}
		// Hands the current conditions to the helper before any view exists, so it starts from the
		// beans' present indexes and prices.
		helper.setCurrentConditions(getConditionList());
		if (filterBeen != null) {
			init();
		}
	}

	/**
	 * 打开一个过滤器弹出项
	 * 
	 * @param filterBean
	 *            筛选控件配置信息里的筛选项之一
	 */
	public void openPanel(DDFilterBean filterBean) {
		// The outer bar is hidden while the popup shows; PopWindwonSelectPanel.dismiss makes it
		// visible again.
		viewRoot.setVisibility(View.INVISIBLE);
		if (popSelectWindow == null) {
			popSelectWindow = new PopWindwonSelectPanel(mContext, viewRoot);
		}
		popSelectWindow.show(viewRoot, filterBean);
	}

	/**
	 * 同步标题状态
	 */
	public void syncTitleState() {
		// Re-reads the helper's list, then sets each non-price title to its selected option's
		// name; price columns keep their configured title. Every currentIndex must lie inside its
		// options list.
		filterBeen = helper.getCurrFilterBeen();
		for (DDFilterBean bean : filterBeen) {
			if (!bean.type.equals("price")) {
				reSetTitle(bean, bean.options.get(bean.currentIndex).name);
			}
		}
	}

	/**
	 * 弹出层选择之后重新设置title
	 * 
	 * @param title
	 */
	public void reSetTitle(DDFilterBean filter, String title) {
		// Titles are matched through the bean stored as their tag in initTitle; a bean with no
		// title view changes nothing.
		for (TextView tv_title : titleViewList) {
			if (tv_title.getTag().equals(filter)) {
				tv_title.setText("");
				tv_title.setText(title);
			}
		}
	}

	public void setOnPanelHideListener(OnPanelHideListener panelHideListener) {
		this.panelHideListener = panelHideListener;
	}

	/**
	 * 初始化标题
	 * 
	 */
	private void initTitle() {
		// filterBeen must not be empty. Width example: WIDTH 720, 3 columns, strokeWidth 2 and
		// margins of 10 each give 720-4-20=696, so each column is 232; any remainder from the
		// division is dropped.
		currSelectTitle = filterBeen.get(0);
		int count = filterBeen.size(); // 筛选控件有几个筛选项
		int width = DDScreenUtils.WIDTH - strokeWidth * (count - 1)
				- marginLeft - marginRight;
		titleViewList = new ArrayList<TextView>();
		singleViewList = new ArrayList<TextView>();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width
				/ count, titleHeight);
		// 设置分割线
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				strokeWidth, titleHeight - 2 * LINE_PANDDING);
		lineParams.gravity = Gravity.CENTER_VERTICAL;
		// The line above the titles is shown only in the popup instance.
		if (tag == TAG_FLOAT_POP_WINDOW) {
			v_top_line.setVisibility(View.VISIBLE);
		}
		// Outer margins are applied outside TAG_IN_CONTAIN mode; the popup instance takes only the
		// left and right margins.
		if (tag != TAG_IN_CONTAIN) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			lp.rightMargin = marginRight;
			lp.leftMargin = marginLeft;
			if (tag != TAG_FLOAT_POP_WINDOW) {
				lp.topMargin = marginTop;
				lp.bottomMargin = marginBottom;
			}
			v_filter_root.setLayoutParams(lp);
		}
		for (int i = 0; i < count; i++) {
			final DDFilterBean filterBean = filterBeen.get(i);
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.cmp_item_filter_2_1_title, null);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText(filterBean.title);
			tv_title.setSingleLine(true);
			tv_title.setEllipsize(TruncateAt.END);
			tv_title.setTextColor(textNorColor);
			tv_title.setGravity(Gravity.CENTER);
			tv_title.setTag(filterBean);
			tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			TextView tv_single = (TextView) view.findViewById(R.id.tv_single);
			tv_single.setTextColor(textNorColor);
			tv_single.setText(UNSELECT_SINGLE);
			tv_single.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			v_title.addView(view, params);
			titleViewList.add(tv_title); // 获取标题部分实例
			singleViewList.add(tv_single);
			final int pos = i;
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 让当前view消失，弹出的View层亮出来
					if (tag == TAG_IN_CONTAIN) {
						if (helper.getOnCmpFilterClickListener() != null) {
							helper.getOnCmpFilterClickListener()
									.onCmpFilterClicked(
											(View) DDFilterMenuView.this
													.getParent(), filterBean);
						}
					} else if (tag == TAG_FLOAT_POP_WINDOW) {
						// A second tap on the column that is already open closes it; a tap on
						// another column switches the panel to that column.
						if (v_expand_layout.getVisibility() == View.VISIBLE
								&& currSelectTitle.equals(filterBean)) {
							hidePanel(false);
						} else {
							v_expand_layout.setVisibility(View.VISIBLE);
							v_mask.setVisibility(View.VISIBLE);
							reSetTitleState(pos);
							handleView(filterBean);
							currSelectTitle = filterBean;
						}
					} else {
						viewRoot.setVisibility(View.INVISIBLE);
						if (popSelectWindow == null) {
							popSelectWindow = new PopWindwonSelectPanel(
									mContext, viewRoot);
						}
						popSelectWindow.show(v, filterBean);
					}
				}
			});
			// Dividers go between columns, so 3 columns get 2 divider views.
			if (i != count - 1) {
				View viewLine = new View(mContext);
				viewLine.setBackgroundColor(strokeColor.getColor());
				v_title.addView(viewLine, lineParams);
			}
		}
		v_title.setBackgroundDrawable(bgDrawable);
	}

	/**
	 * Same update as syncTitleState, but it reads this view's own list instead of fetching the
	 * helper's.
	 */
	private void initSelectedOpt() {
		for (DDFilterBean bean : filterBeen) {
			if (!bean.type.equals("price")) {
				reSetTitle(bean, bean.options.get(bean.currentIndex).name);
			}
		}
	}

	/**
	 * 重置标题选中状态
	 * 
	 * @param position
	 */
	private void reSetTitleState(int position) {
		// position comes from indexOf in handleView; -1 leaves every column in the normal colour.
		if (titleViewList.size() != 0) {
			for (int i = 0; i < titleViewList.size(); i++) {
				TextView tv = titleViewList.get(i);
				TextView tv_single = singleViewList.get(i);
				if (i == position) {
					tv.setTextColor(textCurColor);
					tv_single.setText(SELECT_ED_SINGLE);
					tv_single.setTextColor(textCurColor);
				} else {
					tv.setTextColor(textNorColor);
					tv_single.setText(UNSELECT_SINGLE);
					tv_single.setTextColor(textNorColor);
				}
			}
		}
	}

	/**
	 * 选择过后的操作和动画
	 */
	private void itemSelect() {
		// Publishes the changed beans, has the helper refresh titles in the menus it tracks, then
		// closes the panel and asks for a refresh.
		helper.updateFilterBeen(filterBeen);
		helper.syncTitleState();
		hidePanel(true);
	}

	/**
	 * 关闭当前列的弹出层
	 * 
	 * @param isRefresh
	 *            列表内容是否需要刷新
	 */
	private void hidePanel(boolean isRefresh) {
		// Conditions are reported on every close; isRefresh is true only when a new value was
		// chosen.
		v_mask.setVisibility(View.INVISIBLE);
		v_expand_layout.setVisibility(View.INVISIBLE);
		helper.changeFilter(getConditionList(), isRefresh);
		if (titleViewList.size() != 0) {
			for (int i = 0; i < titleViewList.size(); i++) {
				TextView tv = titleViewList.get(i);
				TextView tv_single = singleViewList.get(i);
				tv.setTextColor(textNorColor);
				tv_single.setText(UNSELECT_SINGLE);
				tv_single.setTextColor(textNorColor);
			}
		}
		// In the popup instance this listener is the PopWindwonSelectPanel, which then restores
		// the outer bar and dismisses.
		if (tag == TAG_FLOAT_POP_WINDOW && panelHideListener != null) {
			panelHideListener.onPanelHided();
		}
	}

	/**
	 * listView适配器
	 * 
	 */
	class ListAdapter extends BaseAdapter {
		private List<DDOptionsBean> options;
		private DDFilterBean filter;

		public ListAdapter(DDFilterBean filter) {
			this.options = filter.options;
			this.filter = filter;
		}

		@Override
		public int getCount() {
			return options.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the option bean.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final DDOptionsBean option = options.get(position);
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.cmp_item_filter_2_1_listitem, null);
				TextView tv_item = (TextView) convertView
						.findViewById(R.id.tv_item);
				View v_root = convertView.findViewById(R.id.v_root);
				TextView tv_choose = (TextView) convertView
						.findViewById(R.id.tv_choose);
				// Each row is fixed to itemHeight, the same height setListLayout uses to size the
				// list.
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, itemHeight);
				viewHolder = new ViewHolder();
				viewHolder.tv_item = tv_item;
				viewHolder.v_root = v_root;
				viewHolder.tv_choose = tv_choose;
				convertView.setLayoutParams(params);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			int selectedPos = this.filter.currentIndex;
			TextView textView = viewHolder.tv_item;
			TextView tvChoose = viewHolder.tv_choose;
			if (position == selectedPos) {
				tvChoose.setVisibility(View.VISIBLE);
				textView.setTextColor(panelTextCurColor);
				tvChoose.setTextColor(panelTextCurColor);
			} else {
				textView.setTextColor(panelTextNorColor);
				tvChoose.setVisibility(View.INVISIBLE);
			}
			textView.setText(option.name);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, panelTextSize);
			tvChoose.setTextSize(TypedValue.COMPLEX_UNIT_SP, panelTextSize);
			// The listener is set again on each bind because recycled rows move to new positions.
			viewHolder.v_root.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Picking the option that is already selected only closes the panel; a
					// different one updates the bean and goes through itemSelect, which asks for a
					// refresh.
					if (position == ListAdapter.this.filter.currentIndex) {
						hidePanel(false);
					} else {
						ListAdapter.this.filter.currentIndex = position;
						notifyDataSetInvalidated();
						itemSelect();
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			public TextView tv_item;
			public TextView tv_choose;
			public View v_root;
		}
	}

	/**
	 * 多选框适配器
	 * 
	 */
	class MultiAdapter extends BaseAdapter {
		List<DDOptionsBean> options;
		DDFilterBean filter;

		public MultiAdapter(DDFilterBean filter) {
			this.filter = filter;
			this.options = filter.options;
		}

		@Override
		public int getCount() {
			return options.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final DDOptionsBean option = options.get(position);
			MyHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.cmp_item_filter_2_1_multiitem, null);
				TextView tv_item = (TextView) convertView
						.findViewById(R.id.tv_items);
				viewHolder = new MyHolder();
				viewHolder.tv_item = tv_item;
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MyHolder) convertView.getTag();
			}
			TextView tv_item = viewHolder.tv_item;
			int index = this.filter.currentIndex;
			// The tv_items layout must give the cell a GradientDrawable background, or this cast
			// fails.
			GradientDrawable drawable = (GradientDrawable) tv_item
					.getBackground();
			if (position == index) {
				drawable.setStroke(MULTI_BORDER_WIDTH, textCurColor);
				tv_item.setTextColor(textCurColor);
			} else {
				drawable.setStroke(MULTI_BORDER_WIDTH, strokeColor.getColor());
				tv_item.setTextColor(textNorColor);
			}
			tv_item.setText(option.name);
			tv_item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (position == MultiAdapter.this.filter.currentIndex) {
						hidePanel(false);
					} else {
						MultiAdapter.this.filter.currentIndex = position;
						notifyDataSetInvalidated();
						itemSelect();
					}
				}
			});
			return convertView;
		}

		class MyHolder {
			public TextView tv_item;
		}
	}

	/**
	 * 填充多选框
	 * 
	 * @param filterBean
	 *            筛选项配置数据
	 */
	private void setMultiSelectLayout(DDFilterBean filterBean) {
		final int columsNum = 4; // 列数
		int count = filterBean.options.size(); // 要显示的筛选项目个数
		int rows;
		int itemHeight = DDScreenUtils.dpToPx(25); // 每项高度
		int h_gap = DDScreenUtils.dpToPx(10); // 横向空隙
		int v_gap = DDScreenUtils.dpToPx(15); // 纵向空隙
		int leftMargin = DDScreenUtils.dpToPx(15);// 左边距
		int rightMargin = DDScreenUtils.dpToPx(15);// 右边距
		int topMargin = DDScreenUtils.dpToPx(20);// 顶边距
		// Rounds rows up: 9 options in 4 columns give 3 rows. The height is rows*25dp plus 20dp
		// top margin plus (rows-1)*15dp gaps. Zero options gives 20dp - 15dp, about 5dp.
		if (count % columsNum == 0) {
			rows = count / columsNum;
		} else {
			rows = count / columsNum + 1;
		}
		int editPanelHeight = rows * itemHeight + topMargin + (rows - 1) * v_gap; // 布局高度
		v_content.removeAllViews();
		// The 20dp top margin here is the same topMargin added into editPanelHeight above.
		LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, editPanelHeight);
		params.leftMargin = leftMargin;
		params.rightMargin = rightMargin;
		params.topMargin = topMargin;
		GridView gridView = new GridView(mContext);
		gridView.setNumColumns(columsNum);
		gridView.setHorizontalSpacing(h_gap);
		gridView.setVerticalSpacing(v_gap);
		gridView.setAdapter(new MultiAdapter(filterBean));
		v_content.addView(gridView, params);
		v_content.setBackgroundDrawable(bg);
	}

	/**
	 * 填充编辑区域
	 */
	private void setEditPriceLayout(final DDFilterBean filterBean) {
		// The price panel has a fixed height of 65dp.
		int editPanelHeight = DDScreenUtils.dpToPx(65);
		v_content.removeAllViews();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, editPanelHeight);
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.cmp_item_filter_2_1_editlayout, null);
		Button btn_OK = (Button) view.findViewById(R.id.btn_ok);
		final EditText et_min_prices = (EditText) view
				.findViewById(R.id.et_min_prices);
		final EditText et_max_prices = (EditText) view
				.findViewById(R.id.et_max_prices);
		View priceDivider = view.findViewById(R.id.price_divider);
		// 设置成自定义效果
		GradientDrawable gradienDrawable = (GradientDrawable) btn_OK
				.getBackground();
		gradienDrawable.setColor(buttonBg);
		gradienDrawable.setCornerRadius(btnCornerRadius);
		btn_OK.setTextColor(buttonTextColor);
		btn_OK.setTextSize(TypedValue.COMPLEX_UNIT_SP, panelTextSize);
		// 输入框
		GradientDrawable gradienMinPrice = (GradientDrawable) et_min_prices
				.getBackground();
		gradienMinPrice.setColor(inputBoxBg);
		gradienMinPrice.setCornerRadius(inputCornerRadius);
		gradienMinPrice.setStroke(panelStrokeWidth, panelStrokeColor.getColor());

		GradientDrawable gradienMaxPrice = (GradientDrawable) et_max_prices
				.getBackground();
		gradienMaxPrice.setColor(inputBoxBg);
		gradienMaxPrice.setCornerRadius(inputCornerRadius);
		gradienMaxPrice.setStroke(panelStrokeWidth, panelStrokeColor.getColor());
		priceDivider.setBackgroundColor(panelStrokeColor.getColor());
		view.setTag(filterBean);
		view.setBackgroundDrawable(bg);
		v_content.addView(view, params);
		et_min_prices.setTextSize(TypedValue.COMPLEX_UNIT_SP, panelTextSize);
		et_max_prices.setTextSize(TypedValue.COMPLEX_UNIT_SP, panelTextSize);
		et_min_prices.setHintTextColor(textHintColor);
		et_max_prices.setHintTextColor(textHintColor);
		et_min_prices.setTextColor(textNorColor);
		et_max_prices.setTextColor(textNorColor);
		// 设置过值的显示
		if (filterBean.minPrices != 0 || filterBean.maxPrices != 0) {
			et_min_prices.setText(filterBean.minPrices + "");
			et_max_prices.setText(filterBean.maxPrices + "");
		}
		btn_OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String minPrices = et_min_prices.getText().toString().trim();
				String maxPrices = et_max_prices.getText().toString().trim();
				// With both fields filled, a reversed range is swapped before saving: 500 and 100
				// are stored as min 100 and max 500. Values equal to the stored ones only close
				// the panel.
				if (!TextUtils.isEmpty(minPrices)
						&& !TextUtils.isEmpty(maxPrices)) {
					int min = Integer.parseInt(minPrices);
					int max = Integer.parseInt(maxPrices);
					if (min == filterBean.minPrices
							&& max == filterBean.maxPrices) {
						hidePanel(false);
					} else {
						if (min > max) {
							filterBean.minPrices = max;
							filterBean.maxPrices = min;
						} else {
							filterBean.minPrices = min;
							filterBean.maxPrices = max;
						}
						itemSelect();
					}
				} else if (TextUtils.isEmpty(minPrices)
						&& TextUtils.isEmpty(maxPrices)) {
					int min = 0;
					int max = 0;
					if (min == filterBean.minPrices
							&& max == filterBean.maxPrices) {
						hidePanel(false);
					} else {
						filterBean.minPrices = min;
						filterBean.maxPrices = max;
						itemSelect();
					}
				}
			}
		});
		// 阻断该层的点击事件传导上层
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}

	/**
	 * 填充列表布局
	 */
	private void setListLayout(DDFilterBean filterBean) {
		// Height is n*itemHeight + (n-1)*dividerHeight, capped at 300dp. Example: 5 options,
		// itemHeight 40 and divider 1 give 200+4=204 px, below the cap, so the list is not
		// scrollable.
		int dividerHeight = DDScreenUtils.to320(divider.height);
		int maxHeight = LIST_PANEL_MAX_HEIGHT;
		v_content.removeAllViews();
		int allItemHeight = 0;
		if (filterBean.options != null) {
			allItemHeight = filterBean.options.size() * itemHeight
					+ (filterBean.options.size() - 1) * dividerHeight;
		}
		int listHeight = allItemHeight < maxHeight ? allItemHeight : maxHeight;
		LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, listHeight);
		ListView listView = new ListView(mContext);
		listView.setAdapter(new ListAdapter(filterBean));
		// The divider drawable is inset by the configured left and right margins so it does not
		// reach the panel edges.
		InsetDrawable insetDrawable = new InsetDrawable(
				divider.bg.getDrawable(mContext),
				DDScreenUtils.to320(divider.marginLeft), 0,
				DDScreenUtils.to320(divider.marginRight), 0);
		listView.setDivider(insetDrawable);
		listView.setDividerHeight(DDScreenUtils.to320(divider.height));
		listView.setBackgroundDrawable(bg);
		v_content.addView(listView, params);
	}

	/**
	 * 每个列的处理逻辑
	 * 
	 * @param filterBean
	 *            每列所需要的配置信息
	 */
	private void handleView(final DDFilterBean filterBean) {
		// Records the open column, highlights its title and builds the price editor or the option
		// list in v_content.
		final String type = filterBean.type;
		currSelectTitle = filterBean;
		int pos = filterBeen.indexOf(filterBean);
		reSetTitleState(pos);
		if (tag == TAG_FLOAT_POP_WINDOW) {
			v_mask.setVisibility(View.VISIBLE);
		}
		v_content.removeAllViews();
		// If the panel is already open the content is swapped at once; otherwise it is built 5 ms
		// later, after v_expand_layout has been made visible below.
		if (v_expand_layout.getVisibility() == View.VISIBLE) {
			if (type.equals("price")) {
				setEditPriceLayout(filterBean);
			} else {
				setListLayout(filterBean);
			}
		} else {
			postDelayed(new Runnable() {

				@Override
				public void run() {
					if (type.equals("price")) {
						setEditPriceLayout(filterBean);
					} else {
						setListLayout(filterBean);
					}
				}
			}, 5);
		}
		v_expand_layout.setVisibility(View.VISIBLE);
	}

	/**
	 * 返回当前筛选条件的集合
	 * 
	 * @return 当前已经选中的筛选条件list
	 */
	private ArrayList<DDConditionBean> getConditionList() {
		// Builds conditions in filterBeen order. A price bean adds one only when a bound is
		// non-zero, using the first option's key and operator and a value such as "100,500".
		ArrayList<DDConditionBean> conditionSelect = new ArrayList<DDConditionBean>();
		for (DDFilterBean bean : filterBeen) {
			if (bean.type.equals("price")) {
				DDConditionBean conditionBean = new DDConditionBean();
				if (bean.minPrices != 0 || bean.maxPrices != 0) {
					conditionBean.key = bean.options.get(0).condition.key;
					conditionBean.operator = bean.options.get(0).condition.operator;
					conditionBean.value = bean.minPrices + "," + bean.maxPrices;
					conditionSelect.add(conditionBean);
				}
			} else {
				// An out-of-range index is reset to 0 in the bean itself, so later reads see the
				// corrected value.
				if (bean.currentIndex >= bean.options.size()) {
					bean.currentIndex = 0;
				}
				// The option's own condition object is added to the list, not a copy.
				DDConditionBean condition = bean.options
						.get(bean.currentIndex).condition;
				if (condition != null) {
					conditionSelect.add(condition);
				}
			}
		}
		return conditionSelect;
	}

	/**
	 * 自定义逻辑的popwindow,用于弹出层显示
	 * 
	 */
	public class PopWindwonSelectPanel extends PopupWindow implements
			OnPanelHideListener {
		DDFilterMenuView view;
		View viewRootRefence;

		public PopWindwonSelectPanel(Context c, View viewRootRefence) {
			this.viewRootRefence = viewRootRefence;
			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			setAnimationStyle(0);
			setTouchable(true);
			setFocusable(true);
			setOutsideTouchable(true);
			view = new DDFilterMenuView(DDFilterMenuView.this.mContext);
			view.initFilterMenuView(cmpCfg, filterBeen, TAG_FLOAT_POP_WINDOW);
			view.setFilterHelper(helper);
			view.setOnPanelHideListener(this);
			setContentView(view);
		}

		@Override
		public void dismiss() {
			super.dismiss();
			// Every dismissal, including a touch outside or the back key, shows the outer menu
			// again and pushes the current conditions without a refresh.
			viewRoot.setVisibility(View.VISIBLE);
			// After a selection, helper.changeFilter runs twice: first from the inner view's
			// hidePanel with refresh, then from here without it.
			helper.changeFilter(getConditionList(), false);
		}

		/**
		 * Drops down from the outer view's v_top_line; the inner view then opens the bean's panel
		 * and sets every title from the current beans.
		 */
		public void show(View v, DDFilterBean bean) {
			showAsDropDown(v_top_line);
			view.handleView(bean);
			view.syncTitleState();
			view.reSetTitle(bean, bean.options.get(bean.currentIndex).name);
		}

		@Override
		public void onPanelHided() {
			viewRoot.setVisibility(View.VISIBLE);
			dismiss();
		}
	}
}
