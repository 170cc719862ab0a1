/*
 * Tests of the extension field views: the shop list config's fields on real rows, and the picture
 * and countdown views that a caller builds. Rows come either from opening the shop module and
 * polling for a titled row, or from shopItem, which builds one item view and binds it to a
 * DDComponentBean made from JSON. field finds a field view by its extend-field key, and cells
 * joins a countdown's child texts. Countdowns are driven by iso deadlines relative to now and by
 * idle moving the clock forward.
 */
package com.alsavo.ui.extend;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsavo.TestSupport;
import com.alsavo.commons.config.DDConfig;
import com.alsavo.commons.config.DDExtendFeild;
import com.alsavo.commons.config.DDListConfig;
import com.alsavo.commons.control.DDComponentController;
import com.alsavo.commons.v2.bean.DDComponentBean;
import com.alsavo.commons.v2.config.DDComponentConfig;
import com.alsavo.ui.R;
import com.alsavo.ui.context.DDSettingSharePreference;
import com.alsavo.ui.listview.ViewHolder;
import com.alsavo.utils.DDJsonUtils;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import static com.alsavo.TestSupport.find;
import static com.alsavo.TestSupport.idle;
import static com.alsavo.TestSupport.module;
import static com.alsavo.TestSupport.open;
import static com.alsavo.TestSupport.text;
import static com.alsavo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The extension lines of the shop module's list config on its items, and the extension views a
 * caller builds itself.
 */
@RunWith(RobolectricTestRunner.class)
public class DDExtendFieldsTest {

    @Rule
    public final TestSupport.Server server = new TestSupport.Server();

    @Test
    public void shopItemShowsItsFieldsAndATapOpensTheFieldsUri() {
        Activity activity = open("shop");
        ListView list = null;
        View row = null;
        // Polls up to 200 times, idling 50 ms each round. The list is searched again every round
        // because it may not exist yet.
        for (int i = 0; row == null && i < 200; i++) {
            idle(50);
            list = find(activity.getWindow().getDecorView(), ListView.class);
            for (int c = 0; list != null && c < list.getChildCount(); c++) {
                if (list.getChildAt(c).getTag() instanceof ViewHolder && "商品 1".equals(text(list.getChildAt(c), R.id.tv_title))) {
                    row = list.getChildAt(c);
                }
            }
        }
        assertNotNull(row);

        // price with symbol ¥ in units of ten thousand, the original struck through, the discount badge
        TextView price = (TextView) ((ViewGroup) field(row, "price_info")).getChildAt(0);
        // The first child holds both the current and the original price in one text.
        assertEquals("¥2.5万 ¥3.0万", price.getText().toString());
        Spanned spanned = (Spanned) price.getText();
        // The first strikethrough span must cover only the original price.
        StrikethroughSpan strike = spanned.getSpans(0, spanned.length(), StrikethroughSpan.class)[0];
        assertEquals("¥3.0万", spanned.subSequence(spanned.getSpanStart(strike), spanned.getSpanEnd(strike)).toString());
        // The second child is the discount badge. For example, 25000 over 30000 is 0.833, which is
        // shown to one decimal as 8.3.
        assertEquals("8.3折", ((TextView) ((ViewGroup) field(row, "price_info")).getChildAt(1)).getText().toString());
        // a field that wants a value the item lacks hides
        assertEquals(View.GONE, field(row, "promo").getVisibility());
        assertEquals("上架 2016-03-07", text(field(row, "publish_time")));
        assertEquals("标签 红色,大号", text(field(row, "tags")));
        assertEquals("重量 5 kg", text(field(row, "weight")));
        assertEquals("促销期 03-07 ~ 03-20", text(field(row, "sale_time")));
        assertEquals(View.VISIBLE, field(row, "badge").getVisibility());

        // no location stored: unknown distance; with one: the distance (0.01° of latitude away)
        assertEquals("距离 未知", text(field(row, "address")));
        assertNotNull(((TextView) field(row, "address")).getCompoundDrawables()[0]);
        DDSettingSharePreference.getSp().setLocation("39.9187", "116.3975");
        ((ViewHolder) row.getTag()).setData(0, list.getItemAtPosition(list.getPositionForView(row)));
        // 0.01° of latitude is about 1.11 km at roughly 111 km per degree, which is shown to one
        // decimal.
        assertEquals("距离 1.1km", text(field(row, "address")));

        field(row, "phone").performClick();
        // The Robolectric shadow records the activity intent that the tap started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("tel:10086", intent.getDataString());
    }

    @Test
    public void countdownFieldCountsDownToItsDeadline() throws Exception {
        ViewHolder item = shopItem(Robolectric.buildActivity(Activity.class).setup().get(), DDConfig.getComponentConfig("shop"),
                new JSONObject().put("id", "c").put("deadline", iso((3600 + 30) * 1000L)));
        // idle(0) runs pending work without moving the clock, so the countdown draws its first
        // value.
        idle(0);
        assertEquals("距结束 01时00分", cells(field(item.holder, "deadline"), 5));
        idle(60 * 1000L);
        // One minute later, 3570 s are left, which is 59 min 30 s and shows as 00 hours and 59
        // minutes.
        assertEquals("距结束 00时59分", cells(field(item.holder, "deadline"), 5));
    }

