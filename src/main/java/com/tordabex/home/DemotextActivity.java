/*
 * Test screen for a PIN-style MNPasswordEditText. The start button reveals a hidden view and
 * brings up a numeric soft keyboard for the field. When the field reports complete input, a log
 * line is written. Touching the field focuses it and shows the cursor but hides the system
 * keyboard. A touch-down outside the focused EditText hides the keyboard and clears focus.
 */
package com.tordabex.home;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.maning.pswedittextlibrary.MNPasswordEditText;
import com.ptxnj.qx.android.R;

public class DemotextActivity extends AppCompatActivity {


    private MNPasswordEditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demotext);
        passwordEdit = findViewById(R.id.mnPasswordEditText);

        findViewById(R.id.start_btn).setOnClickListener(v -> {
            findViewById(R.id.pass_view).setVisibility(View.VISIBLE);
            setKeyboardVisible(passwordEdit, true);
        });

        passwordEdit.setOnTextChangeListener(new MNPasswordEditText.OnTextChangeListener() {
            @Override
            public void onTextChange(String text, boolean isComplete) {
                // The log line includes no entered text, only that input reached completion.
                if (isComplete) {
                    Log.e("测试密码===", "onTextChange: ");
                }
            }
        });

        passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 获取焦点并显示光标，但收起系统软键盘
                passwordEdit.setFocusable(true);
                // Focus and cursor are forced on before the keyboard is hidden, so the field still
                // looks active.
                passwordEdit.setFocusableInTouchMode(true);
                passwordEdit.requestFocus();
                passwordEdit.setCursorVisible(true);
                InputMethodManager inputManager = (InputMethodManager) DemotextActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
                // Returning false lets the view go on handling the touch itself.
                return false;
            }
        });

    }

    private void setKeyboardVisible(MNPasswordEditText view, boolean visible) {

        view.setFocusable(visible);
        view.setFocusableInTouchMode(visible);

        // A number input type asks for a numeric keyboard; TYPE_NULL turns off text input when
        // hiding.
        int inputType = visible ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_NULL;
        view.setInputType(inputType);

        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            view.requestFocus();
            im.showSoftInput(view, 0);
        } else {
            view.clearFocus();
            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
    /**
     * 点击其它地方关闭软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so each gesture is tested once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isTouchOutside returns false for a null or non-EditText view, so v is non-null
            // whenever this branch runs.
            if (isTouchOutside(v, event)) {
                hideKeyboard(v.getWindowToken());
                v.clearFocus();
            }
        }
        // The event is always passed on, so the touched view still receives it.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Compares the event position with the view's bounds in window coordinates, using strict
     * inequalities. Example: a 300x80 view at (100, 200) counts (150, 250) as inside, but a touch
     * at x exactly 100 counts as outside.
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        if (view != null && (view instanceof EditText)) {
            int[] l = {0, 0};
            view.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;

    }

    private void hideKeyboard(IBinder token) {
        // A null token is skipped, so no keyboard call is made without a window.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
