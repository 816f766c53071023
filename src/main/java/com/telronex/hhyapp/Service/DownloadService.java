/*
 * Started service that downloads the file at the intent's url extra on a background thread and
 * saves it under the app's private files directory. Back on the main thread, it either opens the
 * package installer through a FileProvider URI or shows a failure message. Each start runs its own
 * thread and stops with its own startId.
 */
package com.telronex.hhyapp.Service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.telronex.hhyapp.Utils.T;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本：把 "url" 处的安装包存到应用目录 download/ 下，下载完成后打开系统安装界面
 */
public class DownloadService extends Service {

	/**
	 * Bound to the main looper, so install and the messages run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent.getStringExtra("url");
		T.showShort(this, "正在下载新版本...");
		new Thread(new Runnable() {
			public void run() {
				final File file = download(url);
				handler.post(new Runnable() {
					public void run() {
						if (file != null) {
							install(file);
						} else {
							T.showShort(DownloadService.this, "下载失败");
						}
						// stopSelf(startId) stops the service only if this was the latest start,
						// so an earlier download finishing does not end a later one.
						stopSelf(startId);
					}
				});
			}
		}).start();
		// If the process is killed mid-download, the service is not restarted and the download is
		// dropped.
		return START_NOT_STICKY;
	}

	/** 下载到 download/ 目录，失败返回null */
	private File download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// A URL with no path segments gives null here and falls back to update.apk.
			String name = Uri.parse(url).getLastPathSegment();
			File dir = new File(getFilesDir(), "download");
			// The mkdirs result is ignored. If the directory cannot be made, opening the
			// FileOutputStream throws and the method returns null.
			dir.mkdirs();
			// An existing file with the same name is truncated and overwritten.
			File file = new File(dir, name != null ? name : "update.apk");
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 交给系统安装 */
	private void install(File file) {
		// getUriForFile throws IllegalArgumentException unless the manifest declares a provider
		// with exactly this authority that shares the files/download path.
		Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// NEW_TASK is needed because a Service has no activity task. The read grant lets the
		// installer open the content URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}
}
