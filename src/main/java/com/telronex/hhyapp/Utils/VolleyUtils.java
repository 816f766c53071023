/*
 * Builds Volley requests and adds them to the shared queue from ApplicationController, one static
 * method per request style. The styles are plain GET, POST with or without form parameters, login
 * and session-carrying POSTs, multipart image upload and image downloads. Every load method first
 * calls NetUtils.isConnectionInternet, but nothing branches on it, so the request is queued either
 * way. Load and upload errors are shown as a short toast of VolleyErrorHelper's message through T.
 * The session cookie is shared through the static MemberLoginChangedManager.JSESSIONID and
 * attached only when it is non-null. Results reach callers only through the supplied listener,
 * since each method returns as soon as the request is queued.
 */
package com.telronex.hhyapp.Utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.telronex.hhyapp.Function.ImageRequestGetSessionId;
import com.telronex.hhyapp.Function.PostUploadRequest;
import com.telronex.hhyapp.Function.VolleyGetSessionId;
import com.telronex.hhyapp.Function.VolleyPost;
import com.telronex.hhyapp.Function.VolleySetSessionId;
import com.telronex.hhyapp.Models.FormImage;
import com.telronex.hhyapp.Presenter.MemberLoginChangedManager;
import com.telronex.hhyapp.PullDownToRefresh.PullToRefreshScrollView;
import com.telronex.hhyapp.listener.VolleyErrorHelper;

import java.util.List;
import java.util.Map;

public class VolleyUtils {

