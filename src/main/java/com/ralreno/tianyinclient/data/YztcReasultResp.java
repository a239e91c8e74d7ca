/*
 * Response envelope that extends Result1 and wraps one YztcReasultDataResp.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

public class YztcReasultResp extends Result1 implements Serializable {

    /**
     * Public field, so it can be set directly as well as through the setter.
     */
    public YztcReasultDataResp data;

    public YztcReasultDataResp getYztcReasultDataResp() {
        return data;
    }

    public void setYztcReasultDataResp(YztcReasultDataResp datas) {
        this.data = datas;
    }


}
