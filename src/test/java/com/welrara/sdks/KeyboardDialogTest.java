package com.welrara.sdks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.unionpay.upomp.lthj.plugin.ui.KeyboardDialog;
import com.welrara.lorrodor.Host;
import com.welrara.lorrodor.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/** The UnionPay plug-in's secure keyboard on an EditText of the hub: typed keys reach the field as its type says. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class KeyboardDialogTest {

	private static final int[] DIGITS = {R.id.upomp_number_0, R.id.upomp_number_1, R.id.upomp_number_2, R.id.upomp_number_3,
		R.id.upomp_number_4, R.id.upomp_number_5, R.id.upomp_number_6, R.id.upomp_number_7, R.id.upomp_number_8, R.id.upomp_number_9};

	private Host host;
	private EditText target;
	private final List<Integer> keys = new ArrayList<Integer>();

	@Before
	public void openHub() throws Exception {
		host = new Host();
		host.openHub(false);
		target = new EditText(host.top());
		target.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				keys.add(keyCode);
				return false;
			}
		});
	}

	private KeyboardDialog keyboard(int type, String typed) {
		KeyboardDialog dialog = new KeyboardDialog(host.top());
		dialog.setInputText(target);
		dialog.setType(type);
		dialog.show();
		for (char c : typed.toCharArray()) {
			dialog.findViewById(DIGITS[c - '0']).performClick();
		}
		dialog.findViewById(R.id.upomp_confirm).performClick();
		host.run(100);
		return dialog;
	}

	@Test
	public void aMobileNumberIsHandedToTheFieldInClearAndConfirmed() {
		KeyboardDialog dialog = keyboard(5, "13800138000");
		assertFalse(dialog.isShowing());
		assertEquals("13800138000", target.getText().toString());
		assertEquals(Integer.valueOf(KeyEvent.KEYCODE_ENTER), keys.get(0));
	}

	@Test
	public void aCardCodeOfTheWrongLengthIsRefusedWithAMessage() {
		KeyboardDialog dialog = keyboard(2, "12");
		assertTrue(dialog.isShowing());
		assertEquals("请输入3位数字", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertEquals("", target.getText().toString());
		assertTrue(keys.isEmpty());
	}
}
