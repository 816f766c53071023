/* Stand-in for the Alipay SDK's H5PayResultModel (the SDK is not served): the return address of a paid page, none when unpaid. */
package com.alipay.sdk.util;

public class H5PayResultModel {

    private String returnUrl;

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
