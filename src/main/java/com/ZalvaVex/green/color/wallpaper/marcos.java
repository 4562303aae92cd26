/*
 * Decides what this screen shows from strings and counters in the "lift" store and from the "lord"
 * JSON: a rating bar, one or two buttons, texts and ads. onCreate runs two AdHelper tests. The
 * skirts31 test may load and show an ad at once, and the skirts32 test may preload one that the
 * secondary button later shows. Each resume after the first compares "laminated" with stored
 * markers, and the activity finishes when none matches. The primary button opens the store page
 * once, then a configured URL or horizons, chosen by counters and the "breeding" field.
 */
package com.ZalvaVex.green.color.wallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class marcos extends Activity {

    Button primaryButton;
    String predictionValue;
    Button secondaryButton;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    kosovo config;
    String whoisValue;
    String originalState;
    String omValue;
    String resolveValue;
    String voodooValue;
    /**
     * Reset to 0 in onCreate and raised on every onResume, so the resume that directly follows
     * creation can be told apart from later returns.
     */
    long resumeCount;
    String padmanabhaState;
    String convincedValue;
    /**
     * Flags added to the URL intent in MainClickListener's second branch, parsed from "offspring"
     * with the "freeware" value as default.
     */
    int intentFlags;
    long holdingsCount;
    String targetPackage ;
    long gomezCount;
    long cuttingCount;
    /**
     * These counters are copied from the store once in onCreate. moduleCount and kaartikeyaCount
     * are later raised in memory together with their stored values, so later checks in this
     * instance see the new count.
     */
    long harshitCount;
    long highlandsCount;
    long kaartikeyaCount;
    long moduleCount;
    String webUrlPrefix;
    String nottinghamValue;
    String marketUrlPrefix;
    String espanolValue;
    String joseValue;
    String assistingUrlPrefix;
    String repetitionValue;
    String peoplesoftValue;
    String spendValue;
    String melvinValue;
    String recipientsValue;
    String freewareValue;
    String injectedValue;
    String cyprusValue;
    String emptyString;
    private InterstitialAd interstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting at 0 makes the first onResume reach 1 and skip the marker check.
        resumeCount = 0;
        config = new kosovo();


        prefs = this.getSharedPreferences("lift", 0);
        // originalState is the "jagath" marker. It is written to "laminated" here, in onDestroy
        // and after every resume check, and onResume accepts it unless it equals "convinced".
        originalState=prefs.getString("jagath", "");
        predictionValue=prefs.getString("prediction","");
        resolveValue=prefs.getString("resolve","");
        padmanabhaState=prefs.getString("padmanabha","");
        convincedValue=prefs.getString("convinced","");
        omValue=prefs.getString("ahmed","");
        whoisValue=prefs.getString("whois","");
        injectedValue=prefs.getString("injected","");
        joseValue=prefs.getString("jose","");
        targetPackage=prefs.getString("movements","");
        emptyString="";
        melvinValue=prefs.getString("melvin",emptyString);
        peoplesoftValue=prefs.getString("peoplesoft",emptyString);
        spendValue=prefs.getString("spend",emptyString);
        repetitionValue=prefs.getString("repetition", emptyString);
        espanolValue=prefs.getString("espanol","");
        nottinghamValue=prefs.getString("nottingham","");
        voodooValue=prefs.getString("voodoo","");
        marketUrlPrefix=prefs.getString("oppilan",emptyString);
        webUrlPrefix=prefs.getString("bridge",emptyString);
        assistingUrlPrefix=prefs.getString("flooring",emptyString);
        cyprusValue=prefs.getString("cyprus",emptyString);
        freewareValue=prefs.getString("freeware",emptyString);
        recipientsValue=prefs.getString("recipients",emptyString);
        // parseInt needs a base-10 integer string such as "12"; any other stored value makes
        // onCreate throw NumberFormatException.
        intentFlags=Integer.parseInt(prefs.getString("offspring",
                freewareValue));

        SharedPreferences sp = this.getSharedPreferences("lift", 0);
        sp.edit().putString("laminated", originalState).apply();
        String currentString = prefs.getString("lord", emptyString);
        final Gson gson = new Gson();
        final kosovo appConfig = gson.fromJson(currentString,
                kosovo.class);
        holdingsCount = prefs.getLong("holdings", 0);
        cuttingCount = prefs.getLong("cutting", 0);
        harshitCount = prefs.getLong("harshit", 0);
        highlandsCount = prefs.getLong("highlands", 0);
        gomezCount = prefs.getLong("gomez", 0);
        moduleCount = prefs.getLong("module", 0);
        kaartikeyaCount = prefs.getLong("kaartikeya", 0);
        // True when harshit + highlands exceeds 15 and holdings + cutting exceeds 1. For example,
        // 10 + 6 = 16 with 1 + 1 = 2 gives true, while 10 + 5 = 15 gives false; the result alone
        // can make shouldShowAds true.
        final boolean looseNetworkConvention =( (harshitCount+highlandsCount>15)&&(holdingsCount+cuttingCount>1));

        // The layout is set only after all store reads, and every findViewById below depends on it
        // being set.
        setContentView(R.layout.courage);
        primaryButton = (Button) findViewById(R.id.coins);
        primaryButton.setText((prefs.getString("anomaly",emptyString)));
        secondaryButton = (Button) findViewById(R.id.comes);
        secondaryButton.setText((prefs.getString("samiran",emptyString)));

        primaryButton.setOnClickListener(new MainClickListener(
                marcos.this));

        secondaryButton.setOnClickListener(new ParameterClickListener(
                marcos.this));

        Button buttonClose = (Button) findViewById(R.id.injury);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.routers);
        // The bar becomes visible only inside the branch below.
        ratingBar.setVisibility(View.GONE);

        buttonClose.setOnClickListener(new FinishClickListener(marcos.this));

        // The guard keeps AdConfigLine from being built with a null skirts31.
        if (appConfig.skirts31 == null) {
            appConfig.skirts31 = emptyString;
        }

        AdHelper.init(marcos.this);

        AdConfigLine adLine = new AdConfigLine(
                appConfig.skirts31);
        // Passes only when shows and clicks for predictionValue are under adLine's daily limits,
        // "module" is below 1, "unknown" is true and isDue agrees; predictionValue is also the key
        // for the ad shown below.
        boolean canRunWebView =
                !(((AdHelper.showsToday(marcos.this,predictionValue) >= adLine.maxShowsPerDay)
                        ||(AdHelper.clicksToday(marcos.this,predictionValue) >= adLine.maxClicksPerDay)
                        || (prefs.getLong("module", 0) >= 1) || !prefs.getBoolean("unknown", false))
                        || !AdHelper.isDue(marcos.this,
                        predictionValue, adLine.skippedRequests, adLine.frequency,
                        adLine.maxDraw) );


        // Runs only when showsToday for whoisValue is 0, the check above is false, "module" is below 1
        // and "kaartikeya" is below 5. Because each ad path below raises "kaartikeya", it runs at
        // most five times per stored count.
        if ((AdHelper.showsToday(marcos.this,whoisValue)==0)&&!canRunWebView&&moduleCount<1&&kaartikeyaCount<5) {
            // This branch shows the "mithun" text with the rating bar; the other branch shows
            // "ashford" and leaves the bar hidden.
            TextView rateText = (TextView) findViewById(R.id.lowe);
            rateText.setText((prefs.getString("mithun",emptyString)));


            ratingBar.setVisibility(View.VISIBLE);
            // A second parse of the same stored "lord" string; only watering and malignant are
            // read from it.
            final Gson folloGson = new Gson();
            final kosovo folloAppConfig = folloGson.fromJson(prefs.getString("lord", emptyString),
                    kosovo.class);

            // Java binds && before ||, so this reads as ((not "unknown" or no shows today) and
            // holdings + cutting > watering and malignant equals recipientsValue) or
            // looseNetworkConvention. Inside this branch showsToday for whoisValue is already 0,
            // so the first group always holds. For example, holdings 1 and cutting 1 against
            // watering 3 fails the middle test, yet a true looseNetworkConvention still passes.
            boolean shouldShowAds = ((!prefs.getBoolean("unknown", false)) || (AdHelper.showsToday(marcos.this, whoisValue) == 0))
                    && ((holdingsCount + cuttingCount) > folloAppConfig.watering)
                    && (folloAppConfig.malignant.equals(recipientsValue))
                    ||
                    looseNetworkConvention;

            if (shouldShowAds) {
                // With the secondary button gone, the primary button is recentred as the only
                // choice besides the close button.
                secondaryButton.setVisibility(View.GONE);
                Button tryButton = (Button) findViewById(R.id.coins);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tryButton
                        .getLayoutParams();
                // 0 clears ALIGN_PARENT_RIGHT, so the remaining
                // button is centered once the second one is gone.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                tryButton.setLayoutParams(params);

                // The stored "kaartikeya" and the field rise together. Both the next creation and
                // MainClickListener's kaartikeyaCount < 5 test then see the new count.
                editor = prefs.edit();
                editor.putLong("kaartikeya", prefs.getLong("kaartikeya", 0) + 1);
                editor.apply();
                prefs = this.getSharedPreferences("lift", 0);
                kaartikeyaCount++;
            }
        } else {
            TextView rateText = (TextView) findViewById(R.id.lowe);
            rateText.setText((prefs.getString("ashford",emptyString)));
        }
        // These texts are set on every path, whichever branch ran above.
        TextView b = (TextView) findViewById(R.id.kicks);
        b.setText((prefs.getString("crossroads",emptyString)));

        b = (TextView) findViewById(R.id.cialis);
        b.setText((prefs.getString("fowler",emptyString)));
        // The ad shown here uses the skirts31 line and predictionValue, computed before the rating
        // branch.
        if (canRunWebView) {
            AdHelper.setNetwork(adLine.network);
            AdHelper.loadAndShow(adLine.adId, marcos.this, adLine.delay, predictionValue);
        }


        if (appConfig.skirts32 == null) {
            appConfig.skirts32 = emptyString;
        }

        // This second test uses skirts32 and resolveValue and omits the isDue check that the
        // first test includes.
        adLine = new AdConfigLine(appConfig.skirts32);
        canRunWebView =
                !(((AdHelper.showsToday(marcos.this,resolveValue) >= adLine.maxShowsPerDay)||(AdHelper.clicksToday(marcos.this,resolveValue) >= adLine.maxClicksPerDay)||
                        (prefs.getLong("module", 0) >= 1) || !prefs.getBoolean("unknown",
                        false))   );

        // This only preloads the ad; ParameterClickListener shows it later through showPreloaded.
        if (canRunWebView) {
            AdHelper.setNetwork(adLine.network);
            AdHelper.preload(
                    adLine.adId, marcos.this,
                    resolveValue);
        }
    }

    /**
     * Putting originalState back into "laminated" means the next marcos instance starts its resume
     * checks from the "jagath" marker, not from a value written by horizons, subaru or the URL
     * branch.
     */
    @Override
    protected void onDestroy() {

        getSharedPreferences("lift", 0).edit().putString("laminated", originalState)
                .apply();
        super.onDestroy();
    }

    /**
     * Only returns to this screen are checked; the resume that follows onCreate leaves resumeCount
     * at 1 and does nothing.
     */
    @Override
    protected void onResume() {

        super.onResume();
        resumeCount++;

        if (resumeCount > 1) {

            // True when "laminated" equals "padmanabha", or equals "convinced" while
            // AdHelper.shownAdKey equals predictionValue, or differs from "convinced" but equals
            // "jagath". A return from subaru, which writes "padmanabha", matches the first case.
            boolean isAdClosed=(resumeCount > 1L)
                    && (getSharedPreferences("lift", 0).getString("laminated", "").
                    equals(padmanabhaState)
                    || (getSharedPreferences("lift", 0).getString("laminated", "").
                    equals(convincedValue)&&(AdHelper.shownAdKey.equals(predictionValue)))
                    || (!getSharedPreferences("lift", 0).getString("laminated", "").
                    equals(convincedValue) && getSharedPreferences("lift", 0).getString("laminated", "").
                    equals(originalState)));

            // The "lord" JSON is parsed again, and the skirts32 line is rebuilt for the same
            // limits test onCreate used before preloading, without isDue.
            if (isAdClosed) {
                final Gson gson = new Gson();
                final kosovo appConfig = gson.fromJson(
                        prefs.getString("lord", emptyString),
                        kosovo.class);
                if (appConfig.skirts32 == null) {
                    appConfig.skirts32 = emptyString;
                }

                final AdConfigLine adLine = new AdConfigLine(
                        appConfig.skirts32);

                boolean isAppResumeOverAdValid =
                        !((AdHelper.showsToday(marcos.this,resolveValue) >= adLine.maxShowsPerDay
                                ||(AdHelper.clicksToday(marcos.this,resolveValue) >= adLine.maxClicksPerDay)
                                || (prefs.getLong("module", 0) >= 1) || !prefs.getBoolean("unknown",
                                false)));

                // When isPreloaded is true, the call runs only while AdHelper.preloadedAdKey differs from
                // resolveValue, and destroyAds is called first.
                if (isAppResumeOverAdValid) {
                    if (!AdHelper.isPreloaded(marcos.this)) {
                        AdHelper.setNetwork(adLine.network);
                        AdHelper.preload(
                                adLine.adId, marcos.this,
                                resolveValue);
                    } else {
                        if (!AdHelper.preloadedAdKey.equals(resolveValue)) {
                            AdHelper.destroyAds(marcos.this);
                            AdHelper.setNetwork(adLine.network);
                            AdHelper.preload(
                                    adLine.adId, marcos.this,
                                    resolveValue);
                        }
                    }
                }
            }
            // Both branches restore originalState; only a return whose marker matches none of the
            // accepted cases also closes the screen.
            if (isAdClosed) {

                getSharedPreferences("lift", 0).edit()
                        .putString("laminated", originalState)
                        .apply();
            } else {
                getSharedPreferences("lift", 0).edit()
                        .putString("laminated", originalState)
                        .apply();
                finish();
            }
        }
    }

    /**
     * Every activity result is passed to AdHelper without a call to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        AdHelper.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Re-reads the "lord" config at click time. It finishes the activity whenever the skirts32
     * test, which here includes isDue, fails, or isPreloaded is false.
     */
    class ParameterClickListener implements View.OnClickListener {
        final marcos activity;

        ParameterClickListener(marcos activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            final Gson gson = new Gson();
            final kosovo appConfig = gson.fromJson(
                    prefs.getString("lord", emptyString),
                    kosovo.class);
            if (appConfig.skirts32 == null) {
                appConfig.skirts32 = emptyString;
            }
            final AdConfigLine adLine = new AdConfigLine(
                    appConfig.skirts32);
            boolean canRunWebView =

                    (((AdHelper.showsToday(activity, resolveValue)<adLine.maxShowsPerDay)
                            && (AdHelper.clicksToday(activity,resolveValue)<adLine.maxClicksPerDay)
                            && (prefs.getLong("module", 0) < 1) && prefs.getBoolean("unknown",
                            false)) && AdHelper.isDue(activity,
                            resolveValue, adLine.skippedRequests,
                            adLine.frequency, adLine.maxDraw));
            if (canRunWebView) {
                // A tap shows an ad only when one was preloaded in onCreate or onResume; otherwise
                // it just closes.
                if (AdHelper.isPreloaded(activity)) {
                    AdHelper.showPreloaded(activity, adLine.delay,
                            resolveValue);
                } else {
                    activity.finish();
                }
            } else {
                activity.finish();
            }
        }
    }

    /**
     * Attached to the close button; each tap only finishes the activity.
     */
    class FinishClickListener implements View.OnClickListener {
        final marcos activity;

        FinishClickListener(marcos activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }

    }

    /**
     * Handles the primary button with three branches: the store page once, then a configured URL,
     * otherwise the horizons screen.
     */
    class MainClickListener implements View.OnClickListener {
        final marcos activity;

        /**
         * Parsed when the listener is built in onCreate, so later changes to "lord" don't reach
         * breeding for this listener.
         */
        kosovo config = new Gson().fromJson(
                prefs.getString("lord", emptyString),
                kosovo.class);

        MainClickListener(marcos activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Same gate as the rating bar in onCreate. It opens this app's own store page and
            // raises "module", so afterwards this branch, the rating bar and every "module"-gated
            // ad test stop passing.
            if(AdHelper.showsToday(activity, whoisValue)==0&&activity.moduleCount<1&&activity.kaartikeyaCount<5){
                try {
                    chudamani(activity,activity.getPackageName());
                    activity.editor = activity.prefs.edit();
                    activity.editor.putLong("module", activity.prefs.getLong("module",0)+1);
                    activity.editor.apply();
                    prefs = activity.getSharedPreferences("lift", 0);
                    activity.moduleCount++;
                } catch (ActivityNotFoundException anfe) {
                    activity.finish();
                }
            }

            else if( (((holdingsCount + cuttingCount) % 2==0)&&config.breeding.toLowerCase().equals(injectedValue))||config.breeding.toLowerCase().equals(joseValue)){
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(new StringBuilder().append(assistingUrlPrefix)
                                .append(activity.prefs.getString("assisting",emptyString)).toString()));
                intent.addFlags(intentFlags);
                try {
                    // With "laminated" set to omValue, onResume on return keeps this screen only
                    // if that value matches one of its accepted markers. If no app handles the URL
                    // the screen finishes, and onDestroy writes originalState back.
                    activity.getSharedPreferences("lift", 0).edit().putString("laminated",omValue).apply();
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    activity.finish();
                }
            }
            else {
                // horizons writes its "satyakam" value into "laminated" on create. When the user
                // comes back, onResume keeps this screen only if that value matches an accepted
                // marker.
                Intent intent=new Intent(activity,horizons.class);
                activity.startActivity(intent);
            }
        }

    }

    /**
     * Same lookup as in horizons, using this activity's copies of the "oppilan", "bridge" and
     * "movements" values.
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
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                marketFound = true;
                break;

            }
        }

        // if the target package is not present, open the web address
        if (!marketFound) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(webUrlPrefix + appPackage));
            context.startActivity(intent);
        }
    }

}
