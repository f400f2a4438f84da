/*
 * Implements an on-screen keyboard dialog that collects a PIN, password or numeric code for a
 * target EditText and then writes the result back to it. The caller sets the target and an integer
 * type before the dialog is shown, because onCreate reads both. The type sets the length limits,
 * which key panels are enabled, whether text is masked, and on confirm whether the value is
 * encrypted through JniMethod into SessionState. Number, letter and symbol panels are inflated
 * lazily into one container as the radio buttons switch, and every key routes through onClick and
 * onTouch. Encrypted values reach the target only as a row of asterisks.
 */
package com.unionpay.upomp.lthj.plugin.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lthj.unipay.plugin.SessionState;
import com.lthj.unipay.plugin.EditTextWatcher;
import com.lthj.unipay.plugin.ResIds;
import com.lthj.unipay.plugin.DialogUtil;

import java.security.SecureRandom;
import java.util.Random;

public class KeyboardDialog extends Dialog implements View.OnClickListener, View.OnTouchListener, OnCheckedChangeListener
{
    private Context context;
    private WindowManager windowManager;
    /**
     * Holds the latest key preview; onTouch creates a new one on each press and dismisses it on
     * release.
     */
    private PopupWindow popupWindow;
	/**
	 * Minimum preview size, recomputed on every touch as 1.2 times the symbol radio button's size.
	 */
	private int popupWidth;
	private int popupHeight;

    /**
     * Each panel is inflated at most once, on first use, and then reused when the radio buttons
     * switch back to it.
     */
    private View numberView;
    private View letterView;
    private View symbolView;

    /**
     * Holds exactly one panel at a time; each switch removes all children before adding the chosen
     * panel.
     */
    private LinearLayout container;
    private Button[] numberButtons;
    private Button[] letterButtons;
    private Button[] symbolButtons;

    private RadioButton numberRadio;
    private RadioButton letterRadio;
    private RadioButton symbolRadio;

    private Button shiftButton;
    /**
     * True means the letter keys show a to z; toggled by the shift key.
     */
    private boolean lowerCase;
    /**
     * Current symbol page; each page shows symbolButtons.length consecutive entries of symbols.
     */
    private int pageIndex;

    private Button confirmButton;
    /**
     * Rebound to whichever panel's delete key was initialized last; onClick matches delete keys by
     * id, so every panel's delete key still works.
     */
    private Button deleteButton;
    private EditText editText;
    /**
     * Field that receives the final text on confirm; it must be set through setInputText before
     * the dialog is created.
     */
    private EditText targetEditText;
    private Object originalTag;
    private Button closeButton;
    private String[] symbols;

    private View anchorView;

    /**
     * Input mode code: it selects the length limits in inputChar and onClick, the masking, the
     * title, the enabled panels and where the encrypted value is stored.
     */
    private int type;

    /**
     * Each constructor looks up the WindowManager that onCreate uses to size the dialog against
     * the display.
     */
    public KeyboardDialog(Context context) {
        super(context);
        this.windowManager = ((WindowManager)context.getSystemService("window"));
        this.context = context;
    }

    public KeyboardDialog(Context context, int theme)
    {
        super(context, theme);
        this.windowManager = ((WindowManager)context.getSystemService("window"));
        this.context = context;
    }

    public KeyboardDialog(Context context, boolean cancelable, OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
        this.windowManager = ((WindowManager)context.getSystemService("window"));
        this.context = context;
    }

