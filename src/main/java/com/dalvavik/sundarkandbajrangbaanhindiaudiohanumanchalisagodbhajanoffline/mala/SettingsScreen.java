/*
 * Shows the mala settings screen. It binds the layout's views, restores the saved prayer label and
 * volume-key choice from shared keys, and attaches a listener to each control. Two listeners read
 * every mala from SQDataSource, opening and closing it around each query. One sends the chosen
 * mala's counters to BlinkActivity, and the other deletes a mala after confirmation. A banner ad
 * is requested only when a network is reachable; its unit id and hide flag come from the MyPref
 * preferences, and it is paused, resumed and destroyed with the activity.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.Common.Utility;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.SetGet.MalaCounterSetGet;
import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.mala.Sqlite.SQDataSource;

import java.util.ArrayList;
import java.util.Arrays;

public class SettingsScreen extends Activity {

	private static final String tag = SettingsScreen.class.getSimpleName();
	Context context = null;
	TextView  txtTitle, txtBeadsCount, txtPrayerLable,
			 txtDeletePrys, txtSound, txtSelectYourPryr, txtRateThisApp;
	ArrayAdapter<String> listAdapter;
	CheckBox volumeKeyBox;
	ImageButton backButton;
	SharedPreferences pref;
	LinearLayout layoutbeads, layoutPrayer;
	ListView listView = null;
	/**
	 * Values copied from the chosen mala row and passed on as extras; prayerName holds the bead
	 * count typed in the beads dialog, not a prayer name.
	 */
	String prayerName, malaname, malacount, mymalacount, malatotalcount,
			malabeads;

	SQDataSource datasource = null;
	SharedPreferences.Editor editor;

	/**
	 * Shared by the select and delete listeners: it is refilled from the database on each click,
	 * then indexed by list position in the item handlers, so its positions must stay aligned with
	 * malalistname.
	 */
	ArrayList<MalaCounterSetGet> malalist;
	MalaCounterSetGet malasetget;
	ArrayList<String> malalistname;
	String volume_key;
	String listselectedname;

	// AdMob
	AdView adView;
	TextView adSpace;
	RelativeLayout adViewContainer;
	RelativeLayout adaptiveLayout;
	/**
	 * Holds the comma-split banner setting: index 0 is the ad unit id and index 1 a flag where "1"
	 * hides the ad area.
	 */
	String[] adMobBannerData = new String[0];

	//// get adaptive ad size
	private AdSize getAdSize() {
		// Converts the container width from pixels to dp for the adaptive banner. Before layout
		// the container width is 0, so the full screen width is used instead; for example, 1080 px
		// at density 2.75 gives 392 dp after the int cast.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = outMetrics.density;
		float adWidthPixels = adViewContainer.getWidth();
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}
		int adWidth = (int) (adWidthPixels / density);
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	private void loadAds() {
	    // The default applies when the key is missing; the stored value must contain a comma,
	    // because index 1 is read below.
	    adMobBannerData = pref.getString("Admob_Ban_06", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX,0").split(",");
		adView = new AdView(getApplicationContext());
		adView.setAdUnitId(adMobBannerData[0]);

		adaptiveLayout = findViewById(R.id.adaptiveMain);
		adSpace = (TextView) findViewById(R.id.adSpace);
		adViewContainer = (RelativeLayout) findViewById(R.id.adView);
		// Clearing the container first leaves a single AdView in it even if loadAds runs again.
		adViewContainer.removeAllViews();
		adViewContainer.addView(adView);
		// With flag "1" all three ad views are hidden and no ad request is sent.
		if (adMobBannerData[1].equals("1")) {
			adSpace.setVisibility(View.GONE);
			adViewContainer.setVisibility(View.GONE);
			adaptiveLayout.setVisibility(View.GONE);
		} else {
			loadBanner();
			adView.setAdListener(new AdListener() {
				@Override
				public void onAdClicked() {
					super.onAdClicked();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}

				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
					super.onAdFailedToLoad(loadAdError);
					// A failed load collapses the whole ad area so no empty space is left on
					// screen.
					adSpace.setVisibility(View.GONE);
					adViewContainer.setVisibility(View.GONE);
					adaptiveLayout.setVisibility(View.GONE);
				}

				@Override
				public void onAdImpression() {
					super.onAdImpression();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// On success the placeholder text gives way to the banner container.
					adSpace.setVisibility(View.GONE);
					adViewContainer.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}
			});
		}
	}

	private void loadBanner() {
		AdRequest adRequest = new AdRequest.Builder().build();
		AdSize adSize = getAdSize();
		adView.setAdSize(adSize);
		adView.loadAd(adRequest);
	}

	public boolean isOnline() {
		// Returns true only when there is an active network that is connected or connecting; it
		// does not test whether any server can be reached.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingsxml);

		// The initialization callback is empty, and nothing waits for it before loadAds sends a
		// request.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		// Ad requests from the listed test device ids receive test ads rather than live ones.
		RequestConfiguration configuration = new RequestConfiguration.Builder()
				.setTestDeviceIds(Arrays.asList("793C07287F3CB002B67CEC1DF7866AF3", "9B832EA87537B32436E1E7E019D09B7F",
						 "078628E13BF0D9D4989589AEDAD65BEA",
						"65FFD04F2AD6BAC1BCAD783FEE21A965", "72184699CAD75FAC790CE373E5EED4", "13998991AAB51D552FF7560E92725CF"))
				.build();
		MobileAds.setRequestConfiguration(configuration);

		// MyPref supplies the banner setting that loadAds reads, so it must be opened before that
		// call.
		pref = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		editor = pref.edit();

		if (isOnline()) {
			loadAds();
		} else {
			// Offline, only the placeholder and the outer layout are hidden; adView stays null, so
			// onPause, onResume and onDestroy skip their ad calls.
			adaptiveLayout = findViewById(R.id.adaptiveMain);
			adSpace = findViewById(R.id.adSpace);
			adSpace.setVisibility(View.GONE);
			adaptiveLayout.setVisibility(View.GONE);
		}

		// Views must be bound here, before the saved values and listeners below touch them.
		bindViews();

		txtRateThisApp.setOnClickListener(new RateAppClickListener());
		// context is set only here, after the ad setup, and is what the dialogs and SQDataSource
		// instances in the listeners use.
		this.context = this;

		// An empty saved name leaves the label with its layout text.
		listselectedname = Utility.getSharedKey("ListSelName", SettingsScreen.this);
		if (!TextUtils.isEmpty(listselectedname)) {
			txtPrayerLable.setText(listselectedname);
		}

		try {
			volume_key = Utility.getSharedKey("volumekey", this.context);
			// Any value other than "true" (case ignored) unchecks the box. An exception, such as
			// one raised by a null value, is printed and leaves the box in its layout state.
			if (volume_key.equalsIgnoreCase("true")) {
				volumeKeyBox.setChecked(true);
			} else {
				volumeKeyBox.setChecked(false);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		backButton.setOnClickListener(new BackClickListener());
		txtDeletePrys.setOnClickListener(new DeletePrayerClickListener());
		layoutPrayer.setOnClickListener(new SelectPrayerClickListener());
		volumeKeyBox.setOnCheckedChangeListener(new VolumeCheckListener());
		layoutbeads.setOnClickListener(new SaveBeadsClickListener());
		txtSound.setOnClickListener(new SoundClickListener());
	}

	private void bindViews() {
		txtTitle = (TextView) findViewById(R.id.textView1);
		backButton = (ImageButton) findViewById(R.id.btnback);
		txtBeadsCount = (TextView) findViewById(R.id.txtnumbersofbeads);
		layoutbeads = (LinearLayout) findViewById(R.id.linernumberofbeads);
		layoutPrayer = (LinearLayout) findViewById(R.id.linerprayes);
		txtSelectYourPryr = (TextView) findViewById(R.id.txtselectprayer);
		txtDeletePrys = (TextView) findViewById(R.id.txtdeletesavedprayers);
		txtSound = (TextView) findViewById(R.id.txtsound);
		txtPrayerLable = (TextView) findViewById(R.id.txtprayerlable);
		volumeKeyBox = (CheckBox) findViewById(R.id.chkboxvolumekey);
		txtRateThisApp = (TextView)  findViewById(R.id.txtratethisapp);
	}

	class RateAppClickListener implements View.OnClickListener {
		public void onClick(View V) {
			final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
			try {
				// Opens the store app's page for this package; if no activity handles the market
				// URI, the same page is opened through the web URL.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
			}
		}
	}

	class SoundClickListener implements View.OnClickListener {
		public void onClick(View V) {
			Intent intent = new Intent(SettingsScreen.this, SoundAndNotification.class);
			// CLEAR_TOP brings an existing SoundAndNotification in the task to the front and
			// closes the activities above it instead of stacking a new copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}

	// Asks for the number of mala beads and shows it
	class SaveBeadsClickListener implements View.OnClickListener {
		public void onClick(View V) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);

			builder.setTitle("Mala Beads");
			builder.setCancelable(true);
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			View layout = inflater.inflate(R.layout.savemalabeads, null);

			final EditText edtPrayerName = (EditText) layout.findViewById(R.id.edtprayername);
			// setCancelable(false) replaces the earlier true, so this dialog closes only through
			// its two buttons.
			builder.setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The typed text is shown as-is and kept in prayerName for the back
							// button's result; nothing checks that it is a number.
							prayerName = edtPrayerName.getText().toString();
							txtBeadsCount.setText(prayerName);
						}
					}).setNegativeButton("Cancel", new CancelDialogListener());
			builder.setView(layout);
			builder.show();
		}

		class CancelDialogListener implements DialogInterface.OnClickListener {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		}
	}

	class VolumeCheckListener implements CompoundButton.OnCheckedChangeListener {
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Reads the box itself, which matches isChecked, and stores the string "true" or
			// "false" that onCreate compares when restoring.
			if(volumeKeyBox.isChecked()){
				volume_key = "true";
			}
			else {
				volume_key = "false";
			}
			Utility.setSharedKey("volumekey", volume_key, context);
		}
	}

	@Override
	protected void onDestroy() {
		// Destroys the banner and drops the references.
		if (adView != null) {
			adView.destroy();
			adView = null;
			adViewContainer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	class SelectPrayerClickListener implements View.OnClickListener {
		public void onClick(View V) {
			// A fresh data source is opened just for this query and closed right after; the item
			// handler below reopens this same instance.
			datasource = new SQDataSource(context);
			malalist = new ArrayList<MalaCounterSetGet>();
			datasource.open();
			malalist = datasource.getAllMalas();
			datasource.close();

			malalistname = new ArrayList<String>();
			// A null result is handled like an empty one and ends in the toast below.
			if (malalist != null) {
				for (int i = 0; i < malalist.size(); i++) {
					malasetget = malalist.get(i);
					malalistname.add(malasetget.getMala_name());
					Log.i(tag, "mala name....." + malasetget.getMala_name());
				}
			}

			if (malalistname.size() > 0) {
				final Dialog dialog = new Dialog(context);
				dialog.setContentView(R.layout.prayerslist);
				dialog.setTitle("Mala List");
				dialog.setCancelable(true);
				ListView listView = (ListView) dialog.findViewById(R.id.listView1);

				listAdapter = new ArrayAdapter<String>(context, R.layout.lstraw, malalistname);
				listView.setAdapter(listAdapter);
				listView.setVisibility(listAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
								// Takes the id of the tapped row and fetches that mala's full
								// record again from the database.
								malasetget = malalist.get(position);
								Log.i("Prayesr List", "Selected list item ID...." + malasetget.getMala_id());
								datasource.open();
								malalist = datasource.getMalaById(malasetget.getMala_id());
								datasource.close();

								// If several rows come back, the loop leaves the fields holding
								// the last row's values, and those become the extras sent to
								// BlinkActivity.
								if (malalist != null) {
									for (int i = 0; i < malalist.size(); i++) {
										malasetget = malalist.get(i);
										malaname = malasetget.getMala_name();
										malacount = malasetget.getMala_count();
										mymalacount = malasetget.getMy_malacount();
										malatotalcount = malasetget.getMala_totalcount();
										malabeads = malasetget.getMala_beads();

										Log.i(tag, "strmalaname......" + malaname);
										Log.i(tag, "strcount......" + malacount);
										Log.i(tag, "strmycount......" + mymalacount);
										Log.i(tag, "strmytotalcount......" + malatotalcount);
										Log.i(tag, "strmalabeads......" + malabeads);
									}
									Intent intent = new Intent(SettingsScreen.this, BlinkActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("MalaName", malaname);
									intent.putExtra("MalaCount", malacount);
									intent.putExtra("MalaMyConut", mymalacount);
									intent.putExtra("MalaTotalCount", malatotalcount);
									intent.putExtra("MalaBeads", malabeads);
									startActivity(intent);
								}
								// The list dialog closes whether or not a record was found.
								dialog.dismiss();
							}
						});

				dialog.show();
			}

			else {
				Toast.makeText(SettingsScreen.this, "Jaap mala is not available...", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class DeletePrayerClickListener implements View.OnClickListener {
		public void onClick(View V) {
			datasource = new SQDataSource(context);
			malalist = new ArrayList<MalaCounterSetGet>();
			datasource.open();
			malalist = datasource.getAllMalas();
			datasource.close();
			malalistname = new ArrayList<String>();
			if (malalist != null) {
				for (int i = 0; i < malalist.size(); i++) {
					malasetget = malalist.get(i);
					malalistname.add(malasetget.getMala_name());
					Log.i(tag, "mala name....." + malasetget.getMala_name());
					Log.i(tag, "malasetget get ID....." + malasetget.getMala_id());

				}
			}

			// With no saved malas a toast is shown instead of the delete dialog.
			if (malalistname.size() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Delete Saved Mala");
				builder.setCancelable(true);
				LayoutInflater inflater = ((Activity) context).getLayoutInflater();
				View layout = inflater.inflate(R.layout.prayerslist, null);
				// Kept in a field so the confirmation handler can reset the adapter on this same
				// list.
				listView = (ListView) layout.findViewById(R.id.listView1);

				builder.setNegativeButton("Cancle", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				listAdapter = new ArrayAdapter<String>(context, R.layout.lstraw, malalistname);
				listView.setAdapter(listAdapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, final int position, long itemid) {

								// Each tap opens a second, confirming dialog while the list dialog
								// stays open behind it.
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
								builder.setMessage("Are you sure to delete mala?");
								final ListView deleteListView = listView;
								builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										// position still points at the right record because
										// malalist and malalistname are shortened together after
										// each deletion.
										malasetget = malalist.get(position);
										Log.i("Prayesr List", "Selected list item ID...." + malasetget.getMala_id());
										Log.i(tag, "Position....." + position);
										// The row id is handed to deleteMala as a string.
										Integer myid = malasetget.getMala_id();
										Log.i(tag, "myid after add 1....." + myid.toString());

										// On an SQLException the connection is closed and the
										// entry stays in the on-screen list.
										try {
											datasource = new SQDataSource(context);
											datasource.open();
											datasource.deleteMala(myid.toString());

										} catch (SQLException e) {
											e.printStackTrace();
											return;
										} finally {
											datasource.close();
										}
										// Removing the same index from both lists keeps them
										// aligned for the next tap; the adapter is backed by
										// malalistname, so the notify redraws the list without the
										// deleted entry.
										malalistname.remove(position);
										malalist.remove(position);
										deleteListView.setAdapter(listAdapter);
										dialog.dismiss();
										listAdapter.notifyDataSetChanged();
									}
								}).setNegativeButton("Cancel", new CancelDeleteListener());
								builder.show();
							}

							class CancelDeleteListener implements DialogInterface.OnClickListener {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							}
						});

				builder.setView(layout);
				builder.show();
			}

			else {
				Toast.makeText(SettingsScreen.this, "Jaap mala is not available...", Toast.LENGTH_SHORT).show();
			}

		}
	}


	class BackClickListener implements View.OnClickListener {
		public void onClick(View V) {
			Intent intentmala = new Intent(SettingsScreen.this, BlinkActivity.class);
			// prayerName is null unless the beads dialog was confirmed with Ok; the result reaches
			// the caller only if this screen was started for a result.
			intentmala.putExtra("prayerbeads", prayerName);
			setResult(RESULT_OK, intentmala);
			finish();
		}
	}
}
