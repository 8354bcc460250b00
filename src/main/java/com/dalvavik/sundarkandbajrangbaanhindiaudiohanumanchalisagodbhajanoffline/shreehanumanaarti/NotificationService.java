/*
 * Runs a foreground service whose custom notification has play, previous, next and close buttons,
 * each a PendingIntent that sends an action back to this service. onStartCommand dispatches on
 * that action: the start action builds and shows the notification, play toggles the player held in
 * MainFragment's static fields, and close stops the service. Previous and next only log. The
 * subtitle comes from Constants.pos, which is set when a list row is tapped. notificationManager
 * is set only inside showNotification, which needs API 26 or later.
 */
package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;

public class NotificationService extends Service {
    final private String LOG_TAG = "NotificationService";
    /**
     * Both layouts get the same art, title, subtitle and button targets. Only the collapsed one
     * hides the icon view and shows the album art view.
     */
    RemoteViews collapsedView, expandedView;
    Notification notification;
    NotificationManager notificationManager;

    /**
     * Indexed by Constants.pos, so that value must be 0 to 3 or showNotification throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] subtitles = new String[]{
            "श्री हनुमान चालीसा  ",
            "श्री हनुमान आरती",
            "श्री सुन्दर काण्ड ",
            " श्री बजरंग बाण "
    };

    public NotificationService() {
    }

    /**
     * Runs the shell command pm clear on this app's own package. Any failure is printed and shown
     * as a toast.
     */
    private void deleteAppData() {
        try {
            String packageName = getApplicationContext().getPackageName();
            Runtime runtime = Runtime.getRuntime();
            runtime.exec("pm clear " + packageName);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "hello error", 2000).show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showNotification() {


        // New RemoteViews are built on every start action, so the notification reflects the
        // current Constants.pos each time.
        collapsedView = new RemoteViews(getPackageName(), R.layout.status_bar);
        expandedView = new RemoteViews(getPackageName(), R.layout.status_bar_expanded);

        collapsedView.setViewVisibility(R.id.status_bar_icon, View.GONE);
        collapsedView.setViewVisibility(R.id.status_bar_album_art, View.VISIBLE);
        expandedView.setImageViewBitmap(R.id.status_bar_album_art, Constant.getDefaultAlbumArt(this));

        collapsedView.setImageViewBitmap(R.id.status_bar_album_art, Constant.getDefaultAlbumArt(this));
        Intent notificationIntent = new Intent(this, MainPage.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        // The four service intents all use request code 0 and differ only in action. PendingIntent
        // matching compares actions, so each button gets its own PendingIntent instead of
        // replacing another.
        Intent previousIntent = new Intent(this, NotificationService.class);
        previousIntent.setAction(Constant.ACTION.PREV_ACTION);
        PendingIntent ppreviousIntent = PendingIntent.getService(this, 0,
                previousIntent, 0);
        Intent playIntent = new Intent(this, NotificationService.class);
        playIntent.setAction(Constant.ACTION.PLAY_ACTION);
        PendingIntent pplayIntent = PendingIntent.getService(this, 0,
                playIntent, 0);
        Intent nextIntent = new Intent(this, NotificationService.class);
        nextIntent.setAction(Constant.ACTION.NEXT_ACTION);
        PendingIntent pnextIntent = PendingIntent.getService(this, 0,
                nextIntent, 0);
        Intent closeIntent = new Intent(this, NotificationService.class);
        closeIntent.setAction(Constant.ACTION.STOPFOREGROUND_ACTION);
        PendingIntent pcloseIntent = PendingIntent.getService(this, 0,
                closeIntent, 0);
        collapsedView.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
        expandedView.setOnClickPendingIntent(R.id.status_bar_play, pplayIntent);
        collapsedView.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
        expandedView.setOnClickPendingIntent(R.id.status_bar_next, pnextIntent);
        collapsedView.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
        expandedView.setOnClickPendingIntent(R.id.status_bar_prev, ppreviousIntent);
        collapsedView.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);
        expandedView.setOnClickPendingIntent(R.id.status_bar_collapse, pcloseIntent);

        // The play button always starts with the play image, whatever state the player is in.
        collapsedView.setImageViewResource(R.id.status_bar_play,
                R.drawable.apollo_holo_dark_play);
        expandedView.setImageViewResource(R.id.status_bar_play,
                R.drawable.apollo_holo_dark_play);

        collapsedView.setTextViewText(R.id.status_bar_track_name, this.getResources().getString(R.string.app_name));
        expandedView.setTextViewText(R.id.status_bar_track_name, this.getResources().getString(R.string.app_name));

        // Example: with Constants.pos 1, both layouts show the second subtitle.
        collapsedView.setTextViewText(R.id.status_bar_artist_name, subtitles[Constants.pos]);
        expandedView.setTextViewText(R.id.status_bar_artist_name, subtitles[Constants.pos]);


        // The custom layouts are attached through the contentView and bigContentView fields of the
        // notification passed to startForeground. It is posted on channel "id_product".
        notification = new Notification.Builder(this, "id_product").build();
        notification.contentView = collapsedView;
        notification.bigContentView = expandedView;

        // FLAG_ONGOING_EVENT keeps this notification from being swiped away, and contentIntent
        // opens MainPage when its body is tapped.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notification.icon = R.mipmap.ic_launcher_1;
        notification.contentIntent = pendingIntent;


        // Notification 101 keeps the service in the foreground once the channel exists. A second
        // notification, id 1 on channel "id_product", is posted below. cancel(1) removes only that
        // one; stopForeground(true) removes 101.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // This importance applies only when the channel is first created.
            int importance = NotificationManager.IMPORTANCE_MAX;

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Creating a channel again with an existing id keeps the user's settings for it, so
            // each call to showNotification can repeat this step.
            NotificationChannel notificationChannel = new NotificationChannel("id_product", "Product", importance);


            notificationChannel.setDescription("Notifications regarding our products");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            notificationManager.createNotificationChannel(notificationChannel);

            Intent intent = new Intent(getApplicationContext(), MainPage.class);
            // Request code 123 with FLAG_UPDATE_CURRENT gives this body tap a PendingIntent
            // separate from notification.contentIntent, refreshed on each call.
            PendingIntent pendingIntent1 = PendingIntent.getActivity(getApplicationContext(), 123, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "id_product")
                    .setCustomBigContentView(expandedView)
                    .setCustomContentView(collapsedView)
                    .setSmallIcon(R.drawable.ic_action_name)
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setChannelId("id_product")
                    .setContentTitle("aaaa")
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent1).setNumber(1).setColor(255)
                    .setContentText("ssss")

                    .setWhen(System.currentTimeMillis());

            notificationManager.notify(1, builder.build());
        }
        startForeground(Constant.NOTIFICATION_ID.FOREGROUND_SERVICE, notification);

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restart after the system killed the service brings a null intent, which does nothing.
        // The action must be non-null; every branch calls getAction(). Actions other than these
        // five do nothing.
        if (intent == null) {
            return START_STICKY;
        }
        if (intent.getAction().equals(Constant.ACTION.STARTFOREGROUND_ACTION)) {
            showNotification();
        } else if (intent.getAction().equals(
                Constant.ACTION.PREV_ACTION)) {
            // Previous and next only log, even though the layout buttons are wired to them.
            Log.i(LOG_TAG, "Clicked Previous");
        } else if (intent.getAction().equals(
                Constant.ACTION.PLAY_ACTION)) {
            // MainFragment.mp and btn_play must already exist, since this path checks neither for
            // null. Pausing here also clears both play flags, swaps the button image, removes both
            // notifications, stops the service and ends the whole app process, so the log line
            // below is not reached.
            if (MainFragment.mp.isPlaying()) {
                MainFragment.mp.pause();
                MainFragment.btn_play.setBackgroundResource(R.drawable.play_arti);
                MainFragment.isPlaying = false;
                MainFragment.myvalue = false;
                stopForeground(true);
                stopSelf();
                if (notificationManager != null) {
                    notificationManager.cancel(1);
                }
                android.os.Process.killProcess(android.os.Process.myPid());
            } else {
                // Resuming turns looping on, so the track repeats until paused, and resets the
                // progress bar to 0 of 100.
                MainFragment.isPlaying = true;
                MainFragment.myvalue = true;
                MainFragment.mp.start();
                MainFragment.mp.setLooping(true);
                MainFragment.btn_play.setBackgroundResource(R.drawable.pause_arti);
                MainFragment.songProgressBar.setProgress(0);
                MainFragment.songProgressBar.setMax(100);
            }
            Log.i(LOG_TAG, "Clicked Play");

        } else if (intent.getAction().equals(
                Constant.ACTION.NEXT_ACTION)) {
            Log.i(LOG_TAG, "Clicked Next");
        } else if (intent.getAction().equals(
                Constant.ACTION.STOPFOREGROUND_ACTION)) {
            Log.i(LOG_TAG, "Received Stop Foreground Intent");
            // Stopping leaves the player as it is; only the notifications and the service go away.
            stopForeground(true);
            stopSelf();
            if (notificationManager != null) {
                notificationManager.cancel(1);

            }
        }
        // Every handled action returns START_STICKY, including the stop path, which has already
        // called stopSelf.
        return START_STICKY;
    }
}
