/*
 * Runs the start-up sequence: permission check, then two Retrofit calls in a chain, then
 * MainActivity. The categories call must succeed before the landing call is made. The landing call
 * opens MainActivity whether it succeeds or fails. Both calls write their results into static
 * fields of Constant, which later screens read. ApiClient posts the callbacks to the main looper,
 * so they can call showToast and startActivity directly.
 */
package com.brimevel.ipage.mayapp;

import android.content.Intent;
import android.os.Bundle;

import com.brimevel.item.ALLINONENews;
import com.brimevel.item.DrawerMenu;
import com.brimevel.item.NamaskarDatum;
import com.brimevel.item.NamskarResponse;
import com.brimevel.network.ApiClient;
import com.brimevel.network.ApiService;
import com.brimevel.permission_manager.PermissionHandler;
import com.brimevel.utils.Constant;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Launcher: asks for location permission when it is not held, then loads the drawer categories and
 * the landing data into Constant and opens MainActivity.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Built in onCreate before either branch runs, so it already exists when
     * onRequestPermissionsResult later calls loadCategories.
     */
    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        apiService = ApiClient.getOnlineClient(this).create(ApiService.class);

        // Loading waits for the permission answer when it has to be asked.
        if (PermissionHandler.checkIfAlreadyhaveLocationPermission(this)) {
            loadCategories();
        } else {
            PermissionHandler.requestForLocationPermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted or not, the app goes on; only the weather needs the location.
        if (requestCode == 101) {
            loadCategories();
        }
    }

    private void loadCategories() {
        apiService.getallNewsCatg().enqueue(new Callback<DrawerMenu>() {
            @Override
            public void onResponse(Call<DrawerMenu> call, Response<DrawerMenu> response) {
                DrawerMenu drawerMenu = response.body();
                // A missing body, a status other than "200" (compared ignoring case) or null data
                // all count as failure. The toast is shown and the splash stays open, because
                // loadLandingData and openMain are never reached.
                if (drawerMenu != null && "200".equalsIgnoreCase(drawerMenu.getStatusCode()) && drawerMenu.getData() != null) {
                    // arrayList_cat is static and outlives this activity, so clearing it first
                    // stops a second start in the same process from listing every category twice.
                    Constant.arrayList_cat.clear();
                    Constant.arrayList_cat.addAll(drawerMenu.getData());
                    // Action rows after the categories; MainActivity.clickListenerNav acts on these cids.
                    Constant.arrayList_cat.add(new ALLINONENews("-2", getString(R.string.my_category), "0", false));
                    Constant.arrayList_cat.add(new ALLINONENews("-3", getString(R.string.ireporter), "0", false));
                    Constant.arrayList_cat.add(new ALLINONENews("-4", getString(R.string.favourite), "0", false));
                    Constant.arrayList_cat.add(new ALLINONENews("-5", getString(R.string.rate_app), "0", false));
                    Constant.arrayList_cat.add(new ALLINONENews("-6", getString(R.string.share_app), "0", false));
                    Constant.arrayList_cat.add(new ALLINONENews("-7", getString(R.string.settings), "0", false));
                    // Landing data is only requested after the categories are stored, so
                    // MainActivity is never opened from here with an empty drawer list.
                    loadLandingData();
                } else {
                    showToast(getString(R.string.server_no_conn));
                }
            }

            @Override
            public void onFailure(Call<DrawerMenu> call, Throwable t) {
                showToast(getString(R.string.server_no_conn));
            }
        });
    }

    /**
     * Greeting, popup and sticky banner settings; the app opens whether or not they arrive.
     */
    private void loadLandingData() {
        apiService.getNamaskar().enqueue(new Callback<NamskarResponse>() {
            @Override
            public void onResponse(Call<NamskarResponse> call, Response<NamskarResponse> response) {
                NamskarResponse namskarResponse = response.body();
                // Only the first datum is used. An empty or missing list leaves the Constant
                // values as they were: the defaults of empty strings and 0 flags, or whatever an
                // earlier load set.
                if (namskarResponse != null && namskarResponse.getData() != null && namskarResponse.getData().size() > 0) {
                    NamaskarDatum datum = namskarResponse.getData().get(0);
                    Constant.NAMASKAR_TEXT = datum.getNamaskarText();
                    Constant.POPUP_ACTIVE = datum.getPopupActive();
                    Constant.STICKY_ACTIVE = datum.getStickyActive();
                    Constant.STICKY_TEXT = datum.getStickyText();
                    Constant.STICKY_ID = datum.getStickyId();
                }
                // Called outside the if, so a body without usable data still lets the app open.
                openMain();
            }

            @Override
            public void onFailure(Call<NamskarResponse> call, Throwable t) {
                // A failed request is handled like an empty one: the landing fields keep their
                // current values.
                openMain();
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        // Finishing removes the splash from the back stack, so Back in MainActivity does not
        // return to it.
        finish();
    }
}
