/*
 * Serializable holder for a response with a string SvcCont part and a TcpCont part; toString
 * prints both through their getters.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

public class YoumiOffersAdsSubmitResult implements Serializable {
    private static final long serialVersionUID = 1L;
    public String SvcCont;
    /**
     * Unlike SvcCont, this field is private, so it is reached only through getTcpConts and
     * setTcpConts.
     */
    private TcpCont TcpCont;

    public String getSvcCont() {
        return SvcCont;
    }

    public void setSvcCont(String svcCont) {
        SvcCont = svcCont;
    }

    public TcpCont getTcpConts() {
        return TcpCont;
    }

    public void setTcpConts(TcpCont tcpCont) {
        TcpCont = tcpCont;
    }

    @Override
    public String toString() {
        return "ContractRoot [SvcCont=" + getSvcCont() + "TcpCont="
                + getTcpConts() + "]";
    }

}
