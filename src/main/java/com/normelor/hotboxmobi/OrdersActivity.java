/*
 * Displays one order read from MainActivity's parallel static lists and lets the user edit, close
 * or act on it. onCreate copies the order into views and fields and wires every button. Saving and
 * closing each show a non-cancelable progress dialog and start StatusUpdateTask or OrderCloseTask
 * on a new thread. onResume then reads a result code from pendingResult, cancels that dialog and
 * either shows a snackbar or finishes the screen. detailsShown records whether the map or status
 * panel has replaced the bottom bar, and onBackPressed uses it to close that panel before leaving.
 */
package com.normelor.hotboxmobi;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.WindowDecorActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.snackbar.Snackbar;

import app.backend.OrderCloseTask;
import app.backend.StatusUpdateTask;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Shows one order, read from MainActivity's static lists at index MainActivity.orderIndex, and
 * lets the user edit its status and delivery details, close it, or contact the customer.
 */
public class OrdersActivity extends AppCompatActivity{
    public TextView orderIdText,chargeText,nameText,contactText,locationText,cartItemsText;
    public AdView adView,adView2;
    /**
     * customerContact and customerEmail feed the dial and email menu actions; orderStatus and
     * deliveryInfo keep the values loaded in onCreate, and the save button compares the edited
     * text against them.
     */
    public String customerName,customerEmail,customerContact,orderStatus,deliveryInfo;
    /**
     * Parallel arrays split from the order's bracketed list strings; entry i of each array
     * describes the same cart item.
     */
    public String[] itemNames,itemOptions,itemPrices,itemQuantities;
    public FancyButton mapButton,statusButton,saveButton,closeOrderButton;
    public WebView mapView;
    public ImageView previewImage,mapCloseButton,statusCloseButton;
    public RelativeLayout mapLayout,statusLayout,bottomLayout;
    public EditText statusEdit,deliveryEdit,contactEdit;
    /**
     * isActive is set true in onCreate and onResume and false in onPause and onStop; detailsShown
     * is true while the map or status panel is open in place of the bottom bar.
     */
    public Boolean isActive = false,detailsShown=false;
    /**
     * onResume acts only on SAVEDONE, CLOSEDONE, SAVEINTERNET or CLOSEINTERNET, resetting the
     * field to empty after handling one; any other value is left alone.
     */
    public String pendingResult = "";
    /**
     * Reassigned for the save progress, the close confirmation and the close progress, so it
     * refers to whichever of these dialogs was created last.
     */
    public AlertDialog progressDialog;
    @Override
    public void onBackPressed(){
        // With a panel open, back hides both panels and restores the bottom bar instead of leaving
        // the screen.
        if(detailsShown){
            mapLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            detailsShown = false;
        } else{
            super.onBackPressed();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordersactivity);
        isActive = true;
        orderIdText = findViewById(R.id.tito);chargeText = findViewById(R.id.tito2);
        nameText = findViewById(R.id.name);
        contactText = findViewById(R.id.cont);mapView = findViewById(R.id.location);
        locationText = findViewById(R.id.phone);cartItemsText = findViewById(R.id.cartitems);
        previewImage = findViewById(R.id.previewImage);mapCloseButton = findViewById(R.id.closer);
        mapLayout = findViewById(R.id.weby);statusLayout = findViewById(R.id.delrel);
        bottomLayout = findViewById(R.id.bottom);statusEdit = findViewById(R.id.status);
        deliveryEdit = findViewById(R.id.delstatus);contactEdit = findViewById(R.id.conttext);detailsShown = false;
        mapButton = findViewById(R.id.map);statusButton = findViewById(R.id.statusy);
        saveButton = findViewById(R.id.save);closeOrderButton = findViewById(R.id.closeorder);
        statusCloseButton = findViewById(R.id.closer2);
        mapCloseButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                mapLayout.setVisibility(View.GONE);bottomLayout.setVisibility(View.VISIBLE);
                detailsShown = false;
            }
        });
        statusCloseButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                statusLayout.setVisibility(View.GONE);bottomLayout.setVisibility(View.VISIBLE);
                detailsShown = false;
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The dialog is shown before its message view is looked up, since the view exists
                // only then; a failed lookup just leaves the default font.
                Typeface tf = ResourcesCompat.getFont(OrdersActivity.this,R.font.quickbold);
                AlertDialog.Builder builder = new AlertDialog.Builder(OrdersActivity.this);
                builder.P.mMessage = "Saving Order Status...";
                builder.P.mCancelable = false;
                progressDialog = builder.create();progressDialog.show();
                try{
                    TextView textView = progressDialog.findViewById(android.R.id.message);
                    textView.setTypeface(tf);
                }catch(Exception e){}
                String newStatus = statusEdit.getText().toString().trim();
                String newDelivery = "N/a";
                // The non-short-circuit & reads both fields, and the text stays "N/a" only when
                // both are empty. For example, "Gate 2" and "0712" give "Gate 2, 0712", and an
                // empty first field with "0712" gives ", 0712".
                if(!(deliveryEdit.getText().toString().trim().equals("") & contactEdit.getText().toString().trim().equals(""))){
                    newDelivery = deliveryEdit.getText().toString().trim()+", "+contactEdit.getText().toString().trim();
                }
                // If neither value differs from what onCreate loaded, the dialog is dismissed at
                // once and no task starts.
                if(newDelivery.equals(deliveryInfo)&&(orderStatus.equals(newStatus))){
                    showSnackbar("No changes made","info");
                    progressDialog.cancel();
                } else{
                    // The update runs off the UI thread. Nothing in this branch dismisses the
                    // progress dialog; onResume cancels it once pendingResult holds a save result.
                    Thread saveThread = new Thread(new StatusUpdateTask(OrdersActivity.this,newStatus,newDelivery,newDelivery));
                    saveThread.setPriority(Thread.MAX_PRIORITY);
                    saveThread.start();
                }
            }
        });
        closeOrderButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Final because the positive-button listener below uses the same font for the
                // second dialog.
                final Typeface tf = ResourcesCompat.getFont(OrdersActivity.this,R.font.quickbold);
                AlertDialog.Builder builder = new AlertDialog.Builder(OrdersActivity.this);
                builder.P.mMessage = "Close this order and save as a transaction?";
                builder.P.mCancelable=true;
                builder.P.mPositiveButtonText = "YES";
                // YES closes the confirmation, replaces progressDialog with a non-cancelable
                // "Closing Order..." dialog, and starts OrderCloseTask on a new thread.
                builder.P.mPositiveButtonListener = new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int id){
                        dialog.cancel();
                        AlertDialog.Builder closingBuilder = new AlertDialog.Builder(OrdersActivity.this);
                        closingBuilder.P.mMessage = "Closing Order...";
                        closingBuilder.P.mCancelable = false;
                        progressDialog = closingBuilder.create();progressDialog.show();
                        try{
                            TextView textView2 = progressDialog.findViewById(android.R.id.message);
                            textView2.setTypeface(tf);
                        }catch(Exception e){}
                        Thread closeThread = new Thread(new OrderCloseTask(OrdersActivity.this));
                        closeThread.setPriority(Thread.MAX_PRIORITY);
                        closeThread.start();
                    }
                };
                builder.P.mNegativeButtonText = "NO";
                builder.P.mNegativeButtonListener = new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int id){
                        dialog.cancel();
                    }
                };
                // The confirmation itself is stored in progressDialog until YES replaces it.
                progressDialog = builder.create();
                progressDialog.show();
                // button1 and button2 are the platform ids of the positive and negative buttons,
                // so both take the same font as the message.
                try{
                    TextView textView = progressDialog.findViewById(android.R.id.message);
                    Button positiveButton = progressDialog.findViewById(android.R.id.button1);
                    Button negativeButton = progressDialog.findViewById(android.R.id.button2);
                    textView.setTypeface(tf);
                    positiveButton.setTypeface(tf);
                    negativeButton.setTypeface(tf);
                }catch(Exception e){}
            }
        });
        mapButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // The location is encoded for the query and spaces become "+", e.g. "12 Main St" gives
                // "q=12+Main+St" and "Flat #4" gives "q=Flat+%234".
                String mapUrl = "https://www.google.com/maps?q="+Uri.encode(MainActivity.orderLocations.get(MainActivity.orderIndex)," ").replaceAll(" ","+");
                // Loads the same query URL as onCreate, then swaps the bottom bar for the map
                // panel.
                mapView.loadUrl(mapUrl);
                mapLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                detailsShown = true;
            }
        });
        statusButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                statusLayout.setVisibility(View.VISIBLE);bottomLayout.setVisibility(View.GONE);
                detailsShown = true;
            }
        });
        // Every list read below must have an entry at orderIndex, or this screen throws while
        // being created.
        orderIdText.setText("Order Id: "+MainActivity.orderIds.get(MainActivity.orderIndex));
        chargeText.setText("Charge: "+MainActivity.orderTotals.get(MainActivity.orderIndex)+" "+MainActivity.orderPayments.get(MainActivity.orderIndex));
        nameText.setText(MainActivity.orderNames.get(MainActivity.orderIndex));
        contactText.setText(MainActivity.orderContacts.get(MainActivity.orderIndex));
        locationText.setText(MainActivity.orderLocations.get(MainActivity.orderIndex));
        // JavaScript is enabled before the first load, because the settings apply to pages loaded
        // afterwards.
        mapView.getSettings().setJavaScriptEnabled(true);
        // The map page loads once at creation, so it is ready before the map panel is first
        // opened.
        String mapUrl = "https://www.google.com/maps?q="+Uri.encode(MainActivity.orderLocations.get(MainActivity.orderIndex)," ").replaceAll(" ","+");
        mapView.loadUrl(mapUrl);
        customerName = MainActivity.orderNames.get(MainActivity.orderIndex);
        customerContact = MainActivity.orderContacts.get(MainActivity.orderIndex);
        customerEmail = MainActivity.orderEmails.get(MainActivity.orderIndex);
        // Brackets are stripped and the rest is split on commas, so "[Tea,Cake]" gives
        // {"Tea","Cake"}. Pieces are not trimmed, so "[Tea, Cake]" gives " Cake", and "[]" gives
        // one empty string.
        itemNames = MainActivity.orderItems.get(MainActivity.orderIndex).replace("[","").replace("]","").split(",");
        itemOptions = MainActivity.orderDescriptions.get(MainActivity.orderIndex).replace("[","").replace("]","").split(",");
        itemPrices = MainActivity.orderPrices.get(MainActivity.orderIndex).replace("[","").replace("]","").split(",");
        itemQuantities = MainActivity.orderQuantities.get(MainActivity.orderIndex).replace("[","").replace("]","").split(",");
        orderStatus = MainActivity.orderStatuses.get(MainActivity.orderIndex);
        deliveryInfo = MainActivity.orderDeliveries.get(MainActivity.orderIndex);
        // The customer name must be non-empty. Its lowercased first letter names a drawable, so
        // "Alice" looks up "a"; getIdentifier returns 0 when no drawable has that name.
        String imageLetter = customerName.substring(0,1).toLowerCase();
        int imgResId = getResources().getIdentifier(imageLetter, "drawable",  getPackageName());
        previewImage.setImageResource(imgResId);
        String cartItems = "";
        // The loop runs over itemQuantities, so the other three arrays need at least as many
        // entries. Each item becomes a line such as "- 2 Tea (Large) at 50/-", and only the first
        // line has no leading newline.
        for(int i=0;i<itemQuantities.length;i++){
            if(cartItems.equals("")){
                cartItems = "- "+itemQuantities[i]+" "+itemNames[i]+" ("+itemOptions[i]+") at "+itemPrices[i]+"/-";
            } else{
                cartItems = cartItems+"\n- "+itemQuantities[i]+" "+itemNames[i]+" ("+itemOptions[i]+") at "+itemPrices[i]+"/-";
            }
        }
        statusEdit.setText(orderStatus);
        // "N/a" means no delivery details. Otherwise the text must contain a comma: the part
        // before its last comma fills the first field, and the part after it, trimmed, fills the
        // contact field. This is the reverse of the format built when saving.
        if(deliveryInfo.equals("N/a")){
            deliveryEdit.setText("");contactEdit.setText("");
        } else{
            // For example, "Gate 2, 0712" fills the fields with "Gate 2" and "0712".
            deliveryEdit.setText(deliveryInfo.substring(0,deliveryInfo.lastIndexOf(",")));contactEdit.setText(deliveryInfo.substring(deliveryInfo.lastIndexOf(",")+1).trim());
        }
        cartItemsText.setText(cartItems);
        // The bar is cast to WindowDecorActionBar to reach its toolbar and container. The title is
        // cleared but still shown, elevation is set to 0, and an up arrow with a custom icon is
        // enabled.
        if(getSupportActionBar()!=null){
            ((WindowDecorActionBar) getSupportActionBar()).mDecorToolbar.setTitle("");
            ((WindowDecorActionBar) getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE,ActionBar.DISPLAY_SHOW_TITLE);
            ViewCompat.setElevation(((WindowDecorActionBar) getSupportActionBar()).mContainerView,0.0f);
            ((WindowDecorActionBar) getSupportActionBar()).mDecorToolbar.setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((WindowDecorActionBar) getSupportActionBar()).mDecorToolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_242);
        }
        // The initialization callback does nothing, and the ads below are requested right away
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus status){ }
        });
        adView = findViewById(R.id.adView);
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        // Each ad view gets its own request, built from an empty builder.
        AdRequest adRequest = new AdRequest(adRequestBuilder);
        adView.loadAd(adRequest);
        // Each ad view is made visible only from onAdLoaded(). The other callbacks do nothing.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(){
                adView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdClosed(){
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError){
            }
            @Override
            public void onAdClicked(){
            }
            @Override
            public void onAdImpression(){
            }
            @Override
            public void onAdOpened(){
            }
        });
        // The second ad view repeats the first one's pattern independently, so either can show
        // without the other.
        adView2 = findViewById(R.id.adView2);
        AdRequest.Builder adRequestBuilder2 = new AdRequest.Builder();
        AdRequest adRequest2 = new AdRequest(adRequestBuilder2);
        adView2.loadAd(adRequest2);
        adView2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(){
                adView2.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdClosed(){
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError){
            }
            @Override
            public void onAdClicked(){
            }
            @Override
            public void onAdImpression(){
            }
            @Override
            public void onAdOpened(){
            }
        });
    }
    /**
     * Any type other than "error", "success", "info" or "warning" keeps the default background.
     * The snackbar stays for 4000 ms and is anchored to R.id.mainlayer. Any failure is swallowed,
     * so no snackbar appears.
     */
    public void showSnackbar(String message,String type){
        String colorCode = "#555454";
        if(type.equals("error"))colorCode = "#D50000";
        if(type.equals("success"))colorCode = "#388E3C";
        if(type.equals("info"))colorCode = "#3F51B5";
        if(type.equals("warning"))colorCode = "#FFA900";
        try{
            Snackbar snackbar =Snackbar.make(findViewById(R.id.mainlayer),message,4000);
            View customSnackView = snackbar.getView();
            customSnackView.setBackgroundColor(Color.parseColor(colorCode));
            TextView mainTextView = customSnackView.findViewById(R.id.snackbar_text);
            mainTextView.setTextColor(Color.parseColor("#FFFFFF"));
            snackbar.show();
        } catch(Throwable ignored){}
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.mainnn, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();
        // The toolbar's up arrow behaves like back, closing an open panel first.
        if (id==android.R.id.home){
            onBackPressed();
            return true;
        }
        if(id==R.id.calld){
            try{
                // ACTION_DIAL opens a dialer with the number filled in and places no call. If no
                // app handles it, startActivity throws and a toast is shown.
                Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", customerContact, null));
                startActivity(callIntent);
            } catch(Exception e){
                Toast.makeText(this, "App not found", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        if(id==R.id.eml){
            // An email without "@" is treated as an unregistered client, and no intent is sent.
            if(customerEmail.contains("@")){
                try{
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    // The bare mailto: scheme limits the chooser to email apps, and the recipient
                    // travels in EXTRA_EMAIL.
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{customerEmail});
                    startActivity(emailIntent);
                }catch(Exception e){
                    Toast.makeText(this, "App not found", Toast.LENGTH_SHORT).show();
                }
            } else{
                Toast.makeText(this, "Client not registered", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause(){
        super.onPause();
        isActive = false;
    }
    @Override
    public void onResume(){
        super.onResume();
        isActive = true;
        // Each handled branch cancels progressDialog, so a dialog must already exist when these
        // codes arrive. Each branch resets pendingResult, so only one branch runs per call.
        if(pendingResult.equals("SAVEDONE")){
            progressDialog.cancel();
            mapLayout.setVisibility(View.GONE);statusLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            detailsShown = false;
            showSnackbar("Order Status Updated","success");
            pendingResult = "";
        }
        if(pendingResult.equals("CLOSEDONE")){
            progressDialog.cancel();
            mapLayout.setVisibility(View.GONE);statusLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            detailsShown = false;
            // Finishing returns to the previous screen once the order is closed; the panel resets
            // above run before it.
            finish();
            pendingResult = "";
        }
        if(pendingResult.equals("SAVEINTERNET")){
            progressDialog.cancel();
            showSnackbar("Order Status Update Failed","error");
            pendingResult = "";
        }
        // A failed close only cancels the dialog and shows an error; the screen stays open with
        // its panels as they were.
        if(pendingResult.equals("CLOSEINTERNET")){
            progressDialog.cancel();
            showSnackbar("Closing Order Failed","error");
            pendingResult = "";
        }
    }
    @Override
    public void onStop(){
        super.onStop();
        isActive = false;
    }
}
