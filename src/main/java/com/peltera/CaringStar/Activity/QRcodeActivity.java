/*
 * Shows the current user's card (avatar, nickname, an "ID:" line built from the stored IMEI and a
 * tips sentence), all read from the "globalvariable" SharedPreferences, next to a QR code. The QR
 * code encodes the stored download URL with the IMEI appended as a query parameter. onCreate calls
 * getView, which fills the views and renders the QR bitmap through createQRImage, and then
 * getShare, which registers the WeChat, WeChat Moments, QQ and QZone handlers with the shared
 * mController. Tapping Share captures the card area with myShot and passes that bitmap to every
 * platform's content before opening the share panel. onActivityResult returns SSO authorization
 * results to the matching handler.
 */
package com.peltera.CaringStar.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.peltera.CaringStar.Util.CircularImage;
import com.peltera.CaringStar.Util.Constant;
import com.peltera.CaringStar.Util.SwipeBackActivity;
import com.peltera.CaringStar_JiuKang.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.Hashtable;

import net.tsz.afinal.FinalBitmap;

/**
 * QR Code
 */
public class QRcodeActivity extends SwipeBackActivity {

	private Context context;
	private SharedPreferences globalVariablesp;
	private FinalBitmap finalBitmap;
	
	private RelativeLayout Title_RelativeLayout;
	private LinearLayout Top_LinearLayout;
	private ImageView BackImageView;
	private TextView TitleText;
	private CircularImage HeadImage_ImageView;
	private TextView Name_TextView;
	private TextView ID_TextView;
	private TextView Tips_TextView;
	private ImageView QRcode_ImageView;
	/**
	 * Used as both the size of the encoded matrix and the size of the bitmap, so the pixel buffer
	 * holds 512 * 512 = 262144 ints.
	 */
	private int QR_WIDTH = 512;
	private int QR_HEIGHT = 512; 
	private Button Share_Button;
	/**
	 * One controller serves three places: getShare registers the platforms on it, the Share click
	 * sets the content on it, and onActivityResult looks up SSO handlers on it.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	/**
	 * Built once in getView and used twice: as the on-screen tips text and as the QZone text and
	 * title.
	 */
	private String shareString="";
	/**
	 * Replaced by a new screenshot on every Share tap.
	 */
	private Bitmap shareBitmap=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_code_view);
		context=this;
		globalVariablesp=getSharedPreferences("globalvariable", Context.MODE_PRIVATE);
		getView();
		getShare();

	}
	
	public void getView(){
		finalBitmap=FinalBitmap.create(context);
		finalBitmap.configLoadingImage(R.drawable.app_defult_headimage);
		finalBitmap.configLoadfailImage(R.drawable.app_defult_headimage);
		
		Title_RelativeLayout=(RelativeLayout) findViewById(R.id.Title_RelativeLayout);
		Top_LinearLayout=(LinearLayout) findViewById(R.id.Top_LinearLayout);
		BackImageView=(ImageView) findViewById(R.id.main_title_button_left);
		BackImageView.setImageResource(R.drawable.app_back);
		BackImageView.setVisibility(View.VISIBLE);
		BackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TitleText=(TextView) findViewById(R.id.main_title_textview_left);
		TitleText.setVisibility(View.VISIBLE);
		TitleText.setText(context.getResources().getString(R.string.QRcode_Title));
		
		HeadImage_ImageView=(CircularImage) findViewById(R.id.HeadImage_ImageView);
		finalBitmap.display(HeadImage_ImageView,globalVariablesp.getString("HeadImage", ""));
		
		Name_TextView=(TextView) findViewById(R.id.Name_TextView);
		Name_TextView.setText(globalVariablesp.getString("NickName", ""));
		
		ID_TextView=(TextView) findViewById(R.id.ID_TextView);
		ID_TextView.setText("ID:" + globalVariablesp.getString("IMEI", ""));
		
		// Joins the scan tip, a comma, the follow tip, the nickname in double quotes, a slash and
		// the application tip into one sentence.
		shareString=context.getString(R.string.QRcode_TipsScan)+","+context.getString(R.string.QRcode_TipsConcern)+"\""+globalVariablesp.getString("NickName", "")+"\""+"/"+context.getString(R.string.QRcode_TipsApplication);
		Tips_TextView=(TextView) findViewById(R.id.Tips_TextView);
		Tips_TextView.setText(shareString);
		
		QRcode_ImageView=(ImageView) findViewById(R.id.QRcode_ImageView);
		// The content is AppDownloadURL + "?IMEI=" + IMEI. Because "?IMEI=" is always present,
		// this string is never empty, so the empty check in createQRImage never skips it.
		createQRImage(globalVariablesp.getString("AppDownloadURL", "")+"?IMEI="+globalVariablesp.getString("IMEI", ""));
		
		Share_Button=(Button) findViewById(R.id.Share_Button);
		// The button is hidden when Constant.MapType equals "Google", ignoring case. The click
		// listener is still attached below.
		if (Constant.MapType.equalsIgnoreCase("Google"))
		{
		   Share_Button.setVisibility(View.GONE);
		}
		Share_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The screenshot is taken when the button is tapped, so it shows the views as they
				// are laid out at that moment.
				shareBitmap=myShot(QRcodeActivity.this);
				
				//微信
				WeiXinShareContent weixinContent = new WeiXinShareContent();
				weixinContent.setShareImage(new UMImage(context, shareBitmap));
				mController.setShareMedia(weixinContent);
				
				//微信朋友圈
				CircleShareContent circleMedia = new CircleShareContent();
				circleMedia.setShareImage(new UMImage(context, shareBitmap));
				mController.setShareMedia(circleMedia);

				//QQ好友
				QQShareContent qqShareContent = new QQShareContent();
				qqShareContent.setShareImage(new UMImage(context, shareBitmap));
				mController.setShareMedia(qqShareContent);

				//QQ空间
				QZoneShareContent qzone = new QZoneShareContent();
				// QZone is the only target that also gets text, a title and a target URL. WeChat,
				// Moments and QQ receive only the image.
				qzone.setShareContent(shareString);
				qzone.setTargetUrl(globalVariablesp.getString("AppDownloadURL", ""));
				qzone.setTitle(shareString);
				qzone.setShareImage(new UMImage(context, shareBitmap));
				mController.setShareMedia(qzone);
				
				// 是否只有已登录用户才能打开分享选择页,true需要登录
				mController.openShare(QRcodeActivity.this,false);
			}
		});
		
	}
	
	/**
	 * Crops the window's drawing cache to the card area. It starts below the status bar (rect.top)
	 * plus the title bar, spans the full display width, and is as tall as Top_LinearLayout plus
	 * Tips_TextView. For example, a 50 px status bar, a 100 px title bar, an 800 px top area and
	 * 60 px of tips give rows 150 through 1009. The views must already be laid out so that these
	 * heights are real.
	 */
	public Bitmap myShot(Activity activity) {  
	    // 获取windows中最顶层的view  
	    View view = activity.getWindow().getDecorView();    
	    view.buildDrawingCache();  
	  
	    // 获取状态栏高度  
	    Rect rect = new Rect();  
	    view.getWindowVisibleDisplayFrame(rect);  
	    int statusBarHeights = rect.top;  
	    Display display = activity.getWindowManager().getDefaultDisplay();  
	       
	    // 获取屏幕宽  
	    int widths = display.getWidth();  
	  
	    // 允许当前窗口保存静图  
	    view.setDrawingCacheEnabled(true);  
	  
	    // 去掉标题栏  
	    Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, Title_RelativeLayout.getHeight()+statusBarHeights, widths, Top_LinearLayout.getHeight()+Tips_TextView.getHeight());  
	  
	    // The cache is released once the crop has been made. The returned bitmap is the one built
	    // by createBitmap.
	    view.destroyDrawingCache();  
	    
	    return bmp;  
	    }  
	
	/**
	 * Returns without changing the image when url is null or empty. Otherwise it encodes url as a
	 * QR_WIDTH x QR_HEIGHT matrix and paints each set module black. A WriterException is only
	 * printed, and the ImageView is left as it was.
	 */
	public void createQRImage(String url)
    {
        try
        {
            //判断URL合法性
            if (url == null || "".equals(url) || url.length() < 1)
            {
                return;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A margin of 0 means no quiet zone is added, so the modules fill the whole 512-pixel
            // square.
            hints.put(EncodeHintType.MARGIN, 0);
            //图像数据转换，使用了矩阵转换
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
            // The buffer is row-major: pixel (x=3, y=2) is stored at index 2 * 512 + 3 = 1027.
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            //下面这里按照二维码的算法，逐个生成二维码的图片，
            //两个for循环是图片横列扫描的结果
            for (int y = 0; y < QR_HEIGHT; y++)
            {
                for (int x = 0; x < QR_WIDTH; x++)
                {
                    if (bitMatrix.get(x, y))
                    {
                        // Opaque black. Unset entries stay 0, which is fully transparent in
                        // ARGB_8888, so the layout behind shows through as the light modules.
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    }
                    
                }
            }
            //生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0 ,QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            //显示到一个ImageView上面
            QRcode_ImageView.setImageBitmap(bitmap);
        }
        catch (WriterException e)
        {
            e.printStackTrace();
        }
    }
	
	/**
	 * 注入第三方平台
	 */
	public void getShare(){
		
		//移除新浪微博和腾讯微博平台
		mController.getConfig().removePlatform(SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT);
		
		//微信
		String appID = "YOUR_WECHAT_APP_ID";
		String appSecret = "YOUR_WECHAT_APP_SECRET"; 
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this,appID,appSecret);
		// Registers WeChat friends with the SDK, using the appID/appSecret pair declared above.
		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this,appID,appSecret);
		// A second handler with the same credentials is switched to Moments, so the share panel
		// lists it as a separate platform.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		
		//QQ好友、空间
		String QQappID="YOUR_QQ_APP_ID";
		String appKey="YOUR_QQ_APP_KEY";
		// The QQ friends and QZone handlers share the same app id and key.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(QRcodeActivity.this,QQappID,
				appKey);
		qqSsoHandler.addToSocialSDK();
		QZoneSsoHandler qZoneSsoHandler=new QZoneSsoHandler(QRcodeActivity.this,
				QQappID, appKey);
		qZoneSsoHandler.addToSocialSDK();
		
	}
	
	/** 使用SSO授权必须添加如下代码 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// The handler is looked up by request code. It is null for results that do not come from a
	// registered SSO flow, and those results are ignored.
	UMSsoHandler ssoHandler =mController.getConfig().getSsoHandler(requestCode) ;
	if(ssoHandler != null){
	ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}

}
