/*
 * On every broadcast it receives, builds an AdController from the receiving context and a section
 * id string, switches it to asynchronous mode and asks it to load a notification.
 */
package zenrelor.facebook.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.Leadbolt.AdController;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AdController mycontroller = new AdController(context,"YOUR_LEADBOLT_SECTION_ID");
		mycontroller.setAsynchTask(true);
		mycontroller.loadNotification();
	}

}