    /**
     * Binds the ten digit keys in key order and labels them from digits, so key i shows digits[i];
     * it does nothing until numberView has been inflated.
     */
    private void initNumberPad()
    {
        if (this.numberView == null)
        {
            return;
        }
        this.deleteButton = ((Button)this.numberView.findViewById(ResIds.deleteKeyId()));
        this.deleteButton.setOnClickListener(this);
        this.deleteButton.setOnTouchListener(this);

        this.numberButtons = new Button[10];

        Button button = (Button)this.numberView.findViewById(ResIds.numberKey0Id());
        button.setOnClickListener(this);
        button.setOnTouchListener(this);
        this.numberButtons[0] = button;

        button = (Button)this.numberView.findViewById(ResIds.numberKey1Id());
        button.setOnClickListener(this);
        button.setOnTouchListener(this);
        this.numberButtons[1] = button;

        button = (Button)this.numberView.findViewById(ResIds.numberKey2Id());
        button.setOnClickListener(this);
        button.setOnTouchListener(this);
        this.numberButtons[2] = button;

        button = (Button)this.numberView.findViewById(ResIds.numberKey3Id());
        button.setOnClickListener(this);
        button.setOnTouchListener(this);
        this.numberButtons[3] = button;

        button = (Button)this.numberView.findViewById(ResIds.numberKey4Id());
        button.setOnClickListener(this);
        button.setOnTouchListener(this);
        this.numberButtons[4] = button;

        button = (Button)this.numberView.findViewById(ResIds.numberKey5Id());
        button.setOnClickListener(this);
        button.setOnTouchListener(this);
        this.numberButtons[5] = button;

        button = (Button)this.numberView.findViewById(ResIds.numberKey6Id());
        button.setOnClickListener(this);
        button.setOnTouchListener(this);
        this.numberButtons[6] = button;

        button = (Button)this.numberView.findViewById(ResIds.numberKey7Id());
        button.setOnClickListener(this);
        button.setOnTouchListener(this);
        this.numberButtons[7] = button;

        button = (Button)this.numberView.findViewById(ResIds.numberKey8Id());
        button.setOnClickListener(this);
        button.setOnTouchListener(this);
        this.numberButtons[8] = button;

        button = (Button)this.numberView.findViewById(ResIds.numberKey9Id());
        button.setOnClickListener(this);
        button.setOnTouchListener(this);
        this.numberButtons[9] = button;

        // Types 4, 5 and 6 keep the digits in order 0 to 9; all other types shuffle them in place,
        // so the layout of the pad differs between dialogs.
        if ((this.type != 5) && (this.type != 6) && (this.type != 4))
        {
            shuffleDigits(this.digits);
        }
        if ((this.digits != null) && (this.digits.length == 10))
        {
            for (int i = 0; i < this.digits.length; i++)
            {
                this.numberButtons[i].setText(this.digits[i] + "");
            }
        }
    }

    /**
     * Inserts one character over the current selection, or deletes on '\b', and enforces the
     * per-type length caps before any insert.
     */
    private void inputChar(char paramChar)
    {
        int i = this.editText.getSelectionStart();
        int j = this.editText.getSelectionEnd();
        int k;
        int m;
        // Selection start can lie after its end when the selection was made backwards, so k and m
        // are normalized to k <= m.
        if (i > j)
        {
            k = j;
            m = i;
        }
        else
        {
            k = i;
            m = j;
        }
        Editable localEditable = this.editText.getText();
        if (paramChar != '\b')
        {
            // Type caps: 0, 3 and 6 stop at 6 characters, 2 at 3 and 5 at 11; a key press at the
            // cap is ignored.
            if (((this.type == 0) && (localEditable.length() >= 6)) || ((this.type == 2) && (localEditable.length() >= 3)) || ((this.type == 5) && (localEditable.length() >= 11)) || ((this.type == 6) && (localEditable.length() >= 6)) || ((this.type == 3) && (localEditable.length() >= 6)))
            {
                return;
            }
            // General cap for all other types: an insert is refused only when the length is
            // already above 11 (above 22 for type 4), so up to 12 (or 23) characters fit.
            if (this.type != 4)
            {
                if (this.editText.getText().length() > 11)
                {
                    return;
                }
            }
            else if (this.editText.getText().length() > 22)
            {
                return;
            }
            // Replaces the selected range with the character; with no selection k equals m and
            // this is a plain insert at the cursor.
            localEditable.replace(k, m, String.valueOf(paramChar), 0, 1);

            // Type 4 leaves cursor placement alone, since its text also passes through the
            // EditTextWatcher added in onCreate.
            if (this.type != 4)
            {
                this.editText.setSelection(k + 1);
            }
        }
        else
        {
            // With no selection, backspace removes the character before the cursor; for example, a
            // cursor at 3 gives the range 2 to 3.
            if ((k == m) && (k > 0))
            {
                k--;
            }
            // Only a cursor at position 0 with no selection makes k + m zero, and there is nothing
            // before it to delete.
            if (k + m == 0)
            {
                return;
            }
            localEditable.delete(k, m);

            if (this.type != 4)
                this.editText.setSelection(k);
        }
    }

