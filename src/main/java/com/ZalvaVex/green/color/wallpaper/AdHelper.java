package com.ZalvaVex.green.color.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

/**
 * Static helper that drives one ad network at a time. loadAndShow loads an ad that shows as soon as it is
 * ready. preload preloads an ad that isPreloaded checks and showPreloaded shows later. All state is static, so
 * each kind of ad is held once per process.
 */
public class AdHelper {
	public static InterstitialAd preloadedAdMobInterstitial;
	private static com.facebook.ads.InterstitialAd preloadedFacebookInterstitial;

	// Unity game id and placement id for the ad loaded by loadAndShow
	public static String unityGameId = "";
	public static String unityPlacementId = "";
	// Unity game id and placement id for the ad loaded by preload
	public static String preloadedUnityGameId = "";
	public static String preloadedUnityPlacementId = "";
	private static int requestCode;
	private static Activity hostActivity;
	private static Activity currentActivity;
	private static Context appContext;
	private static Context toastContext;
	private static SharedPreferences prefs;
	private static String network;
	private static boolean autoShow;
	private static int loadCount;

	private static AdRequest adRequest;
	private static InterstitialAd adMobInterstitial;
	private static com.facebook.ads.InterstitialAd facebookInterstitial;
	
	public static String lastAdKey;
	public static String loadedAdKey;
	public static String preloadedAdKey;
	public static String shownAdKey;
	
	private static String earlyRequestCode;
	private static String facebookNetwork;
	private static String adMobNetwork;
	private static String unityNetwork;
	private static String dateDash ;
	private static String errorTag;
	private static String empty;
	
	/**
	 * Must be called before loadAndShow, preload, isPreloaded, showPreloaded or showLoaded. They call network.equals
	 * and would fail on null. Only this argument is lowercased; the stored names it is compared
	 * with are used as they are.
	 */
	public static void setNetwork(String network)
	{
		AdHelper.network = network.toLowerCase();
	}
	
	/**
	 * The body runs once per process. After it, facebookNetwork is non-null because getString
	 * defaults to "". dateDash, empty and requestCode are set only here, so every day-keyed
	 * counter needs this call first.
	 */
	public static void init(Activity activity){
		if(facebookNetwork == null)
		{
			prefs = activity.getSharedPreferences("lift",Context.MODE_PRIVATE);
			loadCount = 0;
			empty = "";
			errorTag = prefs.getString("melvin", empty);
			
			
			earlyRequestCode = prefs.getString("valuation",empty);
			facebookNetwork = prefs.getString("lauren",empty);
			adMobNetwork = prefs.getString("nairit" ,empty);
			unityNetwork = prefs.getString("stirring" ,empty);
			
			// Falls back to the "valuation" string. If neither holds an integer, this throws
			// NumberFormatException.
			requestCode = Integer.parseInt(prefs.getString("anuttam",earlyRequestCode));
			dateDash = "-";
			
		}
	}
	
	/**
	 * Today's "refining" count for t, which showLoaded and showPreloaded bump. The key is "refining", then
	 * java.sql.Date's yyyy-mm-dd with the dashes removed, then t, so counts start again each day.
	 */
	public static long showsToday(Activity activity,String t){
		String k = "refining" + new Date(System.currentTimeMillis()).toString().replace(dateDash, empty)+t;
		prefs = activity.getSharedPreferences("lift",Context.MODE_PRIVATE);
		return Long.valueOf(prefs.getLong(k, 0));
	}
	
	/**
	 * Today's "postscript" count for t, bumped by clicks, by leaving the app, and by Unity
	 * finishing with COMPLETED or ERROR.
	 */
	public static long clicksToday(Activity activity,String t){
		String k = "postscript" + new Date(System.currentTimeMillis()).toString().replace(dateDash, empty)+t;
		prefs = activity.getSharedPreferences("lift",Context.MODE_PRIVATE);
		return Long.valueOf(prefs.getLong(k, 0));
	}
	
