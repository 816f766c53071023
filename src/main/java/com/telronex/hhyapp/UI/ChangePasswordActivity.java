/*
 * Base screen for changing a password. initViews binds the current, new and confirm inputs plus
 * the submit and back buttons. Submit runs idInputCorrect, which stores the trimmed inputs in
 * currentPassword, newPassword and determineNewPassword and, if they pass, calls the subclass's
 * submitPassword. Two reply handlers map server result codes to toasts. On success, resultEstimate
 * clears the login through MemberLoginChangedManager, while resultEstimateS finishes the screen.
 */
package com.telronex.hhyapp.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.Utils.T;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码修改界面
 * 
 */
public abstract class ChangePasswordActivity extends Activity {

    private EditText determine_new_password;
    private TextView submit;
    private ImageButton back;
    private EditText current_password;
    private EditText new_password;

    /**
     * Only idInputCorrect sets these, just before submitPassword runs, so the subclass reads
     * values that have passed validation.
     */
    protected String currentPassword;
    protected String newPassword;
    protected String determineNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_modify_password);
        // initViews must follow setContentView, because fv looks up views in the
        // member_modify_password layout.
        initViews();
    }

    private void initViews() {
        current_password = fv(R.id.current_password);
        new_password = fv(R.id.new_password);
        determine_new_password = fv(R.id.determine_new_password);
        submit = fv(R.id.submit);
        back = fv(R.id.back);

        submit.setOnClickListener(clickListener);
        back.setOnClickListener(clickListener);
    }

    /**
     * Casts the found view to the type of the receiving field, so a mismatched id and type fails
     * with ClassCastException at runtime.
     */
    public <T extends View> T fv(int id) {
        return (T) findViewById(id);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    // Back closes the screen without validating input or sending anything.
                    finish();
                    break;

                // Every id except back is handled as submit; initViews attaches this listener only
                // to submit and back.
                default:// submit
                    if (!idInputCorrect()) {
                        return;
                    } else {
                        submitPassword();
                    }
                    break;
            }
        }
    };
    /**
     * Invoked only after idInputCorrect returns true.
     */
    protected abstract void submitPassword();

    /**
     * Applies the rules in order and stops at the first failure, each with its own toast. The
     * current password must be present and at least 6 characters. The new password must be at
     * least 6 and differ from the current one. The confirmation must be at least 6 and equal the
     * new password. For example, current "abc123" with new "abc123" fails the "same as current"
     * check. New "abcdef" with confirm "abcdeg" fails the mismatch check. Lengths are counted
     * after trim().
     */
    private Boolean idInputCorrect() {
        currentPassword = current_password.getText().toString().trim();
        newPassword = new_password.getText().toString().trim();
        determineNewPassword = determine_new_password.getText().toString().trim();
        boolean flag;

        if (currentPassword.length() >= 1 && !currentPassword.isEmpty()) {
            if (currentPassword.length() >= 6) {
                if (newPassword.length() >= 1 && !currentPassword.isEmpty()) {
                    if (newPassword.length() >= 6) {
                        // String.equals is case-sensitive, so "Abc123" and "abc123" count as
                        // different passwords.
                        if (!newPassword.equals(currentPassword)) {
                            if (determineNewPassword.length() >= 1 && !determineNewPassword.isEmpty()) {
                                if (determineNewPassword.length() >= 6) {
                                    if (determineNewPassword.equals(newPassword)) {
                                        flag = true;
                                    } else {
                                        flag = false;
                                        T.show(this, "确认密码和新密码不一致", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    flag = false;
                                    T.show(this, "确认新密码不能少于6位数", Toast.LENGTH_LONG);
                                }

                            } else {
                                flag = false;
                                T.show(this, "确认新密码不能为空", Toast.LENGTH_LONG);
                            }

                        } else {
                            flag = false;
                            T.show(this, "新密码不能与当前密码一致", Toast.LENGTH_LONG);
                        }

                    } else {
                        flag = false;
                        T.show(this, "新密码不能少于6位数", Toast.LENGTH_LONG);
                    }

                } else {
                    flag = false;
                    T.show(this, "新密码不能为空", Toast.LENGTH_LONG);
                }
            } else {
                flag = false;
                T.show(this, "当前密码不能少于6位数", Toast.LENGTH_LONG);
            }

        } else {
            flag = false;
            T.show(this, "当前密码不能为空", Toast.LENGTH_LONG);
        }
        return flag;

    }

    /**
     * 处理响应数据
     * 
     * @param response 服务器返回的数据
     */
    protected void resultEstimate(String response) {
        try {
            // Codes: -2 means the old password is wrong, -1 not logged in or timed out, 0 an empty
            // password, and 1 success. Any other code shows nothing. A non-numeric "result" throws
            // NumberFormatException, which is only printed.
            int result = Integer.parseInt(new JSONObject(response).getString("result"));
            switch (result) {
                case -2:
                    T.show(ChangePasswordActivity.this, "原密码错误", Toast.LENGTH_LONG);
                    break;
                case -1:
                    T.show(ChangePasswordActivity.this, "未登录或登录超时", Toast.LENGTH_LONG);
                    break;

                case 0:
                    T.show(ChangePasswordActivity.this, "密码为空", Toast.LENGTH_LONG);
                    break;

                case 1:
                    T.show(this, "操作成功", Toast.LENGTH_LONG);
                    // On success the member is logged out through clearLogin(). This method does
                    // not finish the screen.
                    MemberLoginChangedManager.clearLogin();
                    break;

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理响应数据
     * 
     * @param response 服务器返回的数据
     */
    protected void resultEstimateS(String response) {
        try {
            // Works like resultEstimate, but -3 means the original password is wrong and -2 means
            // the two passwords do not match. Success finishes the screen instead of clearing the
            // login, and unknown codes show nothing.
            int result = Integer.parseInt(new JSONObject(response).getString("result"));
            switch (result) {
                case -3:
                    T.show(ChangePasswordActivity.this, "原始密码错误", Toast.LENGTH_LONG);
                    break;
                case -2:
                    T.show(ChangePasswordActivity.this, "两次密码不一致", Toast.LENGTH_LONG);
                    break;
                case -1:
                    T.show(ChangePasswordActivity.this, "未登录或登录超时", Toast.LENGTH_LONG);
                    break;

                case 0:
                    T.show(ChangePasswordActivity.this, "密码不能为空", Toast.LENGTH_LONG);
                    break;

                case 1:
                    T.show(this, "操作成功", Toast.LENGTH_LONG);
                    finish();
                    break;

            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
