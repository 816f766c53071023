/*
 * Member profile tab. It registers itself with MemberLoginChangedManager and triggers an
 * auto-login when shown. On loginSuccess it posts to the member page URL, parses the member and
 * favourites count, stores the member in the manager's static field, and fills the name, points,
 * favourites and avatar views. On loginFailure the labels and avatar are reset. One shared click
 * listener sends users without a session to LoginActivity and otherwise opens the matching member,
 * order or settings screen; screens started for a result trigger a refresh in onActivityResult.
 */
package com.telronex.hhyapp.Fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Response;
import com.telronex.hhyapp.CustomView.CustomImageView;
import com.telronex.hhyapp.Models.member.Member;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.R;
import com.telronex.hhyapp.UI.LoginActivity;
import com.telronex.hhyapp.UI.MeFavoritesActivity;
import com.telronex.hhyapp.UI.MemberAddressActivity;
import com.telronex.hhyapp.UI.MemberChangePasswordActivity;
import com.telronex.hhyapp.UI.MemberInfoActivity;
import com.telronex.hhyapp.UI.MemberIntegralRecordActivity;
import com.telronex.hhyapp.UI.OrderStateActivity;
import com.telronex.hhyapp.Utils.ConstantsUrl;
import com.telronex.hhyapp.Utils.DataCiteUtils;
import com.telronex.hhyapp.Utils.JsonUtils;
import com.telronex.hhyapp.Utils.L;
import com.telronex.hhyapp.Utils.VolleyUtils;
import com.telronex.hhyapp.listener.MemberLoginChangedListener;

import org.json.JSONException;
import org.json.JSONObject;

public class MeFragment extends ParentFragment implements MemberLoginChangedListener{

    private Context context;

    private Button member_edit;

    private TextView userName, member_integral, member_collection,
            wait_payment, wait_send, wait_receiving, wait_evaluation,
            member_info, member_modify_password, member_address,
            my_order, integral_record, me_collection;

    private CustomImageView me_tx;

    /**
     * Copied from the manager in setDataView; setMeHead does nothing while this is still null.
     */
    private Member dataMember;

    private int favoritesNum;

    /**
     * isPrepared holds lazyLoad back until the views exist. isSetHead stops the avatar from being
     * downloaded again on each data refresh once one download has succeeded; resetView clears it.
     */
    private boolean isPrepared = false, isSetHead = false;

    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;

    public static final int PHOTO_REQUEST_GALLERY = 2;

    public static final int PHOTO_REQUEST_CUT = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("MainTab04", "onCreateView");

        this.context = getActivity();

        View v = inflater.inflate(R.layout.me_fragment, container, false);

        userName = fv(v, R.id.username);
        wait_payment = fv(v, R.id.wait_payment);
        member_edit = fv(v, R.id.member_edit);
        member_integral = fv(v, R.id.member_integral);
        member_collection = fv(v, R.id.member_collection);
        integral_record = fv(v, R.id.integral_record);
        me_collection = fv(v, R.id.me_collection);
        member_info = fv(v, R.id.member_info);
        member_modify_password = fv(v, R.id.member_modify_password);
        member_address = fv(v, R.id.member_address);
        wait_send = fv(v, R.id.wait_send);
        wait_receiving = fv(v, R.id.wait_receiving);
        wait_evaluation = fv(v, R.id.wait_evaluation);
        my_order = fv(v, R.id.my_order);
        me_tx = fv(v, R.id.me_tx);



        userName.setOnClickListener(listener);
        wait_payment.setOnClickListener(listener);
        member_edit.setOnClickListener(listener);
        integral_record.setOnClickListener(listener);
        me_collection.setOnClickListener(listener);
        member_info.setOnClickListener(listener);
        member_modify_password.setOnClickListener(listener);
        member_address.setOnClickListener(listener);
        wait_send.setOnClickListener(listener);
        wait_receiving.setOnClickListener(listener);
        wait_evaluation.setOnClickListener(listener);
        my_order.setOnClickListener(listener);
        me_tx.setOnClickListener(listener);

        // Registered only after every view is found, because the loginSuccess and loginFailure
        // callbacks write straight into those views.
        MemberLoginChangedManager.setMemberListener(this);

        // Set last, so lazyLoad acts only once every view and listener is in place.
        isPrepared = true;