	// Counts this request and tells whether an ad is due for it
	public static Boolean isDue(Activity activity, String tag, Long showCount, Long frequency, Long maxCount){
    	
   	 prefs = activity.getSharedPreferences("lift",Context.MODE_PRIVATE);
   	 
   	 SharedPreferences.Editor editor = prefs.edit();
   	 	String k = "registers" + tag;
        // The request counter is bumped before the test, so the first call sees 1.
        Long value = Long.valueOf(prefs.getLong(k, 0)) + 1;
        editor.putLong(k, value);
        editor.apply();
        
        prefs = activity.getSharedPreferences("lift",Context.MODE_PRIVATE);
        // The "cobra" count is only read here. Once it reaches maxCount, no ad is due however many
        // requests come.
        Long c = prefs.getLong("cobra"+tag, 0);
        
        // With showCount 2 and frequency 3: values 1 and 2 give false, 3 gives d 0 so true, 4 and
        // 5 give false, 6 gives d 3 so true. A frequency of 0 throws ArithmeticException on the
        // remainder.
        Long d = value - showCount - 1;
        
        if(value > showCount && d % frequency == 0 && c < maxCount)
        {
        	return true;
        }
        else
        	return false;
    }
	
	/**
	 * Loads an ad that is shown without a separate show call. adKey goes into loadedAdKey so the
	 * callbacks can count against it.
	 */
	public static void loadAndShow(String adId,final Activity activity, final Long secs,final String adKey) {
		prefs = activity.getSharedPreferences("lift",Context.MODE_PRIVATE);

		try {
			hostActivity = activity;
			toastContext = activity;
			
			loadedAdKey = adKey;
			
			lastAdKey = adKey;
			loadCount++;
			// AdMob is tested first, then Facebook, then Unity. If several stored names are equal,
			// the first wins. If none matches, nothing loads.
			if(network.equals(adMobNetwork))
			{
				adMobInterstitial = new InterstitialAd(activity);
				adMobInterstitial.setAdUnitId(adId);
				adRequest = new AdRequest.Builder().build();
			
				adMobInterstitial.setAdListener(new AdListener() {
				    @Override
				    public void onAdLoaded() {
				        // Code to be executed when an ad finishes loading.
				    	if (adMobInterstitial != null) {
				    		// The AdMob ad goes through showLoaded, so it gets a "refining" count
				    		// and the optional subaru delay of secs.
				    		showLoaded(hostActivity,secs,adKey);
				    	}
				    }

				    @Override
				    public void onAdFailedToLoad(int errorCode) {
				        // Code to be executed when an ad request fails.
				    	System.out.println(errorCode + errorTag);
				    	if(prefs.getBoolean("incidents",false)){
				    	Toast.makeText(toastContext, errorCode+errorTag, Toast.LENGTH_LONG).show();
				    	}
				    }

				    @Override
				    public void onAdOpened() {
				        // Code to be executed when the ad is displayed.
				    }

				    @Override
				    public void onAdLeftApplication() {
				        // Code to be executed when the user has left the app.
				    	SharedPreferences.Editor editor = prefs.edit();
				    	// Two counters per event: one for adKey and one for whatever "whois"
				    	// holds, both for today.
				    	String k = "postscript"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + AdHelper.loadedAdKey;
				        Long value = Long.valueOf(prefs.getLong(k, 0)) + 1;
				        editor.putLong(k, value);
				        
				        k = "postscript"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + prefs.getString("whois",empty);
				        value = Long.valueOf(prefs.getLong(k, 0)) + 1;
				        editor.putLong(k, value);
			    		
					    editor.apply();
			    		prefs = hostActivity.getSharedPreferences("lift",Context.MODE_PRIVATE);
				    }

				    @Override
				    public void onAdClosed() {
				        // Code to be executed when when the interstitial ad is closed.
				    }
				});
				adMobInterstitial.loadAd(adRequest);
			}
			else if(network.equals(facebookNetwork))
			{
				facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adId);
				
				facebookInterstitial.setAdListener(new InterstitialAdListener() {
				    @Override
				    public void onInterstitialDisplayed(Ad ad) {
				        // Interstitial displayed callback
				    }

				    @Override
				    public void onInterstitialDismissed(Ad ad) {
				        // Interstitial dismissed callback
				    }

				    @Override
				    public void onError(Ad ad, AdError adError) {
				        //If there was an error loading the ad
				    	System.out.println(adError.getErrorMessage());
				    	if(prefs.getBoolean("incidents",false)){
				    	Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
				    	}
				    }

				    @Override
				    public void onAdLoaded(Ad ad) {
				        //If the ad has successfully loaded and is ready to be displayed
				    	if (facebookInterstitial != null) {
				    		facebookInterstitial.show();
				    	}
				    }

				
				    @Override
				    public void onAdClicked(Ad ad) {
				        //If the ad has been clicked
				    	SharedPreferences.Editor editor = prefs.edit();
				    	
				        String k = "postscript"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + AdHelper.loadedAdKey;
				        Long value = Long.valueOf(prefs.getLong(k, 0)) + 1;
				        editor.putLong(k, value);
				        
				        k = "postscript"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + prefs.getString("whois",empty);
				        value = Long.valueOf(prefs.getLong(k, 0)) + 1;
				        editor.putLong(k, value);
			    		
					    editor.apply();
			    		prefs = hostActivity.getSharedPreferences("lift",Context.MODE_PRIVATE);
				    }

				    @Override
				    public void onLoggingImpression(Ad ad) {
				        //Ad impression logged callback
				    }
					});
			
				facebookInterstitial.loadAd();
			}
			else if(network.equals(unityNetwork))
			{
				 // Unity ad ids come as "gameId#placementId"
				 String[] separated = adId.split("#");
				 unityGameId = "";
				 unityPlacementId = "";
				 if(separated.length == 2)
				 {
					 unityGameId = separated[0];
					 unityPlacementId = separated[1];
					 
					 // initialize is called only when this placement is not ready yet; a ready one is
					 // shown at once.
					 if(!UnityAds.isReady(unityPlacementId)){
					 UnityAds.initialize(hostActivity,unityGameId, new IUnityAdsListener() {

						@Override
						public void onUnityAdsReady(String zoneId) {
							 //Code if the ad is ready for display
							if (zoneId.equals(unityPlacementId)) {
								UnityAds.show(hostActivity,unityPlacementId);
							}
						}

						@Override
						public void onUnityAdsStart(String arg0) {
						}

						@Override
						public void onUnityAdsFinish(String arg0,UnityAds.FinishState arg1) {
							// Code to take action based on if the video was skipped or not
							if(arg1 == UnityAds.FinishState.COMPLETED)
							{
								SharedPreferences.Editor editor = prefs.edit();
								
								String k = "postscript"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + AdHelper.loadedAdKey;
								Long value = Long.valueOf(prefs.getLong(k, 0)) + 1;
								editor.putLong(k, value);
								
								k = "postscript"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + prefs.getString("whois",empty);
								value = Long.valueOf(prefs.getLong(k, 0)) + 1;
								editor.putLong(k, value);
								
								editor.apply();
								prefs = hostActivity.getSharedPreferences("lift",Context.MODE_PRIVATE);
							}
							else if(arg1 == UnityAds.FinishState.ERROR)
							{
								SharedPreferences.Editor editor = prefs.edit();
								
								String k = "postscript"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + AdHelper.loadedAdKey;
								Long value = Long.valueOf(prefs.getLong(k, 0)) + 1;
								editor.putLong(k, value);
								
								k = "postscript"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + prefs.getString("whois",empty);
								value = Long.valueOf(prefs.getLong(k, 0)) + 1;
								editor.putLong(k, value);
								
								editor.apply();
								prefs = hostActivity.getSharedPreferences("lift",Context.MODE_PRIVATE);
								
							}
						}

						@Override
						public void onUnityAdsError(UnityAds.UnityAdsError arg0,String arg1) {
							 //Code to handle errors
							System.out.println(arg1);
							if(prefs.getBoolean("incidents",false)){
					    	Toast.makeText(toastContext, arg1, Toast.LENGTH_LONG).show();
							}
						}					    
					 },prefs.getBoolean("incidents",false));
					 }else{
						 UnityAds.show(hostActivity,unityPlacementId);
					 }
				 }else{
					 if(prefs.getBoolean("incidents",false)){
				    	Toast.makeText(toastContext, prefs.getString("beacon",empty), Toast.LENGTH_LONG).show();
					 }
				 }
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			if(prefs.getBoolean("incidents",false)){
	    	Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Preloads without showing. adKey goes into preloadedAdKey for the AdMob and Facebook click counts.
	 */
	public static void preload(String adId,final Activity activity, final String adKey) {
		prefs = activity.getSharedPreferences("lift",Context.MODE_PRIVATE);

		try {
			hostActivity = activity;
			toastContext = hostActivity;
			
			preloadedAdKey = adKey;
			lastAdKey = adKey;
			
			loadCount++;
			if(network.equals(adMobNetwork))
			{
				preloadedAdMobInterstitial = new InterstitialAd(hostActivity);
				preloadedAdMobInterstitial.setAdUnitId(adId);
				adRequest = new AdRequest.Builder().build();
			
				preloadedAdMobInterstitial.setAdListener(new AdListener() {
				    @Override
				    public void onAdLoaded() {
				        // Code to be executed when an ad finishes loading.
				    }

				    @Override
				    public void onAdFailedToLoad(int errorCode) {
				        // Code to be executed when an ad request fails.
				    	Log.e("antique",errorCode + errorTag);
				    	if(prefs.getBoolean("incidents",false)){
				    	Toast.makeText(toastContext, errorCode+errorTag, Toast.LENGTH_LONG).show();
				    	}
				    }

				    @Override
				    public void onAdOpened() {
				        // Code to be executed when the ad is displayed.
				    }

				    @Override
				    public void onAdLeftApplication() {
				        // Code to be executed when the user has left the app.
				    	SharedPreferences.Editor editor = prefs.edit();
				    	
				        String k = "postscript"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + AdHelper.preloadedAdKey;
				        Long value = Long.valueOf(prefs.getLong(k, 0)) + 1;
				        editor.putLong(k, value);
				        k = "postscript"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + prefs.getString("whois",empty) ;
				        value = Long.valueOf(prefs.getLong(k, 0)) + 1;
				        editor.putLong(k, value);
			    		
					    editor.apply();
			    		prefs = hostActivity.getSharedPreferences("lift",Context.MODE_PRIVATE);
				    }

				    @Override
				    public void onAdClosed() {
				        // Code to be executed when when the interstitial ad is closed.
				    	
				    }
				});
				preloadedAdMobInterstitial.loadAd(adRequest);
			}else if(network.equals(facebookNetwork))
			{
				preloadedFacebookInterstitial = new com.facebook.ads.InterstitialAd(hostActivity, adId);
				
				preloadedFacebookInterstitial.setAdListener(new InterstitialAdListener() {
				    @Override
				    public void onInterstitialDisplayed(Ad ad) {
				        // Interstitial displayed callback
				    }

				    @Override
				    public void onInterstitialDismissed(Ad ad) {
				        // Interstitial dismissed callback
				    }

				    @Override
				    public void onError(Ad ad, AdError adError) {
				        //If there was an error loading the ad
				    	Log.e("antique",adError.getErrorMessage() + errorTag);
				    	if(prefs.getBoolean("incidents",false)){
				    	Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
				    	}
				    }

				    @Override
				    public void onAdLoaded(Ad ad) {
				        //If the ad has successfully loaded and is ready to be displayed
				    }

				
				    @Override
				    public void onAdClicked(Ad ad) {
				        //If the ad has been clicked
				    	SharedPreferences.Editor editor = prefs.edit();
				    	
				        String k = "postscript"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + AdHelper.preloadedAdKey;
				        Long value = Long.valueOf(prefs.getLong(k, 0)) + 1;
				        editor.putLong(k, value);
				        k = "postscript"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + prefs.getString("whois",empty) ;
				        value = Long.valueOf(prefs.getLong(k, 0)) + 1;
				        editor.putLong(k, value);
			    		
					    editor.apply();
			    		prefs = hostActivity.getSharedPreferences("lift",Context.MODE_PRIVATE);
				    }

				    @Override
				    public void onLoggingImpression(Ad ad) {
				        //Ad impression logged callback
				    }
					});
			
				preloadedFacebookInterstitial.loadAd();
			}
			else if(network.equals(unityNetwork))
			{
				// Unity ad ids come as "gameId#placementId"
				String[] separated = adId.split("#");
				 preloadedUnityGameId = "";
				 preloadedUnityPlacementId = "";
				 if(separated.length == 2)
				 {
					 preloadedUnityGameId = separated[0];
					 preloadedUnityPlacementId = separated[1];
					 if(!UnityAds.isReady(preloadedUnityPlacementId)){
					UnityAds.initialize(hostActivity,preloadedUnityGameId, new IUnityAdsListener() {

						// Nothing is shown when ready; show later shows preloadedUnityPlacementId.
						@Override
						public void onUnityAdsReady(String arg0) {
							 //Code if the ad is ready for display
							
						}

						@Override
						public void onUnityAdsStart(String arg0) {
							
						}

						@Override
						public void onUnityAdsFinish(String arg0,UnityAds.FinishState arg1) {
							// Code to take action based on if the video was skipped or not
							if(arg1 == UnityAds.FinishState.COMPLETED)
							{
								SharedPreferences.Editor editor = prefs.edit();
								
								String k = "postscript"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + AdHelper.loadedAdKey;
								Long value = Long.valueOf(prefs.getLong(k, 0)) + 1;
								editor.putLong(k, value);
								
								k = "postscript"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + prefs.getString("whois",empty);
								value = Long.valueOf(prefs.getLong(k, 0)) + 1;
								editor.putLong(k, value);
								
								editor.apply();
								prefs = hostActivity.getSharedPreferences("lift",Context.MODE_PRIVATE);

							}
							else if(arg1 == UnityAds.FinishState.ERROR)
							{
								SharedPreferences.Editor editor = prefs.edit();
								
								String k = "postscript"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + AdHelper.loadedAdKey;
								Long value = Long.valueOf(prefs.getLong(k, 0)) + 1;
								editor.putLong(k, value);
								
								k = "postscript"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + prefs.getString("whois",empty);
								value = Long.valueOf(prefs.getLong(k, 0)) + 1;
								editor.putLong(k, value);
								
								editor.apply();
								prefs = hostActivity.getSharedPreferences("lift",Context.MODE_PRIVATE);
							}
						}

						@Override
						public void onUnityAdsError(UnityAds.UnityAdsError arg0,String arg1) {
							 //Code to handle errors
							System.out.println(arg1);
							if(prefs.getBoolean("incidents",false)){
					    	Toast.makeText(toastContext, arg1, Toast.LENGTH_LONG).show();
							}
						}					    
					 },prefs.getBoolean("incidents",false));
					 }
				 }
			}else if(prefs.getBoolean("incidents",false)){
				SharedPreferences prefs = toastContext.getSharedPreferences("lift",Context.MODE_PRIVATE);
		    	Toast.makeText(toastContext, prefs.getString("beacon",empty), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
			Log.e("antique",e.getMessage() + errorTag);
			if(prefs.getBoolean("incidents",false)){
	    	Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * True only if the asking activity has the same class as the one that last loaded, a load has
	 * happened, and the preloaded ad is ready. The loadAndShow ad is not checked.
	 */
	public static boolean isPreloaded(Activity activity) {
		if(hostActivity == null) return false;
		if(activity == null) return false;
		
		prefs = activity.getSharedPreferences("lift",Context.MODE_PRIVATE);
		if(!hostActivity.getLocalClassName().equals(activity.getLocalClassName())) return false;
    	
		try {
			// loadCount counts calls to loadAndShow and preload and is never reset.
			if(loadCount == 0) return false;
			if(network.equals(adMobNetwork))
			{
				if(preloadedAdMobInterstitial == null) return false;
				return preloadedAdMobInterstitial.isLoaded();
			}else if(network.equals(facebookNetwork))
			{
				if(preloadedFacebookInterstitial == null) return false;
				return preloadedFacebookInterstitial.isAdLoaded();
			}else if(network.equals(unityNetwork))
			{
				unityGameId = "";
				unityPlacementId = "";
				return UnityAds.isReady(preloadedUnityPlacementId);
			}else {
				if(prefs.getBoolean("incidents",false)){
				Toast.makeText(activity, prefs.getString("beacon",empty), Toast.LENGTH_LONG).show();
				}
				return false;
			}
		} catch (Exception e) {
			Log.e("antique",e.getMessage()+ errorTag);
			if(prefs.getBoolean("incidents",false)){
			Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}
			return false;
		}
	}
	
	/**
	 * Shows the ad from preload. It refuses when called from a different activity class than the
	 * one that loaded.
	 */
	public static void showPreloaded(Activity activity ,long secs,String adKey) {
		prefs = activity.getSharedPreferences("lift",Context.MODE_PRIVATE);
		// Must be set before show runs, including the later run through onActivityResult, so that
		// it picks the preloaded ad.
		autoShow = false;
		try {
			currentActivity = activity;
			appContext = currentActivity.getApplicationContext();
			if(!hostActivity.getLocalClassName().equals(currentActivity.getLocalClassName())) {
				if(prefs.getBoolean("incidents",false)){
		    	Toast.makeText(appContext, prefs.getString("jewels",empty), Toast.LENGTH_LONG).show();
				}
				return;
    		}
			
			shownAdKey = adKey;
			
			SharedPreferences.Editor editor = prefs.edit();
	        String k = "refining"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + adKey;
	        Long value = Long.valueOf(prefs.getLong(k, 0)) + 1;
	        editor.putLong(k, value);
	        
	        k = "refining"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + prefs.getString("whois",empty) ;
	        value = Long.valueOf(prefs.getLong(k, 0)) + 1;
	        editor.putLong(k, value);
    		
		    editor.apply();
    		prefs = activity.getSharedPreferences("lift",Context.MODE_PRIVATE);

			// A nonzero secs starts subaru first with secs under "penn". The ad shows only when
			// onActivityResult sees RESULT_OK. A secs of 0 shows at once.
			if (secs != 0) {
				Intent i = new Intent(appContext,subaru.class);
				i.putExtra("penn", secs);
				i.putExtra("rajendra", prefs.getString("rajendra",empty));
				currentActivity.startActivityForResult(i,requestCode);
			} else {
				show();	
			}
		} catch (Exception e) {
			Log.e("antique",e.getMessage() + errorTag);
			if(prefs.getBoolean("incidents",false)){
			Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * Same counting as showPreloaded, but autoShow true makes show pick the loaded ad. There is
	 * no activity class check.
	 */
	public static void showLoaded(Activity activity ,long secs,String adKey) {

		prefs = activity.getSharedPreferences("lift",Context.MODE_PRIVATE);
		autoShow = true;
		try {
			shownAdKey = adKey;
			
			SharedPreferences.Editor editor = prefs.edit();
	        String k = "refining"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + adKey;
	        Long value = Long.valueOf(prefs.getLong(k, 0)) + 1;
	        editor.putLong(k, value);
	        
	        k = "refining"+new Date(System.currentTimeMillis()).toString().replace(dateDash, empty) + prefs.getString("whois",empty) ;
	        value = Long.valueOf(prefs.getLong(k, 0)) + 1;
	        editor.putLong(k, value);
    		
		    editor.apply();
    		prefs = activity.getSharedPreferences("lift",Context.MODE_PRIVATE);
	        
		    
		    
			if (secs != 0) {
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString("laminated",prefs.getString("padmanabha",empty));
				edit.apply();
				Intent i = new Intent(toastContext,subaru.class);
				i.putExtra("penn", secs);
				i.putExtra("rajendra", prefs.getString("rajendra",empty));
				// Started from hostActivity, so that activity must forward its result to onActivityResult.
				hostActivity.startActivityForResult(i,requestCode);
			} else {
    			show();	
			}
		} catch (Exception e) {
			Log.e("antique",e.getMessage() + errorTag);
			if(prefs.getBoolean("incidents",false)){
			Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	
	/**
	 * AdMob ads are only dereferenced. Facebook ads are destroyed but stay in their fields. A null
	 * network skips everything.
	 */
	public static void destroyAds(Activity activity){
		try{
			
			if(network != null){
				if(network.equals(adMobNetwork))
				{
					if(preloadedAdMobInterstitial != null){
						preloadedAdMobInterstitial = null;
					}
					if(adMobInterstitial != null){
						adMobInterstitial = null;
					}
				
				}else if(network.equals(facebookNetwork))
				{
					if(preloadedFacebookInterstitial != null){
						preloadedFacebookInterstitial.destroy();
					}
					if(facebookInterstitial != null){
						facebookInterstitial.destroy();
					}
				}else if(network.equals(unityNetwork)){
					// Unity ads need no cleanup
				}else {
					if(prefs.getBoolean("incidents",false)){
					Toast.makeText(activity, prefs.getString("beacon",empty), Toast.LENGTH_LONG).show();
					}
				}
			}
		}catch (Exception e) {
			Log.e("antique",e.getMessage());
			if(prefs.getBoolean("incidents",false)){
	    	Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		
	}
	
	 
    /**
     * Meant to be fed from onActivityResult. Only a result carrying the stored requestCode and
     * RESULT_OK leads to a show.
     */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
    	if (requestCode == AdHelper.requestCode && resultCode == Activity.RESULT_OK) {
            show();
        }
    }
 
    /**
     * Copies "convinced" into "laminated" right before showing. For AdMob and Facebook, a null ad
     * skips both the write and the show. For Unity the write always happens.
     */
    static void show(){
    	try {
    		String p = prefs.getString("convinced",empty);
    		if(network.equals(adMobNetwork))
			{
				if(autoShow){
					if (adMobInterstitial != null) {
						SharedPreferences.Editor edit = prefs.edit();
						edit.putString("laminated",p);
						edit.apply();
						adMobInterstitial.show();
					}
				}else{
					if (preloadedAdMobInterstitial != null) {
	    				SharedPreferences.Editor edit = prefs.edit();
						edit.putString("laminated",p);
						edit.apply();
						preloadedAdMobInterstitial.show();
					}	
				}
				
			}else if(network.equals(facebookNetwork))
			{
				if(autoShow){
					if (facebookInterstitial != null) {
						SharedPreferences.Editor edit = prefs.edit();
						edit.putString("laminated",p);
						edit.apply();
						facebookInterstitial.show();
					}
				}else{
					if (preloadedFacebookInterstitial != null) {
	    				SharedPreferences.Editor edit = prefs.edit();
						edit.putString("laminated",p);
						edit.apply();
						preloadedFacebookInterstitial.show();
					}	
				}
			}else if(network.equals(unityNetwork))
			{
				if(autoShow){
					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("laminated",p);
					edit.apply();
					UnityAds.show(hostActivity,unityPlacementId);
				}else{
					SharedPreferences.Editor edit = prefs.edit();
					edit.putString("laminated",p);
					edit.apply();
					UnityAds.show(hostActivity,preloadedUnityPlacementId);
				}
			}else {
				if(prefs.getBoolean("incidents",false)){
				Toast.makeText(appContext, prefs.getString("beacon",empty), Toast.LENGTH_LONG).show();
				}
			}
		
		} catch (Exception e) {
			Log.e("antique",e.getMessage());
			if(prefs.getBoolean("incidents",false)){
			Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
    }
}
