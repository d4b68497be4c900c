/*
 * Loads the URL from an intent extra in an AgentWeb view below a toolbar that shows the title
 * extra; start() builds that intent. Page file pickers open a system image chooser with request
 * code 1001, and the result is sent back through whichever callback the page supplied: the Uri
 * array callback or the single Uri one. Downloads from the page use a custom request with retries
 * and a toast when they start. Pause, resume and destroy are forwarded to the web view's
 * lifecycle, and the activity stays registered with ActivityTracker until onDestroy.
 */
package com.tordabex.home;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tordabex.base.BaseActivity;
import com.tordabex.helper.ActivityTracker;
import com.tordabex.helper.ToastUtils;
import com.download.library.ResourceRequest;
import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.DownloadingListener;
import com.download.library.DownloadTask;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;
import com.ptxnj.qx.android.R;

public class WebActivity extends BaseActivity {


    /**
     * Protected so subclasses can use them; a layout from an overridden getLayoutId must still
     * hold toolbar, tv_title and container.
     */
    protected Toolbar toolbar;
    protected TextView titleView;
    protected FrameLayout container;

    protected AgentWeb agentWeb;

    //上传图片
    private ValueCallback<Uri> filePathCallback;

    /**
     * Array callback from onShowFileChooser; onActivityResult serves it before the single Uri one
     * and both are cleared after one value.
     */
    private ValueCallback<Uri[]> filePathsCallback;

    private String title;

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // 只处理当前主页面的加载错误
            if (request.isForMainFrame()) {
                String url = request.getUrl().toString();
                // Matching against view.getUrl() also drops errors from a main-frame load whose
                // URL no longer matches the page the view shows.
                if (url.equals(view.getUrl())) {
                    super.onReceivedError(view, request, error);
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            return super.shouldOverrideUrlLoading(view, request);
        }

        // Overridden without calling super, so the base client's page-start handling does not run.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }
    };

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Returning true tells WebView this activity will answer the callback; it is answered
            // in onActivityResult, with null on cancel.
            WebActivity.this.filePathsCallback = filePathCallback;
            launchImageChooser();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback) {
            WebActivity.this.filePathCallback = filePathCallback;
            launchImageChooser();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
            WebActivity.this.filePathCallback = filePathCallback;
            launchImageChooser();
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    //处理图片回调
    private void handleFileChooserResult(int requestCode, int resultCode,
                                         Intent intent) {
        // Ignores other request codes and the case where no array callback is waiting.
        if (requestCode != 1001 || filePathsCallback == null) {
            return;
        }

        Uri[] results = null;
        // A cancelled chooser or an empty intent sends null to the page.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // A data string replaces any array built from ClipData, e.g. a result with two clip
            // items and a data string delivers one URI.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }

        // Each chooser request is answered once, then cleared so the next onShowFileChooser can
        // set a new one.
        filePathsCallback.onReceiveValue(results);
        filePathsCallback = null;
    }

    //选择图片
    private void launchImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Request code 1001 must match the checks in onActivityResult and handleFileChooserResult.
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 1001);
    }

    /**
     * The "TITLE" and "URL" extras set here are read by onCreate and getUrl.
     */
    public static void start(Activity activity, String title, String url){
        Intent intent = new Intent(activity, WebActivity.class);

        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);

        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != 1001) {
            return;
        }

        // A 1001 result with no waiting callback is dropped.
        if ((filePathCallback == null && filePathsCallback == null)) {
            return;
        }

        // Used only by the single Uri branch; null on cancel or when no intent came back.
        Uri uri = (data == null || resultCode != RESULT_OK) ? null : data.getData();
        // If both callbacks are set, only the array one gets a value and the single one stays
        // waiting.
        if (filePathsCallback != null) {
            handleFileChooserResult(requestCode, resultCode, data);
        } else if (filePathCallback != null) {
            // for single image select
            filePathCallback.onReceiveValue(uri);
            filePathCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // BaseActivity's back handling runs before the web history check; when agentWeb.back()
        // finds no page to return to, the activity finishes.
        super.onBackPressed();
        if(!agentWeb.back()){
            finish();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set up and removed again in onDestroy.
        ActivityTracker.add(this);
        setContentView(getLayoutId());

        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_title);
        container = findViewById(R.id.container);

        setSupportActionBar(toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // A blank action bar title leaves tv_title as the only visible title; an empty extra
            // leaves tv_title as the layout sets it.
            getSupportActionBar().setTitle(" ");
        }

        title = getIntent().getStringExtra("TITLE");
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }

        // The navigation icon finishes the activity at once, without stepping back through web
        // history.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The web view fills the container, uses the custom settings for downloads, and loads
        // getUrl() right away.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setAgentWebWebSettings(createWebSettings())
                .setWebViewClient(webViewClient)
                .setWebChromeClient(chromeClient)
                .createAgentWeb()
                .ready()
                .go(getUrl());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Web cleanup runs after super.onDestroy.
        agentWeb.getWebLifeCycle().onDestroy();
        ActivityTracker.remove(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb handles the key, for example by going back a page, the activity never sees
        // it.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before super.onPause and resumed before super.onResume.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    public IAgentWebSettings createWebSettings() {
        return new AbsAgentWebSettings() {

            // This inner field shadows the activity's agentWeb; bindAgentWebSupport sets it, and
            // setDownloader reads its permission interceptor.
            private AgentWeb agentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentWeb) {
                this.agentWeb = agentWeb;
            }


            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                // The downloadListener argument is not used; a DefaultDownloadImpl subclass takes
                // its place.
                return super.setDownloader(webView,
                        new DefaultDownloadImpl(WebActivity.this, webView, agentWeb.getPermissionInterceptor()) {

                            @Override
                            protected ResourceRequest createResourceRequest(String url) {
                                // Each download uses the application context, quick progress, an
                                // indicator, auto-open without an MD5 check, up to 5 retries and a
                                // block time limit of 100000.
                                ResourceRequest request = DownloadImpl.getInstance().with(WebActivity.this.getApplicationContext());
                                request.url(url); // 资源路径
                                request.quickProgress();
                                request.addHeader("","");//设置请求头
                                request.setEnableIndicator(true);
                                request.autoOpenIgnoreMD5();
                                request.setRetry(5);
                                request.setBlockMaxTime(100000L);
                                return request;
                            }
                            @Override
                            protected void taskEnqueue(ResourceRequest request) {
                                //可以重新new一个DownloadChangeListener替换默认
                                request.enqueue(new DownloadListenerAdapter() {
                                    @Override
                                    @DownloadingListener.MainThread
                                    public void onProgress(String url, long loaded, long length, long usedTime) {
                                        super.onProgress(url, loaded, length, usedTime);
                                    }

                                    @Override
                                    public boolean onResult(Throwable throwable, Uri path, String url, DownloadTask task) {
                                        return super.onResult(throwable, path, url, task);
                                    }

                                    @Override
                                    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, DownloadTask task) {
                                        super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, task);
                                        ToastUtils.show("下载开始...");
                                    }
                                });
                            }
                        });
            }

        };
    }

    public String getUrl() {
        // Returns null when the "URL" extra was not set.
        return getIntent().getStringExtra("URL");
    }

    /**
     * 默认传入这个 layoutId 界面，如需修改，直接复写
     */
    protected int getLayoutId() {
        // A subclass that overrides this must keep the view ids onCreate looks up.
        return R.layout.activity_web_layout;
    }
}
