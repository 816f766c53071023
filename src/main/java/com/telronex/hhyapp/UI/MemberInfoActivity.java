/*
 * Shows the signed-in member's user name, nickname and avatar, and lets the member change the
 * nickname and avatar. Tapping the avatar offers camera or gallery, and either result is passed to
 * ImageDrewRound for cropping. The cropped bitmap returns under PHOTO_REQUEST_CUT, where it is
 * shown and uploaded, and the reply's url is kept in headUrl and on the shared member. Submit
 * posts headUrl with the nickname. On success it copies the nickname to the shared member, sets
 * RESULT_OK and closes.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.telronex.hhyapp.CustomView.CustomImageView;
import com.telronex.hhyapp.Fragment.MeFragment;
import com.telronex.hhyapp.Function.ImageDrewRound;
import com.telronex.hhyapp.Models.FormImage;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.CommonUtils;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.L;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.Utils.VolleyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善个人信息
 */
public class MemberInfoActivity extends Activity {

	private TextView username;
	private EditText nickname;

	private CustomImageView me_tx;

	private TextView submit;
	private ImageButton back;

	// Made with the screen, so a result that reaches a screen the system rebuilt while the camera
	// or gallery was in front still finds it.
	private ImageDrewRound DrewRound = new ImageDrewRound(this);
	/**
	 * The camera writes its photo here through EXTRA_OUTPUT, and the camera result reads this same
	 * file back.
	 */
	File tempFile = CommonUtils.getTempFile();

	/**
	 * Stays null until an upload reply is parsed; submit sends whatever it holds at that moment.
	 */
	private String headUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_info);
		initViews();
	}

	private void initViews() {
		// fv infers the view type from the field it is assigned to, so no cast is written here.
		username = fv(R.id.username);
		nickname = fv(R.id.nickname);
		submit = fv(R.id.submit);
		back = fv(R.id.back);
		me_tx = fv(R.id.me_tx);

		submit.setOnClickListener(clickListener);
		back.setOnClickListener(clickListener);
		me_tx.setOnClickListener(clickListener);

		// Needs the shared member to be set before this screen opens; its user name and nickname
		// fill the form.
		username.setText(MemberLoginChangedManager.member.getSysuser().getUserName());
		nickname.setText(MemberLoginChangedManager.member.getSysuser().getNickName());
		initHead();
	}

	private void initHead() {
		// The member's stored head path is appended to a fixed base address to load the avatar.
		VolleyUtils.getImageBitmap("http://www.shop.example/" + MemberLoginChangedManager.member.getHead(),
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						me_tx.setBitmap(response);
					}
				});
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.me_tx:
				showDialog();
				break;
			// Only the submit view reaches this branch, since back and me_tx have their own cases.
			default:
				Map<String, String> map = new HashMap<String, String>();
				map.put("head", headUrl);
				map.put("nickName", nickname.getText().toString());
				VolleyUtils.loadPostStrSession(ConstantsUrl.MEMBER_INFOSETTINGS_URL,
						new Response.Listener<String>() {

							@Override
							public void onResponse(String response) {
								try {
									JSONObject json = new JSONObject(response);
									int result = Integer.parseInt(json.getString("result"));
									switch (result) {
									case 0: // 保存失败
										T.show(MemberInfoActivity.this, "保存失败", Toast.LENGTH_LONG);
										break;
									case 1: // 保存成功
										T.show(MemberInfoActivity.this, "保存成功", Toast.LENGTH_LONG);
										// The shared member's nickname changes only after the
										// server reports success.
										MemberLoginChangedManager.member.getSysuser().setNickName(nickname.getText().toString());
										setResult(RESULT_OK);
										jumpSR();
										break;
									case -1: // 未登录或登录超时
										T.show(MemberInfoActivity.this, "未登录或登录超时", Toast.LENGTH_LONG);
										break;
									default:
										break;
									}
								} catch (NumberFormatException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, MemberInfoActivity.this, map);
				break;
			}
		}
	};

	/**
	 * 提示更换头像
	 */
	private void showDialog() {
		new AlertDialog.Builder(this).setTitle("头像设置")
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
						// The camera returns no image data in its result; the photo is read from
						// tempFile instead.
						startActivityForResult(openCameraIntent, MeFragment.PHOTO_REQUEST_TAKEPHOTO);
					}
				}).setNegativeButton("相册", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, MeFragment.PHOTO_REQUEST_GALLERY);
			}
		}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case MeFragment.PHOTO_REQUEST_TAKEPHOTO: // 拍照方式
			// The camera case checks the result code, while the gallery case checks only that data
			// came back.
			if (resultCode == RESULT_OK) {
				DrewRound.startPhotoZoom(Uri.fromFile(tempFile), 300);
			}
			break;
		case MeFragment.PHOTO_REQUEST_GALLERY: // 相册方式
			if (data != null) {
				DrewRound.startPhotoZoom(data.getData(), 300);
			}
			break;
		case MeFragment.PHOTO_REQUEST_CUT: // 裁剪结果
			Bundle bundle = null;
			if (data != null) {
				bundle = data.getExtras();
			}
			if (bundle != null) {
				// The crop returns its bitmap inline under "data".
				Bitmap photo = bundle.getParcelable("data");
				me_tx.setBitmap(photo);
				// The new avatar is shown at once, before the upload replies.
				uploadImageTx(photo);
			}

			break;

		default:
			break;
		}
		// The superclass is called for every request code, including those handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T fv(int id) {
		return (T) findViewById(id);
	}

	private void uploadImageTx(Bitmap bitmap) {
		FormImage formImage = new FormImage(bitmap);
		// A list with capacity one holding the single cropped image.
		List<FormImage> imageList = new ArrayList<FormImage>(1);
		imageList.add(formImage);
		VolleyUtils.uploadImg(this, ConstantsUrl.MEMBER_UPLOAD_HEAD_URL, imageList, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// On a parse error headUrl keeps its earlier value; the raw reply is logged
					// either way.
					headUrl = json.getString("url");
					// Stored on the shared member at once, so it changes before submit is pressed.
					MemberLoginChangedManager.member.setHead(headUrl);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				L.i(response);
			}
		});
	}

	private void jumpSR() {
		Intent intent = new Intent(MemberInfoActivity.this, MainFrameActivity.class);
		setResult(RESULT_OK);
		finish();
	}
}
