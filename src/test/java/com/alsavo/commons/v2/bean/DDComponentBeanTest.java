/*
 * Checks how DDComponentBean builds a component tree from JSON responses and how a component
 * config writes request parameters. CONFIG describes a list whose filter menu has its own config;
 * MENU is the menu's response with two filter items; PAGE is a list response holding a search, the
 * menu and a nested list of two items. The JSON strings use single quotes, which org.json accepts.
 */
package com.alsavo.commons.v2.bean;

import com.alsavo.commons.bean.DDConditionBean;
import com.alsavo.commons.bean.DDFilterBean;
import com.alsavo.commons.bean.DDOptionsBean;
import com.alsavo.commons.config.DDComponentCfg;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.v2.config.DDComponentConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DDComponentBeanTest {

    private static final String CONFIG = "{'id': 'l', 'component_ui': 'list', 'style': {'style': 1},"
            + " 'filterMenu': {'id': 'm', 'component_ui': 'filter_menu', 'style': {'isVisiable': true}}}";
    private static final String MENU = "{'id': 'm', 'component_ui': 'filter_menu', 'items': ["
            + "{'title': '分类', 'type': 'list', 'options': [{'name': '全部'},"
            + " {'name': '科技', 'condition': {'key': 'category', 'operator': '=', 'value': 'tech'}}]},"
            + "{'title': '价格', 'type': 'price', 'options': [{'name': '价格', 'condition': {'key': 'price', 'operator': 'between'}}]}]}";
    private static final String PAGE = "{'id': 'l', 'component_ui': 'list', 'cmpItems': ["
            + "{'id': 's', 'component_ui': 'search', 'style': {'name': '搜索'}},"
            + "{'id': 'm', 'component_ui': 'filter_menu'},"
            + "{'id': 'g', 'component_ui': 'list_1', 'items': [{'id': 'a', 'title': 'A'}, {'id': 'b', 'title': 'B', 'cover': 'http://x/b.png'}]}]}";

    @Test
    public void responseWithNestedItemsAndAFilterMenu() throws Exception {
        DDComponentConfig config = new DDComponentConfig(new JSONObject(CONFIG));
        // The menu response is parsed first, because its filterCmp is then handed to the page,
        // which reuses that same object.
        DDComponentBean menu = new DDComponentBean(new JSONObject(MENU), config, true);
        // The menu's filter component holds the very config object that CONFIG's filterMenu built.
        assertSame(config.getCmpFilterMenuConfig(), menu.filterCmp.config);
        assertTrue(menu.filterCmp.config.style instanceof DDComponentCfg);
        // Each filter item's raw item becomes a DDFilterBean: the second carries the price type
        // and a between condition, and the first has '科技' as its second option.
        DDFilterBean price = new DDFilterBean(menu.filterCmp.cmpItems.get(1).item);
        assertEquals("price", price.type);
        assertEquals("between", price.options.get(0).condition.operator);
        assertEquals("科技", new DDFilterBean(menu.filterCmp.cmpItems.get(0).item).options.get(1).name);

        // Given the earlier filter component, the page places that object at its own index 1 and
        // as filterCmp rather than building another.
        DDComponentBean page = new DDComponentBean(new JSONObject(PAGE), config, menu.filterCmp, true);
        assertEquals(2, page.getCount());
        assertSame(menu.filterCmp, page.cmpItems.get(1));
        assertSame(menu.filterCmp, page.filterCmp);
        assertTrue(page.cmpItems.get(0).config.style instanceof DDComponentCfg);
        // The nested list's second item: its title, its cover URL with the requested size appended
        // as w and h query parameters, the parent's component_ui, content position 1 and style
        // index 2.
        DDComponentBean b = page.cmpItems.get(2).cmpItems.get(1);
        assertEquals("B", b.getItem().getTitle());
        assertEquals("http://x/b.png?w=40&h=30", b.getItem().getCover().getImageUrl(40, 30));
        assertEquals("list_1", b.config.component_ui);
        assertEquals(1, b.getContentPosition());
        assertEquals(2, b.getStyleOrIndex("list_1", (DDListConfig) config.style));

        // With the filter_menu entry removed and the last flag false, the page neither sets
        // filterCmp nor adds the passed menu to its children.
        DDComponentBean more = new DDComponentBean(new JSONObject(PAGE.replace("{'id': 'm', 'component_ui': 'filter_menu'},", "")), config, menu.filterCmp, false);
        assertEquals(null, more.filterCmp);
        assertFalse(more.cmpItems.contains(menu.filterCmp));
    }

    @Test
    public void parametersCarryConditionsOptionAndLoadMore() throws Exception {
        DDComponentConfig config = new DDComponentConfig(new JSONObject(CONFIG));
        // A price range condition and a category option, both passed to the config together with
        // loadMore true.
        DDConditionBean condition = new DDConditionBean();
        condition.key = "price";
        condition.operator = "between";
        condition.value = "100,500";
        DDOptionsBean option = new DDOptionsBean();
        option.name = "科技";
        option.condition = new DDConditionBean();
        option.condition.key = "category";
        option.condition.operator = "=";
        option.condition.value = "tech";
        // The parameters come back as a one-element array whose object holds the config id, the
        // conditions, the option with its condition, and loadMore.
        JSONArray params = config.getComponentParamters(Arrays.asList(condition), option, true);
        assertEquals(new JSONObject("{'id': 'l',"
                + " 'conditions': [{'key': 'price', 'operator': 'between', 'value': '100,500'}],"
                + " 'option': {'name': '科技', 'condition': {'key': 'category', 'operator': '=', 'value': 'tech'}},"
                + " 'loadMore': true}").toString(),
                params.getJSONObject(0).toString());
        assertEquals(1, params.length());
    }
}
