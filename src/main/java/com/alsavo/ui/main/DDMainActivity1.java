/*
 * Builds the launcher screen in code from DDConfig.moduleList. It shows a top row of up to four
 * equal-width module tabs. When the list holds more than four modules, rows of MoreItemView items
 * follow, filled from index 4 onward. Everything sits in a vertical layout wrapped in a
 * ScrollView. Each top tab hands its module to openAction, which starts DDModuleActivity with the
 * module as the "module" extra. Every size, colour and count is read from DDConfig, so the config
 * must be loaded before onCreate runs.
 */
package com.alsavo.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDModule;
import com.alsavo.ui.activity.DDBaseSimpleActivity;
import com.alsavo.ui.activity.DDModuleActivity;
import com.alsavo.ui.utils.DDScreenUtils;

/**
 * The launcher: the first four modules of the config in a row, the others as "more" items in rows
 * of menu.more.eachLineCount.
 */
public class DDMainActivity1 extends DDBaseSimpleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout mainRow = new LinearLayout(this);
        // Both bounds matter: with fewer than four modules the row just has fewer tabs, and with
        // an empty list it stays empty.
        for (int i = 0; i < 4 && i < DDConfig.moduleList.size(); i++) {
            final DDModule module = DDConfig.moduleList.get(i);
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setText(module.name);
            tab.setTextColor(module.getTextColor());
            tab.setBackgroundDrawable(module.getBackgroundColor());
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAction(module);
                }
            });
            // Width 0 with weight 1 splits the row equally among the tabs; the height is 48 on the
            // 320-wide design, e.g. 96 px on a 640-px-wide screen.
            mainRow.addView(tab, new LinearLayout.LayoutParams(0, DDScreenUtils.to320(48), 1));
        }
        root.addView(mainRow);
        if (DDConfig.moduleList.size() > 4) {
            int eachLineCount = DDConfig.menu.more.eachLineCount;
            // The divider height serves both as the gap above each row and as the gap between
            // items in a row; with no divider there are no gaps.
            int space = DDConfig.menu.more.divider == null ? 0 : DDScreenUtils.to320(DDConfig.menu.more.divider.height);
            for (int row = 0; row < MoreItemView.getModuleRows(); row++) {
                LinearLayout line = new LinearLayout(this);
                line.setPadding(DDConfig.menu.more.marginLeft, space, DDConfig.menu.more.marginRight, 0);
                // Row r covers indexes from 4 + r*eachLineCount up to, but not including, 4 +
                // (r+1)*eachLineCount, cut at the end of the list; with eachLineCount 3, row 0
                // takes 4..6 and row 1 takes 7..9.
                for (int i = 4 + row * eachLineCount; i < 4 + (row + 1) * eachLineCount && i < DDConfig.moduleList.size(); i++) {
                    DDModule module = DDConfig.moduleList.get(i);
                    MoreItemView item = new MoreItemView(this, module);
                    item.setData(i, module);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Only items after the first in a line get the left margin, so the first item
                    // starts at the line's left padding.
                    lp.leftMargin = line.getChildCount() > 0 ? space : 0;
                    line.addView(item.holder, lp);
                }
                root.addView(line);
            }
        }
        // The scroll view wraps everything so that a long list of module rows can be scrolled.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(root);
        setContentView(scrollView);
    }

    /**
     * Opens a module on its own screen.
     */
    public void openAction(DDModule module) {
        Intent intent = new Intent(this, DDModuleActivity.class);
        intent.putExtra("module", module);
        startActivity(intent);
    }
}