    /**
     * Labels the symbol keys with one page of symbols: key i on page p shows symbols[i + p * 11],
     * so page 1 covers indices 11 to 21.
     */
    private void showSymbolPage(int pageIndex)
    {
        for (int i = 0; i <= symbolButtons.length - 1; i++)
        {
            this.symbolButtons[i].setText(this.symbols[(i + pageIndex * this.symbolButtons.length )]);
        }
    }

    /**
     * Binds the 26 letter keys on the first call only, then relabels them: true gives 'a' + i (97
     * + i) and false gives 'A' + i (65 + i); for example, key 2 shows c or C.
     */
    private void updateLetterCase(boolean b)
    {
        if (this.letterView == null)
        {
            return;
        }
        // letterButtons being null marks the first call; this also moves deleteButton to the
        // letter panel's delete key.
        if (this.letterButtons == null)
        {
            this.deleteButton = ((Button)this.letterView.findViewById(ResIds.deleteKeyId()));
            this.deleteButton.setOnClickListener(this);
            this.deleteButton.setOnTouchListener(this);
            this.letterButtons = new Button[26];

            Button button = (Button)this.letterView.findViewById(ResIds.letterKeyAId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[0] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyBId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[1] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyCId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[2] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyDId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[3] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyEId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[4] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyFId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[5] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyGId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[6] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyHId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[7] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyIId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[8] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyJId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[9] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyKId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[10] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyLId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[11] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyMId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[12] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyNId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[13] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyOId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[14] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyPId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[15] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyQId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[16] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyRId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[17] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeySId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[18] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyTId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[19] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyUId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[20] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyVId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[21] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyWId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[22] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyXId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[23] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyYId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[24] = button;

            button = (Button)this.letterView.findViewById(ResIds.letterKeyZId());
            button.setOnClickListener(this);
            button.setOnTouchListener(this);
            this.letterButtons[25] = button;
        }
        for (int i = 0; i < this.letterButtons.length; i++)
        {
            if (b)
            {
                this.letterButtons[i].setText((char)(97 + i) + "");
            }
            else
            {
                this.letterButtons[i].setText((char)(65 + i) + "");
            }
        }
    }

    /**
     * Digit order shown on the number pad; shuffleDigits reorders this array in place, so the
     * order lasts for the life of this dialog.
     */
    private int[] digits = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

    // Shuffles the array by bubble-sorting it along with a list of random keys.
    private void shuffleDigits(int[] paramArrayOfInt)
    {
        // The keys come from generateRandomInts over 1 to n cubed; for n = 10 that is 10 values in
        // 1 to 1000, and each swap of two keys also swaps the digits at the same positions.
        int i = paramArrayOfInt.length;
        int[] arrayOfInt = generateRandomInts(1, i * (i * i), i);
        for (int j = i - 1; j > 0; j--)
        {
            for (int k = 0; k < j; k++)
            {
                // Equal keys are not swapped, so tied digits keep their relative order.
                if (arrayOfInt[k] <= arrayOfInt[(k + 1)])
                    continue;
                int m = paramArrayOfInt[k];
                paramArrayOfInt[k] = paramArrayOfInt[(k + 1)];
                paramArrayOfInt[(k + 1)] = m;

                int n = arrayOfInt[k];
                arrayOfInt[k] = arrayOfInt[(k + 1)];
                arrayOfInt[(k + 1)] = n;
            }
        }
    }

    /**
     * Returns randomIntCount values drawn from SecureRandom, inclusive of both bounds, whichever
     * order the bounds come in; the swap puts the larger bound in rangeARoundA.
     */
    private int[] generateRandomInts(int rangeARoundA, int rangeARoundB, int randomIntCount)
    {
        if (rangeARoundA <= rangeARoundB)
        {
            int temp = rangeARoundB;
            rangeARoundB = rangeARoundA;
            rangeARoundA = temp;
        }
        Random localRandom = new SecureRandom();
        int[] arrayOfInt = new int[randomIntCount];
        // For bounds 1 and 1000: 1 + floor(nextDouble() * 1000) gives 1 to 1000, because
        // nextDouble() is below 1.0.
        for (int i = 0; i < randomIntCount; i++)
            arrayOfInt[i] = (rangeARoundB + (int)(localRandom.nextDouble() * (1 + Math.abs(rangeARoundA - rangeARoundB))));
        return arrayOfInt;
    }

    /**
     * Builds the symbol panel: it binds the delete key and the 11 symbol keys, then shows page 0.
     */
    private void initSymbolPanel()
    {
        if (this.numberView == null)
        {
            return;
        }
        this.deleteButton = ((Button)this.symbolView.findViewById(ResIds.deleteKeyId()));
        this.deleteButton.setOnClickListener(this);
        this.deleteButton.setOnTouchListener(this);

        // 44 entries make four pages of 11; the non-symbol entries sit on page edges (index 10,
        // 20/21, 31/32 and 43), and onClick treats a key as a page turn when its text equals the
        // page-turn resource strings.
        this.symbols = new String[] { "!", "@", "#", "$", "%", "&", "*", "+", "-", "_", "下一页", "/", "?", ":", ";", ",", ".", "'", "\"", "^", "上一页", "下一页", "[", "]", "{", "}", "=", "(", ")", "\\", "~", "上一页", "下一页", "|", "<", ">", "€", "￥", "￡", "《", "》", "。", "…", "上一页" };

        this.symbolButtons = new Button[11];
        this.symbolButtons[0] = ((Button)this.symbolView.findViewById(ResIds.symbolKey0Id()));
        this.symbolButtons[1] = ((Button)this.symbolView.findViewById(ResIds.symbolKey1Id()));
        this.symbolButtons[2] = ((Button)this.symbolView.findViewById(ResIds.symbolKey2Id()));
        this.symbolButtons[3] = ((Button)this.symbolView.findViewById(ResIds.symbolKey3Id()));
        this.symbolButtons[4] = ((Button)this.symbolView.findViewById(ResIds.symbolKey4Id()));
        this.symbolButtons[5] = ((Button)this.symbolView.findViewById(ResIds.symbolKey5Id()));
        this.symbolButtons[6] = ((Button)this.symbolView.findViewById(ResIds.symbolKey6Id()));
        this.symbolButtons[7] = ((Button)this.symbolView.findViewById(ResIds.symbolKey7Id()));
        this.symbolButtons[8] = ((Button)this.symbolView.findViewById(ResIds.symbolKey8Id()));
        this.symbolButtons[9] = ((Button)this.symbolView.findViewById(ResIds.symbolKey9Id()));
        this.symbolButtons[10] = ((Button)this.symbolView.findViewById(ResIds.symbolKey10Id()));

        for (int i = 0; i < this.symbolButtons.length; i++)
        {
            this.symbolButtons[i].setOnClickListener(this);
            this.symbolButtons[i].setOnTouchListener(this);
        }
        // A newly built symbol panel always starts on the first page.
        this.pageIndex = 0;

        showSymbolPage(this.pageIndex);
    }

    /**
     * Closing the dialog by any path that calls dismiss makes the target field clickable again.
     */
    public void dismiss()
    {
        super.dismiss();
        this.targetEditText.setClickable(true);
    }

    public int getType() {
        return this.type;
    }

    /**
     * Swaps the keyboard panel to the one whose radio button became checked, inflating and
     * initializing it on first use.
     */
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {
        // Unchecking also fires this callback; only the newly checked button does any work.
        if (!b)
            return;
        if (compoundButton == this.letterRadio)
        {
            // The letter panel starts in lower case, and its shift key is bound only once, when
            // the panel is inflated.
            this.container.removeAllViews();
            if (this.letterView == null)
            {
                this.letterView = View.inflate(this.context, ResIds.letterKeyboardLayoutId(), null);
                this.lowerCase = true;

                updateLetterCase(this.lowerCase);
                this.letterView.setLayoutParams(new WindowManager.LayoutParams(-1, -1));

                this.shiftButton = ((Button)this.letterView.findViewById(ResIds.shiftKeyId()));
                this.shiftButton.setOnTouchListener(this);
                this.shiftButton.setOnClickListener(this);
            }
            this.container.addView(this.letterView);
        }
        else if (compoundButton == this.numberRadio)
        {
            this.container.removeAllViews();
            if (this.numberView == null)
            {
                this.numberView = View.inflate(this.context, ResIds.numberKeyboardLayoutId(), null);
                initNumberPad();
                this.numberView.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
            }
            this.container.addView(this.numberView);
        }
        else if (compoundButton == this.symbolRadio)
        {
            this.container.removeAllViews();
            if (this.symbolView == null)
            {
                this.symbolView = View.inflate(this.context, ResIds.symbolKeyboardLayoutId(), null);
                initSymbolPanel();
                this.symbolView.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
            }
            this.container.addView(this.symbolView);
        }
    }

    /**
     * Single click handler for every key: close, shift, delete, confirm, symbol page turns, and
     * otherwise it inserts the key's first character.
     */
    public void onClick(View view)
    {
        // Close discards the typed text and drops editText, so the dialog's input field is no
        // longer used after this.
        if (view.getId() == ResIds.closeButtonId())
        {
            this.targetEditText.setClickable(true);
            dismiss();
            this.editText.setText("");
            this.editText = null;
            return;
        }
        // Shift flips the case, relabels the shift key, and then relabels all 26 letter keys.
        if (view == this.shiftButton)
        {
            this.lowerCase = (!this.lowerCase);
            if (this.lowerCase)
            {
                this.shiftButton.setText("shift");
            }
            else
            {
                this.shiftButton.setText("SHIFT");
            }
            updateLetterCase(this.lowerCase);
        }
        else if (view.getId() == ResIds.deleteKeyId())
        {
            // Every panel's delete key shares one id, so this one branch serves all three panels.
            inputChar('\b');
        }
        else if (view == this.confirmButton)
        {
            // Length checks: type 0 needs exactly 6 characters and type 2 exactly 3; types 1, 6,
            // 7, 8 and 9 need at least 6, and type 5 at least 11. A failure shows a message and
            // keeps the dialog open.
            if ((this.type == 0) && (this.editText.getText().length() != 6))
            {
                DialogUtil.showMessage(this.context, this.context.getString(ResIds.pinLengthErrorId()));
                return;
            }
            if ((this.type == 2) && (this.editText.getText().length() != 3))
            {
                DialogUtil.showMessage(this.context, this.context.getString(ResIds.threeDigitLengthErrorId()));
                return;
            }
            if ((this.type == 1) && (this.editText.getText().length() < 6))
            {
                DialogUtil.showMessage(this.context, this.context.getString(ResIds.passwordLengthErrorId()));
                return;
            }
            if ((this.type == 9) && (this.editText.getText().length() < 6))
            {
                DialogUtil.showMessage(this.context, this.context.getString(ResIds.passwordLengthErrorId()));
                return;
            }
            if ((this.type == 7) && (this.editText.getText().length() < 6))
            {
                DialogUtil.showMessage(this.context, this.context.getString(ResIds.passwordLengthErrorId()));
                return;
            }
            if ((this.type == 8) && (this.editText.getText().length() < 6))
            {
                DialogUtil.showMessage(this.context, this.context.getString(ResIds.passwordLengthErrorId()));
                return;
            }
            if ((this.type == 5) && (this.editText.getText().length() < 11))
            {
                DialogUtil.showMessage(this.context, this.context.getString(ResIds.elevenDigitLengthErrorId()));
                return;
            }
            if ((this.type == 6) && (this.editText.getText().length() < 6))
            {
                DialogUtil.showMessage(this.context, this.context.getString(ResIds.sixDigitLengthErrorId()));
                return;
            }
            // Buffer of the typed text; for the encrypted types it is overwritten with asterisks,
            // and the target receives whatever it holds.
            StringBuffer localStringBuffer = new StringBuffer();
            localStringBuffer.append(this.editText.getText().toString());
            // Types 4, 5 and 6 show the target in plain text; all other types mask it.
            if ((this.type == 5) || (this.type == 6) || (this.type == 4))
            {
                this.targetEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else
            {
                this.targetEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }

            // Chooses where the value goes: type 0 stores a PIN block keyed on the account number;
            // types 1, 9, 7 and 8 store an encrypted password in four separate SessionState
            // fields; other types pass the plain text to the target.
            switch (this.type)
            {
                default:
                    break;
                case 0:
                    // The previous PIN block is cleared before the new one is appended, so the
                    // field never holds two values.
                    SessionState.getInstance().pinBlock.delete(0, SessionState.getInstance().pinBlock.length());
                    byte[] arrayOfByte = JniMethod.getJniMethod().encryptPinBlock(SessionState.getInstance().userInfo.accountNumber.toString().getBytes(), SessionState.getInstance().userInfo.accountNumber.toString().getBytes().length, localStringBuffer.toString().getBytes(), localStringBuffer.toString().getBytes().length);

                    SessionState.getInstance().pinBlock.append(new String(arrayOfByte));

                    // Replaces each character with '*' one position at a time, so the target sees
                    // only the length; for example, "123456" becomes "******".
                    for (int i = 1; i <= localStringBuffer.length(); i++)
                    {
                        localStringBuffer.replace(i - 1, i, "*");
                    }
                    break;
                case 1:
                    // Stored as the login password; the SessionState field is emptied first so the
                    // new ciphertext replaces the old one.
                    byte[] arrayOfByte1 = JniMethod.getJniMethod().encryptPasswdLogin(localStringBuffer.toString().getBytes(), localStringBuffer.toString().length());

                    SessionState.getInstance().loginPassword.setLength(0);
                    SessionState.getInstance().loginPassword.append(new String(arrayOfByte1));

                    for (int i = 1; i <= localStringBuffer.length(); i++)
                    {
                        localStringBuffer.replace(i - 1, i, "*");
                    }
                    break;
                case 9:
                    byte[] arrayOfByte2 = JniMethod.getJniMethod().encryptPasswdLogin(localStringBuffer.toString().getBytes(), localStringBuffer.toString().length());

                    SessionState.getInstance().userInfo.currentPassword.setLength(0);
                    SessionState.getInstance().userInfo.currentPassword.append(new String(arrayOfByte2));

                    for (int i = 1; i <= localStringBuffer.length(); i++)
                    {
                        localStringBuffer.replace(i - 1, i, "*");
                    }
                    break;
                case 7:
                    // String.matches needs the whole string to match, so a password made only of
                    // digits ("123456") or only of letters ("abcdef") is refused; "abc123" passes.
                    if (localStringBuffer.toString().matches("^(\\d+)|([A-Za-z]+)$"))
                    {
                        DialogUtil.showMessage(getContext(), getContext().getString(ResIds.weakPasswordErrorId()));
                        return;
                    }
                    byte[] arrayOfByte4 = JniMethod.getJniMethod().encryptPasswdLogin(localStringBuffer.toString().getBytes(), localStringBuffer.toString().length());

                    SessionState.getInstance().userInfo.newPassword.setLength(0);
                    SessionState.getInstance().userInfo.newPassword.append(new String(arrayOfByte4));

                    for (int i = 1; i <= localStringBuffer.length(); i++)
                    {
                        localStringBuffer.replace(i - 1, i, "*");
                    }
                    break;
                case 8:
                    if (localStringBuffer.toString().matches("^(\\d+)|([A-Za-z]+)$"))
                    {
                        DialogUtil.showMessage(getContext(), getContext().getString(ResIds.weakPasswordErrorId()));
                        return;
                    }
                    byte[] arrayOfByte3 = JniMethod.getJniMethod().encryptPasswdLogin(localStringBuffer.toString().getBytes(), localStringBuffer.toString().length());

                    SessionState.getInstance().userInfo.confirmPassword.setLength(0);
                    SessionState.getInstance().userInfo.confirmPassword.append(new String(arrayOfByte3));

                    for (int i = 1; i <= localStringBuffer.length(); i++)
                    {
                        localStringBuffer.replace(i - 1, i, "*");
                    }
                    break;
            }

            // The dialog closes before the target is updated; dismiss also makes the target
            // clickable again.
            dismiss();

            // For the encrypted types this writes asterisks and not the real value, which stays
            // only in SessionState.
            this.targetEditText.setText(localStringBuffer.toString());

            if ((localStringBuffer != null) && (localStringBuffer.toString().length() > 0))
            {
                int j = localStringBuffer.length();
                this.targetEditText.setSelection(j);
            }
            this.targetEditText.setClickable(true);
            // Sends an Enter key-up (action 1, key code 66) to the target, so its key listeners
            // can react to the finished entry.
            this.targetEditText.dispatchKeyEvent(new KeyEvent(1, 66));
            // Clears the plain-text copy in the buffer and the dialog's field once the value has
            // been handed off.
            localStringBuffer.delete(0, localStringBuffer.length());
            this.editText.setText("");
            this.editText = null;
        }
        else
        {
            Button button = (Button)view;
            // Page keys move pageIndex by one and relabel the symbol keys; any other key inserts
            // its first character.
            if (button.getText().equals(this.context.getString(ResIds.nextPageTextId())))
            {
                this.pageIndex += 1;
                showSymbolPage(this.pageIndex);
            }
            else if (button.getText().equals(this.context.getString(ResIds.previousPageTextId())))
            {
                this.pageIndex -= 1;
                showSymbolPage(this.pageIndex);
            }
            else
            {
                inputChar(button.getText().charAt(0));
            }
        }
    }

    /**
     * Builds the dialog from the type and targetEditText, which must both be set before show.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(ResIds.keyboardDialogLayoutId());

        TextView titleTextView = (TextView)findViewById(ResIds.titleTextViewId());
        // Type 2 and type 7 have their own titles; every other type uses the default title.
        switch (this.type)
        {
            case 2:
                titleTextView.setText(ResIds.threeDigitTitleId());
                break;
            case 7:
                titleTextView.setText(ResIds.newPasswordTitleId());
                break;
            default:
                titleTextView.setText(ResIds.defaultTitleId());
        }

        this.originalTag = this.targetEditText.getTag();
        Display display = this.windowManager.getDefaultDisplay();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();

        // Fills the full width and half the display height; for a 1920-pixel display, height is
        // 960 and y is 960, the space left above the dialog.
        layoutParams.height = ((int)(display.getHeight() * 0.5D));
        layoutParams.width = display.getWidth();
        layoutParams.x = 0;
        layoutParams.y = (display.getHeight() - layoutParams.height);
        getWindow().setAttributes(layoutParams);

        // Starts from the target's current text and hint, with the cursor at the end, so editing
        // continues from the existing value.
        this.editText = ((EditText)findViewById(ResIds.inputEditTextId()));
        this.editText.setText(this.targetEditText.getText().toString());

        if (this.targetEditText.getHint() != null)
        {
            this.editText.setHint(this.targetEditText.getHint());
        }

        if ((this.editText.getText() != null) && (this.editText.getText().length() > 0))
        {
            this.editText.setSelection(this.editText.getText().length());
        }
        // Uses the same masking rule as confirm: types 4, 5 and 6 show plain text, other types are
        // masked.
        if ((this.type == 5) || (this.type == 6) || (this.type == 4))
        {
            this.editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        else
        {
            this.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        this.anchorView = findViewById(ResIds.popupAnchorId());

        this.closeButton = ((Button)findViewById(ResIds.closeButtonId()));
        this.closeButton.setOnClickListener(this);
        this.closeButton.setOnTouchListener(this);

        this.container = ((LinearLayout)findViewById(ResIds.keyContainerId()));
        this.container.removeAllViews();

        this.confirmButton = ((Button)findViewById(ResIds.confirmButtonId()));
        this.confirmButton.setOnClickListener(this);
        this.confirmButton.setOnTouchListener(this);

        this.numberRadio = ((RadioButton)findViewById(ResIds.numberRadioId()));
        this.letterRadio = ((RadioButton)findViewById(ResIds.letterRadioId()));
        this.symbolRadio = ((RadioButton)findViewById(ResIds.symbolRadioId()));

        // The number radio is checked before the listeners are attached, so no callback fires
        // here; the number pad is added to the container below.
        this.numberRadio.setChecked(true);
        this.numberRadio.setOnCheckedChangeListener(this);
        this.letterRadio.setOnCheckedChangeListener(this);
        this.symbolRadio.setOnCheckedChangeListener(this);

        // Only type 4 gets the EditTextWatcher on the dialog's input field.
        if (this.type == 4)
        {
            this.editText.addTextChangedListener(new EditTextWatcher(this.editText));
        }
        // Numeric-only types (0, 2, 3, 4, 5, 6) disable the letter and symbol panels, leaving the
        // number pad as the only keyboard.
        if ((this.type == 0) || (this.type == 2) || (this.type == 3) || (this.type == 5) || (this.type == 6) || (this.type == 4))
        {
            this.letterRadio.setEnabled(false);
            this.symbolRadio.setEnabled(false);
        }
        if (this.numberView == null)
        {
            this.numberView = View.inflate(this.context, ResIds.numberKeyboardLayoutId(), null);
            initNumberPad();
            this.numberView.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
            this.container.addView(this.numberView);
        }
    }

    /**
     * Any hardware key, including Back, makes the target clickable again before the default
     * handling runs.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        this.targetEditText.setClickable(true);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears any error shown on the target whenever the dialog stops.
     */
    protected void onStop()
    {
        this.targetEditText.setError(null);
        super.onStop();
    }

    // Shows an enlarged preview of a single-character key above it while it is pressed.
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
    	// The minimum preview size follows the symbol radio button, so small keys still get a
    	// readable preview.
    	this.popupWidth = (int)((double)this.symbolRadio.getWidth() * 1.2D);
		this.popupHeight = (int)((double)this.symbolRadio.getHeight() * 1.2D);
        Button button = (Button)view;

        // Keys whose text is longer than one character, such as shift or the page keys, get no
        // preview.
        if (button.getText().toString().length() > 1)
        {
            return false;
        }
        int i = button.getWidth();
        int j = button.getHeight();

        // The preview is 1.2 times the key and at least the minimum; for example, a 100x80 key
        // with a 120x60 radio gives 144x96.
        int k = (int)(i * 1.2D);
        int m = (int)(j * 1.2D);

        if (k < this.popupWidth)
        {
        	k = this.popupWidth;
        }
        if (m < this.popupHeight)
        {
        	m = this.popupHeight;
        }
        float f = 1.3F * button.getTextSize();

        int[] arrayOfInt = new int[2];
        button.getLocationInWindow(arrayOfInt);

        int n = arrayOfInt[0];
        int i1 = arrayOfInt[1];

        // Shifts the preview left by half the extra width so it stays centered over the key; in
        // the example above that is (144 - 100) / 2 = 22.
        n -= (k - i) / 2;

        // Action 0 is ACTION_DOWN and action 1 is ACTION_UP; returning false leaves the event
        // unconsumed, so onClick still fires.
        if (motionEvent.getAction() == 0)
        {
            Button buttonClone = new Button(this.context);
            buttonClone.setWidth(k);
            buttonClone.setHeight(m);
            buttonClone.setGravity(Gravity.CENTER);
            buttonClone.setText(button.getText().toString());
            buttonClone.setBackgroundResource(ResIds.keyPreviewBackgroundId());

            if (buttonClone.getText().toString().length() < 2)
            {
                buttonClone.setTextSize(f);
                buttonClone.setTypeface(Typeface.DEFAULT_BOLD);
                
                this.popupWindow = new PopupWindow(buttonClone, -2, -2);
                // Places the preview above the key, raised by 1.3 times its height; a 96-pixel
                // preview sits 124 pixels above the key's top.
                this.popupWindow.showAtLocation(this.anchorView, Gravity.LEFT | Gravity.TOP, n, i1 - (int)(1.3D * m));
            }

        }
        else if ((1 == motionEvent.getAction()) && (this.popupWindow != null))
        {
            // Only the last preview is dismissed, which matches one press followed by one release.
            this.popupWindow.dismiss();
        }
        return false;
    }

    /**
     * Sets the field that the dialog reads in onCreate and fills on confirm; it must be called
     * before the dialog is shown.
     */
    public void setInputText(EditText inputText)
    {
        this.targetEditText = inputText;
    }

    /**
     * Must be called before the dialog is shown, because onCreate reads the type to pick the
     * title, masking and panels.
     */
    public void setType(int paramInt)
    {
        this.type = paramInt;
    }
}
