/*
 * Container view that builds a new captcha web widget on each reloadCaptchaView call, configured
 * for slide mode and the app's channel, sized from the container's measured width and swapped in
 * for whatever widget was there. initViews inflates the layout into this LinearLayout and must run
 * before any reload, which both constructors ensure.
 */
package com.dalsavel.reader.shumei.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;

public class SMCaptchaView extends LinearLayout {
    private String organizationID = "YOUR_SHUMEI_ORGANIZATION";
    private Context mContext;
    private View mView;
    private LinearLayout llCaptcha;


    private SmCaptchaWebView.ResultListener mResultListener;


    public SMCaptchaView(Context context) {
        super(context);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        initViews(context);
    }

    public SMCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        initViews(context);
    }


    public void initViews(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.shumei_ui_sm_captcha_view, this);
        llCaptcha = findViewById(R.id.ll_shumei_sm_captcha);
        mContext = context;
    }

    public int reloadCaptchaView(SmCaptchaWebView.ResultListener resultListener) {
        //创建配置
        SmCaptchaWebView.SmOption option = new SmCaptchaWebView.SmOption();
        //设置公司密钥
        option.setOrganization(organizationID);
        //设置验证码类型
        option.setMode("slide");
        //传入应用id
        option.setAppId("YOUR_APP_ID");
        //传入渠道号
        option.setChannel(MainApplication.UMENG_CHANNEL);
        // Measured width is 0 until a layout pass has run, which yields a zero-size widget; a
        // width of 400 px gives a height of 400 × 28.5 / 40 = 285.
        int w = llCaptcha.getMeasuredWidth();
        //创建验证码控件
        SmCaptchaWebView smCaptchaWebView = new SmCaptchaWebView(mContext);
        smCaptchaWebView.setBackgroundColor(Color.TRANSPARENT);
        //宽度与容器相同，高度按 40:28.5 的比例计算
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(w, (int) (w * 28.5 / 40.0));
        param.gravity = Gravity.CENTER;
        smCaptchaWebView.setLayoutParams(param);
        //加载验证码控件
        int res = smCaptchaWebView.initWithOption(option, resultListener);
        //将控件添加到要显示的位置
        llCaptcha.removeAllViews();
        llCaptcha.addView(smCaptchaWebView);
        // The widget's init code is returned unchanged; the dialog ignores it.
        return res;
    }

}
