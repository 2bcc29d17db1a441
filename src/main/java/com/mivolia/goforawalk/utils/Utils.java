/*
 * Small helpers: a check for empty text, sharing a download link through the system chooser, and
 * copying text to the clipboard with a short confirmation toast.
 */
package com.mivolia.goforawalk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class Utils {

    //判断字符为空
    public static boolean isEmpty(CharSequence charSequence) {
        // Null counts as empty, so callers need no separate null check.
        return charSequence == null || charSequence.length() == 0;
    }

    //调用系统分享程序进行分享
    public static void shareApp(Context context) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "http://files.example/GoForAWalk.apk");
        intent.setType("text/plain");
        // The chooser lets the user pick a target app each time the link is shared.
        context.startActivity(Intent.createChooser(intent, "分享到"));
    }

    //复制文字到剪切板
    public static void copyToClipboard(Context context, String text) {
        final ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the copied content is the text argument, and the toast
        // confirms the copy.
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }
}
