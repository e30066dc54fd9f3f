/*
 * Applies battery changes to BatteryPlugin's views on the thread its handler runs on. arg1 carries
 * flags set by handleBatteryIntent: 0x1 means the level changed, 0x2 the temperature, and 0x4 the
 * status.
 */
package app.download;

import android.os.BatteryManager;
import android.os.Message;

class BatteryMessageHandler implements MessageCallback {
	
	final BatteryPlugin owner;

	BatteryMessageHandler(BatteryPlugin owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what)
		{
			// Only messages with the what value BatteryPlugin sends are handled; others are
			// ignored.
			case 2146435095:
				if ((msg.arg1 & 0x1) != 0)
				{
					owner.percentView.setText(owner.level + "%");
				}
				if ((msg.arg1 & 0x2) != 0)
				{
					owner.temperatureView.setText(owner.temperature + "℃");
				}
				if ((msg.arg1 & 0x4) != 0)
				{
					// A status change affects the line animation only when charging mode is
					// configured.
					if (owner.charging)
					{
						if (owner.status == BatteryManager.BATTERY_STATUS_CHARGING)
						{
							owner.batteryLine.startScrolling();
						}
						else
						{
							owner.batteryLine.stopScrolling();
						}
					}
				}
				break;
		}
	}
}
