package mm.purchasesdk.ui;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import mm.purchasesdk.util.AppInfo;

/**
 * 支付对话框的数字键盘：按键以模拟按键事件输入到获得焦点的输入框
 */
class DialogHelper {

	Dialog overlayDialog;
	View infoBlock;
	ScrollView scrollView;
	private final boolean withClose;

	DialogHelper(View infoBlock, boolean withClose) {
		this.infoBlock = infoBlock;
		this.withClose = withClose;
	}

	int getKeyCode(String key) {
		if ("delete".equals(key)) {
			return KeyEvent.KEYCODE_DEL;
		}
		if ("clear".equals(key)) {
			return KeyEvent.KEYCODE_CLEAR;
		}
		return KeyEvent.KEYCODE_0 + Integer.parseInt(key);
	}

	/** 在内容区所在的滚动视图下方弹出键盘 */
	void bindContent(ViewGroup content) throws Exception {
		scrollView = (ScrollView) content.getParent();
		if (overlayDialog == null) {
			KeypadButtonListener keyListener = new KeypadButtonListener(this);
			LinearLayout keys = new LinearLayout(AppInfo.getContext());
			for (int i = 0; i <= 11; i++) {
				Button key = new Button(AppInfo.getContext());
				key.setText(i < 10 ? String.valueOf(i) : i == 10 ? "删除" : "关闭");
				key.setTag(Integer.valueOf(i < 10 ? 0 : i - 9));
				key.setOnClickListener(keyListener);
				if (i == 10) {
					key.setOnLongClickListener(new KeypadDeleteListener(this));
				}
				if (i < 11 || withClose) {
					keys.addView(key);
				}
			}
			overlayDialog = new Dialog(AppInfo.getContext());
			overlayDialog.setContentView(keys);
		}
		overlayDialog.show();
	}
}
