/*
 * Lazily builds a SearchView from the inherited cmpCfg. Its margins and item paddings are config
 * strings, read with DDUtil.parseInt and scaled with DDScreenUtils.to320. The normal and pressed
 * item background colours and the title are also taken from cmpCfg.
 */
package com.alsavo.ui.component.v2;

import android.content.Context;
import android.view.View;

import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.ui.cmp.view.SearchView;
import com.alsavo.ui.utils.DDScreenUtils;
import com.alsavo.utils.DDUtil;

public class DDComponentSearch extends DDCmpBaseItem {
    private SearchView searchView;

    public DDComponentSearch(Context context, DDModule data, DDListConfig listConfig) {
        super(context, data, listConfig);
    }

    @Override
    protected View getComponentView() {
        // The view is built only on the first call, and later calls return the same instance.
        // Config changes made after that first call are therefore not applied.
        if (searchView == null) {
            searchView = new SearchView(mContext);
            int marginLeft = DDScreenUtils.to320(DDUtil.parseInt(cmpCfg.marginLeft));
            int marginRight = DDScreenUtils.to320(DDUtil.parseInt(cmpCfg.marginRight));
            int marginTop = DDScreenUtils.to320(DDUtil.parseInt(cmpCfg.marginTop));
            int marginBottom = DDScreenUtils.to320(DDUtil.parseInt(cmpCfg.marginBottom));

            int padddingLeft = DDScreenUtils.to320(DDUtil.parseInt(cmpCfg.itemPaddingLeft));
            int padddingRight = DDScreenUtils.to320(DDUtil.parseInt(cmpCfg.itemPaddingRight));
            int padddingTop = DDScreenUtils.to320(DDUtil.parseInt(cmpCfg.itemPaddingTop));
            int padddingBottom = DDScreenUtils.to320(DDUtil.parseInt(cmpCfg.itemPaddingBottom));

            searchView.setMarginLeft(marginLeft);
            searchView.setMarginRight(marginRight);
            searchView.setMarginTop(marginTop);
            searchView.setMarginBottom(marginBottom);

            searchView.setPaddingLeft(padddingLeft);
            searchView.setPaddingRight(padddingRight);
            searchView.setPaddingTop(padddingTop);
            searchView.setPaddingBottom(padddingBottom);

            searchView.setItemBgNor(cmpCfg.itemNorBg.getColor());
            searchView.setItemBgPre(cmpCfg.itemPreBg.getColor());

            searchView.setTitle(cmpCfg.name.toString());
            // Invoked only after every setter has run; its return value is not used.
            searchView.getSearchView();
        }
        return searchView;
    }
}
