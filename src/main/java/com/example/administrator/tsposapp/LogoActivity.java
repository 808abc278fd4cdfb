/*
 * Acts as the splash screen: it fades its layout in, then decides where the app goes next. On the
 * first run, or after the user has refused, the agreement dialog is shown first. Either choice is
 * saved under "mAgree" and then leads to Login(). Login() either sends the remembered credentials
 * to DBUtil or schedules the login screen. DBUtil replies through myhandler, and every navigation
 * is done by posting a GO_* message to mHandler, which starts the target activity and finishes
 * this one.
 */
package com.example.administrator.tsposapp;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;

import java.util.Map;

public class LogoActivity extends BaseActivity {

    /**
     * What-codes understood by mHandler; each one picks the activity that replaces this splash
     * screen.
     */
    private static final int GO_HOME = 0;
    private static final int GO_LOGIN = 1;
    private static final int GO_PROVE = 2;
    private DBUtil dbUtil;
    private SharedPreferences login_sp;
    private Dialog mRegDialog;
    /**
     * Every branch calls finish() after starting the next activity, so Back from the next screen
     * does not return to the splash. Unknown codes are ignored.
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case GO_HOME:
                {
                    Intent intent = new Intent(LogoActivity.this, MainActivity.class);
                    LogoActivity.this.startActivity(intent);
                    LogoActivity.this.finish();
                    break;
                }
                case GO_LOGIN:
                {
                    Intent intent = new Intent(LogoActivity.this, LoginActivity.class);
                    LogoActivity.this.startActivity(intent);
                    LogoActivity.this.finish();
                    break;
                }
                case GO_PROVE:
                {
                    Intent intent = new Intent(LogoActivity.this, CardActivity.class);
                    LogoActivity.this.startActivity(intent);
                    LogoActivity.this.finish();
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStatusManager.getInstance().setAppStatus(1);
        super.onCreate(savedInstanceState);
        View view = View.inflate(this,R.layout.activity_logo,null);
        setContentView(view);

        // Disk reads, disk writes and network use on this thread are only logged, because of
        // penaltyLog; they do not crash the app. The commit() calls below are main-thread disk
        // writes and would appear in that log.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectDiskReads()
                .detectDiskWrites().detectNetwork()
                .penaltyLog().build();
        StrictMode.setThreadPolicy(policy);

        dbUtil = new DBUtil();
        // Holds the "mAgree" flag, the remembered user name and password, the remember checkbox
        // state and the per-user product orders that Login() reads.
        login_sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        Global.bAgree = login_sp.getBoolean("mAgree", false);
        // This local copy is read by the animation listener below, so the choice made there uses
        // the flag as it was when onCreate ran.
        boolean bAgree = Global.bAgree;
        // Push starts only once the user has agreed.
        if (bAgree)
            PushManager.getInstance().initialize(this);

        // The fade runs from 30% to full opacity over 2000 ms. The next step waits for
        // onAnimationEnd, so the splash always shows for about 2 s before the dialog or a login
        // attempt.
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        aa.setDuration(2000);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // With no stored agreement the dialog decides what comes next. Otherwise push is
                // started again with the application context and the stored credentials are tried.
                if (!bAgree)
                {
                    InitPaper();
                }
                else
                {
                    PushManager.getInstance().initialize(getApplicationContext());
                    Login();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Builds and shows the agreement dialog. Both buttons save the choice and continue to Login(),
     * but only agreeing sets Global.bAgree and initialises push. Back or a tap outside counts as
     * refusing.
     */
    public void InitPaper()
    {
        mRegDialog = new Dialog(this, R.style.LoadingDialogStyle);
        View view = View.inflate(this, R.layout.layoutfirstpaper, null);
        TextView tips = (TextView) view.findViewById(R.id.tips);

        // The colour, size and click spans below use the fixed character ranges 12–18 and 19–25 of
        // this exact text. If the text changes, those offsets must be moved with it, or the links
        // will cover the wrong characters.
        SpannableString s = new SpannableString("        你可阅读《服务协议》和《隐私协议》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary));
        s.setSpan(span, 12, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        s.setSpan(span1, 19, 25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The true flag makes 15 a size in dip rather than in pixels.
        AbsoluteSizeSpan a = new AbsoluteSizeSpan(15, true);
        AbsoluteSizeSpan a1 = new AbsoluteSizeSpan(15, true);
        s.setSpan(a, 12, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        s.setSpan(a1, 19, 25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // WebViewActivity.nType is a static field, so it is set before the intent is sent and the
        // new activity can read it. This span uses 6 and the second one uses 7.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.nType = 6;
                Intent intent = new Intent(LogoActivity.this, WebViewActivity.class);
                LogoActivity.this.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivity.nType = 7;
                Intent intent = new Intent(LogoActivity.this, WebViewActivity.class);
                LogoActivity.this.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        };
        s.setSpan(clickableSpan, 12, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        s.setSpan(clickableSpan1, 19, 25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        tips.setHighlightColor(Color.parseColor("#00000000"));//文字点击后背景颜色
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans, and
        // the two links would do nothing.
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        tips.setText(s);

        View ok = view.findViewById(R.id.enter);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mRegDialog != null) {
                    mRegDialog.dismiss();
                    // commit() writes synchronously, so the choice is on disk before Login() runs.
                    // Global.bAgree is updated as well, so other code sees the new value without
                    // reading the preferences again.
                    SharedPreferences.Editor editor = login_sp.edit();
                    editor.putBoolean("mAgree", true);
                    editor.commit();
                    Global.bAgree = true;
                    PushManager.getInstance().initialize(getApplicationContext());
                    Login();
                }
            }
        });

        View cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mRegDialog != null) {
                    mRegDialog.dismiss();
                    SharedPreferences.Editor editor = login_sp.edit();
                    editor.putBoolean("mAgree", false);
                    editor.commit();
                    Global.bAgree = false;
                    Login();
                }
            }
        });

        mRegDialog.setContentView(view);
        // Back and a tap outside are both allowed here because the cancel listener sends them
        // through the refuse button's handler.
        mRegDialog.setCancelable(true);
        mRegDialog.setCanceledOnTouchOutside(true);
        mRegDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancel.performClick();
            }
        });
        mRegDialog.show();
    }

    /**
     * Receives the DBUtil reply to the login request sent from Login(). msg.obj is always cast to
     * a String-to-Object map, for both the 549 case and every other code.
     */
    @SuppressLint("HandlerLeak")
    public Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 549:
                {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    // Copies the reply's fields into Global so that MainActivity and the other
                    // screens can read the session without asking again.
                    Global.proveType = PublicFunction.GetMapValue(map, "prove");
                    Global.tcode = PublicFunction.GetMapValue(map, "tcode");
                    Global.userHeaderImage = PublicFunction.GetMapValue(map, "userHeaderImage");
                    Global.sUserName = PublicFunction.GetMapValue(map, "name");
                    Global.token = PublicFunction.GetMapValue(map, "token");
                    Global.CompanyInfo = PublicFunction.GetMapValue(map, "product");
                    Global.role = PublicFunction.GetMapValue(map, "role");

                    // The 2000 ms delay gives the success toast time to show before MainActivity
                    // replaces this screen.
                    mHandler.sendEmptyMessageDelayed(GO_HOME, 2000);
                    Toast.makeText(LogoActivity.this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    // Any other code is handled as a failure: the reply's "msg" value is shown and
                    // the login screen follows 2 s later.
                    String msg1 = PublicFunction.GetMapValue(map, "msg");
                    Toast.makeText(LogoActivity.this, msg1, Toast.LENGTH_SHORT).show();

                    mHandler.sendEmptyMessageDelayed(GO_LOGIN, 2000);
                }
                break;
            }
        }
    };

    /**
     * Auto-login succeeds only when the remember flag is set and both the stored name and password
     * are non-empty. For example, remember=true with an empty password falls through to the login
     * screen. When the request is sent, no screen change is scheduled here, because myhandler
     * picks the next screen from the reply.
     */
    private void Login()
    {
        String name = login_sp.getString("USER_NAME", "");
        String pwd = login_sp.getString("PASSWORD", "");
        boolean remember = login_sp.getBoolean("mRememberCheck",false);

        if (remember && !name.isEmpty() && !pwd.isEmpty())
        {
            // The product order is stored per user under "PRODUCTORDER" plus the name, as
            // comma-separated entries. For example, "A,B" leaves "A" then "B" in
            // Global.listProductOrder.
            String order = login_sp.getString("PRODUCTORDER"+name, "");
            if (order.isEmpty())
                Global.listProductOrder.clear();
            else
            {
                Global.listProductOrder.clear();
                String[] str = order.split(",");
                for (int i = 0; i < str.length; i++)
                    Global.listProductOrder.add(str[i]);
            }

            Global.UserPhone = name;
            Global.UserPwd = pwd;
            // The credentials are also stored in Global, so that MainActivity.login() can send
            // them again later.
            dbUtil.findMemUserByNameAndPwd(Global.UserPhone, Global.UserPwd, myhandler);
            return;
        }

        mHandler.sendEmptyMessageDelayed(GO_LOGIN, 2000);

    }

}
