package com.lthj.unipay.plugin;

import com.welrara.lorrodor.R;

/**
 * 支付插件界面使用的资源
 */
public class ResIds {

	public static int keyboardDialogLayoutId() {
		return R.layout.upomp_keyboard_dialog;
	}

	public static int numberKeyboardLayoutId() {
		return R.layout.upomp_number_keyboard;
	}

	public static int letterKeyboardLayoutId() {
		return R.layout.upomp_letter_keyboard;
	}

	public static int symbolKeyboardLayoutId() {
		return R.layout.upomp_symbol_keyboard;
	}

	public static int titleTextViewId() {
		return R.id.upomp_title;
	}

	public static int inputEditTextId() {
		return R.id.upomp_input;
	}

	public static int popupAnchorId() {
		return R.id.upomp_popup_anchor;
	}

	public static int closeButtonId() {
		return R.id.upomp_close;
	}

	public static int keyContainerId() {
		return R.id.upomp_key_container;
	}

	public static int confirmButtonId() {
		return R.id.upomp_confirm;
	}

	public static int numberRadioId() {
		return R.id.upomp_number_radio;
	}

	public static int letterRadioId() {
		return R.id.upomp_letter_radio;
	}

	public static int symbolRadioId() {
		return R.id.upomp_symbol_radio;
	}

	public static int deleteKeyId() {
		return R.id.upomp_delete;
	}

	public static int shiftKeyId() {
		return R.id.upomp_shift;
	}

	public static int numberKey0Id() {
		return R.id.upomp_number_0;
	}

	public static int numberKey1Id() {
		return R.id.upomp_number_1;
	}

	public static int numberKey2Id() {
		return R.id.upomp_number_2;
	}

	public static int numberKey3Id() {
		return R.id.upomp_number_3;
	}

	public static int numberKey4Id() {
		return R.id.upomp_number_4;
	}

	public static int numberKey5Id() {
		return R.id.upomp_number_5;
	}

	public static int numberKey6Id() {
		return R.id.upomp_number_6;
	}

	public static int numberKey7Id() {
		return R.id.upomp_number_7;
	}

	public static int numberKey8Id() {
		return R.id.upomp_number_8;
	}

	public static int numberKey9Id() {
		return R.id.upomp_number_9;
	}

	public static int letterKeyAId() {
		return R.id.upomp_letter_a;
	}

	public static int letterKeyBId() {
		return R.id.upomp_letter_b;
	}

	public static int letterKeyCId() {
		return R.id.upomp_letter_c;
	}

	public static int letterKeyDId() {
		return R.id.upomp_letter_d;
	}

	public static int letterKeyEId() {
		return R.id.upomp_letter_e;
	}

	public static int letterKeyFId() {
		return R.id.upomp_letter_f;
	}

	public static int letterKeyGId() {
		return R.id.upomp_letter_g;
	}

	public static int letterKeyHId() {
		return R.id.upomp_letter_h;
	}

	public static int letterKeyIId() {
		return R.id.upomp_letter_i;
	}

	public static int letterKeyJId() {
		return R.id.upomp_letter_j;
	}

	public static int letterKeyKId() {
		return R.id.upomp_letter_k;
	}

	public static int letterKeyLId() {
		return R.id.upomp_letter_l;
	}

	public static int letterKeyMId() {
		return R.id.upomp_letter_m;
	}

	public static int letterKeyNId() {
		return R.id.upomp_letter_n;
	}

	public static int letterKeyOId() {
		return R.id.upomp_letter_o;
	}

	public static int letterKeyPId() {
		return R.id.upomp_letter_p;
	}

	public static int letterKeyQId() {
		return R.id.upomp_letter_q;
	}

	public static int letterKeyRId() {
		return R.id.upomp_letter_r;
	}

	public static int letterKeySId() {
		return R.id.upomp_letter_s;
	}

	public static int letterKeyTId() {
		return R.id.upomp_letter_t;
	}

	public static int letterKeyUId() {
		return R.id.upomp_letter_u;
	}

	public static int letterKeyVId() {
		return R.id.upomp_letter_v;
	}

	public static int letterKeyWId() {
		return R.id.upomp_letter_w;
	}

	public static int letterKeyXId() {
		return R.id.upomp_letter_x;
	}

	public static int letterKeyYId() {
		return R.id.upomp_letter_y;
	}

	public static int letterKeyZId() {
		return R.id.upomp_letter_z;
	}

	public static int symbolKey0Id() {
		return R.id.upomp_symbol_0;
	}

	public static int symbolKey1Id() {
		return R.id.upomp_symbol_1;
	}

	public static int symbolKey2Id() {
		return R.id.upomp_symbol_2;
	}

	public static int symbolKey3Id() {
		return R.id.upomp_symbol_3;
	}

	public static int symbolKey4Id() {
		return R.id.upomp_symbol_4;
	}

	public static int symbolKey5Id() {
		return R.id.upomp_symbol_5;
	}

	public static int symbolKey6Id() {
		return R.id.upomp_symbol_6;
	}

	public static int symbolKey7Id() {
		return R.id.upomp_symbol_7;
	}

	public static int symbolKey8Id() {
		return R.id.upomp_symbol_8;
	}

	public static int symbolKey9Id() {
		return R.id.upomp_symbol_9;
	}

	public static int symbolKey10Id() {
		return R.id.upomp_symbol_10;
	}

	public static int pinLengthErrorId() {
		return R.string.upomp_pin_length_error;
	}

	public static int threeDigitLengthErrorId() {
		return R.string.upomp_three_digit_length_error;
	}

	public static int passwordLengthErrorId() {
		return R.string.upomp_password_length_error;
	}

	public static int elevenDigitLengthErrorId() {
		return R.string.upomp_eleven_digit_length_error;
	}

	public static int sixDigitLengthErrorId() {
		return R.string.upomp_six_digit_length_error;
	}

	public static int weakPasswordErrorId() {
		return R.string.upomp_weak_password_error;
	}

	public static int threeDigitTitleId() {
		return R.string.upomp_three_digit_title;
	}

	public static int newPasswordTitleId() {
		return R.string.upomp_new_password_title;
	}

	public static int defaultTitleId() {
		return R.string.upomp_default_title;
	}

	public static int nextPageTextId() {
		return R.string.upomp_next_page;
	}

	public static int previousPageTextId() {
		return R.string.upomp_previous_page;
	}

	public static int keyPreviewBackgroundId() {
		return R.drawable.upomp_key_preview;
	}
}
