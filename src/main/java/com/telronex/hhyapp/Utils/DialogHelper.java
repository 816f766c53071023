/*
 * Small helpers that show a confirm dialog with 确定 and 取消 buttons, and a short toast.
 */
package com.telronex.hhyapp.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 对话框、提示
 */
public class DialogHelper {

	/** 确认对话框：确定执行 ok，取消执行 cancel */
	public static void showComfrimDialog(Context context, String title, String message,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		// Either listener may be null, in which case that button only dismisses the dialog. show()
		// is called here, so callers get no handle to the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", ok).setNegativeButton("取消", cancel).show();
	}

	public static void showTost(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
