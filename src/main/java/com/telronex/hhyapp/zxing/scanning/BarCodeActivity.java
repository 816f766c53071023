/*
 * Opens the scanner screen as soon as the activity is created and reads the "result" text when a
 * scan returns. If the scanned URL's query starts with a tid parameter, member registration opens
 * with that value as recommendId; any other result shows a toast. The activity finishes after
 * every result, including a cancelled scan.
 */
package com.telronex.hhyapp.zxing.scanning;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.telronex.hhyapp.UI.MemberRegisterActivity;

public class BarCodeActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent openCameraIntent = new Intent(this, CaptureActivity.class);
		startActivityForResult(openCameraIntent, 0);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Bundle bundle = data.getExtras();
			String scanResult = bundle.getString("result");
			if (scanResult != null && !scanResult.equals("")) {
				Integer indexOf = scanResult.indexOf("?");
				// An index above 0 rejects both a missing "?" and one at the very start.
				if (indexOf>0) {
					String query = scanResult.substring(indexOf + 1,scanResult.length());
					// The -1 limit keeps a trailing empty part, so "tid=" passes with an empty id.
					// The id ends at the next parameter: with "tid=5&x=1", it is "5".
					String[] parts = query.split("=",-1);
					// Only the first query parameter is checked, so "a=1&tid=5" is rejected.
					if (parts.length>1 && parts[0].equalsIgnoreCase("tid")) {
						String recommendId = parts[1].split("&")[0];
						Intent intent = new Intent(BarCodeActivity.this,MemberRegisterActivity.class);
						intent.putExtra("recommendId", recommendId);
						startActivity(intent);
					}else{
						Toast.makeText(this, "不是有效的二维码，请检查您扫描的二维码是否正确!", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					Toast.makeText(this, "不是有效的二维码，请检查您扫描的二维码是否正确!", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(this, "没有扫描出结果!", Toast.LENGTH_SHORT).show();
			}
		}
		finish();
	}

}
