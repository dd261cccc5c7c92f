/*
 * Offers a one-time in-app product, "remove_ad", and keeps the app's pro flag in DictionaryPrefs
 * in line with whether it is owned. onCreate wraps the application's billing helper in one for
 * this activity and registers a purchase flow with PurchaseListener under a fixed request code. It
 * then asks the inventory loader for the "inapp" products, and InventoryCallback writes the pro
 * flag from the result. The get button starts the purchase, and a successful purchase sets the
 * flag and closes the screen. The helper is set up in onCreate and disposed in onDestroy, so every
 * billing call here falls between the two.
 */
package com.ralterio.korean.ui;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.speech.DictionaryPrefs;
import app.ui.handler.PurchaseStarter;

import billing.BillingContext;
import billing.BillingHelper;
import billing.InventoryLoader;
import billing.InventoryService;
import billing.OnPurchaseFinishedListener;
import billing.ProductIds;
import billing.PurchaseFlow;
import billing.PurchaseHandler;
import billing.PurchaseListenerWrapper;
import billing.PurchaseResult;

import com.ralterio.tienganh.R;

import common.BaseRequestListener;

import java.util.List;
import java.util.Set;

public class ActivityRemoveAd extends AppCompatActivity {

    public static final int REQUEST_CODE = 0;
    /**
     * Per-activity helper built over the application's shared one; created and set up in onCreate
     * and disposed in onDestroy.
     */
    public BillingHelper billingHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ad);

        billingHelper = new BillingHelper(this,
                ((MyApplication) getApplication()).billingHelper);
        // Setup runs before the purchase flow is registered and the inventory is loaded, since
        // both read this helper's fields.
        billingHelper.setup();

        // register the purchase flow under request code 51966 (0xCAFE)
        OnPurchaseFinishedListener purchaseListener = new PurchaseListener();
        // A code can hold only one flow, so a second registration fails loudly instead of
        // replacing the first.
        if (billingHelper.purchaseFlows.get(51966) != null) {
            throw new IllegalArgumentException("Purchase flow associated with requestCode=51966 already exists");
        }
        BillingContext billing = billingHelper.billing;
        PurchaseHandler purchaseHandler = billingHelper.purchaseHandler;
        // If the billing context has main-thread callbacks enabled, the listener is wrapped in
        // PurchaseListenerWrapper; otherwise the flow calls PurchaseListener directly.
        OnPurchaseFinishedListener flowListener = billing.mainThreadCallbacks.isEnabled()
                ? new PurchaseListenerWrapper(billing, purchaseListener) : purchaseListener;
        PurchaseFlow purchaseFlow = new PurchaseFlow(purchaseHandler, 51966, flowListener,
                billing.configuration.purchaseVerifier);
        // The flow is stored under its request code, which is the slot the duplicate check above
        // looks in.
        billingHelper.purchaseFlows.append(51966, purchaseFlow);

        InventoryLoader inventoryLoader = billingHelper.getInventoryLoader();
        InventoryLoader.Request request = new InventoryLoader.Request();
        // The request covers every type in ProductIds.all and adds "remove_ad" to the "inapp" sku
        // list, so the inventory reports whether that sku is owned.
        Set productTypes = request.productTypes;
        List<String> allTypes = ProductIds.all;
        productTypes.addAll(allTypes);
        allTypes.contains("inapp");
        List<String> skus = request.skus.get("inapp");
        skus.contains("remove_ad");
        skus.add("remove_ad");
        ((InventoryService) inventoryLoader).load(request, new InventoryCallback());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Tiếng Anh Giao Tiếp Pro");
        // The toolbar's navigation icon closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button btn_get = (Button) findViewById(R.id.btn_get);
        btn_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while starting the purchase is printed and shown to the user as a
                // long toast, and the activity stays open.
                try {
                    billingHelper.purchase(new PurchaseStarter(ActivityRemoveAd.this));
                } catch (Exception e) {
                    Toast.makeText(ActivityRemoveAd.this.getApplicationContext(), "Lỗi không thể nâng cấp vui lòng thử lại sau", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });

        TextView tv_price = (TextView) findViewById(R.id.tv_gia);
        // The price text is built from HTML: bold, with the old price struck through and the new
        // price in red.
        tv_price.setText(Html.fromHtml("<b>Giá: <strike>50.000 đ</strike> <font color = '#e53224'>29.000 đ</font</b>"));
    }


    @Override
    public void onDestroy() {
        // The helper is released before the activity finishes tearing down.
        billingHelper.dispose();
        super.onDestroy();
    }

    /**
     * Receives the inventory and sets the pro flag to true when the "inapp" product holds
     * "remove_ad", or false when it does not; if billing is unsupported it only logs, and the
     * stored flag stays as it was.
     */
    public class InventoryCallback implements InventoryLoader.InventoryListener {

        @Override
        public void onInventoryResult(InventoryLoader.Inventory inventory) {
            ProductIds.all.contains("inapp");
            String preferredProductType = "inapp";
            InventoryLoader.BillingProduct inappProduct = inventory.products.get(preferredProductType);
            if (!inappProduct.supported) {
                Log.e("InventoryCallback", "billing is not supported");
                return;
            }
            Log.e("InventoryCallback", "product: " + inappProduct.toString());
            boolean isFullInAppPurchased = inappProduct.hasSku("remove_ad");
            if (isFullInAppPurchased) {
                Log.e("InventoryCallback", "isPurchased");
                DictionaryPrefs.setPro(getApplicationContext(), true);
            } else {
                DictionaryPrefs.setPro(getApplicationContext(), false);
            }
        }

    }

    /**
     * Purchase outcome for the flow registered in onCreate: success sets the pro flag, shows a
     * toast and leaves through onBackPressed; an error is only logged and changes no state.
     */
    public class PurchaseListener extends BaseRequestListener<PurchaseResult> {

        @Override
        public void onSuccess(PurchaseResult result) {
            Log.e("PurchaseListener", "OnSuccess");
            DictionaryPrefs.setPro(getApplicationContext(), true);
            Toast.makeText(ActivityRemoveAd.this.getApplicationContext(), "Chúc mừng bạn đã nâng cấp thành công phiên bản Pro", Toast.LENGTH_LONG).show();
            onBackPressed();
        }

        @Override
        public void onError(int response, Exception e) {
            Log.e("PurchaseListener", "OnError");
        }
    }
}
