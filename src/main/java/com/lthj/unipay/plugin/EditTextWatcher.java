package com.lthj.unipay.plugin;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 卡号输入：每4位数字之间显示一个空格
 */
public class EditTextWatcher implements TextWatcher {

	private final EditText editText;

	public EditTextWatcher(EditText editText) {
		this.editText = editText;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	public void afterTextChanged(Editable s) {
		String digits = s.toString().replace(" ", "");
		StringBuilder grouped = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			grouped.append(i > 0 && i % 4 == 0 ? " " : "").append(digits.charAt(i));
		}
		if (!grouped.toString().equals(s.toString())) {
			s.replace(0, s.length(), grouped);
			editText.setSelection(s.length());
		}
	}
}
