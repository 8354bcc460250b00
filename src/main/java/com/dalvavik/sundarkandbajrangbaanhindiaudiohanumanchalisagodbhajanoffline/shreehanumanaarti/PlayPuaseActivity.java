package com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.shreehanumanaarti;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvavik.sundarkandbajrangbaanhindiaudiohanumanchalisagodbhajanoffline.R;

/**
 * Receiver for the play action. It toggles MainFragment's player and button; unlike the service
 * path, it never stops the service or changes looping.
 */
public class PlayPuaseActivity extends BroadcastReceiver
{
	@Override
    public void onReceive(Context context, Intent intent) 
	{
		// A null action has no effect. Any exception, such as MainFragment.mp not yet created, is
		// printed, and the broadcast then has no effect.
		try
		{
			if (Constant.ACTION.PLAY_ACTION.equals(intent.getAction()))
			{        		   			
			    if(MainFragment.mp.isPlaying())
			    {
			    	MainFragment.mp.pause();
			    	MainFragment.btn_play.setBackgroundResource(R.drawable.play_arti);
			    	MainFragment.isPlaying = false;
			    	MainFragment.myvalue=false;
			    }
			    else
			    {
			    	MainFragment.mp.start();
			    	MainFragment.btn_play.setBackgroundResource(R.drawable.pause_arti);
			    	MainFragment.isPlaying=true;
			    	MainFragment.myvalue=true;
			    }
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }

}
