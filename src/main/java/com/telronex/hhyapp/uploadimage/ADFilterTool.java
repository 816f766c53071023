/*
 * Tests a URL against two string-array resources by plain substring match: hasAd uses adBlockUrl
 * and hasSysURL uses sysBlockUrl.
 */
package com.telronex.hhyapp.uploadimage;

import android.content.Context;

import com.telronex.hhyapp.R;

public class ADFilterTool {
    public static  boolean hasAd(Context context,String url){
        boolean ad=false;
        String[] adUrls = context.getResources().getStringArray(R.array.adBlockUrl);
        // The first entry contained in url returns true; an empty array gives false, and matching
        // is case-sensitive.
        for(String adUrl:adUrls){
            if(url.contains(adUrl)){
                ad=true;
                break;
            }
        }
        return ad;
    }
    public static  boolean hasSysURL(Context context,String url){
        boolean ad=false;
        String[] adUrls = context.getResources().getStringArray(R.array.sysBlockUrl);
        for(String adUrl:adUrls){
            if(url.contains(adUrl)){
                ad=true;
                break;
            }
        }
        return ad;
    }
}
