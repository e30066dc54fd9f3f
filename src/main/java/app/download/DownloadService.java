/*
 * Server side of the download service, forwarding each remote call to the shared DownloadManager3.
 * Remote callbacks get client IDs starting at 100 and are stored in clients with their binder,
 * which is linked to death. When a client process dies, removeClient unregisters its callback from
 * every download. setListener and removeClient both drop the record, unlink the death notice and
 * remove the stored callback from the manager.
 */
package app.download;

import android.app.Service;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.SparseArray;

import com.velvito.android.download.DownloadTask.DownloadResponse;
import com.velvito.android.download.bean.DownloadRequest;
import com.velvito.android.service.ServiceManager;

/**
 * 下载管理通用版本
 * @see DownloadManager3
 */
public class DownloadService extends DownloadManagerStub implements ServiceHost{

	/**
	 * 下载客户端的记录，按客户端ID保存
	 */
	private final SparseArray<ClientRecord> clients = //
			new SparseArray<ClientRecord>();
	
	/**
	 * 分配客户端ID的生成器
	 */
	private int nextId = 100;

	/**
	 * 此处分配自增ID
	 * @return
	 */
	private synchronized int nextClientId(){
		// Post-increment hands out 100, 101, 102 and so on, so IDs do not repeat within this
		// instance. The method is synchronized so two concurrent registrations cannot share an ID.
		return nextId ++;
	}
	
	/**
	 * 向服务端添加一个下载任务
	 * @param request
	 * @param listener
	 * @return
	 */
	@Override
	public boolean startDownload(DownloadRequest request, DownloadCallback3 listener) {
		return manager.startDownload(request, listener);
	}
	
	@Override
	protected boolean attachListener(String url, DownloadCallback3 listener, IBinder binder) throws RemoteException {
		boolean ret = false;
		synchronized (this) {
			if (listener != null){
				// 监听器添加监听结果回调通知，绑定Binder死亡
				int clientId = listener.getClientId();
				synchronized (this) {
					// A negative ID means the callback is not registered yet. A new ID is written
					// back to it so a later call with the same callback finds this record.
					if (clientId < 0){
						clientId = nextClientId();
						listener.setClientId(clientId);
						BinderDeathRecipient adr = new BinderDeathRecipient(this, clientId);
						try {
							// The record is stored only when the link succeeds.
							binder.linkToDeath(adr, 0);
						} catch (Exception e) {
							// linkToDeath throws when the client's binder is already dead, and the
							// attach then reports failure.
							return false;
						}
						ClientRecord cr = new ClientRecord(listener, adr, binder);
						clients.put(clientId, cr);
					}else{
						//已经有对应的Client Id，需要获取对应的记录
						ClientRecord cr = clients.get(clientId);
						if (cr != null){
							// Swaps in the callback stored at first registration, so the manager
							// always sees one object per client and removeListener can match it.
							listener = cr.callback;
						}
					}
				}
				// The two-argument overload succeeds only if the URL still has a live task.
				ret = attachListener(url, listener);
			}
		}
		return ret;
	}
	
	/**
	 * 向服务端添加一个业已存在的下载任务的包装监听器
	 * @param url
	 * @param listener
	 * @return
	 */
	@Override
	public boolean attachListener(String url, DownloadCallback3 listener){
		return manager.addListener(url, listener);
	}
	
	@Override
	public boolean isDownloaded(String url) {
		return manager.isDownloaded(url);
	}
	
	@Override
	public boolean isDownloading(String url) {
		return manager.isDownloading(url);
	}
	
	@Override
	public void cancel(String url) {
		manager.cancel(url);
	}
	
	@Override
	public DownloadResponse getResponse(String url) {
		return manager.getResponse(url);
	}
	
	@Override
	protected synchronized void setListener(DownloadCallback3 listener, IBinder key) throws RemoteException {
		// 清除对应的客户端记录，并移除其回调
		int clientId = listener.getClientId();
		ClientRecord cr = clients.get(clientId);
		clients.remove(clientId);
		if (cr != null){
			// Uses the stored callback, the object actually registered with the manager, for the
			// removal.
			listener = cr.callback;
			BinderDeathRecipient adr = cr.recipient;
			
			if (listener != null){
				//先清除死亡通知
				if (adr != null){
					try {
						// Unlinking stops a later death of this binder from calling removeClient
						// for an ID whose record is already gone.
						key.unlinkToDeath(adr, 0);
					} catch (Exception e) {
					}
				}
				
				removeListener(listener);
			}
		}
	}
	
	/**
	 * 真实的移除某个绑定的客户端回调。
	 * @param clientId
	 */
	/*package*/ synchronized void removeClient(int clientId){
		// Called from the death recipient; synchronized like setListener, so each record is
		// removed at most once.
		ClientRecord cr = clients.get(clientId);
		clients.remove(clientId);
		if (cr != null){
			DownloadCallback3 listener = cr.callback;
			BinderDeathRecipient adr = cr.recipient;
			IBinder key = cr.binder;
			
			if (listener != null){
				//先清除死亡通知
				if (adr != null){
					try {
						key.unlinkToDeath(adr, 0);
					} catch (Exception e) {
					}
				}
				
				removeListener(listener);
			}
		}
	}
	
	@Override
	public void removeListener(DownloadCallback3 listener){
		manager.removeListener(listener);
	}
	
	/**
	 * 服务端需要的下载管理器对象
	 */
	private DownloadManager3 manager;
	
	private Context context;
	
	@Override
	public void attach(Service host, ServiceManager serviceManager) {
		context = host;
	}

	@Override
	public void detach() {
		manager = DownloadManager3.getInstance(context);
	}

	@Override
	public void release() {
		// None
	}
}
