/*
 * An EditText that moves focus to a given field on the keyboard's Next action or on a hardware
 * Enter key-down. setnextedit wires that link; the constructors only pass through to EditText.
 */
package com.u8.sdk.realname.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 输入框: 键盘的"下一步"或回车把焦点移到下一个输入框
 */
public class ExtendEditText extends EditText {

    public ExtendEditText(Context context) {
        super(context);
    }

    public ExtendEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setnextedit(final EditText next) {
        // Setting a listener replaces any earlier one, so only the target of the last setnextedit
        // call is used.
        setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for soft-keyboard actions, hence the null check. Only the key-down
                // half of Enter counts.
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN;
                if (actionId == EditorInfo.IME_ACTION_NEXT || enter) {
                    next.requestFocus();
                    return true;
                }
                // Other actions such as Done, and Enter's key-up, return false so the default
                // handling still runs.
                return false;
            }
        });
    }
}
