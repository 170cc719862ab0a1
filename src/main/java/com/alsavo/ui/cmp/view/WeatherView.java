/*
 * Shows the weather for one city inside a FrameLayout and keeps it current. Callers set size,
 * margins, style and the default city, call setWeather to create the root, then call
 * getWeatherData. getWeatherData picks the saved first city or asks GPS, and DDWeatherProcessor
 * posts the result to handler. handler calls setView, which inflates the chosen layout, binds the
 * annotated fields by name and fills them from the first DDWeatherBean. A city-change broadcast
 * and the refresh button both rerun getWeatherData, with a rotating refresh icon that handler
 * stops when the answer arrives.
 */
package com.alsavo.ui.cmp.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.alsavo.commons.bean.DDWeatherBean;
import com.alsavo.commons.constants.DDConstants;
import com.alsavo.commons.control.DDController;
import com.alsavo.db.DDSqlite;
import com.alsavo.image.DDImageLoader;
import com.alsavo.loc.GPS;
import com.alsavo.loc.OnGetLocation;
import com.alsavo.ui.R;
import com.alsavo.ui.context.DDUIApplication;
import com.alsavo.ui.dialog.DDToast;
import com.alsavo.ui.dweather.DDWeatherProcessor;
import com.alsavo.ui.utils.InjectByName;
import com.alsavo.ui.utils.Injection;
import com.alsavo.ui.widget.DDImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 自定义天气预报控件
 */
public class WeatherView extends FrameLayout {

    /**
     * These fields stay null until setView binds them from the inflated layout by field name, and
     * they are rebound on each setView.
     */
    @InjectByName
    private LinearLayout change_city;
    @InjectByName
    private TextView city_name;
    @InjectByName
    private TextView date_time;
    @InjectByName
    private TextView enter_detail;
    @InjectByName
    private FrameLayout indexpic_layout;
    @InjectByName
    private DDImageView iv_indexpic;
    @InjectByName
    private TextView temperature_range;
    @InjectByName
    private TextView weather_brief;
    @InjectByName
    private ImageView weather_img;
    @InjectByName
    private ImageView weather_refresh;
    @InjectByName
    private TextView week_day;

    /* 控件宽度 */
    private int weatherWidth;

    /* 天气数据上次更新时间 */
    private String updateTime;

    /* 当前城市 */
    private String cityName, currentCity;

    /* 控件左边距 */
    protected int itemMarginLeft;

    /* 控件右边距 */
    protected int itemMarginRight;

    /* 控件上边距 */
    protected int itemMarginTop;

    /* 控件下边距 */
    protected int itemMarginBottom;

    /* 布局样式 */
    private int style;

    /* 默认城市 */
    private String defaultCityName;
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so the array starts with Sunday.
     */
    private String mDayNames[] = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
    // 当前日期
    private int mCurrentDay;

    // 背景
    private Drawable background;
    // 是否能够跳转到天气详情
    private boolean click;
    private DDWeatherProcessor weatherProcessor;
    /**
     * True while msgReceiver is registered.
     */
    private boolean mReceiverTag = false;

