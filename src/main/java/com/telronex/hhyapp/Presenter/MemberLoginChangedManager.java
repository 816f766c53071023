/*
 * Keeps the app's login state in static fields and drives it from server responses to login,
 * member-info, login-check and logout requests sent through VolleyUtils. A successful login sets
 * MEMBER_STATUS to 1 and then fetches member info, which dataDisassembel parses into the shared
 * member field before it tells the caller's LoginResponseListener. The registered cart and member
 * listeners are told of each login success, failure or logout. Both listeners must be set before
 * any response arrives, because the callbacks call them without null checks.
 */
package com.telronex.hhyapp.Presenter;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.telronex.hhyapp.Models.member.Member;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.SPUtils;
import com.telronex.hhyapp.Utils.T;
import com.telronex.hhyapp.Utils.VolleyUtils;
import com.telronex.hhyapp.listener.CartLoginChangedListener;
import com.telronex.hhyapp.listener.LoginResponseListener;
import com.telronex.hhyapp.listener.MemberLoginChangedListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberLoginChangedManager {

    /**
     * Only cleared here, by merchantLogin before it logs in again and by clearLogin.
     */
    public static String JSESSIONID = null;
    public static Member member;
    /**
     * 1 after a login response with result 1, 0 after a failed login, a logout or the start of a
     * merchant auto-login.
     */
    public static int MEMBER_STATUS = 0;
    /**
     * Written only by the memberIfLogin callback: true for result 1, false for any other result.
     */
    public static boolean WHETHER_LOGIN = false;
    /**
     * Shared by every login path, which calls its loginSuccess or loginFailure.
     */
    private static CartLoginChangedListener cartLoginChangedListener;
    private static MemberLoginChangedListener memberLoginChangedListener;

    public static void setCartListener(CartLoginChangedListener Listener) {
        cartLoginChangedListener = Listener;
    }

    public static CartLoginChangedListener getCartListener() {
        return cartLoginChangedListener;
    }

    public static void setMemberListener(MemberLoginChangedListener Listener) {
        memberLoginChangedListener = Listener;
    }

    /**
     * Logs in again with the member credentials saved under the keys userName and password, with
     * type 0. If member info is already cached, the listener is told at once; otherwise it is told
     * only after getDataMember has parsed the member page.
     */
    public static void MemberAutologin(final Context context, final LoginResponseListener listener) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("userName", SPUtils.get(context, "userName", "userName").toString());
        map.put("password", SPUtils.get(context, "password", "password").toString());
        map.put("type", "0");
        //登录
        VolleyUtils.loadPostStrSession(ConstantsUrl.LOGIN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject userLogin = new JSONObject(response);
                    int result = Integer.parseInt(userLogin.getString("result"));
                    switch (result) {
                        case 1:
                            //状态增加
                            MEMBER_STATUS = 1;             //member为null
                            // The cart and member listeners below still fire right away, so they
                            // can see MEMBER_STATUS 1 while member is still null.
                            if (member == null) {
                                getDataMember(context, listener);      //登录获取用户信息
                            } else {
                                listener.LoginSuccessful();
                            }
                            cartLoginChangedListener.loginSuccess();
                            memberLoginChangedListener.loginSuccess();
                            break;
                        default:
                            MEMBER_STATUS = 0;
                            listener.LoginFailed();
                            cartLoginChangedListener.loginFailure();
                            memberLoginChangedListener.loginFailure();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, context, map);
    }

    /**
     * Same flow as the overload above but with no caller to tell, so getDataMember gets a null
     * listener and dataDisassembel skips the callback.
     */
    public static void MemberAutologin(final Context context) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userName", SPUtils.get(context, "userName", "userName").toString());
        map.put("password", SPUtils.get(context, "password", "password").toString());
        map.put("type", "0");
        //登录
        VolleyUtils.loadPostStrSession(ConstantsUrl.LOGIN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject userLogin = new JSONObject(response);
                    int result = Integer.parseInt(userLogin.getString("result"));
                    switch (result) {
                        case 1:
                            //状态增加
                            MEMBER_STATUS = 1;
                            //member为null
                            if (member == null) {
                                getDataMember(context, null);      //登录获取用户信息
                            }
                            cartLoginChangedListener.loginSuccess();
                            memberLoginChangedListener.loginSuccess();
                            break;
                        default:
                            MEMBER_STATUS = 0;
                            cartLoginChangedListener.loginFailure();
                            memberLoginChangedListener.loginFailure();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, context, map);
    }

    /**
     * Interactive login with credentials from the caller. Unlike auto-login, it always fetches
     * member info on success, even if member is already cached.
     */
    public static void Memberlogin(final Context context, Map<String, String> map, final LoginResponseListener listener) {
        //登录
        VolleyUtils.loadPostStrLogin(ConstantsUrl.LOGIN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject userLogin = new JSONObject(response);
                    int result = Integer.parseInt(userLogin.getString("result"));
                    switch (result) {
                        case 1:
                            //状态增加
                            MEMBER_STATUS = 1;
                            // The listener hears LoginSuccessful only after the member page has
                            // been parsed, while the cart and member listeners are told at once.
                            getDataMember(context, listener);      //登录获取用户信息
                            cartLoginChangedListener.loginSuccess();
                            memberLoginChangedListener.loginSuccess();
                            break;
                        default:
                            // Shows the toast for the failure code before the state is reset and
                            // the listeners are told.
                            loginFailureResponse(context, response);
                            MEMBER_STATUS = 0;
                            listener.LoginFailed();
                            cartLoginChangedListener.loginFailure();
                            memberLoginChangedListener.loginFailure();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, context, map);
    }

    /**
     * Posts the parameters from DataCiteUtils.mMap() to the member page URL and passes the reply
     * on to be parsed.
     */
    private static void getDataMember(final Context context, final LoginResponseListener listener) {
        VolleyUtils.loadPostStrLogin(ConstantsUrl.MEMBER_PAGE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dataDisassembel(response, listener);
            }
        }, context, DataCiteUtils.mMap());
    }

    /**
     * If the reply cannot be parsed, member is left as it was and the listener is not called.
     */
    private static void dataDisassembel(String response, LoginResponseListener listener) {
        try {
            JSONObject userInfo = new JSONObject(response);
            //获取用户信息
            member = JsonUtils.parseObject(userInfo.getString("member"), Member.class);
            if (listener != null) {
                listener.LoginSuccessful();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a failed login's result code to a toast: -4 user does not exist, -3 user disabled, -2
     * wrong account or password, -1 account or password empty. Any other code shows nothing.
     */
    private static void loginFailureResponse(Context context, String response) {
        String result = null;
        try {
            JSONObject userLogin = new JSONObject(response);
            result = userLogin.getString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        switch (Integer.parseInt(result)) {
            case -4:
                T.show(context, "用户不存在", Toast.LENGTH_LONG);
                break;
            case -3:
                T.show(context, "用户已被禁用", Toast.LENGTH_LONG);
                break;
            case -2:
                T.show(context, "帐号或密码错误", Toast.LENGTH_LONG);
                break;
            case -1:
                T.show(context, "帐号或密码为空", Toast.LENGTH_LONG);
                break;
            default:
                break;
        }
    }

    /**
     * Before sending, it drops the member session state (member, MEMBER_STATUS) but does not
     * notify the listeners. The caller's own Response.Listener handles the reply, so nothing here
     * changes on success.
     */
    public static void merchantAutoLogin(final Context context, Response.Listener<String> listener, int type) {
        member = null;
        MEMBER_STATUS = 0;
        Map<String, String> map = new HashMap<String, String>();
        // Type 1 reads the credentials saved under mUserName and mPassword, type 2 those under
        // aMUserName and aMPassword, and the same number is sent as the type field.
        switch (type) {
            case 1:
                map.put("userName", SPUtils.get(context, "mUserName", "userName").toString());
                map.put("password", SPUtils.get(context, "mPassword", "password").toString());
                map.put("type", "1");
                break;
            case 2:
                map.put("userName", SPUtils.get(context, "aMUserName", "userName").toString());
                map.put("password", SPUtils.get(context, "aMPassword", "password").toString());
                map.put("type", "2");
                break;
            // Any other type leaves the map empty, so the login is posted with no credentials.
            default:
                break;
        }
        //登录
        VolleyUtils.loadPostStrLogin(ConstantsUrl.LOGIN_URL, listener, context, map);
    }

    /**
     * Logs in with merchant credentials, first logging out any member who is logged in. On success
     * only the listener is told; MEMBER_STATUS and the cart and member listeners stay as they are.
     */
    public static void merchantLogin(final Context context, final LoginResponseListener listener, final Map<String, String> map) {
        // A member counts as logged in if member info is cached or MEMBER_STATUS is 1.
        if (member != null || MEMBER_STATUS == 1) {  //判断是否有登录的用户,先登出
            VolleyUtils.loadPostStrSession(ConstantsUrl.ME_EXIT_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSESSIONID = null;
                    member = null;
                    MEMBER_STATUS = 0;
                    // State was just reset, so this second call takes the else branch and sends
                    // the actual login. The exit reply is not checked.
                    merchantLogin(context, listener, map);
                }
            }, context, map);
        } else {
            //登录
            VolleyUtils.loadPostStrLogin(ConstantsUrl.LOGIN_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject userLogin = new JSONObject(response);
                        int result = Integer.parseInt(userLogin.getString("result"));
                        switch (result) {
                            // For result 1 the caller is told; for any other result the failure
                            // toast is shown and the listener gets no call.
                            case 1:
                                listener.LoginSuccessful();
                                break;
                            default:
                                loginFailureResponse(context, response);
                                break;

                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, context, map);
        }
    }

    //member 是否登录
    public static Boolean memberIfLogin(final Context context) {       //是否登录

        // The login check is sent with no parameters.
        Map<String, String> map = new HashMap<String, String>();

        VolleyUtils.loadPostStrSession(ConstantsUrl.MEMBER_IF_LOGIN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Read with getInt, whereas the other replies read result as a string and
                    // parse it.
                    int result = jsonObject.getInt("result");
                    switch (result) {
                        case 1:
                            WHETHER_LOGIN = true;
                            cartLoginChangedListener.loginSuccess();
                            memberLoginChangedListener.loginSuccess();
                            break;
                        case -1:
                            WHETHER_LOGIN = false;
                            cartLoginChangedListener.loginFailure();
                            memberLoginChangedListener.loginFailure();
                            break;
                        default:
                            WHETHER_LOGIN = false;
                            cartLoginChangedListener.loginFailure();
                            memberLoginChangedListener.loginFailure();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, context, map);
        // Returns whatever WHETHER_LOGIN holds when the method returns; the callback above updates
        // it when the reply is handled.
        return WHETHER_LOGIN;
    }

    /**
     * Asks the server to log out. Local state and stored credentials are cleared only when the
     * reply's result is 1.
     */
    public static void memberExit(final Context context) {
        Map<String, String> map = new HashMap<String, String>();
        VolleyUtils.loadPostStrSession(ConstantsUrl.ME_EXIT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    int result = Integer.parseInt(jObject.getString("result"));
                    switch (result) {
                        case 1:
                            T.show(context, "退出成功", Toast.LENGTH_LONG);
                            // Blanks the saved member credentials, so a later MemberAutologin
                            // sends empty strings for them.
                            SPUtils.put(context, "userName", "");
                            SPUtils.put(context, "password", "");
                            //退出成功进行一系列操作
                            clearLogin();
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
        }, context, map);
    }

    /**
     * Resets the session id, cached member and status, then tells both listeners of a login
     * failure. This is also the path a successful memberExit ends with.
     */
    public static void clearLogin() {
        JSESSIONID = null;
        member = null;
        MEMBER_STATUS = 0;
        cartLoginChangedListener.loginFailure();
        memberLoginChangedListener.loginFailure();
    }
}
