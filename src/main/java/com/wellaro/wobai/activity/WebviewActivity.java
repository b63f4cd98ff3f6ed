/*
 * Shows one in-app web page chosen by the "type" intent extra, with a title bar, a load progress
 * bar and a back button wired up by WebviewActivity_ViewBinding. initView hands the choice of URL
 * and title to webview.post, and the same runnable then applies the WebView settings. That
 * runnable also installs a client that toggles the progress bar, turns tel: links into phone calls
 * and replaces failed main-frame pages with an inline error page. The hardware back key walks the
 * WebView history before leaving, and the lifecycle callbacks pause and resume the WebView.
 * onDestroy tears the WebView down in two passes of the main looper.
 */
package com.wellaro.wobai.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.wellaro.wobai.R;
import com.wellaro.wobai.util.Url;

public class WebviewActivity extends BaseActivity {
    /**
     * These three views are filled in by WebviewActivity_ViewBinding from the layout given by
     * getContentViewId, and its unbind sets them back to null, which is why the callbacks below
     * test mProgressBar before using it.
     */
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.act_progressbar)
    ProgressBar mProgressBar;

    @BindView(R.id.webview)
    WebView webview;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        customInit(true, R.color.mainColor);

        // Posting runs the body later on the UI thread rather than inside initView, so the URL,
        // title, settings and clients are all applied together in that one later pass.
        webview.post(new Runnable() {
            @Override
            public void run() {
                // Each branch reads "type" from the extras again and the first match decides both
                // URL and title. A missing or unknown type matches nothing, because equals is
                // called on the constant, so no page loads but the settings and clients below are
                // still installed.
                if ("aboutcar".equals(getIntent().getExtras().getString("type"))) {
                    webview.loadUrl(Url.BASE_URL + "/index.php/Mobile/Web/about");
                    title.setText("\u5173\u4e8e\u6400\u8054\u90a6\u7535\u5355\u8f66");
                } else if ("用户协议".equals(getIntent().getExtras().getString("type"))) {
                    webview.loadUrl(Url.BASE_URL + "/index.php/Mobile/Web/user");
                    title.setText(getIntent().getExtras().getString("type"));
                } else if ("押金说明".equals(getIntent().getExtras().getString("type"))) {
                    webview.loadUrl(Url.BASE_URL + "/index.php/Mobile/Web/deposit");
                    title.setText(getIntent().getExtras().getString("type"));
                } else if ("联系客服".equals(getIntent().getExtras().getString("type"))) {
                    webview.loadUrl(Url.BASE_URL + "/index.php/Mobile/Web/service");
                    title.setText(getIntent().getExtras().getString("type"));
                } else if ("沃拜".equals(getIntent().getExtras().getString("type"))) {
                    // For this type the caller supplies both the title ("title") and the full page
                    // URL ("url"), instead of a path under Url.BASE_URL.
                    title.setText(getIntent().getExtras().getString("title"));
                    webview.loadUrl(getIntent().getExtras().getString("url"));
                } else if ("use".equals(getIntent().getExtras().getString("type"))) {
                    title.setText("用车服务条款");
                    webview.loadUrl(Url.BASE_URL + "/index.php/Mobile/web/details?id=16");
                }

                WebSettings webSettings = webview.getSettings();

                webSettings.setJavaScriptEnabled(true);             //支持js
                // With JavaScript on, file access is turned off and file-scheme pages are barred
                // from reaching other files or other origins.
                webSettings.setAllowFileAccess(false);
                webSettings.setAllowFileAccessFromFileURLs(false);
                webSettings.setAllowUniversalAccessFromFileURLs(false);
                webSettings.setUseWideViewPort(true);               //将图片调整到适合webView的大小
                webSettings.setLoadWithOverviewMode(true);          // 缩放至屏幕的大小
                webSettings.setAppCacheEnabled(false);// 关闭缓存

                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                        super.onPageStarted(webView, url, bitmap);
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPageFinished(WebView webView, String url) {
                        super.onPageFinished(webView, url);
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {          //打电话等操作
                        Uri uri = Uri.parse(url);
                        Intent intent = null;
                        if (url.contains("tel:")) {
                            // From Android 6.0 CALL_PHONE is a runtime permission: with it granted
                            // ACTION_CALL dials at once, otherwise this tap only asks for the
                            // permission with request code 1 and places no call.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int callPhonePermission = ContextCompat.checkSelfPermission(WebviewActivity.this,
                                        Manifest.permission.CALL_PHONE);
                                if (callPhonePermission == PackageManager.PERMISSION_GRANTED) { //已有拨打电话权限
                                    intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                                    startActivity(intent);
                                } else {
                                    ActivityCompat.requestPermissions(WebviewActivity.this, new String[]{Manifest.permission.CALL_PHONE},
                                            1);
                                }
                            } else {
                                // Below Android 6.0 the permission is granted at install time, so
                                // the call starts directly.
                                intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                                startActivity(intent);
                            }
                        }
                        return url.contains("tel:");
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        if (mProgressBar != null) {
                            mProgressBar.setVisibility(View.GONE);
                        }
                        String errorHtml = "<html><body style='background-color:#e5e5e5;'><h1>Page Not Found !</h1></body></html>";
                        // Only a failure of the main page swaps in the error page; failed images
                        // or scripts inside a page leave it as it is.
                        if (request.isForMainFrame()) {
                            view.loadData(errorHtml, "text/html", "UTF-8");
                        }
                    }
                });

                //显示进度的方法
                webview.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        if (mProgressBar != null) {
                            mProgressBar.setProgress(newProgress);
                        }
                    }
                });

            }
        });
    }

    @Override
    public int getContentViewId() {
        // The layout must hold the title, act_progressbar, webview and back views that the binding
        // class looks up.
        return R.layout.webview;
    }

    @Override
    public void initData() {

    }

    /**
     * The on-screen back button always closes the activity, while the hardware back key first
     * steps back through page history.
     */
    @OnClick({R.id.back})
    public void onViewClicked() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the key while there is history keeps the activity open; with no history the
        // key falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webview != null) {
            // Lets the WebView resume its own work whenever the activity comes back to the
            // foreground.
            webview.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webview != null) {
            webview.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the CALL_PHONE request sent when a tel: link is tapped; nothing
        // is dialled from here.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0) {
                    int grantedResults = grantResults[0];
                }
                break;
            default:
                break;
        }
    }

    //释放内存占用
    @Override
    protected void onDestroy() {
        // History, child views, loading and JavaScript are shut down at once, before the WebView
        // leaves the view tree.
        super.onDestroy();
        if (webview != null) {
            webview.clearHistory();                             //清除历史
            webview.removeAllViews();                           //移除动态视图
            webview.stopLoading();                              //停止加载
            webview.getSettings().setJavaScriptEnabled(false);
            //稍后从父布局中移除，再销毁
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup)webview.getParent()).removeView(webview);
                    webview.destroy();
                }
            });

        }
    }
}
