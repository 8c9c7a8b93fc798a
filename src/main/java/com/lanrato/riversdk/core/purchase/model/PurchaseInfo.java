/*
 * Immutable, serializable record of one purchase request, with role, server, product, order and
 * remark fixed at construction. Only productId and cpOrderId have getters here.
 */
package com.lanrato.riversdk.core.purchase.model;

import java.io.Serializable;

public class PurchaseInfo implements Serializable {

    private final String roleId;
    private final String roleName;
    private final String roleLevel;
    private final String serverId;
    private final String productId;
    private final String cpOrderId;
    private final String remark;

    public PurchaseInfo(String roleId, String roleName, String roleLevel, String serverId, String productId,
                        String cpOrderId, String remark) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.remark = remark;
    }

    public String getProductId() {
        return productId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }
}
