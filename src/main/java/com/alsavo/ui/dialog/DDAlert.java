/*
 * Builds and shows dialogs entirely in code, with no layout files. showAlertDialog creates an
 * AlertDialog with one positive button that passes the dialog to an optional listener.
 * showGridMenu assembles a titleless dialog from a four-column GridView over a cancel row, with
 * the grid adapter reading straight from the caller's item list. In the grid menu a tap only
 * reports the choice, and the back key is the one path that closes the dialog by itself.
 */
package com.alsavo.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The app's dialogs: a message with an OK button, and a grid menu of icons with titles.
 */
public class DDAlert {

    public interface OnAlertDialogOkListener {
        void onOK(Dialog dialog);
    }

    public interface OnAlertMenuSelect {
        void onClickMenu(Dialog dialog, int whichButton, String btnText);

        void onCancel(Dialog dialog);
    }

    public static void showAlertDialog(Context context, String title, String msg, final OnAlertDialogOkListener listener) {
        final AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).create();
        // An AlertDialog button closes the dialog on its own, so the listener gets the dialog only
        // as a reference; with a null listener the tap just closes it.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onOK(dialog);
                }
            }
        });
        dialog.show();
    }

    /**
     * A grid of the items (four a row) over a cancel button. A tap on an item reports its index
     * and title; the cancel button and the back key report a cancel. The listener dismisses.
     */
    public static void showGridMenu(final Context context, final List<DDAlertMenuItem> items, final OnAlertMenuSelect listener) {
        // The listener must not be null, because every tap and cancel calls it without a check.
        final Dialog dialog = new Dialog(context);
        // This has to run before setContentView, since a window feature can't be requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                DDAlertMenuItem item = items.get(position);
                // The GridView may hand back a recycled TextView, so every property below is set
                // on each call to overwrite what the earlier item left.
                TextView tv = convertView == null ? new TextView(context) : (TextView) convertView;
                tv.setGravity(Gravity.CENTER);
                // Padding here is in pixels, not dp.
                tv.setPadding(0, 16, 0, 16);
                tv.setText(item.title);
                // item.color must be a string Color.parseColor accepts, such as "#RRGGBB", or this
                // throws.
                tv.setTextColor(Color.parseColor(item.color));
                // Places the icon resource above the title; 0 means no drawable in the other
                // positions.
                tv.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0);
                return tv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the tapped position and that item's title; the dialog stays open.
                listener.onClickMenu(dialog, position, items.get(position).title);
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = new TextView(context);
        cancel.setText("取消");
        cancel.setTextColor(0xFF333333);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        cancel.setGravity(Gravity.CENTER);
        cancel.setPadding(0, 24, 0, 24);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(dialog);
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The back key cancels the dialog and reaches the same listener.onCancel as the cancel
        // row. The row never calls cancel(), so a tap on it is reported only once.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.onCancel(dialog);
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }
}