	public static void loadGetStr(String url,
								  Response.Listener<String> listener, final Context context) {

		NetUtils.isConnectionInternet(context);

		StringRequest request = new StringRequest(Request.Method.GET, url,
				listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				T.showShort(
						context, VolleyErrorHelper.getMessage(error, context));
				return;
			}
		});

		// No retry policy is set, so Volley's default timeout and retry count apply.
		ApplicationController.getInstance().addToRequestQueue(request);
	}

	public static void loadPostStr(String url,
								   Response.Listener<String> listener, final Context context) {

		NetUtils.isConnectionInternet(context);


		// This variant overrides no getParams, so no caller parameters are added to the POST.
		VolleyPost request = new VolleyPost(context,url,listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				T.showShort(
						context, VolleyErrorHelper.getMessage(error, context));
				return;
			}
        });

		ApplicationController.getInstance().addToRequestQueue(request);
	}

	public static void loadPostStr(String url, Response.Listener<String> listener,
								   final Context context, final Map<String, String> map,
								   final PullToRefreshScrollView mPullScrollView) {

		NetUtils.isConnectionInternet(context);
		VolleyPost request = new VolleyPost(context, url, listener,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The refresh indicator is stopped here only on error; on success nothing
						// in this method stops it, so the caller's listener has to.
						// mPullScrollView must be non-null or the error path throws.
						mPullScrollView.onPullDownRefreshComplete();
						T.showShort(context, VolleyErrorHelper.getMessage(error, context));
						return;
					}
				}
				) {
			@Override
			protected Map<String, String> getParams() throws
					com.android.volley.AuthFailureError {
				L.i("sssssssssssssssssssssssssssssssss");
				// Volley asks for parameters when it builds the body at send time, so changes to
				// the caller's map before sending still appear; a null map leaves the body empty.
				return map;
			}
		};

		ApplicationController.getInstance().addToRequestQueue(
				request);
	}
	
	public static void loadPostStr(String url, Response.Listener<String> listener,
			final Context context, final Map<String, String> map) {
		
		NetUtils.isConnectionInternet(context);
		
		StringRequest request = new StringRequest(
                Request.Method.POST,
                url,
                listener,
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	T.showShort(
                            context, VolleyErrorHelper.getMessage(error, context));
                    	return;
                    }
                }
               ) {


            @Override
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
            	L.i("sssssssssssssssssssssssssssssssss");
                return map;
            }

        };
        // Starts with a 6000 ms timeout and allows one retry; with the default backoff multiplier
        // of 1 the retry's timeout grows to 6000 + 6000 × 1 = 12000 ms, so the worst case is about
        // 18 s before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(
        		6000, 
        		1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		ApplicationController.getInstance().addToRequestQueue(request);
	}



	/**
	 * 登陆专用
	 * @param url
	 * @param listener
	 * @param context
	 * @param map
	 */
    public static void loadPostStrLogin(String url, Response.Listener<String> listener,
                                   final Context context, final Map<String, String> map) {

        NetUtils.isConnectionInternet(context);
		VolleyGetSessionId request = new VolleyGetSessionId(context,
				url,
				listener,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						T.showShort(
								context, VolleyErrorHelper.getMessage(error, context));
						return;
					}
				},map
		);
        // A session id held from before is sent with the login; the default retry policy applies
        // here.
        if(MemberLoginChangedManager.JSESSIONID != null) {
            request.setSendCookie(MemberLoginChangedManager.JSESSIONID);
        }

        ApplicationController.getInstance().addToRequestQueue(request);
    }

	/**
	 * 携带SessionId的请求
	 * @param url
	 * @param listener
	 * @param context
	 * @param map
	 */
	public static void loadPostStrSession(String url,
								 Response.Listener<String> listener,
								 final Context context, final Map<String, String> map) {

		NetUtils.isConnectionInternet(context);
		// Unlike the login request, this one gets no context; when JSESSIONID is null, no cookie
		// is set here.
		VolleySetSessionId request = new VolleySetSessionId(
				url,
				listener,
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						T.showShort(
								context, VolleyErrorHelper.getMessage(error, context));
						return;
					}
				},map
		) ;
		if(MemberLoginChangedManager.JSESSIONID != null) {
			request.setSendCookie(MemberLoginChangedManager.JSESSIONID);
		}
		request.setRetryPolicy(new DefaultRetryPolicy(
				6000,
				1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		ApplicationController.getInstance().addToRequestQueue(request);
	}

	/**
	 * 上传组图
	 */
	public static void uploadImg(final Context context
			, String requestURL,List<FormImage> formImages, Response.Listener<String> listener) {
		// This method makes no connectivity check, and it uses the same 6000 ms, one-retry policy
		// as the session POST.
		PostUploadRequest request = new PostUploadRequest(requestURL, formImages,
				listener,new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				T.showShort(
						context, VolleyErrorHelper.getMessage(error, context));
			}
		});
		
		if(MemberLoginChangedManager.JSESSIONID != null) {
            request.setSendCookie(MemberLoginChangedManager.JSESSIONID);
        }
		request.setRetryPolicy(new DefaultRetryPolicy(
				6000, 
				1,
		        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		
		ApplicationController.getInstance().addToRequestQueue(request);
	}

	/**
	 * 获取专用SessionId图片
	 *
	 * @param imgUrl
	 * @param listener
	 */
	public static void getImageBitmapI(String imgUrl, Response.Listener<Bitmap> listener) {
		ImageRequestGetSessionId imageRequest = new ImageRequestGetSessionId(imgUrl
				, listener, new Response.ErrorListener() {

			// Failures are dropped silently, so the listener only ever receives successful
			// bitmaps.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		ApplicationController.getInstance().addToRequestQueue(imageRequest);
	}

	/**
	 * 获取图片
	 *
	 * @param imgUrl
	 * @param listener
	 */
	public static void getImageBitmap(String imgUrl, Response.Listener<Bitmap> listener) {
		// A max width and height of 0 make ImageRequest decode at full size; ARGB_8888 uses 4
		// bytes per pixel, so a 1000×1000 image takes about 4 MB.
		ImageRequest imageRequest = new ImageRequest(imgUrl
				, listener, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		ApplicationController.getInstance().addToRequestQueue(imageRequest);
	}

}