    /**
     * Registers for city-change broadcasts; it is unregistered in onDetachedFromWindow and
     * registered again in onAttachedToWindow, and the flag keeps each step to once.
     */
    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        weatherProcessor = new DDWeatherProcessor();
        db = DDSqlite.create(context);
        if (!mReceiverTag) {
            context.registerReceiver(msgReceiver, new IntentFilter(
                    DDConstants.ACTION_WEATHER_CITY));
            mReceiverTag = true;
        }
    }

    public void setSize(int width) {
        weatherWidth = width;
    }

    public void setMarginLeft(int marginLeft) {
        itemMarginLeft = marginLeft;
    }

    public void setMarginRight(int marginRight) {
        itemMarginRight = marginRight;
    }

    public void setMarginTop(int marginTop) {
        itemMarginTop = marginTop;
    }

    public void setMarginBottom(int marginBottom) {
        itemMarginBottom = marginBottom;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setDefaultCityName(String defaultCityName) {
        this.defaultCityName = defaultCityName;
    }

    public void setBackgroundImageSrc(Drawable bacImage) {
        background = bacImage;
    }

    public void setOnclick(boolean onclick) {
        click = onclick;
    }

    private boolean getOnclick() {
        return click;
    }

    private LinearLayout root;
    private Context context;

    /**
     * Must run before any result reaches setView, which adds its layout to this root; each call
     * replaces the earlier root.
     */
    public void setWeather() {
        root = new LinearLayout(context);
        root.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams lp = new LayoutParams(weatherWidth, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = itemMarginLeft;
        lp.rightMargin = itemMarginRight;
        lp.topMargin = itemMarginTop;
        lp.bottomMargin = itemMarginBottom;
        removeAllViews();
        addView(root, lp);
    }

    protected DDSqlite db;

    /**
     * With no saved city, the location is requested; if it is null or has no city,
     * defaultCityName is used and then stored as the first city.
     */
    public void getWeatherData() {
        cityName = weatherProcessor.getFirstCity(db);
        if (TextUtils.isEmpty(cityName)) {
            GPS.request(new OnGetLocation() {

                @Override
                public void getLocation(BDLocation info) {
                    if (info == null || TextUtils.isEmpty(info.getCity())) {
                        cityName = defaultCityName;
                    } else {
                        cityName = info.getCity();
                    }

                    weatherProcessor.addCity(db, cityName);
                    weatherProcessor.getWeatherInfo(db, cityName, handler);
                }
            });

        } else {
            // Fetches only when no city has been shown yet or the saved city differs from the one
            // last shown; otherwise no request is made and the refresh icon is stopped after 2
            // seconds.
            if (TextUtils.isEmpty(currentCity) || !currentCity.equals(cityName)) {
                weatherProcessor.getWeatherInfo(db, cityName, handler);
            } else {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (weather_refresh != null) {
                            weather_refresh.clearAnimation();
                        }
                    }
                }, 2000);
            }
            // Only this branch records currentCity, so after the GPS path the next call fetches
            // again even for the same city.
            currentCity = cityName;

        }

    }

    /**
     * Built with the no-argument constructor, so it uses the looper of the thread that creates the
     * view; every message stops the refresh icon first.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (weather_refresh != null) {
                    weather_refresh.clearAnimation();
                }
                // Fresh and stored results are shown the same way, using only the first bean; an
                // empty or null list leaves the view unchanged.
                if (msg.what == DDWeatherProcessor.MSG_SUCCESS) {
                    List<DDWeatherBean> success_list = (List<DDWeatherBean>) msg.obj;
                    if (success_list != null && success_list.size() > 0) {
                        setView(success_list.get(0));
                    }
                } else if (msg.what == DDWeatherProcessor.MSG_STORED) {
                    List<DDWeatherBean> data_list = (List<DDWeatherBean>) msg.obj;
                    if (data_list != null && data_list.size() > 0) {
                        setView(data_list.get(0));
                    }
                } else {
                    // Any other code is an error whose text is in msg.obj; the layout is still
                    // shown without data, so its buttons are bound.
                    DDToast.showToast(context, msg.obj.toString());
                    setView(null);
                }
            } catch (Exception e) {
                // Errors thrown while filling the view, such as an unreadable date string, end
                // here as a toast.
                e.printStackTrace();
                DDToast.showToast(context, e.toString());
            }

        }

    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach, so a re-attached view keeps getting city-change
        // broadcasts.
        if (!mReceiverTag) {
            context.registerReceiver(msgReceiver, new IntentFilter(DDConstants.ACTION_WEATHER_CITY));
            mReceiverTag = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
            if (mReceiverTag){
                // The flag is cleared first, so even if unregisterReceiver throws
                // IllegalArgumentException the next attach registers again.
                mReceiverTag = false;
                context.unregisterReceiver(msgReceiver);
            }

        }  catch (IllegalArgumentException e){
            e.printStackTrace();
        }

    }

    public void setView(DDWeatherBean ddWeatherBean) {
        int layoutIds[] = new int[] { R.layout.cmp_weather_1, R.layout.cmp_weather_2 };
        int layoutID = layoutIds[0];
        // Out-of-range styles fall back to the first layout.
        if (style >= 0 && style < layoutIds.length) {
            layoutID = layoutIds[style];
        }
        View weatherView = DDUIApplication.getView(layoutID);

        // 按字段名绑定布局中的控件
        Injection.init2(this, weatherView);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(weatherWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        root.removeAllViews();
        root.addView(weatherView, lp);
        if (ddWeatherBean != null) {
            city_name.setText(ddWeatherBean.getCity_name());
            // The bean's image list must hold at least one URL.
            DDImageLoader.loadImage(context, (String) ddWeatherBean.getImage_url_list().get(0), weather_img);
            temperature_range.setText(ddWeatherBean.getTemp_range());
            weather_brief.setText(ddWeatherBean.getWeather_brief());

            Calendar calendar = new GregorianCalendar();
            // update_time is a string parsed by Date(String), which throws
            // IllegalArgumentException on text it cannot read.
            calendar.setTime(new Date(ddWeatherBean.getUpdate_time()));
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Monday gives 2 - 1 = 1; the
            // % 7 keeps the index inside the array.
            mCurrentDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            week_day.setText(mDayNames[mCurrentDay % 7]);
            updateTime = ddWeatherBean.getUpdate_time();

            date_time.setText(getNowDate(updateTime));
        }
        LinearLayout.LayoutParams piclp = (LinearLayout.LayoutParams) indexpic_layout.getLayoutParams();

        int picWidth = weatherWidth;

        // The banner height is 37% of the width, e.g. 1000 px wide gives 370 px.
        int picHeight = (int) (picWidth * 0.37);

        piclp.width = picWidth;
        piclp.height = picHeight;
        piclp.gravity = Gravity.CENTER;

        indexpic_layout.setLayoutParams(piclp);
        iv_indexpic.setBackgroundDrawable(background);

        // Tapping the card opens the weather screen only when setOnclick(true) was called; the
        // detail link below opens it in every case.
        weatherView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getOnclick()) {
                    DDController.goToWeather(context);

                } else {
                    DDToast.showToast(context, "您没有开通天气功能哦～");
                }

            }
        });

        enter_detail.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DDController.goToWeather(context);
            }
        });

        change_city.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                DDController.goToWeatherCityManager(context);
            }
        });

        weather_refresh.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();
            }
        });

    }

    /**
     * Any broadcast with the city-change action reloads from the saved first city.
     */
    private BroadcastReceiver msgReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, DDConstants.ACTION_WEATHER_CITY)) {
                refresh();
            }

        }
    };

    private void refresh() {
        // Bound once the first weather shows; a city change before that only loads.
        if (weather_refresh != null) {
            weather_refresh.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.refresh_rotate));
        }
        getWeatherData();
    }

    /**
     * Formats the date as two-digit month and day, e.g. 5 March gives 03/05; an unreadable string
     * throws, as it does in setView.
     */
    private String getNowDate(String currentDate) {
        // 将字符串转为时间日期类型
        Date currentTime = new Date(currentDate);
        // 输出想要的格式
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
        return formatter.format(currentTime);
    }

}
