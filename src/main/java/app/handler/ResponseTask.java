/*
 * Base for response handlers run as Runnables: a caller sets response, runs the task and can wait
 * on the task's monitor, which run notifies either before or after handling, as
 * waitsBeforeHandling chooses.
 */
package app.handler;

import app.util.RequestBuilder;
import com.lannevio.android.app.service.FxMobileTraderService;

public abstract class ResponseTask implements Runnable {
	
	public String taskName;
	public FxMobileTraderService service;
	public RequestBuilder response;
	
	public ResponseTask(FxMobileTraderService service) {
		this.taskName = getClass().getSimpleName();
		this.service = service;
		this.response = null;
	}
	
	public abstract boolean waitsBeforeHandling();
	public abstract void handleResponse(RequestBuilder response);
	
	@Override
	public void run() {
		try {			
			// tasks that do not need the result wake the waiting thread before handling
			if(waitsBeforeHandling()) {
				synchronized(this) {
					this.notify();
				}
			}
				
			// Handler exceptions are printed here, so clearing the response and the later notify
			// still happen.
			try { handleResponse(response); } catch(Exception e) { e.printStackTrace(); }
			
			if(response != null) { response.clear(); response = null; }
			
			if(!waitsBeforeHandling()) {
				synchronized(this) {
					this.notify();
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
