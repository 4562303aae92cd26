/*
 * Shows eight labelled image entries whose texts come from the "lift" preferences store. Tapping
 * an image passes a package name from that store to chudamani, which opens a store page or a web
 * address. onCreate also parses the "lord" JSON into kosovo and may load and show an ad through
 * AdHelper. The ad runs only while daily limits and stored flags allow it. The options menu shares
 * a link built from a stored prefix and this app's package name, and activity results are handed
 * to AdHelper.
 */
package com.ZalvaVex.green.color.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

/**
 * Every field is filled from the "lift" store in onCreate; marketUrlPrefix, webUrlPrefix,
 * targetPackage and shareType are the ones read again outside onCreate, by chudamani and the share
 * menu.
 */
public class horizons extends Activity {

    String savedState ;
    String prohibitsValue ;
    SharedPreferences prefs ;
    SharedPreferences.Editor editor ;
    String marketUrlPrefix ;
    String webUrlPrefix ;
    String targetPackage ;
    String shareType ;
    String bracesValue ;
    String cyprusValue ;
    String emptyString ;
    String flooringValue ;

    /**
     * Ends the activity; the View parameter gives it the signature an XML onClick handler needs,
     * and onCreate also gives the exits button a listener that finishes the same way.
     */
    public void exits(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.initiative);

