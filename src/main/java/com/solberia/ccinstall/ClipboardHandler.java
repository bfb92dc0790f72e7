/*
 * Wraps the system clipboard to read the first item's text and to overwrite the clip with empty
 * plain text. InstallService uses both to pick up install data and then clear it; onDestroy drops
 * the manager and context.
 */
package com.solberia.ccinstall;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHandler extends DefLifecycle {

    private Context context;
    private ClipboardManager clipboard;

    public ClipboardHandler(Context context) {
        this.context = context;
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * 获取剪切板内容
     * @return
     */
    public String getClipboardInfo() {
        // After onDestroy the manager is null, so a read then ends in this exception.
        if (clipboard == null) {
            throw new IllegalArgumentException("clipboard is null");
        }
        ClipData data = clipboard.getPrimaryClip();
        // The empty string, never null, comes back when there is no clip, no item, or the first
        // item has no text.
        String clipText = "";
        if (data == null) {
            return clipText;
        }
        if (data.getItemCount() > 0) {
            CharSequence text = data.getItemAt(0).getText();
            if (text != null) {
                clipText = text.toString();
            }
        }
        return clipText;
    }

    /**
     * 清空剪切板
     */
    public void setClipboardNull() {
        // Clearing works by replacing the clip with an unlabeled empty plain-text clip.
        ClipData data = ClipData.newPlainText(null,"");
        clipboard.setPrimaryClip(data);
    }

    private void release() {
        clipboard = null;
        context = null;
    }

    @Override
    public void onDestroy() {
        release();
    }
}