        return v;
    }

    @Override
    protected void lazyLoad() {
        
        // Both flags must be true, so auto-login runs only when the view exists and the tab is
        // showing.
        if(isPrepared && isVisible){

            MemberLoginChangedManager.MemberAutologin(context);

        }else
            L.i("不可见");
    }

    private void getDataMember(){

        VolleyUtils.loadPostStrSession(ConstantsUrl.MEMBER_PAGE_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {

                dataDisassembel(result);

            }
        }, context, DataCiteUtils.mMap());
    }

    /**
     * 数据解析
     */
    private void dataDisassembel(String result){

        try {

            // The member is stored on the shared manager, so any code reading
            // MemberLoginChangedManager.member sees the fresh data; setDataView then copies it
            // into dataMember.
            MemberLoginChangedManager.member = JsonUtils.parseObject(new JSONObject(result).getString("member"), Member.class);

            // Read from the same top-level object. If either key is missing, the JSONException
            // skips setDataView and the labels keep their old text.
            favoritesNum = new JSONObject(result).getInt("favoritesNum");

            setDataView();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setDataView(){

        dataMember = MemberLoginChangedManager.member;

        // The avatar is fetched only while none is set. For example, after resetView sets
        // isSetHead to false, the next setDataView downloads it again.
        if(!isSetHead)
            setMeHead();

        userName.setText(dataMember.getSysuser().getUserName());
        // Example: a store value of 120 shows as the me_integral text followed by ": 120".
        member_integral.setText(getResources().getString(R.string.me_integral) + ": " + dataMember.getStore());
        member_collection.setText(getResources().getString(R.string.me_collection) + ": " + favoritesNum);

    }

    /**
     * 重置界面
     */
    private void resetView(){

        // Labels keep their colon with no value, and the avatar returns to the bundled default
        // image until the next login fetches it again.
        userName.setText(getResources().getString(R.string.click_login));
        member_integral.setText(getResources().getString(R.string.me_integral) + ":");
        member_collection.setText(getResources().getString(R.string.me_collection) + ": ");
        me_tx.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.me_tx));
        isSetHead = false;
    }


    /**
     * 跳转监听
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // A session id must exist and MEMBER_STATUS must be nonzero. Otherwise any tap,
            // whatever the view, opens LoginActivity for result with request code 0.
            if(MemberLoginChangedManager.JSESSIONID != null && MemberLoginChangedManager.MEMBER_STATUS != 0){

                switch (v.getId()){

                    case R.id.username:

                        // Tapping the name reopens login only when the status is neither 0 nor 1;
                        // at status 1 the tap does nothing.
                        if(MemberLoginChangedManager.MEMBER_STATUS != 1)
                            jumpFR(LoginActivity.class);

                        break;
                    case R.id.integral_record:

                        jump(MemberIntegralRecordActivity.class);

                        break;
                    case R.id.me_tx:

                        // Request code 1 (via jumpFRInfo), so returning from the info screen
                        // reloads only the avatar in onActivityResult.
                        jumpFRInfo(MemberInfoActivity.class);

                        break;

                    case R.id.my_order:

                        jumpOrder(v.getId());

                        break;

                    case R.id.wait_payment:

                        jumpOrder(v.getId());

                        break;

                    case R.id.wait_send:

                        jumpOrder(v.getId());

                        break;

                    case R.id.wait_receiving:

                        jumpOrder(v.getId());

                        break;

                    case R.id.wait_evaluation:

                        jumpOrder(v.getId());

                        break;

                    case R.id.member_info:

                        jumpFRInfo(MemberInfoActivity.class);

                        break;
                    case R.id.member_modify_password:

                        jump(MemberChangePasswordActivity.class);

                        break;
                    case R.id.member_address:

                        jump(MemberAddressActivity.class);

                        break;
                    case R.id.me_collection:

                        jump(MeFavoritesActivity.class);

                        break;
                    case R.id.member_edit:

                        // Logs the member out by handing the activity to
                        // MemberLoginChangedManager.memberExit instead of opening a screen.
                        exit();

                        break;
                }

            }else {

                jumpFR(LoginActivity.class);

            }

        }
    };

    private void exit(){

        MemberLoginChangedManager.memberExit(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("MainTab04", "onActivityResult");

        // Code 1 comes only from jumpFRInfo. Any other code, such as 0 from jumpFR after login,
        // refetches the member data. resultCode is not checked, so the refresh also runs when the
        // opened screen was cancelled.
        if(requestCode == 1){

            setMeHead();

        }else
            getDataMember();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("MainTab04", "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("MainTab04", "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d("MainTab04", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("MainTab04", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.d("MainTab04", "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();

        Log.d("MainTab04", "onStop");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        Log.d("MainTab04", "setUserVisibleHint");

        if (getUserVisibleHint()){

            Log.d("MainTab04", "可见");

        } else {

            Log.d("MainTab04", "不可见");

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Log.d("MainTab04", "onActivityCreated");
    }

    /**
     * jumpFR uses request code 0 and jumpFRInfo uses 1, while jump starts without a result, so
     * only the first two lead back to onActivityResult.
     */
    private void jumpFR(Class cl){

        Intent intent = new Intent(context, cl);

        startActivityForResult(intent, 0);
    }

    private void jumpFRInfo(Class cl){

        Intent intent = new Intent(context, cl);

        startActivityForResult(intent, 1);
    }

    private void jump(Class cl){

        Intent intent = new Intent(context, cl);

        context.startActivity(intent);
    }

    /**
     * 订单跳转
     * @param id
     */
    private void jumpOrder(int id){

        Intent intent;

        intent = new Intent(context, OrderStateActivity.class);

        int position;

        // Maps the tapped view to the tab index sent as "position": wait_payment 0, wait_send 1,
        // wait_receiving 2, wait_evaluation 3. my_order and any other id fall to the default 0, so
        // my_order opens the same tab as wait_payment.
        switch (id){

            case R.id.wait_payment:

                position = 0;

                break;
            case R.id.wait_send:

                position = 1;

                break;
            case R.id.wait_receiving:

                position = 2;

                break;
            case R.id.wait_evaluation:

                position = 3;

                break;

            default:

                position = 0;

                break;
        }

        intent.putExtra("position", position);

        context.startActivity(intent);
    }

    /**
     * The generic cast lets callers assign the result to any View subtype; a mismatched layout
     * type fails with a ClassCastException at the assignment.
     */
    private <T extends View> T fv(View v, int id){

        return (T) v.findViewById(id);
    }

    @Override
    public void loginSuccess() {

        // Each successful login refetches the member page, so the labels show the account now
        // logged in.
        getDataMember();

    }

    @Override
    public void loginFailure() {

        resetView();
    }

    private void setMeHead() {

        // Runs only after member data has loaded. The image URL is the member's head path appended
        // to a fixed host, and a successful download both shows the bitmap and marks the avatar as
        // set.
        if(dataMember != null)

            VolleyUtils.getImageBitmap("http://www.mall.example/" + MemberLoginChangedManager.member.getHead(), new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {

                    me_tx.setBitmap(bitmap);

                    isSetHead = true;
                }
            });
    }
}
