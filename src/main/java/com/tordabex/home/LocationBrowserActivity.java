/*
 * Shows one input field and, on the keyboard's search action, launches SouGouWebActivity and then
 * opens the text in WebActivity before closing itself. Text that looks like an address opens
 * directly; other text becomes a Baidu search query.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ptxnj.qx.android.R;

import com.tordabex.helper.ToastUtils;

public class LocationBrowserActivity extends AppCompatActivity {
    private EditText inputEditText;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LocationBrowserActivity.class));
    }

    @Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_browser);
        setupEditorListener();
        }

        private void setupEditorListener() {
        inputEditText = findViewById(R.id.input_edittext);
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
@Override
public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions also return true, so they are consumed without effect.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        String inputText = inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(inputText)) {
        ToastUtils.show("请输入搜索内容");
        } else {
        // 在这里处理搜索逻辑
		startActivity(new Intent(LocationBrowserActivity.this, SouGouWebActivity.class));
		if(inputText.startsWith("http://") || inputText.startsWith("https://") || inputText.contains(".")){
		 	WebActivity.start(LocationBrowserActivity.this,"",inputText);

		}else{
			// Uri.encode percent-escapes the query so spaces and non-ASCII characters survive in
			// the wd parameter.
			String sousouurl="https://www.baidu.com/s?wd="+Uri.encode(inputText);
		 	WebActivity.start(LocationBrowserActivity.this,"",sousouurl);
		}
		 // This reset and finish run only after a non-empty search, so an empty submit leaves the
		 // screen open.
		 inputEditText.setText("");
         inputEditText.clearFocus(); // 让输入框失去焦点
         finish(); // 结束当前Activity
        }
        }
        return true;
        }
        });
        }
}
