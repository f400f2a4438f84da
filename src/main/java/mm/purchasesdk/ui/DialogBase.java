package mm.purchasesdk.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 带标题栏（背景、返回与完成按钮图片）的计费对话框
 */
public class DialogBase extends Dialog {

	protected Drawable titleBackground;
	Bitmap backBitmap;
	Bitmap finishBitmap;

	public DialogBase(Context context, int theme) {
		super(context, theme);
		Bitmap title = UiResources.getImage(context, "mmiap/image/vertical/title1_bg.png");
		if (title != null) {
			titleBackground = new BitmapDrawable(title);
		}
		backBitmap = UiResources.getImage(context, "mmiap/image/vertical/button_back.png");
		finishBitmap = UiResources.getImage(context, "mmiap/image/vertical/button_finishbilling.png");
	}
}
