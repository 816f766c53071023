/*
 * Base screen for editing merchant or agent profile details. It binds the nickname, real name and
 * phone inputs and, once they are bound, calls the subclass's getData to fill them. Tapping submit
 * runs checkInput, which stores the trimmed fields in nickname, personname and mobile and, if none
 * is empty, calls the subclass's submit to send them. resultOpr turns a server reply into a toast
 * and closes the screen on result 1.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.T;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商户及代理信息修改界面
 * 
 */
public abstract class ChangeInfoActivity extends Activity {

    protected EditText agent_name_input;
    protected EditText real_name_input;
    protected EditText phone_input;
    protected TextView btn_submit;
    protected TextView agentName;

    /**
     * Trimmed input values. Only checkInput sets them, just before submit() runs, so subclasses
     * should read them inside submit().
     */
    protected String nickname;
    protected String personname;
    protected String mobile;

    protected Context context;

    private ImageButton info_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agent_change_info);
        context = this;
        // init must follow setContentView, because its lookups use the agent_change_info layout.
        init();
    }

    protected void init() {
        info_back = (ImageButton) findViewById(R.id.info_back);
        agentName = (TextView) findViewById(R.id.agentName);
        agent_name_input = (EditText) findViewById(R.id.agent_name_input);
        real_name_input = (EditText) findViewById(R.id.real_name_input);
        phone_input = (EditText) findViewById(R.id.phone_input);
        btn_submit = (TextView) findViewById(R.id.btn_submit);

        info_back.setOnClickListener(listener);
        btn_submit.setOnClickListener(listener);

        // Called last, so a subclass's getData can write straight into the bound input views.
        getData();
    }

    /**
     * Each subclass implements this; init calls it once, after every view is bound.
     */
    protected abstract void getData();

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.info_back:
                    onBackPressed();
                    break;
                case R.id.btn_submit:
                    // submit runs only when checkInput returns true; a failed check has already
                    // shown its toast.
                    if (checkInput()) {
                        submit();
                    }
                    break;
            }
        }
    };

    /**
     * Checks the nickname, then the real name, then the phone, and reports only the first empty
     * one. With nickname "a", real name "" and phone "", the toast says the real name is empty and
     * false is returned. Input made only of spaces counts as empty because of trim().
     */
    private Boolean checkInput() {

        nickname = agent_name_input.getText().toString().trim();
        personname = real_name_input.getText().toString().trim();
        mobile = phone_input.getText().toString().trim();
        Boolean flag;

        if (nickname.length() >= 1 && !nickname.isEmpty()) {
            if (personname.length() >= 1 && !personname.isEmpty()) {
                if (mobile.length() >= 1 && !mobile.isEmpty()) {
                    flag = true;
                } else {
                    T.show(ChangeInfoActivity.this, "手机号不能为空", Toast.LENGTH_LONG);
                    flag = false;
                }

            } else {
                T.show(ChangeInfoActivity.this, "真实名称不能为空", Toast.LENGTH_LONG);
                flag = false;
            }
        } else {
            T.show(ChangeInfoActivity.this, "昵称不能为空", Toast.LENGTH_LONG);
            flag = false;
        }

        return flag;

    }

    /**
     * Called only after checkInput passes, so nickname, personname and mobile hold the current
     * trimmed values.
     */
    protected abstract void submit();

    protected void resultOpr(String response) {
        try {
            // Expects a JSON object with a "result" field. -1 toasts "not logged in or timed out",
            // and 1 toasts success and finishes the screen. Other codes do nothing, and a
            // malformed reply is only printed.
            int result = Integer.parseInt(new JSONObject(response).getString("result"));
            switch (result) {
                case -1:
                    T.show(this, "未登录或登录超时", Toast.LENGTH_LONG);
                    break;
                case 1:
                    T.show(this, "修改成功", Toast.LENGTH_LONG);
                    finish();
                    break;

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = false;
        // A back key-down goes through onBackPressed and is consumed; every other key falls to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackPressed();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
