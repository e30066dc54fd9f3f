/*
 * Removes a client's registration when its process dies: on binder death it asks the service to
 * drop the record stored under that client ID.
 */
package app.download;

import android.os.IBinder;

class BinderDeathRecipient implements IBinder.DeathRecipient{
	/*package*/ final int clientId;
	/*package*/ final DownloadService service;
	
	BinderDeathRecipient(DownloadService service, int clientId){
		this.service = service;
		this.clientId = clientId;
	}
	
	@Override
	public void binderDied() {
		service.removeClient(clientId);
	}
}
