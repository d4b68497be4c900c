package com.tordabex.home;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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

import com.tordabex.home.Utils.UserStatusUtils;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultDownloadImpl;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebListenerManager;
import com.just.agentweb.WebViewClient;
import com.ptxnj.qx.android.R;

import eightbitlab.com.blurview.BlurTarget;
import eightbitlab.com.blurview.BlurView;

import com.tordabex.base.BaseActivity;

import com.tordabex.helper.ActivityTracker;
import com.tordabex.helper.ToastUtils;

import com.gyf.immersionbar.ImmersionBar;

import com.download.library.DownloadImpl;
import com.download.library.DownloadListenerAdapter;
import com.download.library.DownloadTask;
import com.download.library.ResourceRequest;

public class SouGouWebActivity extends BaseActivity {
    protected Toolbar toolbar;
    protected TextView titleView;
    protected FrameLayout container;
    protected AgentWeb agentWeb;

    /**
     * The array callback comes from onShowFileChooser and the single-Uri one from the older
     * openFileChooser overloads. Each is nulled once it has been answered.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    private ValueCallback<Uri> filePathCallback;
    /**
     * Both callback styles share this request code, so only one chooser should be pending at a
     * time.
     */
    private final int FILE_CHOOSER_REQUEST_CODE = 1001;
    private String title;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // If both callbacks are set, only the array one is answered here and the single-Uri
            // one stays pending.
            if (filePathCallback != null || filePathCallbacks != null) {
                // This is null on cancel or when no data comes back. The callback still gets it,
                // so the page's pending request ends.
                Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();

                if (filePathCallbacks != null) {
                    handleChooserResult(requestCode, resultCode, data);
                } else if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
            }
        }
    }


    /**
     * Answers the array callback. Clip items cover multi-select, and a non-null data string then
     * replaces them.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleChooserResult(int requestCode, int resultCode, Intent data) {
        // 兼容Android 5.0及以上版本
        if (requestCode == FILE_CHOOSER_REQUEST_CODE && filePathCallbacks != null) {
            Uri[] result = null;
            if (resultCode == RESULT_OK && data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        result[i] = clipData.getItemAt(i).getUri();
                    }
                }
                // A non-null data string overwrites the clip list, so the page then receives only
                // that one Uri.
                if (dataString != null) {
                    result = new Uri[]{Uri.parse(dataString)};
                }
            }
            // This sends null on cancel. Nulling the field afterwards keeps the callback from
            // being answered twice.
            filePathCallbacks.onReceiveValue(result);
            filePathCallbacks = null;
        }
    }

    /**
     * Always asks for images only, whatever accept type the page requested.
     */
    private void openImageChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*"); // 设置文件的类型为图片类型
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (!this.agentWeb.back()) {
            this.finish();
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                .init();
        ActivityTracker.add(this);
        this.setContentView(this.getLayoutId());
        this.toolbar = this.findViewById(R.id.toolbar);
        this.titleView = this.findViewById(R.id.tv_title);
        this.container = this.findViewById(R.id.container);
        this.setSupportActionBar(this.toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
            this.getSupportActionBar().setTitle(" ");
        }
        this.title = this.getIntent().getStringExtra("TITLE");
        // The title view is set only for a non-empty TITLE extra; otherwise the layout's own text
        // remains.
        if (!TextUtils.isEmpty(this.title)) {
            this.titleView.setText(this.title);
        }

        this.toolbar.setNavigationOnClickListener((view) -> SouGouWebActivity.this.finish());
        // The WebView fills the container. The first page is the URL extra.
        this.agentWeb = AgentWeb.with(this)
                .setAgentWebParent(this.container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setAgentWebWebSettings(this.createWebSettings())
                .setWebViewClient(this.webViewClient)
                .setWebChromeClient(this.webChromeClient)
                .createAgentWeb()
                .ready()
                .go(this.getUrl());
        findViewById(R.id.go_to_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivity.start(SouGouWebActivity.this);
            }
        });
        BlurView blurView;
        BlurTarget target;
        blurView = findViewById(R.id.blurView_top);
        target = findViewById(R.id.target_top);
        Drawable windowBackground = getWindow().getDecorView().getBackground();
        blurView.setupWith(target)
                //选择系统窗口背景
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(10f);
        //长按屏蔽
        this.agentWeb.getWebCreator().getWebView().setOnLongClickListener((view) -> blockLongClick(view));
    }
    // 创建一个WebViewClient对象，用于处理WebView的请求和加载逻辑
    private WebViewClient webViewClient = new WebViewClient() {
        // 当发生错误时，我们需要显示一个错误页面
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // 我们只关心主页面的加载错误
            if (request.isForMainFrame()) {
                // 我们可以通过比较请求的URL和WebView当前的URL来判断请求是否是主页面的请求
                if (request.getUrl().toString().equals(view.getUrl())) {
                    // 显示错误页面
                    super.onReceivedError(view, request, error);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        // 返回true，拦截所有页面跳转
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Every page-initiated navigation is cancelled, so the view stays on the URL it was
            // opened with. Loads started through loadUrl do not pass through this method.
            return true;
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            SouGouWebActivity.this.filePathCallbacks = filePathCallback;
            openImageChooser();
            // Returning true commits this activity to invoking the callback later, from
            // onActivityResult.
            return true;
        }

        // These overloads serve WebViews that predate onShowFileChooser. They use the same image
        // chooser but take a single Uri.
        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            filePathCallback = uploadMsg;
            openImageChooser();
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            filePathCallback = uploadMsg;
            openImageChooser();
        }

    };


    /**
     * Consumes every long press on the WebView, so its own text selection or context menu never
     * appears.
     */
    private static boolean blockLongClick(View view) {
        return true; // Block all long clicks.
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.agentWeb.getWebLifeCycle().onDestroy();
        ActivityTracker.remove(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets the key first; only keys it does not handle fall through to the activity.
        return this.agentWeb.handleKeyEvent(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before the activity's own pause and resumed before the activity's
        // resume.
        this.agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        this.agentWeb.getWebLifeCycle().onResume();
        super.onResume();
        // This runs on every resume, so a mode change made elsewhere replaces this screen with
        // LocationBrowserActivity on return.
        if(UserStatusUtils.getAuditState()==1){
            LocationBrowserActivity.start(this);
            finish();
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_sougou_web;
    }

    public IAgentWebSettings createWebSettings() {
        return new AbsAgentWebSettings() {
            // This is set in bindAgentWebSupport. setDownloader reads its permission interceptor,
            // so binding has to happen first.
            private AgentWeb agentWeb;

            @Override
            protected void bindAgentWebSupport(AgentWeb agentweb) {
                this.agentWeb = agentweb;
            }

            @Override
            public WebListenerManager setDownloader(WebView webView, DownloadListener downloadListener) {
                // The incoming listener is ignored, and downloads go through this
                // DefaultDownloadImpl subclass instead.
                return super.setDownloader(webView, new DefaultDownloadImpl(SouGouWebActivity.this, webView, this.agentWeb.getPermissionInterceptor()) {
                    @Override
                    protected void taskEnqueue(ResourceRequest task) {
                        // Only onStart adds behaviour, a toast. Progress and result defer to the
                        // default handling.
                        task.enqueue(new DownloadListenerAdapter() {

                            @Override
                            public void onProgress(String path, long current, long total, long progress) {
                                super.onProgress(path, current, total, progress);

                            }

                            @Override
                            public boolean onResult(Throwable throwable, Uri path, String url, DownloadTask downloadInfo) {
                                return super.onResult(throwable, path, url, downloadInfo);
                            }

                            @Override
                            public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, DownloadTask progress) {
                                super.onStart(url, userAgent, contentDisposition, mimetype, contentLength, progress);
                                ToastUtils.show( "下载开始...");

                            }


                        });
                    }

                    @Override
                    protected ResourceRequest createResourceRequest(String url) {
                        return DownloadImpl.getInstance().with(SouGouWebActivity.this.getApplicationContext()).url(url).quickProgress().addHeader("", "").setEnableIndicator(true).autoOpenIgnoreMD5().setRetry(5).setBlockMaxTime(100000L);
                    }
                });

            }
        };
    }

    public String getUrl() {
        // Null when the intent carries no URL extra.
        return this.getIntent().getStringExtra("URL");
    }

}
