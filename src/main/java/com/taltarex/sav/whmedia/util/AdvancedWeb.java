package com.taltarex.sav.whmedia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that reports page events and download requests to its listener, lets pages pick files
 * through the hosting activity, and follows the activity's lifecycle and back key.
 */
public class AdvancedWeb extends WebView {

    /** What the hosting screen hears from the page. */
    public interface WebViewListener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        /** A link the page navigates to; it then loads in this view. */
        void onPageRequested(String url);

        void onDownloadRequested(String url, String fileName, String mimeType, long contentLength,
                                 String contentDisposition, String userAgent);
    }

    /** Request code of the file picker started for a page. */
    public static final int REQUEST_CODE_FILE_PICKER = 51426;

    private ValueCallback<Uri[]> fileCallback;

    public AdvancedWeb(Context context) {
        super(context);
    }

    public AdvancedWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Activity activity, WebViewListener listener) {
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    listener.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()),
                            request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                listener.onPageRequested(request.getUrl().toString());
                return false;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (fileCallback != null) {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = callback;
                activity.startActivityForResult(Intent.createChooser(params.createIntent(), null), REQUEST_CODE_FILE_PICKER);
                return true;
            }
        });
        setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                listener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType,
                        contentLength, contentDisposition, userAgent));
    }

    /** Hands a picked file (or none) back to the page that asked for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_PICKER || fileCallback == null) {
            return;
        }
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        fileCallback = null;
    }

    /** Goes back in the page history when it can; true when there is none and the screen may close. */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    /** Stops loading and frees the view. */
    public void onDestroy() {
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        destroy();
    }
}
