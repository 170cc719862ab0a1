/*
 * setUp loads the first three pages of the "list" component into a DDComponentAdapter, waiting for
 * each page before asking for the next, so adapter positions follow the server's order. row()
 * finds a bean by item id and asks DDComponentController for the view holder that list_container
 * would use. It then gives that holder the screen width and binds the bean. The tests read titles,
 * play icons and the new badge from those holders and check which activity a tap starts.
 */
package com.alsavo.ui.container;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewStub;

import com.alsavo.TestSupport;
import com.alsavo.app.list.ItemView14;
import com.alsavo.app.list.v2.ItemView2;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.control.DDComponentController;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.http.v2.res.NetCode;
import com.alsavo.http.v2.res.ObjectRCB;
import com.alsavo.search_item.ItemView7_5;
import com.alsavo.ui.R;
import com.alsavo.ui.activity.DDModuleActivity;
import com.alsavo.ui.component.v2.CmpItemView1_1;
import com.alsavo.ui.component.v2.CmpItemView1_3;
import com.alsavo.ui.component.v2.DDComponentSearch;
import com.alsavo.ui.listview.ViewHolder;
import com.alsavo.ui.utils.DDScreenUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.alsavo.TestSupport.module;
import static com.alsavo.TestSupport.text;
import static com.alsavo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list module's items from the content server, each shown by the item view that
 * DDComponentController picks for it, as the list containers build their rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DDComponentItemsTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();
    private Activity activity;
    private DDModule module;
    private DDComponentConfig list;
    private DDComponentAdapter adapter;
    private int loaded;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        module = module("list");
        list = DDConfig.getComponentConfig("list");
        // getView is never called here; only the adapter's data methods are used, and rows come
        // from row().
        adapter = new DDComponentAdapter() {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                return null;
            }
        };
        for (int page = 1; page <= 3; page++) {
            load(page);
        }
    }

    @Test
    public void eachItemViewFamilyBindsAnItemOfItsOwn() {
        ViewHolder item = row("list-1", CmpItemView1_1.class);
        assertEquals("列表条目 1", text(item.holder, R.id.tv_title));
        assertEquals("列表样式 3", text(row("list1-3", CmpItemView1_3.class).holder, R.id.tv_title));
        ViewHolder big = row("list2-4", ItemView2.class);
        assertEquals("大图样式 4", text(big.holder, R.id.tv_title));
        // The big-image item 4 carries a play icon.
        assertEquals(View.VISIBLE, big.holder.findViewById(R.id.ic_play).getVisibility());
        assertEquals("搜索结果样式 5", text(row("search-5", ItemView7_5.class).holder, R.id.tv_title));
        // Of the two video items, only video-2 shows the play icon.
        assertEquals(View.VISIBLE, row("video-2", ItemView14.class).holder.findViewById(R.id.ic_play).getVisibility());
        assertEquals(View.GONE, row("video-3", ItemView14.class).holder.findViewById(R.id.ic_play).getVisibility());
        // The row without an item is the search entry with its fixed title.
        assertEquals("搜索内容", text(row(null, DDComponentSearch.class).holder, R.id.tv_title));

        // the picture comes from the server once the row has its size
        android.widget.ImageView pic = (android.widget.ImageView) item.holder.findViewById(R.id.iv_indexpic);
        waitFor(() -> pic.getDrawable() != null && pic.getDrawable().getIntrinsicWidth() > 0);
        // The loaded picture's width must equal DDScreenUtils.to320(80).
        assertEquals(DDScreenUtils.to320(80), pic.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void navItemsNewBadgeShowsUntilTappedAndTheTapOpensItsModule() {
        ViewHolder nav = row("nav-1", CmpItemView1_1.class);
        assertEquals("导航1的说明", text(nav.holder, R.id.tv_summary));
        assertEquals(View.VISIBLE, badge(nav));
        // nav-1 starts with the new badge, nav-3 without it.
        assertEquals(View.GONE, badge(row("nav-3", CmpItemView1_1.class)));

        nav.holder.findViewById(R.id.item_root).performClick();
        // A freshly built row for nav-1 also hides the badge, so the tap's effect is kept outside
        // the view.
        assertEquals(View.GONE, badge(nav));
        assertEquals(View.GONE, badge(row("nav-1", CmpItemView1_1.class)));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DDModuleActivity.class.getName(), intent.getComponent().getClassName());
        // The tap opens DDModuleActivity with the nav item's target module, news, in the "module"
        // extra.
        assertEquals("news", ((DDModule) intent.getSerializableExtra("module")).id);
    }

    @Test
    public void tapOnAnItemWithAWebAddressOpensIt() {
        row("list2-1", ItemView2.class).holder.findViewById(R.id.item_root).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The address is built on the port the server rule picked.
        assertEquals("http://127.0.0.1:" + server.port() + "/v3/pages/list2-1.html", intent.getDataString());
        // an item without a link opens nothing
        row("list-2", CmpItemView1_1.class).holder.findViewById(R.id.item_root).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** The row of the item with this id (null: the row without an item), built as a list container builds it. */
    private ViewHolder row(String itemId, Class<?> viewClass) {
        for (int i = 0; i < adapter.getCount(); i++) {
            DDComponentBean bean = (DDComponentBean) adapter.getItem(i);
            // A null id matches the first bean without an item; otherwise the first bean whose
            // item has that id matches.
            if (itemId == null ? bean.item == null : bean.item != null && itemId.equals(bean.item.id)) {
                String ui = bean.config.component_ui.toString();
                // The bean's own style wins; without one the list component's style is used, and
                // both are cast to DDListConfig.
                DDListConfig cfg = bean.config.style != null ? (DDListConfig) bean.config.style : (DDListConfig) list.style;
                // The container type, the component UI and the bean's style or index pick the
                // holder class, which the assertion below checks.
                ViewHolder holder = DDComponentController.getCmpItemView("list_container", ui, bean.getStyleOrIndex(ui, cfg),
                        activity, module, cfg, bean.getContentPosition());
                assertEquals(viewClass, holder.getClass());
                // Exact screen width and unbounded height, then layout at the origin, so the
                // holder has a size before setData, as a row in a list would.
                holder.holder.measure(View.MeasureSpec.makeMeasureSpec(DDScreenUtils.WIDTH, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.holder.layout(0, 0, holder.holder.getMeasuredWidth(), holder.holder.getMeasuredHeight());
                holder.setData(i, bean);
                return holder;
            }
        }
        throw new AssertionError("no row " + itemId);
    }

    private static int badge(ViewHolder row) {
        View badge = row.holder.findViewById(R.id.iv_new);
        // iv_new can still be an uninflated ViewStub, which counts as GONE.
        return badge instanceof ViewStub ? View.GONE : badge.getVisibility();
    }

    private void load(final int page) {
        // page > 1 asks for a following page.
        DDComponentLoader.loadComponentData(list.getComponentParamters(null, null, page > 1), list, page,
                new ObjectRCB<DDComponentBean>() {
                    @Override
                    public void onSuccess(DDComponentBean t) {
                        adapter.appendData(t, page == 1);
                        loaded++;
                    }

                    @Override
                    public void onError(NetCode code) {
                        // A load error ends the test with the server's message.
                        throw new AssertionError(code.msg);
                    }
                });
        waitFor(() -> loaded >= page);
        // Waiting for at least page callbacks and then asserting equality rejects a page that
        // reported twice.
        assertEquals(page, loaded);
    }
}
