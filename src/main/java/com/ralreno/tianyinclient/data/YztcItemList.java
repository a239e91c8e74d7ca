/*
 * Serializable bean holding one entry of a user list: an account number, a group name and a status
 * type, all plain strings.
 */
package com.ralreno.tianyinclient.data;

import java.io.Serializable;

public class YztcItemList implements Serializable {
    private static final long serialVersionUID = 1L;


    /**
     * All three fields start null, and nothing checks their values.
     */
    private String accNbr;
    private String groupName;
    private String statusCdType;

    public String getAccNbr() {
        return accNbr;
    }

    public void setAccNbr(String accNbr) {
        this.accNbr = accNbr;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getStatusCdType() {
        return statusCdType;
    }

    public void setStatusCdType(String statusCdType) {
        this.statusCdType = statusCdType;
    }

    @Override
    public String toString() {
        // Gives the three fields, comma-separated, followed by a fixed trailing label that has no
        // value after it.
        return "accNbr=" + accNbr
                + ", groupName=" + groupName
                + ", statusCdType=" + statusCdType
                + ", getResCode=]";
    }


}