    @Test
    public void countdownsStopOffTheWindowAndGoOnWhenBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View item = shopItem(activity, DDConfig.getComponentConfig("shop"), new JSONObject().put("id", "c").put("deadline", iso((3600 + 30) * 1000L))).holder;
        // A countdown built the way a caller builds one, with a deadline 2 h 30 s away.
        DDCountDownTimerView timer = new DDCountDownTimerView(activity, callerField()).getExtendFieldView(2);
        timer.setValue(iso((2 * 3600 + 30) * 1000L));
        content.addView(item);
        content.addView(timer);
        idle(0);
        String field = cells(field(item, "deadline"), 5), own = cells(timer, 4);
        // Takes both countdowns off the window before the clock moves a minute.
        content.removeAllViews();
        idle(60 * 1000L);
        // While detached, neither countdown's text changes.
        assertEquals(field, cells(field(item, "deadline"), 5));
        assertEquals(own, cells(timer, 4));

        content.addView(item);
        content.addView(timer);
        // Once both are attached again, they tick again, so a minute later both texts differ.
        idle(0);
        field = cells(field(item, "deadline"), 5);
        own = cells(timer, 4);
        idle(60 * 1000L);
        assertNotEquals(field, cells(field(item, "deadline"), 5));
        assertNotEquals(own, cells(timer, 4));
    }

    @Test
    public void aPriceWhoseTextSizeIsNoWholeNumberStillShows() throws Exception {
        DDComponentConfig shop = DDConfig.getComponentConfig("shop");
        ((DDListConfig) shop.style).lineConfigs.get(0).left.get(0).textSize = "15.5";
        ViewHolder item = shopItem(Robolectric.buildActivity(Activity.class).setup().get(), shop,
                new JSONObject().put("id", "p").put("price_info", new JSONObject().put("now", "25000")));
        // 25000 is shown as 2.5 in units of ten thousand, so the price still renders with the
        // fractional size.
        assertEquals("¥2.5万", text(((ViewGroup) field(item.holder, "price_info")).getChildAt(0)));
    }

    @Test
    public void picAndCountdownViewsBuiltByACallerShowAPictureAndACountdown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DDExtendFeild config = callerField();
        DDExtendPicView pic = new DDExtendPicView(activity);
        pic.getExtendFieldView(config, 0);
        // The picture's url points at the test server. The image arrives asynchronously, which is
        // why the check below waits for it.
        pic.setValue("{\"url\": \"" + server.baseUrl() + "images/badge.png\"}");
        assertEquals(View.VISIBLE, pic.getVisibility());
        assertEquals("角标 ", ((TextView) pic.getChildAt(0)).getText().toString());
        ImageView image = (ImageView) pic.getChildAt(1);
        waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() > 0);
        assertTrue(image.getDrawable().getIntrinsicWidth() > 0);

        DDCountDownTimerView timer = new DDCountDownTimerView(activity, config).getExtendFieldView(2);
        // The countdown is hidden until it has a value.
        assertEquals(View.GONE, timer.getVisibility());
        timer.setValue(iso(90 * 1000L));
        idle(0);
        assertEquals(View.VISIBLE, timer.getVisibility());
        // With 90 s left it shows whole hours and minutes, 00 and 01. A minute later, 30 s are
        // left and both read 00.
        assertEquals("角标 00 : 01", cells(timer, 4));
        idle(60 * 1000L);
        assertEquals("角标 00 : 00", cells(timer, 4));
    }

    /** The shop module's item view, with the shop's component config, showing one item. */
    private static ViewHolder shopItem(Activity activity, DDComponentConfig shop, JSONObject content) throws Exception {
        ViewHolder item = DDComponentController.getCmpItemView("list_container", "list_1", 1, activity, module("shop"),
                (DDListConfig) shop.style, 0);
        // Wraps the one item in an items array so that DDComponentBean parses it as that
        // component's single item.
        JSONObject json = new JSONObject().put("items", new org.json.JSONArray().put(content));
        item.setData(0, new DDComponentBean(json, shop, false).cmpItems.get(0));
        return item;
    }

    /** A picture or countdown field config as a caller writes it. */
    private static DDExtendFeild callerField() {
        return DDJsonUtils.parseBean("{\"type\": \"13\", \"text\": \"角标\", \"appendValue\": \"1\", \"style\": \"2\","
                + " \"textSize\": \"12\", \"valueSize\": \"16\", \"marginLeft\": \"0\", \"marginRight\": \"0\","
                + " \"textColor\": {\"aColor\": \"#777777\"}, \"valueColor\": {\"aColor\": \"#FF3300\"}}", DDExtendFeild.class);
    }

    /** An ISO-8601 time this many milliseconds from now, whole seconds. */
    private static String iso(long fromNow) {
        // The Z is a literal, so the zone is set to UTC to make the text match it. The pattern
        // drops milliseconds, so the deadline can fall up to 999 ms earlier than asked.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(System.currentTimeMillis() + fromNow));
    }

    /** The extension field view of the given key in a row. */
    private static View field(View view, String key) {
        // Matches a DDIFieldView by the key of its extend field. The cast turns the interface
        // result back into the View it is.
        return (View) find(view, DDIFieldView.class, f -> key.equals(f.getExtendField().key));
    }

    /** The texts of the first count children of a countdown, joined. */
    private static String cells(View countdown, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Every counted child is expected to be a TextView.
            sb.append(((TextView) ((ViewGroup) countdown).getChildAt(i)).getText());
        }
        return sb.toString();
    }
}
