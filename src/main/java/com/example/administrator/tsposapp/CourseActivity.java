/*
 * Loads a course image for the product in the static nProduct on a background thread, shows it,
 * and lets the user share it through the WeChat open SDK. onCreate registers the IWXAPI client,
 * then GetImage shows a loading dialog and calls DBUtil.GetCourseImage, which reports back through
 * myhandler. On message 4227 the img URL of the first entry is loaded with Glide into the
 * ImageView and kept in mBitMapShare. The share button opens a bottom dialog whose two targets
 * send that bitmap to the timeline or to a chat session. Sharing before the image has loaded does
 * nothing, because sharePic returns false for a null bitmap.
 */
package com.example.administrator.tsposapp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CourseActivity extends BaseActivity {
    /**
     * Read when GetImage starts its thread, so callers set it before launching; it is passed as a
     * string after the fixed first argument.
     */
    public static int nProduct = 0;

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;
    private DBUtil dbUtil;
    private Dialog mShareDialog;
    private Bitmap mBitMapShare;
    List<Map<String, String>> listImage;

    private ImageView mIvPicture;

    /**
     * Runs on the main thread, so the list assignment and the UI work happen there even though the
     * worker thread in GetImage produces the result.
     */
    public Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // obj carries the result list; the loading dialog is closed right after InitBitmap
                // starts the image load.
                case 4227:
                    listImage = (List<Map<String, String>>) msg.obj;
                    InitBitmap();
                    LoadingUtil.Dialog_close();
                    break;
                // No data is taken; only the loading dialog is closed so the screen is not left
                // blocked.
                case 4228:
                    LoadingUtil.Dialog_close();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);

        InitToolbar();

        mIvPicture = (ImageView)findViewById(R.id.picture);

        listImage = new ArrayList<>();
        // Must come before any share, because share calls api.sendReq on this client directly.
        register(this);
        dbUtil = new DBUtil();
        GetImage();
    }

    private void GetImage()
    {
        LoadingUtil.Loading_show(this);

        new Thread()
        {
            @Override
            public void run() {
                // The DBUtil call runs off the main thread and posts its result to myhandler
                // instead of returning it.
                dbUtil.GetCourseImage("4",String.valueOf(nProduct),myhandler);
            }
        }.start();
    }

    public void register(Context context) {
        // Guarded so repeat calls reuse the existing client instead of registering again.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, APP_ID, true);
            api.registerApp(APP_ID);
        }
    }


    public static Bitmap mBitmap;
    public static Bitmap ResizeBitmap(Bitmap bitmap, int newWidth) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // Keeps the aspect ratio: for example, 800x600 with newWidth 400 gives newHeight 300, and
        // both scales are 0.5.
        int newHeight = (int) (h / (float)w * newWidth);
        float scaleWidth = newWidth / (float)w;
        float scaleHeight = newHeight /(float) h;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }

    private void showShareDialog()
    {
        // Built on first use and reused afterwards, so its listeners are attached only once.
        if( mShareDialog == null)
        {
            initShareDialog();
        }
        mShareDialog.show();
    }

    /**
     * 初始化分享弹框
     */
    private void initShareDialog()
    {
        mShareDialog = new Dialog(this,R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        //设置弹框在屏幕底部
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);//添加动画
        View view = View.inflate(this,R.layout.layoutshare,null);
        //取消(隐藏)弹出框
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if( null != mShareDialog && mShareDialog.isShowing() )
                {
                    mShareDialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.sharefriend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before sending; any exception from sharing is discarded and the dialog
                // stays closed.
                mShareDialog .dismiss();
                try {
                    sharePic(mBitMapShare, SendMessageToWX.Req.WXSceneTimeline);
                } catch (Exception e) {
                }
            }
        });

        // Same as the timeline button but targets WXSceneSession, a chat rather than the feed.
        view.findViewById(R.id.sharewet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog .dismiss();
                try {
                    sharePic(mBitMapShare, SendMessageToWX.Req.WXSceneSession);
                } catch (Exception e) {
                }
            }
        });
        window.setContentView(view);
        //设置弹出框的宽度
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public boolean sharePic(Bitmap bm, int scene) {
        // Returns false without contacting the SDK when the image has not loaded yet.
        if (null == bm) {
            return false;
        }

        WXImageObject mediaObject = new WXImageObject(bm);
        // The full image goes into the WXImageObject; this 60x60 copy is only the thumbnail
        // source, which share scales again to 120x120.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, 60, 60, true);
        return share(mediaObject, thumbBmp, scene);
    }

    private boolean share(WXMediaMessage.IMediaObject mediaObject, Bitmap bitmap, int scene) {
        return share(mediaObject, "分享到微信", bitmap, "http://share.example/course", scene);
    }

    private boolean share(WXMediaMessage.IMediaObject mediaObject, String title, Bitmap bmp, String text, int scene) {
        WXMediaMessage msg = new WXMediaMessage(mediaObject);

        // A null title or text leaves that message field unset.
        if (title != null) {
            msg.title = title;
        }
        if (text != null) {
            msg.description = text;
        }
        if (bmp != null) {
            Bitmap thumb = Bitmap.createScaledBitmap(bmp, 120, 120, true);
            msg.thumbData = Bitmap2Bytes(thumb);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Uses the current time in milliseconds as the transaction id for the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        // Returns the SDK's boolean result for the send.
        return api.sendReq(req);
    }

    private static byte[] Bitmap2Bytes(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG at quality 100, and the input is recycled afterwards, so callers must pass a bitmap
        // they no longer need, as share does with its scaled thumbnail.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, output);
        bmp.recycle();
        return output.toByteArray();
    }

    public void InitToolbar()
    {
        Toolbar toolbar = (Toolbar)findViewById(R.id.layouttoolbar);
        int px = PublicFunction.getStatusBarHeight(this);
        toolbar.setPadding(0,px,0,0);
        ViewGroup.LayoutParams lp =  toolbar.getLayoutParams();
        lp.height += px;
        toolbar.setLayoutParams(lp);
        setSupportActionBar(toolbar);

        TextView tvBack = (TextView)findViewById(R.id.tvback);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvShare = (TextView)findViewById(R.id.tvshare);
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    showShareDialog();

            }
        });
    }

    private void InitBitmap()
    {
        // An empty result leaves the picture blank and mBitMapShare null, so a later share becomes
        // a no-op.
        if( listImage.isEmpty() )
        {
            return;
        }

        try {
            String sURL = PublicFunction.GetMapValue(listImage.get(0), "img");
            // Requests a bitmap bounded to 640x640; the callback fires later, so mBitMapShare
            // stays null until then.
            Glide.with(this).load(sURL).asBitmap().into(new SimpleTarget<Bitmap>(640,640){
                @Override
                public void onResourceReady(Bitmap bitmap,
                                            GlideAnimation<? super Bitmap> animation) {
                    mIvPicture.setImageBitmap(bitmap);//显示图片
                    mBitMapShare = bitmap;
                }

            });
        }
        catch (Exception ex)
        {

        }
    }
}