        Button exitButton = (Button) findViewById(R.id.exits);
        exitButton
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        horizons.this.finish();
                    }
                });

        // Mode 0 is Context.MODE_PRIVATE, and every read and write here uses the same "lift" file
        // that marcos and subaru use, so values they store are seen here.
        prefs = this.getSharedPreferences("lift", 0);
        emptyString="";
        // The literal "" and emptyString hold the same value, so this default matches the others.
        savedState=prefs.getString("satyakam","");
        bracesValue=prefs.getString("braces",emptyString);
        marketUrlPrefix=prefs.getString("oppilan",emptyString);
        webUrlPrefix=prefs.getString("bridge",emptyString);
        flooringValue=prefs.getString("flooring",emptyString);
        cyprusValue=prefs.getString("cyprus",emptyString);
        targetPackage=prefs.getString("movements",emptyString);
        shareType=prefs.getString("dialing",emptyString);
        prohibitsValue=prefs.getString("prohibits",emptyString);




        // Storing the "satyakam" value under "laminated" lets marcos.onResume, on return, compare
        // it with its own markers and decide whether to stay open.
        SharedPreferences sp = this.getSharedPreferences("lift", 0);
        sp.edit().putString("laminated", savedState).apply();


        // Each of the eight blocks below sets a title from its own key and a subtitle that always
        // comes from "downstairs". It then binds one image to a package key.
        TextView tv = (TextView) findViewById(R.id.nahusha);
        tv.setText(prefs.getString("publishers",emptyString));

        TextView tv7 = (TextView) findViewById(R.id.stating);
        tv7.setText(prefs.getString("clash",emptyString));

        ImageView iv = (ImageView) findViewById(R.id.noun);

        tv7 = (TextView) findViewById(R.id.similarly);
        tv7.setText(prefs.getString("downstairs",emptyString));


        // The package key is read inside onClick, so a tap uses whatever the store holds at that
        // moment, not the value at creation.
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                chudamani(horizons.this,prefs.getString("renewal",emptyString));
            }
        });

        tv = (TextView) findViewById(R.id.hayden);
        tv.setText(prefs.getString("loved",emptyString));

        iv = (ImageView) findViewById(R.id.anisa);

        tv7 = (TextView) findViewById(R.id.island);
        tv7.setText(prefs.getString("downstairs",emptyString));

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                chudamani(horizons.this,prefs.getString("outgoing",emptyString));
            }
        });

        tv = (TextView) findViewById(R.id.norwegian);
        tv.setText(prefs.getString("pupil",emptyString));

        iv = (ImageView) findViewById(R.id.marvel);

        tv7 = (TextView) findViewById(R.id.yoosuf);
        tv7.setText(prefs.getString("downstairs",emptyString));

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                chudamani(horizons.this,prefs.getString("lobbying",emptyString));
            }
        });

        tv = (TextView) findViewById(R.id.shown);
        tv.setText(prefs.getString("olsen",emptyString));

        iv = (ImageView) findViewById(R.id.likes);

        tv7 = (TextView) findViewById(R.id.mayotte);
        tv7.setText(prefs.getString("downstairs",emptyString));

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                chudamani(horizons.this,prefs.getString("caldwell",emptyString));
            }
        });


        tv = (TextView) findViewById(R.id.rides);
        tv.setText(prefs.getString("mailed",emptyString));

        iv = (ImageView) findViewById(R.id.reprinted);

        tv7 = (TextView) findViewById(R.id.software);
        tv7.setText(prefs.getString("downstairs",emptyString));

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                chudamani(horizons.this,prefs.getString("airplanes",emptyString));
            }
        });


        tv = (TextView) findViewById(R.id.product);
        tv.setText(prefs.getString("intekhab",emptyString));

        iv = (ImageView) findViewById(R.id.boots);

        tv7 = (TextView) findViewById(R.id.behavior);
        tv7.setText(prefs.getString("downstairs",emptyString));

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                chudamani(horizons.this,prefs.getString("middleware",emptyString));
            }
        });


        tv = (TextView) findViewById(R.id.butts);
        tv.setText(prefs.getString("tion",emptyString));

        iv = (ImageView) findViewById(R.id.resemble);

        tv7 = (TextView) findViewById(R.id.aloud);
        tv7.setText(prefs.getString("downstairs",emptyString));

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                chudamani(horizons.this,prefs.getString("kane",emptyString));
            }
        });


        tv = (TextView) findViewById(R.id.general);
        tv.setText(prefs.getString("khemchand",emptyString));

        iv = (ImageView) findViewById(R.id.pachai);

        tv7 = (TextView) findViewById(R.id.wealth);
        tv7.setText(prefs.getString("downstairs",emptyString));

        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                chudamani(horizons.this,prefs.getString("hostel",emptyString));
            }
        });

        // The root layout is forced to black whatever the XML sets.
        RelativeLayout rl = (RelativeLayout) findViewById(R.id.mainLL);
        rl.setBackgroundColor(Color.BLACK);


        final Gson gson = new Gson();
        // The JSON under "lord" is parsed here. A skirts41 absent from that JSON is replaced with
        // "", so AdConfigLine is built from a non-null string.
        final kosovo appConfig = gson.fromJson(prefs.getString("lord",emptyString),
                kosovo.class);

        if (appConfig.skirts41 == null) {
            appConfig.skirts41 = emptyString;
        }

        // AdHelper is initialised with this activity before any of its counters or its isDue check
        // are queried.
        AdHelper.init(horizons.this);

        // The line built from skirts41 supplies every limit and ad setting used in the test and
        // the load below.
        AdConfigLine adLine = new AdConfigLine(appConfig.skirts41);
        // True only when every condition holds: showsToday is below maxShowsPerDay, clicksToday is below maxClicksPerDay,
        // "module" is below 1, "unknown" is true, and isDue returns true. For example, a stored
        // "module" of 1 blocks it whatever the other checks return.
        boolean canRunWebView =
                !(((AdHelper.showsToday(horizons.this,bracesValue) >= adLine.maxShowsPerDay) ||
                        (AdHelper.clicksToday(horizons.this,bracesValue) >= adLine.maxClicksPerDay) ||
                        (prefs.getLong("module", 0) >= 1) ||

                        !prefs.getBoolean("unknown", false))
                        || !AdHelper.isDue(horizons.this,
                        bracesValue, adLine.skippedRequests,
                        adLine.frequency, adLine.maxDraw));

        // setNetwork takes the network from the same config line, then loadAndShow receives that
        // line's adId and delay plus bracesValue, the key also passed to every count and the isDue
        // check above.
        if (canRunWebView) {
            AdHelper.setNetwork(adLine.network);
            AdHelper.loadAndShow(adLine.adId, horizons.this, adLine.delay,bracesValue);
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.harrison, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Only action_share is handled: it sends ACTION_SEND whose text is the "bridge" prefix
     * followed by this package name, with the MIME type from "dialing". Every other item goes to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_share:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, webUrlPrefix + getPackageName());
                intent.setType(shareType);
                startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both lifecycle overrides only call through to Activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds an ACTION_VIEW intent for marketUrlPrefix + appPackage and lists every activity that
     * can handle it. It launches the first one whose app package equals targetPackage, pinned by
     * ComponentName so no chooser appears. If none matches, including when the list is empty, it
     * opens webUrlPrefix + appPackage instead.
     */
    public void chudamani(Context context, String appPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(marketUrlPrefix + appPackage));

        boolean marketFound = false;

        // find all applications able to handle the intent
        final List<ResolveInfo> otherApps = context.getPackageManager()
                .queryIntentActivities(intent, 0);
        for (ResolveInfo otherApp : otherApps) {
            // look for the configured target package
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals(targetPackage)) {
                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // NEW_TASK lets this start from any Context passed in; CLEAR_TOP drops activities
                // above the target if it is already running, and RESET_TASK_IF_NEEDED brings that
                // task to its front state.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                marketFound = true;
                // Stopping here means only one launch happens even when the target app exposes
                // several matching activities.
                break;
            }
        }

        // if the target package is not present, open the web address
        if (!marketFound) {
            // The fallback carries no component and none of the flags above, so the system picks
            // the handler for the web address.
            intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(webUrlPrefix + appPackage));
            context.startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every activity result is passed to AdHelper.onActivityResult.
        AdHelper.onActivityResult(requestCode, resultCode, intent);
    }

}
