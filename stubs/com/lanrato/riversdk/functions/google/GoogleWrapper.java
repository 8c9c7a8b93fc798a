package com.lanrato.riversdk.functions.google;

import android.app.Activity;

import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play's sign-in and billing: it signs in the account that the caller sets,
 * knows a small catalogue of products, and answers every purchase unpaid unless a test sets paid.
 */
public class GoogleWrapper {

    private static final GoogleWrapper INSTANCE = new GoogleWrapper();

    private static final Map<String, String> CATALOGUE = new HashMap<>();

    static {
        CATALOGUE.put("rv_gems_60", "US$0.99");
        CATALOGUE.put("rv_gems_300", "US$4.99");
    }

    private String account;
    private boolean paid;

    public interface GoogleCallback<T> {
        void onSuccess(T t);

        void onFailed(int errorCode, String errorDesc);
    }

    public static GoogleWrapper getInstance() {
        return INSTANCE;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void signIn(Activity activity, GoogleCallback<String> callback) {
        if (account == null) {
            callback.onFailed(0, "No Google account signed in");
        } else {
            callback.onSuccess(account);
        }
    }

    /**
     * Maps each known sku to its details as JSON; unknown skus are left out.
     */
    public Map<String, String> querySkuDetails(List<String> skus) {
        Map<String, String> details = new HashMap<>();
        for (String sku : skus) {
            if (CATALOGUE.containsKey(sku)) {
                try {
                    details.put(sku, new JSONObject().put("productId", sku).put("price", CATALOGUE.get(sku)).toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return details;
    }

    public void purchase(Activity activity, PurchaseInfo purchaseInfo, GoogleCallback<String> callback) {
        if (!CATALOGUE.containsKey(purchaseInfo.getProductId())) {
            callback.onFailed(4, "Item unavailable");
        } else if (!paid) {
            callback.onFailed(0, "Payment not completed");
        } else {
            callback.onSuccess("GPA." + UUID.randomUUID());
        }
    }
}
