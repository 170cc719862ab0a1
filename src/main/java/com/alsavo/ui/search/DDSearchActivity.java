/*
 * Runs a title search against the server's "search" component and lists the results. onCreate
 * reads the search component config and wraps its id in a local DDModule that the item views
 * receive. It then builds the input bar and a ListView over an anonymous DDComponentAdapter. The
 * button sends the trimmed text to search, which asks DDComponentLoader for page 1 of data
 * filtered by a title "like" condition and appends the answer to the adapter. Item views come from
 * DDComponentController's "list_container" views, chosen by each bean's component_ui, style and
 * content position.
 */
package com.alsavo.ui.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alsavo.commons.bean.DDConditionBean;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.commons.control.DDComponentController;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.http.v2.res.NetCode;
import com.alsavo.http.v2.res.ObjectRCB;
import com.alsavo.ui.container.DDComponentAdapter;
import com.alsavo.ui.container.DDComponentLoader;
import com.alsavo.ui.dialog.DDToast;
import com.alsavo.ui.listview.ViewHolder;

import java.util.Collections;

/**
 * The search screen: the server's "search" component narrowed to the items whose title contains
 * the query, each shown with its own item view (search_item: ItemView7_x).
 */
public class DDSearchActivity extends Activity {

    /**
     * getViewTypeCount, getItemViewType and getView all look up item views under this container
     * type, so the three stay consistent with each other.
     */
    private static final String CONTAINER_TYPE = "list_container";

    EditText searchInput;
    Button searchButton;
    ListView resultList;

    private DDComponentConfig config;
    private DDModule module;
    private DDComponentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config must hold a "search" component before this screen opens; the module id below
        // is copied from it.
        config = DDConfig.getComponentConfig("search");
        module = new DDModule();
        module.id = config.id;
        module.name = "搜索";

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        searchInput = new EditText(this);
        searchInput.setHint("请输入关键字");
        searchInput.setSingleLine(true);
        bar.addView(searchInput, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        searchButton = new Button(this);
        searchButton.setText("搜索");
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchInput.getText().toString().trim());
            }
        });
        bar.addView(searchButton);
        root.addView(bar);

        resultList = new ListView(this);
        // The view type count and each item's type must match the views getView creates, because
        // ListView recycles a convertView only into a position of the same type.
        adapter = new DDComponentAdapter() {
            @Override
            public int getViewTypeCount() {
                return DDComponentController.getCmpItemViewCount(CONTAINER_TYPE);
            }

            @Override
            public int getItemViewType(int position) {
                DDComponentBean bean = (DDComponentBean) getItem(position);
                String ui = bean.config.component_ui.toString();
                // The type index is picked from the container type, the bean's component_ui, its
                // style or index for that ui, and its content position.
                return DDComponentController.getCmpItemViewIndex(CONTAINER_TYPE, ui,
                        bean.getStyleOrIndex(ui, (DDListConfig) bean.config.style), bean.getContentPosition());
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                DDComponentBean bean = (DDComponentBean) getItem(position);
                ViewHolder holder;
                // A view is built only when ListView has none to recycle; storing the ViewHolder
                // as the tag lets a recycled view be rebound through setData without building
                // again.
                if (convertView == null) {
                    String ui = bean.config.component_ui.toString();
                    DDListConfig cfg = (DDListConfig) bean.config.style;
                    holder = (ViewHolder) DDComponentController.getCmpItemView(CONTAINER_TYPE, ui,
                            bean.getStyleOrIndex(ui, cfg), DDSearchActivity.this, module, cfg, bean.getContentPosition());
                    convertView = holder.holder;
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.setData(position, bean);
                return convertView;
            }
        };
        resultList.setAdapter(adapter);
        root.addView(resultList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void search(String query) {
        // Empty input, including input that was all spaces before the trim, sends no request.
        if (query.length() == 0) {
            return;
        }
        DDConditionBean title = new DDConditionBean();
        title.key = "title";
        title.operator = "like";
        title.value = query;
        // The single condition matches items whose title is like the query, and the request asks
        // for page 1.
        DDComponentLoader.loadComponentData(config.getComponentParamters(Collections.singletonList(title), null, false),
                config, 1, new ObjectRCB<DDComponentBean>() {
                    @Override
                    public void onSuccess(DDComponentBean bean) {
                        adapter.appendData(bean, true);
                        // The toast appears only when the adapter holds no items after this answer
                        // has been added.
                        if (adapter.getCount() == 0) {
                            DDToast.showToast(DDSearchActivity.this, "没有找到相关内容");
                        }
                    }

                    @Override
                    public void onError(NetCode code) {
                        // Network or server errors show the message carried by the NetCode.
                        DDToast.showToast(DDSearchActivity.this, code.msg);
                    }
                });
    }
}
