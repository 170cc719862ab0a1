/*
 * Renders an address-type field whose raw value is a JSON object with lat, lng and address keys.
 * setFieldContent uses the numeric style in the field config to choose what to show. It then
 * writes the label with the address, the distance or both through appendValueSpannable, or it
 * hides the view with the configured empty visibility. Distance is worked out against the device
 * location kept in DDSettingSharePreference.
 */
package com.alsavo.ui.extend;

import android.content.Context;
import android.text.TextUtils;

import com.alsavo.commons.config.DDExtendFeild;
import com.alsavo.ui.context.DDSettingSharePreference;
import com.alsavo.utils.DDJsonUtils;
import com.alsavo.utils.DDUtil;

public class DDExtendFieldAddress extends DDExtendFieldBaseTextView {
    public DDExtendFieldAddress(Context context, DDExtendFeild fieldConfig) {
        super(context, fieldConfig);
    }

    @Override
    public void setFieldContent(String extendText, String extendValue) {

        String lat = DDJsonUtils.parseJsonBykey(extendValue, "lat");
        String lng = DDJsonUtils.parseJsonBykey(extendValue, "lng");
        String address = DDJsonUtils.parseJsonBykey(extendValue, "address");

        // 空判断
        if ((DDUtil.isInValid(lng) || DDUtil.isInValid(lat)) && DDUtil.isInValid(address)) {
            setVisibility(mEmptyVisibility);
            return;
        }

        int sstyle;
        try {
            // 0、1显示地址、2显示距离、3显示地址加距离
            sstyle = Integer.parseInt(mFieldConfig.style);
        } catch (NumberFormatException e) {
            // A non-numeric style falls back to 0, which shows the address.
            sstyle = 0;
            e.printStackTrace();
        }

        switch (sstyle) {
        case 0:
        case 1:
            if (!DDUtil.isInValid(address)) {
                appendValueSpannable(extendText, address);
            } else {
                setVisibility(mEmptyVisibility);
            }
            break;
        case 2:

            // 经纬度的空判断
            if (DDUtil.isInValid(lat) || DDUtil.isInValid(lng)) {
                setVisibility(mEmptyVisibility);
                return;
            }

            String slat = DDSettingSharePreference.getSp().getLocLat();
            String slng = DDSettingSharePreference.getSp().getLocLon();
            // 如果本地经纬度为空
            if (TextUtils.isEmpty(slat) || TextUtils.isEmpty(slng)) {
                appendValueSpannable(extendText, "未知");
                return;
            }

            String sdis = null;
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(slat)) {
                sdis = DDUtil.getDistance(lat, lng, slat, slng);
            }

            // A null or empty distance becomes an empty string, so only the label is shown.
            if (TextUtils.isEmpty(sdis)) {
                sdis = "";
            }

            appendValueSpannable(extendText, sdis);
            break;
        case 3:

            if ((DDUtil.isInValid(address) && (DDUtil.isInValid(lat) || DDUtil.isInValid(lng)))) {
                setVisibility(mEmptyVisibility);
                return;
            }

            String localLat = DDSettingSharePreference.getSp().getLocLat();
            String localLng = DDSettingSharePreference.getSp().getLocLon();
            // Without a stored device location, the distance part falls back to the same
            // placeholder used in style 2.
            String dis = "未知";
            if (!TextUtils.isEmpty(localLat) && !TextUtils.isEmpty(localLng)) {
                dis = DDUtil.getDistance(lat, lng, localLat, localLng);
            }

            // Address and distance are joined with no separator: address A and distance D show the
            // label followed by AD. A missing address leaves only the distance.
            appendValueSpannable(extendText, (DDUtil.isInValid(address) ? "" : address) + dis);
            break;
        // Any other style sets neither text nor visibility, so the view keeps whatever it showed
        // before.
        default:
            break;
        }
    }
}
