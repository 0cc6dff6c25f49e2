/*
 * Holds the id of the item to delete and the requesting user's id.
 */
package com.galravel.insurance.module.secret.bean.request;

public class DeleteSecretReq {
    public String id;
    public String userId;
}
